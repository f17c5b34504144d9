package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

import i7.NavigationRegistry;
import i7.NavigationUtils;
import l9.AppLinkHelper;

/**
 * Resolves an app link to the feature it opens, and hands the result (an AppLinkHelper in the Message's obj) on.
 */
public class AppLinkHandler {

    public interface Callback {
        void onResult(Message message);
    }

    private final Activity activity;
    private Item item;

    public AppLinkHandler(Activity activity) {
        this.activity = activity;
    }

    /** Finds the link's feature; a link opens its feature outside the More tab. */
    public void prepare(Uri uri) {
        item = NavigationRegistry.INSTANCE.findItemById(AppLinkParser.featureOf(uri));
        NavigationUtils.setMoreSelected(false);
    }

    public void process(Uri uri, Callback callback) {
        Message message = Message.obtain();
        message.obj = new AppLinkHelper(uri, item);
        callback.onResult(message);
    }
}
