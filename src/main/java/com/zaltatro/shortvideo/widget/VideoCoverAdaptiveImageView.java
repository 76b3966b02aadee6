/*
 * Loads a video cover into a rounded-corner image view and picks its scale type by comparing the
 * picture's shape with the view's. The url is stored as the view's tag before the asynchronous
 * Glide request. The callback applies the bitmap only while the tag still matches, so a view that
 * has moved on to another url ignores the stale result. A drawable given to placeholder serves as
 * the background while loading.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KGCornerImageView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.fanxing.util.StringCodecUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VideoCoverAdaptiveImageView extends KGCornerImageView {

    /**
     * Set by placeholder; when null, loadVideoCover falls back to a plain color resource as the
     * loading background.
     */
    private Drawable mDrawable;

    public VideoCoverAdaptiveImageView(Context context) {
        super(context);
    }

    public VideoCoverAdaptiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCoverAdaptiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadVideoCover(final String url) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(url, this, 310526135519779L).isSupported) {
            // intercepted by SwordProxy
        } else if (ViewUtils.hasTag(this, url)) {
        } else {
            // Tagging before the request lets the callback detect that a later call replaced the
            // url; when ViewUtils.hasTag already reports this url, the method returns above
            // without starting a second request.
            setTag(url);
            if (mDrawable == null) {
                setBackgroundColor(getResources().getColor(R.color.fx_sv_img_emtry));
            } else {
                setBackgroundDrawable(mDrawable);
            }
            // The url is completed by StringCodecUtils.completeUrl first, and asBitmap delivers a
            // Bitmap so its dimensions can be compared below.
            Glide.with(getContext()).load(StringCodecUtils.completeUrl(url)).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (SwordSwitches.switches4 != null
                                    && SwordProxy.proxy2Arg(bitmap, glideAnimation, this, 310405876433447L).isSupported) {
                                // intercepted by SwordProxy
                            } else if (ViewUtils.hasTag(VideoCoverAdaptiveImageView.this, url)) {
                                // Replaces the loading background once the picture arrives.
                                setBackgroundResource(R.drawable.bg_voice_black_conner3);
                                // Compares height-to-width ratios: a 720x1600 bitmap (2.22) in a
                                // 360x640 view (1.78) is taller, so CENTER_CROP fills the view and
                                // trims top and bottom; a 720x1280 bitmap (1.78) is not greater,
                                // so FIT_CENTER shows it whole.
                                if ((((float) bitmap.getHeight()) * 1.0f) / ((float) bitmap.getWidth()) > (((float) getHeight()) * 1.0f) / ((float) getWidth())) {
                                    DebugLog.logDebug("chq ScaleType = CENTER_CROP " + url);
                                    setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    DebugLog.logDebug("chq ScaleType = FIT_CENTER " + url);
                                    setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                                setImageBitmap(bitmap);
                            }
                        }
                    });
        }
    }

    public void placeholder(Drawable drawable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(drawable, this, 310530430487076L).isSupported) {
            // intercepted by SwordProxy
        } else {
            // Only affects the next loadVideoCover call; the background already set is left
            // unchanged.
            mDrawable = drawable;
        }
    }
}
