package amount;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.banking.bankinglibrary.R;

/**
 * The key grid of a number pad: 1 to 9, a blank key, 0 and delete. Each key carries a ViewTag and
 * sends its clicks to the listener set last.
 */
public class AmountGridAdapter extends BaseAdapter {

    /** Key types: a digit, delete, and a blank key that does nothing. */
    public static final int TYPE_DIGIT = 0;
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_BLANK = 2;

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", null};

    public final Context context;
    public View.OnClickListener onClickListener;

    public AmountGridAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    @Override
    public int getCount() {
        return KEYS.length;
    }

    @Override
    public Object getItem(int position) {
        String value = KEYS[position];
        return makeTag(value == null ? TYPE_DELETE : value.isEmpty() ? TYPE_BLANK : TYPE_DIGIT, value);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button key = convertView != null ? (Button) convertView : new Button(context);
        ViewTag tag = (ViewTag) getItem(position);
        key.setTag(tag);
        key.setText(tag.getType() == TYPE_DELETE ? context.getString(R.string.key_delete) : tag.getValue());
        key.setEnabled(tag.getType() != TYPE_BLANK);
        key.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        });
        return key;
    }

    protected ViewTag makeTag(int type, String value) {
        return new ViewTag(type, value);
    }

    public static class ViewTag {

        private final int type;
        private final String value;

        public ViewTag(int type, String value) {
            this.type = type;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }
}
