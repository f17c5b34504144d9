/*
 * Inflates the item layout and keeps its root with the unread icon, title and body text, each
 * found once by id when the binding is made.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

/**
 * View binding of layout item: its root and the views the code reads.
 */
public final class ItemBinding {

    private final View root;
    public final ImageView unreadIcon;
    public final TextView titleText;
    public final TextView bodyText;

    /**
     * Each lookup is null if the inflated tree has no view of that id.
     */
    private ItemBinding(View root) {
        this.root = root;
        this.unreadIcon = root.findViewById(R.id.unread_icon);
        this.titleText = root.findViewById(R.id.title_text);
        this.bodyText = root.findViewById(R.id.body_text);
    }

    /**
     * Passing attachToParent true with a parent makes the parent the returned root, as
     * LayoutInflater does.
     */
    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemBinding(inflater.inflate(R.layout.item, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
