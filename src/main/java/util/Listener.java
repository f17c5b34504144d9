package util;

/**
 * A single-method callback that is handed one value at a time.
 */
public interface Listener<T> {

    void accept(T value);
}
