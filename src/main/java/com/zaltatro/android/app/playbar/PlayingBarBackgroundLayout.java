/*
 * Paints this view's background from the current skin and sizes the view from that background.
 * When an image skin is active, updateBackgroundImage cuts the bottom strip of the skin's main
 * picture, sized to the bar's share of the screen height. It darkens that strip by the skin's mask
 * alpha, blurs it and lays a light overlay on top. Otherwise it uses the skin's bar drawable.
 * updateSkin is the only caller of that refresh, and onMeasure then takes the height from
 * whichever drawable was set.
 */
package com.zaltatro.android.app.playbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import app.context2.AppState;

import com.zaltatro.common.R;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

/**
 * 播放栏背景界面
 */
public class PlayingBarBackgroundLayout extends View implements ISkinViewUpdate {
    /**
     * With the value 0, a nine-patch background measures to just its top and bottom padding, and
     * any other drawable measures to its intrinsic height.
     */
    private int minHeight = 0;// 最小高度
    /**
     * Reused by onMeasure to receive nine-patch padding, so no Rect is allocated on each measure
     * pass.
     */
    private Rect paddingRect = new Rect();// 留空的区域

    public PlayingBarBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayingBarBackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 更新背景图片显示区域
     */
    private void updateBackgroundImage() {
        if (NightModeUtils.isImageSkin()) {
            Bitmap roundBm = BitmapCropUtils.loadBitmap(AppState.getContext().getFilesDir() + "/skin/main_bg_origin.jpg", 4);
            // A width of 1 or less counts as a failed load of the original picture, so main_bg.jpg
            // is tried instead.
            if (roundBm.getWidth() <= 1) {
                roundBm = BitmapCropUtils.loadBitmap(AppState.getContext().getFilesDir()
                        + "/skin/main_bg.jpg", 4);
            }

            float playBarHeight = getContext().getResources()
                    .getDimension(R.dimen.kg_playing_bar_album_background_size);
            int screenHeight = SystemUtils.getScreenHeight(AppState.getContext());
            // Bar height as a fraction of screen height: a 60px bar on a 2400px screen gives
            // 0.025, so a 1600px picture yields srcHeight 40. A screen height of 0 or less gives
            // scale 0, which falls through to the default background below.
            float scale = (screenHeight <= 0 ? 0 : playBarHeight / (float) screenHeight);
            int srcHeight = (int) (roundBm.getHeight() * scale);

            if (roundBm.getWidth() <= 0 || srcHeight <= 0) { // 图片不存在，使用默认背景
                setBackgroundDrawable(getContext().getResources().getDrawable(
                        R.drawable.skin_kg_playing_bar_right_bg));
                return;
            }

            // Takes the bottom srcHeight rows across the full width, starting at y = height -
            // srcHeight.
            Bitmap srcBm = Bitmap.createBitmap(roundBm, 0, roundBm.getHeight() - srcHeight, roundBm.getWidth(),
                    srcHeight);
            // The full picture is released once the strip has been copied out of it.
            BitmapCropUtils.recycleBitmap(roundBm);

            int mask_a = 0;// 蒙层的透明度
            try {
                // A negative value is clamped to 0, and a non-numeric value leaves mask_a at 0
                // after being reported, so in both cases no dark layer is added.
                mask_a = Integer.parseInt(NightModeUtils.getMaskAlpha());
                if (mask_a < 0) {
                    mask_a = 0; //默认没有蒙层
                }
            } catch (NumberFormatException e) {
                DebugLog.reportException(e);
            }
            Bitmap bm;
            if (mask_a > 0) {
                bm = BitmapCropUtils.overlayColor(srcBm, Color.argb(mask_a, 0, 0, 0));
            } else {
                bm = srcBm;
            }
            // 进行模糊处理:
            Bitmap outBm = BlurUtil.blur(getContext(), bm, 50, false);

            // srcBm is released only after the blur has produced outBm from it.
            BitmapCropUtils.recycleBitmap(srcBm);
            // 加一层蒙层
            Bitmap newBm = BitmapCropUtils.overlayColor(outBm, Color.parseColor("#26ffffff"));
            BitmapCropUtils.recycleBitmap(outBm);

            setBackgroundDrawable(new BitmapDrawable(newBm));
        } else {
            // Non-image skins use the skin's drawable by name, with the bundled resource as the
            // fallback.
            setBackgroundDrawable(SkinManager.getInstance().getDrawable(
                    "skin_kg_playing_bar_right_bg",
                    R.drawable.skin_kg_playing_bar_right_bg));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        Drawable bg = getBackground();
        // Without a background, the default View measuring applies.
        if (bg == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int top = 0;
        int bottom = 0;
        // A nine-patch frames minHeight with its padding: padding of 8 top and 6 bottom with
        // minHeight 0 gives a height of 14.
        if (bg instanceof NinePatchDrawable) {
            NinePatchDrawable bgPatch = (NinePatchDrawable) bg;
            bgPatch.getPadding(paddingRect);
            top = paddingRect.top;
            bottom = paddingRect.bottom;
        }
        int height = 0;
        if (bg instanceof NinePatchDrawable) {
            height = top + minHeight + bottom;
        } else {
            // Other drawables, such as the blurred BitmapDrawable, give their intrinsic height,
            // but never less than minHeight.
            int bgHeight = bg.getIntrinsicHeight();
            height = Math.max(bgHeight, minHeight);
        }
        // Width is always the spec size, whatever the spec mode.
        setMeasuredDimension(width, height);
    }

    @Override
    public void updateSkin() {
        updateBackgroundImage();
    }
}
