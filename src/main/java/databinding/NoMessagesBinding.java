/*
 * Inflates the no_messages layout and keeps its root with the message text and divider, found once
 * by id so callers skip repeated searches.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

/**
 * View binding of layout no_messages: its root and the views the code reads.
 */
public final class NoMessagesBinding {

    private final View root;
    public final TextView messageText;
    public final View divider;

    private NoMessagesBinding(View root) {
        this.root = root;
        this.messageText = root.findViewById(R.id.message_text);
        this.divider = root.findViewById(R.id.divider);
    }

    /**
     * If attachToParent is true and parent is non-null, LayoutInflater hands back the parent, so
     * the lookups search the whole parent.
     */
    public static NoMessagesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new NoMessagesBinding(inflater.inflate(R.layout.no_messages, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
