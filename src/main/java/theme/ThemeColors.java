package theme;

import com.banking.bankinglibrary.utils.Utils;

/**
 * The app theme's colours.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    public static int background() {
        return Utils.getAppContext().getColor(com.banking.R.color.theme_background);
    }
}
