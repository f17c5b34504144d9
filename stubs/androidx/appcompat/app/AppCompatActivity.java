// Stand-in for AndroidX's AppCompatActivity (appcompat is served only as an AAR): a FragmentActivity whose action bar
// can be a Toolbar, and whose layouts' TextViews and EditTexts are the AppCompat ones.
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;
    private boolean toolbarActionBar;

    /** The toolbar becomes this activity's action bar (the theme must have no window action bar). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        toolbarActionBar = toolbar != null;
        supportActionBar = null;
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar platform = getActionBar();
        if (platform == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.platform != platform) {
            supportActionBar = new ActionBar(platform);
        }
        return supportActionBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbarActionBar && getActionBar() != null) {
            getActionBar().setTitle(title);
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("TextView".equals(name)) {
            return new AppCompatTextView(context, attrs);
        }
        if ("EditText".equals(name)) {
            return new AppCompatEditText(context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }
}
