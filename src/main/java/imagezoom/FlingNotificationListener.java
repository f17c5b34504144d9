package imagezoom;

/**
 * Told of a horizontal fling over an image that fits its view, e.g. to turn a check to its other side.
 */
public interface FlingNotificationListener {

    void onFling(float diffX);
}
