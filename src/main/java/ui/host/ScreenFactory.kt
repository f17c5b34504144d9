/*
 * Returns a new default Screen on each createScreen call.
 */
package ui.host

import android.app.Activity
import config.ScreenConfig
import screen.Screen

class ScreenFactory(activity: Activity, config: ScreenConfig) {
    fun createScreen(): Screen {
        return Screen()
    }
}
