package chataction;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Small actions of the chat screens: the model tag of a message tag, tinting the input bar's
 * backgrounds.
 */
public class ChatActionHelper {

    /**
     * A message tag may carry a suffix after ':' ("chat:5_9"); returns the part before it, the
     * whole tag when it has none, or null for null.
     */
    public static String extractTag(String msgTag) {
        if (msgTag == null) {
            return null;
        }
        int index = msgTag.indexOf(':');
        return index < 0 ? msgTag : msgTag.substring(0, index);
    }

    /** A copy of the drawable tinted with color (null for null), so other users of it keep theirs. */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
