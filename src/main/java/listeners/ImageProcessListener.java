package listeners;

import android.content.Intent;

/** Receives the result of check image processing, on the processing thread. */
public interface ImageProcessListener {
    void onImageProcessed(Intent intent);
}
