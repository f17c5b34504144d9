/*
 * Inflates the motd layout and keeps its root and category text, the one child view looked up,
 * found once when the binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

/**
 * View binding of layout motd: its root and the views the code reads.
 */
public final class MotdBinding {

    private final View root;
    public final TextView categoryText;

    private MotdBinding(View root) {
        this.root = root;
        this.categoryText = root.findViewById(R.id.category_text);
    }

    /**
     * The only way to get a binding; the private constructor runs the lookup on whatever view
     * inflate returns.
     */
    public static MotdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new MotdBinding(inflater.inflate(R.layout.motd, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
