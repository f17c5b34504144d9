package theme;

import com.banking.bankinglibrary.utils.Utils;

/**
 * The app theme's colours.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    /** The colour that marks a title or a chosen item: the FI's primary colour. */
    public static int getHighlightColor() {
        return com.banking.bankinglibrary.model.datacontainer.ColorContainer.getInstance().getPrimaryColor();
    }

    public static int background() {
        return Utils.getAppContext().getColor(com.banking.R.color.theme_background);
    }

    public static int getHeaderBackgroundColor() {
        return Utils.getAppContext().getColor(com.banking.R.color.theme_header_background);
    }
}
