package i6;

/**
 * Told which flat rows of children appeared or went when a group was expanded or collapsed.
 */
public interface ExpandCollapseListener {

    void onChildrenInserted(int positionStart, int itemCount);

    void onChildrenRemoved(int positionStart, int itemCount);
}
