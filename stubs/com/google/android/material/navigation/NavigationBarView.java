// Stand-in for Material's NavigationBarView (Material is served only as an AAR): shows one tab per item of its menu
// (its child 0 is the row of tabs), keeps the selected item, tells the listeners of a selection or a reselection,
// and gives each item a badge on request.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.internal.view.menu.MenuBuilder;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;

public abstract class NavigationBarView extends FrameLayout {
    private final BottomNavigationMenuView menuView;
    private final MenuBuilder menu;
    private final SparseArray<BadgeDrawable> badges = new SparseArray<>();
    private OnItemSelectedListener selectedListener;
    private OnItemReselectedListener reselectedListener;
    /**
     * Null at first, so icons keep their own colors until setItemIconTintList is called;
     * Material's bar starts with a default tint from its style.
     */
    private ColorStateList iconTint;
    private ColorStateList textColor;
    /**
     * No instance state is saved here, so the selection is not kept across recreation, unlike
     * Material's bar, which saves its menu state.
     */
    private int selectedItemId = NO_ID;

    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public interface OnItemReselectedListener {
        void onNavigationItemReselected(MenuItem item);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuView = new BottomNavigationMenuView(context);
        addView(menuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Any number of items is taken here; Material's bar menu throws IllegalArgumentException
        // past its maximum, five for BottomNavigationView.
        menu = new MenuBuilder(context) {
            @Override
            public void onItemsChanged(boolean structureChanged) {
                super.onItemsChanged(structureChanged);
                updateMenuView();
            }
        };
    }

    public Menu getMenu() {
        return menu;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            select(item);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnItemReselectedListener(OnItemReselectedListener listener) {
        reselectedListener = listener;
    }

    public void setItemIconTintList(ColorStateList tint) {
        iconTint = tint;
        updateMenuView();
    }

    public void setItemTextColor(ColorStateList color) {
        textColor = color;
        updateMenuView();
    }

    public BadgeDrawable getOrCreateBadge(int menuItemId) {
        BadgeDrawable badge = badges.get(menuItemId);
        if (badge == null) {
            badge = BadgeDrawable.create(getContext());
            badges.put(menuItemId, badge);
        }
        updateMenuView();
        return badge;
    }

    public BadgeDrawable getBadge(int menuItemId) {
        return badges.get(menuItemId);
    }

    private void select(MenuItem item) {
        if (reselectedListener != null && item.getItemId() == selectedItemId) {
            reselectedListener.onNavigationItemReselected(item);
            return;
        }
        if (selectedListener != null && !selectedListener.onNavigationItemSelected(item)) {
            return;
        }
        selectedItemId = item.getItemId();
        updateMenuView();
    }

    private void updateMenuView() {
        if (menuView == null || menu == null) {
            return;
        }
        if (menu.size() > 0 && menu.findItem(selectedItemId) == null) {
            selectedItemId = menu.getItem(0).getItemId();
        }
        if (menuView.getChildCount() != menu.size()) {
            menuView.removeAllViews();
            for (int i = 0; i < menu.size(); i++) {
                BottomNavigationItemView itemView = new BottomNavigationItemView(getContext());
                itemView.setOnClickListener(v -> select(((BottomNavigationItemView) v).getItemData()));
                menuView.addView(itemView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.bind(item, item.getItemId() == selectedItemId, iconTint, textColor);
            BadgeDrawable badge = badges.get(item.getItemId());
            if (badge != null) {
                itemView.setBadge(badge);
            }
        }
    }
}
