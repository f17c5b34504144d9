package i6;

/**
 * Told of a tap on a group row; returns whether the group was expanded before the tap.
 */
public interface GroupClickListener {

    boolean onGroupClick(int flatPos);
}
