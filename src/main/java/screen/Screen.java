package screen;

/**
 * A screen that ScreenFactory creates.
 */
public class Screen {
}
