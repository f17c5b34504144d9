package fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's text styles by number: 11 is the italic style, any other the regular one.
 */
public final class FontUtils {

    private FontUtils() {
    }

    public static Typeface getTypeface(Context context, int styleId) {
        return styleId == 11 ? Typeface.defaultFromStyle(Typeface.ITALIC) : Typeface.DEFAULT;
    }
}
