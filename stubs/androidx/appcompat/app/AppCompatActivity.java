// Stand-in for AndroidX's AppCompatActivity (appcompat is served only as an AAR): a FragmentActivity whose action bar
// can be a Toolbar, whose layouts' TextViews and EditTexts are the AppCompat ones, and which, as AndroidX's activity
// does, hands multi-window and picture-in-picture mode changes to the listeners added to it.
package androidx.appcompat.app;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.windowmode.MultiWindowModeInfo;
import app.windowmode.MultiWindowModeProvider;
import app.windowmode.PictureInPictureModeInfo;
import app.windowmode.PictureInPictureModeProvider;
import util.Listener;

public class AppCompatActivity extends FragmentActivity implements MultiWindowModeProvider, PictureInPictureModeProvider {
    private final List<Listener<MultiWindowModeInfo>> multiWindowListeners = new CopyOnWriteArrayList<>();
    private final List<Listener<PictureInPictureModeInfo>> pictureInPictureListeners = new CopyOnWriteArrayList<>();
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
            getActionBar().setWindowTitle(title);
        }
    }

    /**
     * Only TextView and EditText are swapped here; AppCompat's inflater also swaps Button,
     * ImageView, CheckBox, Spinner, RadioButton, SeekBar and other widgets, which here stay the
     * platform classes.
     */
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

    @Override
    public void addOnMultiWindowModeChangedListener(Listener<MultiWindowModeInfo> listener) {
        multiWindowListeners.add(listener);
    }

    @Override
    public void removeOnMultiWindowModeChangedListener(Listener<MultiWindowModeInfo> listener) {
        multiWindowListeners.remove(listener);
    }

    @Override
    public void addOnPictureInPictureModeChangedListener(Listener<PictureInPictureModeInfo> listener) {
        pictureInPictureListeners.add(listener);
    }

    @Override
    public void removeOnPictureInPictureModeChangedListener(Listener<PictureInPictureModeInfo> listener) {
        pictureInPictureListeners.remove(listener);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        for (Listener<MultiWindowModeInfo> listener : multiWindowListeners) {
            listener.accept(new MultiWindowModeInfo(isInMultiWindowMode, newConfig));
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        for (Listener<PictureInPictureModeInfo> listener : pictureInPictureListeners) {
            listener.accept(new PictureInPictureModeInfo(isInPictureInPictureMode, newConfig));
        }
    }
}
