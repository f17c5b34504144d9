package ui;

/**
 * A toolbar action view that reports its actions to a listener.
 */
public interface ActionView {

    void setActionListener(ActionListener listener);
}
