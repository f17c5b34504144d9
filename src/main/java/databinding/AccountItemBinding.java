/*
 * Inflates account_item and looks each of its views up by id once, so a row holder reaches them
 * through fields instead of repeated lookups. inflate is the only way to build a binding. getRoot
 * returns what LayoutInflater gave back, which is the parent itself when attachToParent is true.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.settings.R;
import com.banking.settings.accountpreferences.views.DragAccountImageView;
import com.banking.settings.accountpreferences.views.ShowHideAccountImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The views of the account_item layout, one account row of the preferences screen.
 */
public final class AccountItemBinding {

    private final View root;
    public final View row;
    public final View anchor;
    public final TextView name;
    public final TextView details;
    public final TextInputLayout nicknameLayout;
    public final TextInputEditText nickname;
    public final DragAccountImageView icReorder;
    public final ShowHideAccountImageView showHide;

    private AccountItemBinding(View root) {
        this.root = root;
        // Each lookup searches the root and its descendants, and an id missing from the layout
        // leaves its field null.
        row = root.findViewById(R.id.row);
        anchor = root.findViewById(R.id.anchor);
        name = root.findViewById(R.id.name);
        details = root.findViewById(R.id.details);
        nicknameLayout = root.findViewById(R.id.nickname_layout);
        nickname = root.findViewById(R.id.nickname);
        icReorder = root.findViewById(R.id.ic_reorder);
        showHide = root.findViewById(R.id.show_hide);
    }

    public View getRoot() {
        return root;
    }

    public static AccountItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the parent only supplies layout parameters, which is how
        // RecyclerView expects rows to be inflated.
        return new AccountItemBinding(inflater.inflate(R.layout.account_item, parent, attachToParent));
    }
}
