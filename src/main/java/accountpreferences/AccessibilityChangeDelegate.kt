package accountpreferences

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import com.banking.bankinglibrary.utils.SessionTimer as InactivityTimer

/**
 * Counts activity for the shared inactivity timer whenever a child of the host asks to send one of
 * the listed accessibility events, which come from the user's own steps. This way screen-reader
 * interaction counts as activity, while content that changes or speaks up on its own does not.
 */
class AccessibilityChangeDelegate : View.AccessibilityDelegate() {
    override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
        // Unlisted event types pass through without touching the timer.
        when (event.eventType) {
            AccessibilityEvent.TYPE_VIEW_CLICKED,
            AccessibilityEvent.TYPE_VIEW_LONG_CLICKED,
            AccessibilityEvent.TYPE_VIEW_SELECTED,
            AccessibilityEvent.TYPE_VIEW_FOCUSED,
            AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED,
            AccessibilityEvent.TYPE_VIEW_HOVER_ENTER,
            AccessibilityEvent.TYPE_VIEW_HOVER_EXIT,
            AccessibilityEvent.TYPE_TOUCH_INTERACTION_START,
            AccessibilityEvent.TYPE_TOUCH_INTERACTION_END,
            AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED,
            AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED,
            AccessibilityEvent.TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY,
            AccessibilityEvent.TYPE_GESTURE_DETECTION_START,
            AccessibilityEvent.TYPE_GESTURE_DETECTION_END,
            AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_START,
            AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_END,
            AccessibilityEvent.TYPE_WINDOWS_CHANGED,
            AccessibilityEvent.TYPE_VIEW_CONTEXT_CLICKED,
            AccessibilityEvent.TYPE_ASSIST_READING_CONTEXT -> {
                notifyAccessibilityChange()
            }
        }
        // Always defer to the default handling so the event is still dispatched; returning false
        // would stop it from propagating.
        return super.onRequestSendAccessibilityEvent(host, child, event)
    }

    fun notifyAccessibilityChange() {
        // Counts as a touch does, so an event after the timeout has passed renews nothing; the
        // countdown then runs on from the last activity.
        InactivityTimer.getInstance().onUserInteraction()
        InactivityTimer.getInstance().resume(System.currentTimeMillis())
    }
}
