package rows;

import android.content.Context;
import android.view.View;

/**
 * A row of a sticky-header list that builds its own row view and header view, reusing convertView when given.
 */
public interface RowItem {

    View getView(View convertView, Context context);

    View getHeaderView(View convertView, Context context);

    long getHeaderId();
}
