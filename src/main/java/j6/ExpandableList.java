/*
 * Maps between flat adapter positions and group or child positions. Each group takes one row, plus
 * one row per child when its flag in expandedGroupIndexes is set. Every conversion walks the
 * groups from the start, summing their visible rows. The flag array is sized from the group list
 * in the constructor, and the two share indexes.
 */
package j6;

import java.util.Arrays;
import java.util.List;

/**
 * Groups and which of them are expanded, as one flat list: each group row followed by its children when expanded.
 */
public class ExpandableList {

    public List<ExpandableGroup<?>> groups;
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<ExpandableGroup<?>> groups, boolean isDefaultViewExpanded) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
        Arrays.fill(expandedGroupIndexes, isDefaultViewExpanded);
    }

    private int visibleRows(int groupPos) {
        // A group with 3 children takes 4 rows when expanded and 1 when collapsed.
        return expandedGroupIndexes[groupPos] ? groups.get(groupPos).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += visibleRows(i);
        }
        return count;
    }

    /**
     * With group A expanded (2 children) and group B collapsed: flat 0 is group A, flat 2 is child
     * 1 of A, flat 3 is group B, and flat 4 throws.
     */
    public ListPosition getUnflattenedPosition(int flatPos) {
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            int rows = visibleRows(i);
            if (flatPos < start + rows) {
                return flatPos == start ? new ListPosition(ListPosition.GROUP, i, -1)
                        : new ListPosition(ListPosition.CHILD, i, flatPos - start - 1);
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("Unknown flat position " + flatPos);
    }

    public ExpandableGroup<?> getExpandableGroup(ListPosition listPosition) {
        return groups.get(listPosition.groupPos);
    }

    public int getFlatGroupPosition(ListPosition listPosition) {
        int flatPos = 0;
        for (int i = 0; i < listPosition.groupPos; i++) {
            flatPos += visibleRows(i);
        }
        return flatPos;
    }

    public int getFlatPositionOfGroup(ExpandableGroup<?> group) {
        // indexOf matches by equals. A group not in the list gives -1, the loop then runs zero
        // times, and 0 is returned.
        return getFlatGroupPosition(new ListPosition(ListPosition.GROUP, groups.indexOf(group), -1));
    }
}
