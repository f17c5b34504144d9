package ui;

/**
 * A row that shows when it is picked up for a drag or swipe and when it is let go.
 */
public interface TouchStateHolder {

    void onItemSelected();

    void onItemCleared();
}
