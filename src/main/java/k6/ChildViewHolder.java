package k6;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of a child row of an expandable list.
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
