package l9;

import android.net.Uri;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

/**
 * Where an app link leads: the link and the navigation item of its feature.
 */
public class AppLinkHelper {

    private final Uri link;
    private final Item item;

    public AppLinkHelper(Uri link, Item item) {
        this.link = link;
        this.item = item;
    }

    public Uri getLink() {
        return link;
    }

    public Item getItem() {
        return item;
    }
}
