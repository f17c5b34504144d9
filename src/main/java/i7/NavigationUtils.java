package i7;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.utils.Utils;

import java.io.InputStream;
import java.net.URL;

import logging.Logger;

/**
 * Helpers of the bottom navigation: whether the More tab is selected, the tab icons and the tab badges.
 */
public final class NavigationUtils {

    private static boolean moreSelected;

    private NavigationUtils() {
    }

    public static boolean isMoreSelected() {
        return moreSelected;
    }

    public static void setMoreSelected(boolean selected) {
        moreSelected = selected;
    }

    /** Shows the default drawable, then the icon at the URL once it has loaded, if the item has one. */
    public static void loadIcon(String url, MenuItem menuItem, int defaultDrawable) {
        if (defaultDrawable != 0) {
            menuItem.setIcon(defaultDrawable);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    Drawable icon = new BitmapDrawable(Utils.getAppContext().getResources(), bitmap);
                    main.post(() -> menuItem.setIcon(icon));
                }
            } catch (Exception e) {
                Logger.warn("Navigation", "Icon not loaded from " + url + ": " + e);
            }
        }, "nav-icon").start();
    }

    /** The messages tab shows the notification badge count; the other tabs have none. */
    public static int getBadgeCount(Item item) {
        return "Messages".equalsIgnoreCase(item.getFeatureId()) ? IFSActivityController.getTotalBadgeCount() : 0;
    }
}
