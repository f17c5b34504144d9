// Stand-in for Material's BottomNavigationItemView (Material is served only as an AAR): one tab, its icon over its
// label, checked while its item is selected, with its badge drawn over the icon's top end.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.badge.BadgeDrawable;

public class BottomNavigationItemView extends FrameLayout {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private final ImageView icon;
    private final TextView label;
    private BadgeDrawable badge;
    private boolean checked;
    private MenuItem item;

    public BottomNavigationItemView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setDuplicateParentStateEnabled(true);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        icon = new ImageView(context);
        icon.setDuplicateParentStateEnabled(true);
        column.addView(icon, new LinearLayout.LayoutParams(size, size));
        label = new TextView(context);
        label.setDuplicateParentStateEnabled(true);
        label.setTextSize(12);
        column.addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    public void bind(MenuItem item, boolean checked, ColorStateList iconTint, ColorStateList textColor) {
        this.item = item;
        this.checked = checked;
        icon.setImageDrawable(item.getIcon());
        icon.setImageTintList(iconTint);
        // The label always shows here; in Material's default auto mode the labels of unselected
        // items are hidden once the bar has more than three items.
        label.setText(item.getTitle());
        if (textColor != null) {
            label.setTextColor(textColor);
        }
        // The item's content description and tooltip are not applied here, though Material's item
        // view sets both from the item.
        setEnabled(item.isEnabled());
        setVisibility(item.isVisible() ? VISIBLE : GONE);
        refreshDrawableState();
    }

    public MenuItem getItemData() {
        return item;
    }

    public void setBadge(BadgeDrawable badge) {
        if (this.badge != null) {
            getOverlay().remove(this.badge);
        }
        this.badge = badge;
        getOverlay().add(badge);
        placeBadge();
    }

    private void placeBadge() {
        if (badge != null) {
            int right = icon.getRight() + ((LinearLayout) icon.getParent()).getLeft() + icon.getWidth() / 2;
            int top = ((LinearLayout) icon.getParent()).getTop() + icon.getTop();
            badge.setBounds(right - icon.getWidth(), top, right, top + icon.getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeBadge();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        return checked ? mergeDrawableStates(state, CHECKED_STATE) : state;
    }
}
