package ui;

/**
 * Told of an action on an action view: the view's id and the action, 0 for a click.
 */
public interface ActionListener {

    void onAction(int viewId, int action);
}
