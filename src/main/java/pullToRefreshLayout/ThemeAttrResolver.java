package pullToRefreshLayout;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads a theme attribute of a context.
 */
public class ThemeAttrResolver {

    /**
     * The attribute's value in the context's theme (references resolved), or null when the theme
     * does not define it.
     */
    public static TypedValue resolveAttribute(Context context, int attrResId) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrResId, value, true)) {
            return value;
        }
        return null;
    }
}
