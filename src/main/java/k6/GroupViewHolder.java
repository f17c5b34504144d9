package k6;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import i6.GroupClickListener;

/**
 * The holder of a group row of an expandable list: a tap on the row goes to the group click listener.
 * Subclasses show the expanded or collapsed look in expand() and collapse().
 */
public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private GroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(GroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onGroupClick(getAdapterPosition());
        }
    }

    public void expand() {
    }

    public void collapse() {
    }
}
