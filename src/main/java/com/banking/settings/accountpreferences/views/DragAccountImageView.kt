/*
 * Tells its listener on each first press, before any move. Returning true for every event keeps
 * the whole gesture on this view, so the views beneath it never get these touches.
 */
package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

/** A row's drag handle: touching it starts dragging the row. */
class DragAccountImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    private var downListener: DownListener? = null

    interface DownListener {
        fun onDragStarted()
    }

    fun setDownListener(listener: DownListener?) {
        downListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            downListener?.onDragStarted()
        }
        return true
    }
}
