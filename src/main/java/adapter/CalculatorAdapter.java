package adapter;

import android.content.Context;
import android.view.View;

import amount.AmountGridAdapter;

/**
 * The amount keypad's key grid: the number pad of AmountGridAdapter, each key tagged with a Key.
 */
public class CalculatorAdapter extends AmountGridAdapter {

    public CalculatorAdapter(Context context) {
        super(context);
    }

    public void setOnKeyClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    protected ViewTag makeTag(int type, String value) {
        return new Key(type, value);
    }

    public static class Key extends ViewTag {

        public Key(int type, String value) {
            super(type, value);
        }
    }
}
