package fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.banking.bankinglibrary.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the font that a view's or style's customFont attribute names from assets/fonts, once per name.
 */
public final class TypefaceHelper {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private TypefaceHelper() {
    }

    /** @return the named font, or null when the attributes name none */
    public static Typeface fromAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        String name = typedArray.getString(R.styleable.CustomFont_customFont);
        typedArray.recycle();
        return load(context, name);
    }

    /** @return the font the text appearance names, or null when it names none */
    public static Typeface fromTextAppearance(Context context, int styleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(styleRes, R.styleable.CustomFont);
        String name = typedArray.getString(R.styleable.CustomFont_customFont);
        typedArray.recycle();
        return load(context, name);
    }

    private static synchronized Typeface load(Context context, String name) {
        if (name == null) {
            return null;
        }
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
