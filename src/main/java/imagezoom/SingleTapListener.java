package imagezoom;

/**
 * Told of a confirmed single tap on an image view.
 */
public interface SingleTapListener {

    void onSingleTap();
}
