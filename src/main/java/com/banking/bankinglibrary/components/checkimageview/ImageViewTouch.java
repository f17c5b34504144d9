/*
 * Builds on ImageViewTouchBase to give pinch zoom, one-finger panning, stepped double-tap zoom,
 * and tap and fling callbacks. onTouchEvent sends every event to the scale detector, and to the
 * gesture detector only when no pinch is in progress. When a finger lifts at a scale below 1, the
 * view animates back to 1. currentScale is the base that pinch factors multiply, while zoomStep
 * and zoomDirection drive the double-tap cycle. zoomStep is set only when an image comes in
 * through setImageRotateBitmapReset.
 */
package com.banking.bankinglibrary.components.checkimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import imagezoom.FlingNotificationListener;
import imagezoom.RotateBitmap;
import imagezoom.SingleTapListener;

@SuppressLint("NewApi")
public class ImageViewTouch extends ImageViewTouchBase {

	public float currentScale;

	public FlingNotificationListener flingListener;

	public SingleTapListener singleTapListener;

	public ImageViewTouch(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	// A fling is handed to the listener only when the whole image fits inside the view
	public final boolean isFlingAllowed(final float distanceX) {
		final RectF r = getBitmapRect();
		if (r != null) {
			final float imageHeight = r.height();
			final float imageWidth = r.width();
			final float viewHeight = getHeight();
			final float viewWidth = getWidth();
			// Besides fitting in both dimensions, the horizontal travel must be non-zero and
			// larger than the touch slop.
			if (imageHeight <= viewHeight && imageWidth <= viewWidth && distanceX != 0
					&& Math.abs(distanceX) > ViewConfiguration.getTouchSlop()) {
				return true;
			}
		}
		return false;
	}

	public GestureDetector gestureDetector;
	public ScaleGestureDetector scaleDetector;

	/**
	 * Steps up by zoomStep until another two steps would pass the maximum, then jumps to the
	 * maximum, and on the next call returns to 1. With a maximum of 3 and zoomStep 1, double taps
	 * go 1 → 2 (1 + 2 ≤ 3) → 3 (2 + 2 > 3) → 1.
	 */
	public float nextZoomScale(final float scale, final float maxScale) {
		if (zoomDirection == 1) {
			if (scale + zoomStep * 2 <= maxScale) {
				return scale + zoomStep;
			}
			zoomDirection = -1;
			return maxScale;
		}
		zoomDirection = 1;
		return 1F;
	}

	public GestureListener gestureListener;
	public ScaleListener scaleListener;

	public float zoomStep;
	public int zoomDirection;

	@Override
	public void init() {
		super.init();
		gestureListener = new GestureListener();
		scaleListener = new ScaleListener();
		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
		gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);
		currentScale = 1F;
		zoomDirection = 1;
	}

	@Override
	public void onZoom(final float scale) {
		super.onZoom(scale);
		if (!scaleDetector.isInProgress()) {
			// During a pinch, currentScale stays as the base that ScaleListener multiplies, and it
			// isn't overwritten by intermediate zooms.
			currentScale = scale;
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			// A release below scale 1 animates back to 1, so a pinch that ends at 0.9 doesn't stay
			// shrunk.
			if (getScale() < 1F) {
				zoomToAnimated(1F, 50F);
			}
			break;
		}
		// Consuming every event keeps the rest of each gesture coming to this view.
		return true;
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {

			if (e1 == null || e2 == null) {
				return false;
			}
			if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
				return false;
			}
			if (scaleDetector.isInProgress()) {
				return false;
			}
			// Panning only happens when the scale isn't exactly 1.
			if (getScale() == 1F) {
				return false;
			}
			// GestureDetector distances are the previous position minus the current one, so they
			// are negated to move the image with the finger.
			panBy(-distanceX, -distanceY);
			invalidate();
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
				final float velocityY) {

			if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
				return false;
			}
			if (scaleDetector.isInProgress()) {
				return false;
			}
			final float diffX = e2.getX() - e1.getX();
			final float diffY = e2.getY() - e1.getY();
			if (isFlingAllowed(diffX)) {
				// The listener must be set before a fling like this arrives, and the image isn't
				// panned in this case.
				flingListener.onFling(diffX);
				return false;
			}
			// A fast fling on either axis, above 800 px/s, animates a pan of half the dragged
			// distance.
			if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
				panByAnimated(diffX / 2, diffY / 2, 300F);
				invalidate();
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onDoubleTap(final MotionEvent e) {
			final float scale = getScale();
			final float targetScale;
			targetScale = nextZoomScale(scale, getMaxZoom());
			// The target is clamped to between 0.9 and the maximum zoom before the animated zoom
			// at the tap point.
			final float extraZoom = Math.min(getMaxZoom(), Math.max(targetScale, 0.9F));

			currentScale = extraZoom;
			zoomAtAnimated(extraZoom, e.getX(), e.getY(), 200F);

			invalidate();
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onSingleTapConfirmed(final MotionEvent e) {
			// singleTapListener must be set before the first confirmed single tap.
			singleTapListener.onSingleTap();
			return super.onSingleTapConfirmed(e);
		}
	}

	@SuppressLint("NewApi")
	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		@SuppressLint("NewApi")
		public boolean onScale(final ScaleGestureDetector detector) {
			detector.getCurrentSpan();
			detector.getPreviousSpan();
			// The scale factor is relative to the previous scale event and currentScale is updated
			// after each one, so factors compound. For example, 2 × 1.1 = 2.2, then 2.2 × 1.05 =
			// 2.31, always clamped to between 0.9 and the maximum zoom.
			final float targetScale = currentScale * detector.getScaleFactor();
			final float newScale = Math.min(getMaxZoom(), Math.max(targetScale, 0.9f));

			zoomAt(newScale, detector.getFocusX(), detector.getFocusY());

			ImageViewTouch.this.currentScale = Math.min(getMaxZoom(), Math.max(newScale, 0.9f));
			// A pinch resets the double-tap cycle so the next double tap zooms in.
			zoomDirection = 1;

			invalidate();
			return true;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void setImageRotateBitmapReset(final RotateBitmap bitmap, final boolean reset) {
		super.setImageRotateBitmapReset(bitmap, reset);
		// Recomputed with each new image, so a double tap steps through a third of the current
		// maximum zoom.
		zoomStep = getMaxZoom() / 3F;
	}

	public void setOnFlingNotificationListener(final FlingNotificationListener listener) {
		flingListener = listener;
	}

	public void setOnSingleTapListener(final SingleTapListener listener) {
		singleTapListener = listener;
	}

}
