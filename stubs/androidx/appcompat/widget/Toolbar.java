// Stand-in for AndroidX's Toolbar (appcompat is served only as an AAR): the platform Toolbar, whose overflow icon is
// always there to tint.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Drawable getOverflowIcon() {
        Drawable icon = super.getOverflowIcon();
        if (icon == null) {
            icon = getContext().getDrawable(android.R.drawable.ic_menu_more);
            setOverflowIcon(icon);
        }
        return icon;
    }
}
