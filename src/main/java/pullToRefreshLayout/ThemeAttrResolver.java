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

    /**
     * The boolean that the context's theme gives the attribute, or fallback when the theme does
     * not define it as a boolean.
     */
    public static boolean resolveBoolean(Context context, int attrResId, boolean fallback) {
        TypedValue value = resolveAttribute(context, attrResId);
        return value != null && value.type == TypedValue.TYPE_INT_BOOLEAN ? value.data != 0 : fallback;
    }
}
