package background;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.utils.DeviceInfoUtils;

import app.context2.AppState;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * Background of the cards of the KTV feed in the current skin: a rounded box in the skin's
 * message-box colour with a thin line-coloured border, as the recommend cards draw theirs. A new
 * drawable each call, so a skin change takes effect when the card asks again.
 */
public class DynamicBackground {

    public static Drawable createDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DeviceInfoUtils.dpToPx(AppState.getContext(), 4F));
        drawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.MSG_BOX));
        drawable.setStroke(DeviceInfoUtils.dpToPx(AppState.getContext(), 0.5f),
                SkinManager.getInstance().getColor(SkinColorKey.LINE));
        return drawable;
    }
}
