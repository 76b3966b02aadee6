package app.fragmentref;

import android.content.Context;
import android.graphics.Color;

import app.context2.AppState;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * Skin colors for views that can opt out of the skin: with the skin enabled, the current skin's
 * color of the key; without it, the default color resource of the key's name ("skin_" + the key
 * in lower case, e.g. skin_primary_text), transparent when there is none.
 */
public class SubscriptionUtils {

    public static int getSkinColor(SkinColorKey key, Boolean enableSkin) {
        if (key == null) {
            return Color.TRANSPARENT;
        }
        if (enableSkin == null || enableSkin) {
            return SkinManager.getInstance().getColor(key);
        }
        Context context = AppState.getContext();
        if (context == null) {
            return Color.TRANSPARENT;
        }
        int id = context.getResources().getIdentifier("skin_" + key.name().toLowerCase(), "color", context.getPackageName());
        return id == 0 ? Color.TRANSPARENT : context.getResources().getColor(id);
    }
}
