package picker;

/**
 * A row of a picker: a name and a number.
 */
public interface PickerItem {

    String getName();

    String getNumber();
}
