package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatEditText;

import fonts.TypefaceHelper;

import listeners.KeyboardDismissListener;

/**
 * This class represents a custom edit text control that notifies a listener when the back or enter key
 * is pressed while the soft keyboard is shown.
 */
public class MyEditText extends AppCompatEditText {

    /**
     * Made once per instance by initHandler, on the looper of the constructing thread.
     */
    public Handler handler;
    public KeyboardDismissListener dismissListener;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler(context);
        // Only this constructor applies a typeface from the XML attributes.
        Typeface tface = TypefaceHelper.fromAttributes(context, attrs);
        if (tface != null) {
            setTypeface(tface);
        }
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler(context);
    }

    public MyEditText(Context context) {
        super(context);
        initHandler(context);
    }

    /**
     * This method creates the handler if it does not exist yet.
     *
     * @param context context of the view
     */
    private void initHandler(Context context) {
        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo nodeInfo) {

        super.onInitializeAccessibilityNodeInfo(nodeInfo);

    }

    /**
     * Runs before the input method consumes the key. Since the key action is not checked, both
     * down and up events reach the listener. A true result consumes the event, and otherwise
     * default handling follows.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (dismissListener != null && dismissListener.onDismiss()) {
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Passing null removes the listener.
     */
    public void setKeyBoardDismissListener(KeyboardDismissListener listener) {
        dismissListener = listener;
    }
}
