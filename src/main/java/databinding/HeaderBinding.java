/*
 * Inflates the header layout and keeps its root with the section title and divider, looked up once
 * so callers read fields rather than search the view tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

/**
 * View binding of layout header: its root and the views the code reads.
 */
public final class HeaderBinding {

    private final View root;
    public final TextView sectionTitle;
    public final View divider;

    private HeaderBinding(View root) {
        this.root = root;
        this.sectionTitle = root.findViewById(R.id.section_title);
        this.divider = root.findViewById(R.id.divider);
    }

    /**
     * With attachToParent true and a parent given, LayoutInflater returns the parent, which then
     * becomes root.
     */
    public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new HeaderBinding(inflater.inflate(R.layout.header, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
