// Stand-in for AndroidX's ConstraintLayout (served only as an AAR): places each child against the parent's or a
// sibling's edges as its layout_constraint*_to*Of attributes say (centred when both sides are held; 0dp fills the
// space between them). Chains, guides, barriers and biases are not there.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {
    private final SparseArray<Rect> frames = new SparseArray<>();
    private Rect[] childFrames = new Rect[0];

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (!name.startsWith("layout_constraint")) {
                    continue;
                }
                int res = attrs.getAttributeResourceValue(i, 0);
                int target = res != 0 ? res : ("parent".equals(attrs.getAttributeValue(i))
                        || attrs.getAttributeIntValue(i, UNSET) == 0 ? PARENT_ID : UNSET);
                switch (name.substring("layout_constraint".length())) {
                    // Start and End are read as Left and Right whatever the layout direction, so
                    // in a right-to-left layout they do not swap sides as they do in
                    // ConstraintLayout.
                    case "Left_toLeftOf": case "Start_toStartOf": leftToLeft = target; break;
                    case "Left_toRightOf": case "Start_toEndOf": leftToRight = target; break;
                    case "Right_toLeftOf": case "End_toStartOf": rightToLeft = target; break;
                    case "Right_toRightOf": case "End_toEndOf": rightToRight = target; break;
                    case "Top_toTopOf": topToTop = target; break;
                    case "Top_toBottomOf": topToBottom = target; break;
                    case "Bottom_toTopOf": bottomToTop = target; break;
                    case "Bottom_toBottomOf": bottomToBottom = target; break;
                    // Other constraint attributes are ignored here, such as baseline, dimension
                    // ratio, gone margins and width or height min and max.
                    default: break;
                }
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Edge of the parent (inner, padding aside) or of a laid-out sibling: 0 left, 1 top, 2 right, 3 bottom. */
    private int edge(int id, int side, int width, int height) {
        if (id == LayoutParams.PARENT_ID) {
            return side == 0 ? getPaddingLeft() : side == 1 ? getPaddingTop()
                    : side == 2 ? width - getPaddingRight() : height - getPaddingBottom();
        }
        Rect r = frames.get(id);
        if (r == null) {
            return side == 0 || side == 2 ? getPaddingLeft() : getPaddingTop();
        }
        return side == 0 ? r.left : side == 1 ? r.top : side == 2 ? r.right : r.bottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width wraps to content only when unspecified; under AT_MOST the layout takes the whole
        // offered width, whereas ConstraintLayout with wrap_content shrinks to its content.
        boolean wrapW = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        boolean wrapH = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = wrapH ? Integer.MAX_VALUE / 2 : MeasureSpec.getSize(heightMeasureSpec);
        frames.clear();
        childFrames = new Rect[getChildCount()];
        int right = 0;
        int bottom = 0;
        // Places come from two passes in child order rather than a solver, so a sibling reached
        // through more than one forward reference can still be placed off its constraints.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int l = lp.leftToLeft != LayoutParams.UNSET ? edge(lp.leftToLeft, 0, width, height)
                        : lp.leftToRight != LayoutParams.UNSET ? edge(lp.leftToRight, 2, width, height) : Integer.MIN_VALUE;
                int r = lp.rightToRight != LayoutParams.UNSET ? edge(lp.rightToRight, 2, width, height)
                        : lp.rightToLeft != LayoutParams.UNSET ? edge(lp.rightToLeft, 0, width, height) : Integer.MIN_VALUE;
                int t = lp.topToTop != LayoutParams.UNSET ? edge(lp.topToTop, 1, width, height)
                        : lp.topToBottom != LayoutParams.UNSET ? edge(lp.topToBottom, 3, width, height) : Integer.MIN_VALUE;
                int b = lp.bottomToBottom != LayoutParams.UNSET ? edge(lp.bottomToBottom, 3, width, height)
                        : lp.bottomToTop != LayoutParams.UNSET ? edge(lp.bottomToTop, 1, width, height) : Integer.MIN_VALUE;
                int wSpec = lp.width == 0 && l != Integer.MIN_VALUE && r != Integer.MIN_VALUE
                        ? MeasureSpec.makeMeasureSpec(Math.max(0, r - l - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY)
                        : getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                int hSpec = lp.height == 0 && t != Integer.MIN_VALUE && b != Integer.MIN_VALUE && !wrapH
                        ? MeasureSpec.makeMeasureSpec(Math.max(0, b - t - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY)
                        : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin,
                                lp.height == 0 ? LayoutParams.WRAP_CONTENT : lp.height);
                child.measure(wSpec, hSpec);
                int w = child.getVisibility() == GONE ? 0 : child.getMeasuredWidth();
                int h = child.getVisibility() == GONE ? 0 : child.getMeasuredHeight();
                int x = l != Integer.MIN_VALUE && r != Integer.MIN_VALUE ? l + lp.leftMargin + (r - lp.rightMargin - l - lp.leftMargin - w) / 2
                        : l != Integer.MIN_VALUE ? l + lp.leftMargin : r != Integer.MIN_VALUE ? r - lp.rightMargin - w
                        : getPaddingLeft() + lp.leftMargin;
                // With a height that is not exact, a bottom constraint neither stretches a 0dp
                // child nor places it, so a child held only at the bottom sits at the top.
                int y = t != Integer.MIN_VALUE && b != Integer.MIN_VALUE && !wrapH ? t + lp.topMargin + (b - lp.bottomMargin - t - lp.topMargin - h) / 2
                        : t != Integer.MIN_VALUE ? t + lp.topMargin : b != Integer.MIN_VALUE && !wrapH ? b - lp.bottomMargin - h
                        : getPaddingTop() + lp.topMargin;
                Rect frame = new Rect(x, y, x + w, y + h);
                if (child.getId() != NO_ID) {
                    frames.put(child.getId(), frame);
                }
                childFrames[i] = frame;
                right = Math.max(right, frame.right + lp.rightMargin);
                bottom = Math.max(bottom, frame.bottom + lp.bottomMargin);
            }
        }
        setMeasuredDimension(wrapW ? right + getPaddingRight() : resolveSize(width, widthMeasureSpec),
                wrapH ? resolveSize(bottom + getPaddingBottom(), heightMeasureSpec) : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < Math.min(getChildCount(), childFrames.length); i++) {
            View child = getChildAt(i);
            Rect frame = childFrames[i];
            if (frame != null && child.getVisibility() != GONE) {
                child.layout(frame.left, frame.top, frame.right, frame.bottom);
            }
        }
    }
}
