package theme;

import com.banking.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The FI's colours of list parts.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    public static int getHeaderBackgroundColor() {
        return Utils.getAppContext().getColor(R.color.theme_header_background);
    }
}
