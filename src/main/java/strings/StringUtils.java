package strings;

/**
 * Text helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Equal texts, where two nulls are equal. */
    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
