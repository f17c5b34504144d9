package tooltips;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip in a popup below a view. Closing it (a tap) stores its preference key as false in the RDCSettings
 * preferences, so that tip does not show again. One tip shows at a time.
 */
public final class TooltipHelper {

    private static TooltipHelper visibleTooltip;

    private final PopupWindow popup;

    private TooltipHelper(PopupWindow popup) {
        this.popup = popup;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);
    }

    /** True until the tip of this key was closed; a missing key reads as true. */
    public static boolean shouldShow(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static boolean isTooltipVisible() {
        return visibleTooltip != null;
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static final class TooltipBuilder {
        private final Context context;
        private String preferenceKey;
        private int icon;
        private String message;
        private float pointerPosition = 0.5f;
        private View anchorView;

        public TooltipBuilder(Context context) {
            this.context = context;
        }

        public TooltipBuilder setPreferenceKey(String key) {
            preferenceKey = key;
            return this;
        }

        public TooltipBuilder setIcon(int drawableId) {
            icon = drawableId;
            return this;
        }

        public TooltipBuilder setMessage(String text) {
            message = text;
            return this;
        }

        /** Where along the anchor's width the tip points, from 0 (left) to 1 (right). */
        public TooltipBuilder setPointerPosition(float position) {
            pointerPosition = position;
            return this;
        }

        public TooltipBuilder setAnchorView(View view) {
            anchorView = view;
            return this;
        }

        public TooltipHelper show() {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.DKGRAY);
            text.setPadding(24, 16, 24, 16);
            text.setCompoundDrawablePadding(16);
            text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TooltipHelper helper = new TooltipHelper(popup);
            text.setOnClickListener(v -> popup.dismiss());
            popup.setOnDismissListener(() -> {
                prefs(context).edit().putBoolean(preferenceKey, false).apply();
                visibleTooltip = null;
            });
            popup.showAsDropDown(anchorView, (int) (anchorView.getWidth() * (pointerPosition - 0.5f)), 0);
            visibleTooltip = helper;
            return helper;
        }
    }
}
