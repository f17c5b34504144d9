package com.banking.bankinglibrary.utils

import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Helpers of the bottom navigation bar.
 */
object BottomNavUtils {

    /** When the screen first gets focus, a screen reader is told which tab is selected. */
    fun onFirstWindowFocus(bottomNav: BottomNavigationView?) {
        val nav = bottomNav ?: return
        val index = (0 until nav.menu.size()).indexOfFirst { nav.menu.getItem(it).itemId == nav.selectedItemId }
        if (index >= 0) {
            (nav.getChildAt(0) as? ViewGroup)?.getChildAt(index)
                ?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }
}
