// Stand-in for Material's Snackbar (Material is served only as an AAR): a bar with the text and an optional action
// button, added at the bottom of the screen's content view for its duration; one shows at a time.
package com.google.android.material.snackbar;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Snackbar current;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView message;
    private final Button action;
    private final List<Callback> callbacks = new ArrayList<>();
    private final Runnable timeout = () -> dismissWith(Callback.DISMISS_EVENT_TIMEOUT);
    private int duration;
    private boolean shown;

    /**
     * There is no swipe to dismiss here and no DISMISS_EVENT_SWIPE, which Material defines as 0.
     */
    public static class Callback {
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void onShown(Snackbar sb) {
        }

        public void onDismissed(Snackbar transientBottomBar, int event) {
        }
    }

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(Color.rgb(0x32, 0x32, 0x32));
        view.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad / 2, pad / 2);
        message = new TextView(parent.getContext());
        message.setTextColor(Color.WHITE);
        message.setText(text);
        view.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(parent.getContext(), null, android.R.attr.borderlessButtonStyle);
        TypedArray a = parent.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        action.setTextColor(a.getColor(0, Color.CYAN));
        a.recycle();
        action.setVisibility(View.GONE);
        view.addView(action);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return new Snackbar(parent, text, duration);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            // A CoordinatorLayout on the way up is passed over here, while Material's search stops
            // at the first one.
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent p = view.getParent();
            view = p instanceof View ? (View) p : null;
        }
        return fallback;
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            action.setVisibility(View.GONE);
            action.setOnClickListener(null);
        } else {
            action.setVisibility(View.VISIBLE);
            action.setText(text);
            action.setOnClickListener(v -> {
                listener.onClick(v);
                dismissWith(Callback.DISMISS_EVENT_ACTION);
            });
        }
        return this;
    }

    public Snackbar setText(CharSequence text) {
        message.setText(text);
        return this;
    }

    public Snackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public View getView() {
        return view;
    }

    public Snackbar addCallback(Callback callback) {
        callbacks.add(callback);
        return this;
    }

    public boolean isShown() {
        return shown;
    }

    public void show() {
        // A second show() while shown does nothing here; Material's restarts the timeout with the
        // current duration.
        if (shown) {
            return;
        }
        if (current != null && current != this) {
            current.dismissWith(Callback.DISMISS_EVENT_CONSECUTIVE);
        }
        current = this;
        shown = true;
        ViewGroup.LayoutParams lp = parent instanceof FrameLayout
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar appears at once and onShown runs right away; Material slides it in and calls
        // onShown after the animation.
        parent.addView(view, lp);
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onShown(this);
        }
        if (duration != LENGTH_INDEFINITE) {
            // Other negative values are posted as they are and so time out at once, where Material
            // treats them as LENGTH_LONG.
            HANDLER.postDelayed(timeout, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    public void dismiss() {
        dismissWith(Callback.DISMISS_EVENT_MANUAL);
    }

    private void dismissWith(int event) {
        if (!shown) {
            return;
        }
        shown = false;
        if (current == this) {
            current = null;
        }
        HANDLER.removeCallbacks(timeout);
        parent.removeView(view);
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onDismissed(this, event);
        }
    }
}
