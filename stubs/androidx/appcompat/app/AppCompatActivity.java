// Stand-in for AndroidX AppCompatActivity (served only as an AAR): a plain Activity that, as AndroidX's activity does,
// hands multi-window and picture-in-picture mode changes to the listeners added to it.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.windowmode.MultiWindowModeInfo;
import app.windowmode.MultiWindowModeProvider;
import app.windowmode.PictureInPictureModeInfo;
import app.windowmode.PictureInPictureModeProvider;
import util.Listener;

public class AppCompatActivity extends Activity implements MultiWindowModeProvider, PictureInPictureModeProvider {
    private final List<Listener<MultiWindowModeInfo>> multiWindowListeners = new CopyOnWriteArrayList<>();
    private final List<Listener<PictureInPictureModeInfo>> pictureInPictureListeners = new CopyOnWriteArrayList<>();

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
