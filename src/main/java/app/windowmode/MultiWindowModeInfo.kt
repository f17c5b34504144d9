/*
 * Holds the multi-window flag and a Configuration that stays null unless the two-argument
 * constructor is used.
 */
package app.windowmode

import android.content.res.Configuration

public class MultiWindowModeInfo(public val isInMultiWindowMode: Boolean) {
    public var newConfiguration: Configuration? = null

    public constructor(isInMultiWindowMode: Boolean, newConfig: Configuration) : this(isInMultiWindowMode) {
        this.newConfiguration = newConfig
    }
}
