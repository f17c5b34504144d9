// Stand-in for Material's BottomNavigationMenuView (Material is served only as an AAR): a row holding one
// BottomNavigationItemView per item of the bar's menu, in the menu's order.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.widget.LinearLayout;

public class BottomNavigationMenuView extends LinearLayout {
    public BottomNavigationMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
