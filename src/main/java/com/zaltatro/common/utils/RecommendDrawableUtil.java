/*
 * Helpers for the recommendation marker: a skin-tinted icon and a URL check.
 */
package com.zaltatro.common.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.R;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class RecommendDrawableUtil {
    public RecommendDrawableUtil() {
    }

    public static Drawable createRecommendIcon(SkinColorKey colorKey) {
        // mutate gives this Drawable its own state, so the colour filter below does not tint other
        // uses of the same resource.
        Drawable icon = AppState.getContext().getResources().getDrawable(R.drawable.onerecone_recimage).mutate();
        SkinManager.getInstance();
        int color = SkinManager.getInstance().getColor(colorKey);
        icon.setColorFilter(SkinManager.getColorFilter(color));
        return icon;
    }

    public static boolean isRecommendUrl(String url) {
        // True only for a non-empty url that contains the fixed path segment.
        return !TextUtils.isEmpty(url) && url.contains("/一推一");
    }
}
