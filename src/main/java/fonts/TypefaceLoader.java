package fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the app's text styles by number, as {@link FontUtils} gives them.
 */
public final class TypefaceLoader {

    private TypefaceLoader() {
    }

    public static Typeface load(Context context, int styleId) {
        return FontUtils.getTypeface(context, styleId);
    }
}
