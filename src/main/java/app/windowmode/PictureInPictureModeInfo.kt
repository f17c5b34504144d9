/*
 * Holds the picture-in-picture flag and a Configuration that stays null unless the two-argument
 * constructor sets it.
 */
package app.windowmode

import android.content.res.Configuration

public class PictureInPictureModeInfo(public val isInPictureInPictureMode: Boolean) {
    public var newConfiguration: Configuration? = null

    public constructor(isInPictureInPictureMode: Boolean, newConfig: Configuration) : this(isInPictureInPictureMode) {
        this.newConfiguration = newConfig
    }
}
