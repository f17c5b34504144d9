package j6;

/**
 * A flat list position unflattened: a group row (type GROUP, childPos -1) or a child row of group groupPos.
 */
public class ListPosition {

    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public final int type;
    public final int groupPos;
    public final int childPos;

    public ListPosition(int type, int groupPos, int childPos) {
        this.type = type;
        this.groupPos = groupPos;
        this.childPos = childPos;
    }
}
