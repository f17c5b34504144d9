// Stand-in for Material's AppBarLayout (Material is served only as an AAR): a vertical LinearLayout whose children
// carry scroll flags. Scrolling away with the content needs a CoordinatorLayout, which is not there.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public static final int SCROLL_FLAG_SCROLL = 1;
        public static final int SCROLL_FLAG_ENTER_ALWAYS = 4;
        private static final String[] FLAG_NAMES = {"scroll", "exitUntilCollapsed", "enterAlways",
                "enterAlwaysCollapsed", "snap"};
        private int scrollFlags = SCROLL_FLAG_SCROLL;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_scrollFlags".equals(attrs.getAttributeName(i))) {
                    scrollFlags = attrs.getAttributeIntValue(i, 0);
                    String value = attrs.getAttributeValue(i);
                    for (int f = 0; f < FLAG_NAMES.length; f++) {
                        if (value != null && ("|" + value + "|").contains("|" + FLAG_NAMES[f] + "|")) {
                            scrollFlags |= 1 << f;
                        }
                    }
                }
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Only width and height are copied here, and the flags go back to scroll even when the
         * source is another of these LayoutParams; Material's version keeps the flags of its own
         * params and the margins, weight and gravity of a LinearLayout.LayoutParams.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setScrollFlags(int flags) {
            scrollFlags = flags;
        }

        public int getScrollFlags() {
            return scrollFlags;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
