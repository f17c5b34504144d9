/*
 * Detects horizontal flings on a ListView and reports each one as a left or right swipe on the row
 * where the gesture began. onTouch passes every event to a GestureDetector, whose listener checks
 * the fling's direction, distance and speed. An accepted fling finds the row from the first
 * event's screen coordinates, asks the SwipeActionListener whether that row may be swiped, and
 * only then calls the matching left or right callback.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public final ListView listView;
    public final SwipeActionListener listener;

    public SwipeTouchListener(ListView listView, SwipeActionListener listener) {
        Context context = listView.getContext();
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener(context));
        this.listView = listView;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The list gets every event too, so it scrolls, clicks and long-presses; a fling taken as
        // a swipe reaches it as a cancel, so the row is neither clicked nor long-pressed.
        if (gestureDetector.onTouchEvent(motionEvent)) {
            motionEvent.setAction(MotionEvent.ACTION_CANCEL);
        }
        // Returning false leaves each event, including one rewritten as a cancel, for the list's
        // own handling.
        return false;
    }

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        public final int minFlingVelocity;

        public SwipeGestureListener(Context context) {
            // The system's minimum fling speed, scaled for screen density, in pixels per second.
            this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The detector tracks the gesture whatever this returns, so the down is left to the list.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float deltaX = e2.getX() - e1.getX();
            float deltaY = e2.getY() - e1.getY();
            // Horizontal travel must be more than four times the vertical travel, over 100 px, and
            // faster than the system minimum. A fling of dx 200 and dy 40 passes, since 200 / 4 =
            // 50 > 40. With dy 60 it fails as too steep.
            if (Math.abs(deltaX) / 4 > Math.abs(deltaY) && Math.abs(deltaX) > 100 && Math.abs(velocityX) > minFlingVelocity) {
                if (deltaX > 0) {
                    // The raw coordinates of the down event are used, so the swiped row is the one
                    // first touched, not the one under the finger on release.
                    swipeRight(SwipeTouchListener.this, e1.getRawX(), e1.getRawY());
                } else {
                    swipeLeft(SwipeTouchListener.this, e1.getRawX(), e1.getRawY());
                }
                // True makes onTouch turn the current event into a cancel for the list.
                return true;
            }
            return false;
        }
    }

    public static void swipeLeft(SwipeTouchListener swipeTouchListener, float startX, float startY) {
        swipeTouchListener.dispatchLeftSwipe(startX, startY);
    }

    public static void swipeRight(SwipeTouchListener swipeTouchListener, float startX, float startY) {
        swipeTouchListener.dispatchRightSwipe(startX, startY);
    }

    /**
     * Converts screen coordinates into list coordinates and tests each attached child's hit
     * rectangle in order. It returns the first child that contains the point, or null when the
     * point falls between or outside the rows.
     */
    public final View findChildViewAt(float x, float y) {
        View child = null;
        Rect rect = new Rect();
        int childCount = listView.getChildCount();
        int[] listViewCoordinates = new int[2];
        listView.getLocationOnScreen(listViewCoordinates);
        int xInListView = (int) x - listViewCoordinates[0];
        int yInListView = (int) y - listViewCoordinates[1];

        for (int i = 0; i < childCount; i ++) {
            child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(xInListView, yInListView)) {
                return child;
            }
        }

        return null;
    }
    public final void dispatchLeftSwipe(float startX, float startY) {
        View view = findChildViewAt(startX, startY);
        // A gesture that started off every row, or on a row the listener refuses, reports nothing.
        if (view != null && listener.canSwipe(view)) {
            listener.onItemSwipedLeft(listView, view);
        }
    }

    public final void dispatchRightSwipe(float startX, float startY) {
        View view = findChildViewAt(startX, startY);
        if (view != null && listener.canSwipe(view)) {
            listener.onItemSwipedRight(listView, view);
        }
    }

    public interface SwipeActionListener {

        boolean canSwipe(View view);

        void onItemSwipedLeft(ListView listView, View view);

        void onItemSwipedRight(ListView listView, View view);
    }
}
