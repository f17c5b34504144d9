package x6;

/**
 * Gets the header item the user picked.
 */
public interface MenuCallback {

    boolean onHeaderItemSelected(int id);
}
