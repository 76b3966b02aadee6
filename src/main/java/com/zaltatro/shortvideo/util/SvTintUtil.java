package com.zaltatro.shortvideo.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.context2.AppState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Helpers that return drawables tinted through DrawableCompat with a given color and PorterDuff
 * mode.
 */
public class SvTintUtil {


    /**
     * Return the drawable for a particular resource ID, tinted with the
     * given color and mode, using the application context.
     *
     * @param id    The desired resource identifier
     *
     * @return Drawable An object that can be used to draw this resource.
     */
    public static Drawable with(@DrawableRes int id, @ColorInt int color, @Nullable PorterDuff.Mode mode){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(id, color, mode, null, 307721523369502L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        // Resolves the resource against the application context from AppState.
        return with(AppState.getContext(), id, color, mode);
    }

    /**
     * Return the drawable for a particular resource ID, tinted with the
     * given color and mode.
     *
     * @param id    The desired resource identifier
     *
     * @return Drawable An object that can be used to draw this resource.
     */
    public static Drawable with(Context context, @DrawableRes int id, int color, @Nullable PorterDuff.Mode mode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(context, id, color, mode, null, 307717228402205L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        // ContextCompat.getDrawable throws Resources.NotFoundException for an unknown id.
        Drawable drawable = ContextCompat.getDrawable(context, id);
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        DrawableCompat.setTintMode(wrapped, mode);
        return drawable;
    }

    public static Drawable with(Drawable drawable, int color, @Nullable PorterDuff.Mode mode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(drawable, color, mode, null, 307712933434908L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        // The passed drawable is mutated and tinted, so the change affects this instance only and
        // not others sharing its resource state.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        DrawableCompat.setTintMode(wrapped, mode);
        return drawable;
    }
}
