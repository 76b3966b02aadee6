/*
 * A centered text tag whose background can be a blurred image. Image loads go through
 * TagGlideDrawableImageViewTarget, which shows the drawable in its own image view target, then
 * forwards the ready, failed and started events to the tag's BlurViewTarget. That blur target is
 * created lazily on the first getTagBlurViewTarget call, with scale 0.3 and strength 100, and
 * reused afterwards. Its overrides pass each event on only while needBlurTag is true. Turning the
 * flag off through setNeedBlurTag therefore makes later load events leave the tag untouched.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zaltatro.android.app.tabting.widget.blur.BlurViewTarget;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class PlaylistTagView extends KGUITextView {
    /**
     * Parsed from hex strings when the class loads; the six-digit forms get full alpha.
     */
    public static final int COLOR_BLUE = Color.parseColor("#FF00BAFF");
    public static final int COLOR_GOLD = Color.parseColor("#eec36d");
    public static final int COLOR_BLACK = Color.parseColor("#000000");

    private GradientDrawable backgroundDrawable;

    /**
     * Null until initBlurTarget first runs, then kept for the life of the view.
     */
    private BlurViewTarget blurViewTarget;

    String[] tagLabels = new String[]{"人气收藏", "华语新歌榜8名", "星海飙升榜15名"};

    /**
     * False by default, so every blur event is dropped until setNeedBlurTag(true).
     */
    private boolean needBlurTag = false;

    public PlaylistTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlaylistTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // When the switch table exists and the proxy reports the call as supported, setup is
        // skipped and backgroundDrawable stays null.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 550786606565943L).isSupported) {
            return;
        }
        backgroundDrawable = new GradientDrawable();

        setGravity(Gravity.CENTER);
    }

    private void initBlurTarget() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 551027124738103L).isSupported) {
            return;
        }
        // The null check keeps one target per view, so repeated calls don't rebuild it or reset
        // its settings.
        if (blurViewTarget == null) {
            blurViewTarget = new BlurViewTarget(this) {
                @Override
                public void applyBlur(Drawable drawable, String blurUrl) {
                    if (SwordSwitches.switches6 != null
                            && SwordProxy.proxy2Arg(drawable, blurUrl, this, 543360608000566L).isSupported) {
                        return;
                    }
                    // Reads the outer view's flag at event time, not when the target was created.
                    if (needsBlurTag(PlaylistTagView.this)) {
                        super.applyBlur(drawable, blurUrl);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    if (SwordSwitches.switches6 != null
                            && SwordProxy.proxy2Arg(e, errorDrawable, this, 543369197935664L).isSupported) {
                        return;
                    }
                    if (needsBlurTag(PlaylistTagView.this)) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                }

                @Override
                public void onLoadStarted(Drawable drawable) {
                    if (SwordSwitches.switches6 != null
                            && SwordProxy.proxy1Arg(drawable, this, 543364902967863L).isSupported) {
                        return;
                    }
                    if (needsBlurTag(PlaylistTagView.this)) {
                        super.onLoadStarted(drawable);
                    }
                }
            };
            // Scale and strength are set once, only on creation.
            blurViewTarget.setScaleFactor(0.3f);
            blurViewTarget.setBlurStrength(100);
        }
    }

    public BlurViewTarget getTagBlurViewTarget() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 551022829770806L);
            // A supported proxy result is returned as is, skipping lazy creation.
            if (result.isSupported) {
                return (BlurViewTarget) result.result;
            }
        }
        initBlurTarget();
        return blurViewTarget;
    }

    /**
     * Static accessor the anonymous target uses to read the outer view's flag.
     */
    static boolean needsBlurTag(PlaylistTagView view) {
        return view.needBlurTag;
    }

    public void setNeedBlurTag(boolean need) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(need, this, 551018534803509L).isSupported) {
            return;
        }
        // Takes effect on the next event, since each override checks the flag when it fires.
        needBlurTag = need;
    }

    /**
     * Forwards Glide's load events to the tag's blur target after handling them itself.
     */
    public static class TagGlideDrawableImageViewTarget extends GlideDrawableImageViewTarget {
        /**
         * Must be assigned before any callback fires, since each one calls getTagBlurViewTarget on
         * it.
         */
        PlaylistTagView tagView;
        /**
         * Passed to applyBlur as its blurUrl argument.
         */
        String blurTag;

        protected TagGlideDrawableImageViewTarget() {
            // Passes null as the image view to the superclass.
            super(null);
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy2Arg(resource, glideAnimation, this, 544417169971252L).isSupported) {
                return;
            }
            // The superclass runs first, so the drawable is displayed before the blur is applied.
            super.onResourceReady(resource, glideAnimation);
            tagView.getTagBlurViewTarget().applyBlur(resource, blurTag);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(e, errorDrawable, this, 544408580036658L).isSupported) {
                return;
            }
            super.onLoadFailed(e, errorDrawable);
            // The blur target applies the same needBlurTag check before acting.
            tagView.getTagBlurViewTarget().onLoadFailed(e, errorDrawable);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(placeholder, this, 544412875003955L).isSupported) {
                return;
            }
            super.onLoadStarted(placeholder);
            // With needBlurTag false, the placeholder reaches only this target, not the tag.
            tagView.getTagBlurViewTarget().onLoadStarted(placeholder);
        }
    }
}
