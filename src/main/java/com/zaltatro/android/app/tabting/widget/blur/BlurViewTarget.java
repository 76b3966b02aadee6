/*
 * Loads an image into a linked KGUIImageView with Glide and, once it is ready, loads a copy of the
 * same drawable through an overlay blur transform and sets the result as another view's
 * background. Each load event from BlurImageViewTarget goes to this target and then to nextTarget.
 * applyBlur, onLoadStarted and onLoadFailed each pass on to firstSubTarget and secondSubTarget, so
 * one load can fill a tree of blurred backgrounds. Most methods first ask SwordProxy and return
 * early when it reports the call as supported.
 */
package com.zaltatro.android.app.tabting.widget.blur;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.skinlib.utils.SyviTiaColorUtil;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.imageview.delegate.impl.PaletteDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.image.effect.OverlayBlurTransform;

import image.blur.BlurViewKey;

import java.lang.ref.WeakReference;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * Glide target for the blurred result. Its palette callback does nothing beyond the proxy check.
 */
public class BlurViewTarget extends ViewTarget<View, GlideDrawable> implements PaletteDelegate.PaletteListener {
    /**
     * When true, onLoadStarted paints a placeholder background. It is public and can also be set
     * through the chainable setter.
     */
    public boolean placeholderEnabled;
    protected final String logTag = "BlurViewTarget";
    protected View targetView;
    /**
     * A value of 0 means no resource, and the background falls back to the mask color.
     */
    protected int placeholderResId = 0;
    protected int errorResId = 0;
    /**
     * Used only when both override values are positive, so the default -1 leaves the blur request
     * unsized.
     */
    protected int overrideWidth = -1;
    protected int overrideHeight = -1;
    protected RequestManager requestManager;
    /**
     * Held weakly so this target does not keep the image view alive, which is why getImageView can
     * return null.
     */
    protected WeakReference<KGUIImageView> imageViewRef;
    private boolean crossFade = true;
    /**
     * When false, applyBlur skips the blur request for this target while targetView is not
     * VISIBLE.
     */
    private boolean allowWhenHidden = false;

    /**
     * Passed to the blur transform through setAlpha in applyBlur.
     */
    private float scaleFactor = 0.40f;

    /**
     * Alpha applied to the mask color for the failure background.
     */
    private float overlayAlpha = 0.80f;

    /**
     * Passed to the transform as its down-sample factor.
     */
    private int blurRadius = 10;

    /**
     * Passed to the transform as its blur radius.
     */
    private int blurStrength = 30;

    /**
     * nextTarget receives the start, fail and ready events of loadImage. The two sub targets
     * receive the calls this target gets.
     */
    private BlurViewTarget nextTarget;
    private BlurViewTarget firstSubTarget;
    private BlurViewTarget secondSubTarget;

    /**
     * While true, the loadImage listener ignores every event.
     */
    private boolean cancelled = false;

    /**
     * The request manager is bound to targetView's context, and the image view is kept only
     * weakly.
     */
    public BlurViewTarget(KGUIImageView imageView, View targetView) {
        super(targetView);
        this.placeholderEnabled = true;
        this.targetView = targetView;
        this.imageViewRef = new WeakReference<KGUIImageView>(imageView);
        requestManager = Glide.with(targetView.getContext());
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(resource, glideAnimation, this, 264608641010200L).isSupported) {
            return;
        }
        // The blurred drawable becomes the view's background, and the animation argument is not
        // used.
        targetView.setBackground(resource);
    }

    /**
     * Without an image view imageViewRef stays null, so loadImage returns without loading
     * anything.
     */
    public BlurViewTarget(View targetView) {
        super(targetView);
        this.placeholderEnabled = true;
        this.targetView = targetView;
        requestManager = Glide.with(targetView.getContext());
    }

    /**
     * 获取关联的ImageView
     * 可以为 null
     * 使用返回的时候 必须进行 空判断，防止 空指针
     *
     * @return 可为 Null
     */
    private KGUIImageView getImageView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 264630115846685L);
            if (result.isSupported) {
                return (KGUIImageView) result.result;
            }
        }
        if (imageViewRef != null) {
            return imageViewRef.get();
        }
        return null;
    }

    /**
     * Loads url into the image view with requestBuilder, then drives the blur from that load's
     * events. It does nothing when the image view is null or has been collected.
     */
    public void loadImage(String url, DrawableRequestBuilder requestBuilder) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(url, requestBuilder, this, 264600051075102L).isSupported) {
            return;
        }
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        // Matches the request's crop to the image view's scale type, so the drawable handed to the
        // blur has the same framing as the shown image.
        if (imageView.getScaleType() != null && imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            requestBuilder.centerCrop();
        }

        // Captured in a local, so the listener reports to the nextTarget present when loadImage
        // was called, even if the field changes later.
        BlurViewTarget nextTarget = this.nextTarget;
        if (crossFade) {
            // Adds a 300 ms cross-fade for the sharp image.
            requestBuilder.crossFade(300);
        }
        requestBuilder.into(new BlurImageViewTarget(requestBuilder, imageView, url, new BlurImageViewTarget.OnLoadListener() {
            @Override
            public void onFailed(String imageUrl) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(imageUrl, this, 264544216499737L).isSupported) {
                    return;
                }
                if (cancelled) {
                    return;
                }
                // Failure is forwarded with a null exception and drawable, so this target and
                // nextTarget each apply their own error background.
                onLoadFailed(null, null);
                if (nextTarget != null) {
                    nextTarget.onLoadFailed(null, null);
                }
            }

            @Override
            public void onStarted(String imageUrl) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(imageUrl, this, 264535626564639L).isSupported) {
                    return;
                }
                if (cancelled) {
                    return;
                }
                // Start is forwarded with a null placeholder, so each target's own placeholder
                // setting decides the background.
                onLoadStarted(null);
                if (nextTarget != null) {
                    nextTarget.onLoadStarted(null);
                }
            }

            @Override
            public void onReady(Drawable resource, String imageUrl) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy2Arg(resource, imageUrl, this, 264539921532440L).isSupported) {
                    return;
                }
                if (cancelled) {
                    return;
                }
                // The sharp drawable that was just loaded is the source for the blur, here and in
                // nextTarget.
                applyBlur(resource, imageUrl);
                if (nextTarget != null) {
                    nextTarget.applyBlur(resource, imageUrl);
                }
            }
        }));
    }

    /**
     * Starts a Glide request that blurs a copy of drawable into this target's background, then
     * passes the same input to both sub targets.
     */
    public void applyBlur(Drawable drawable, String imageUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(drawable, imageUrl, this, 264604346042399L).isSupported) {
            return;
        }
        // Logs only in debug-report mode, and does not stop the new request.
        if (DebugLog.getReportLogEnabled()) {
            Request request = getRequest();
            if (request != null && request.isRunning()) {
                DebugLog.logDebugPair(logTag, request.isRunning() + "正在处理图片，不作操作....");
            }
        }

        //只在当前页面可见时才进行 blur 的加载
        boolean visible = targetView.getVisibility() == View.VISIBLE;

        // The result is visible OR allowWhenHidden. For example, a GONE view with allowWhenHidden
        // false gives false and skips the request.
        if (!visible && !allowWhenHidden) {
            visible = false;
        } else {
            visible = true;
        }


        // A null drawable, an empty URL or a hidden view skips only this target's request, and the
        // sub targets below are still called.
        if (drawable != null && !TextUtils.isEmpty(imageUrl) && visible) {
            //drawable需要Copy
            DrawableRequestBuilder blurRequest = requestManager.load(drawable.getConstantState().newDrawable());
            // Runs only when both override fields are positive, as the defaults of -1 fail the
            // check.
            if (overrideWidth > 0 && overrideHeight > 0) {
                blurRequest.override(overrideHeight, overrideWidth);
            }
            // The transform is built with the target view's current width and height.
            OverlayBlurTransform blurTransform = new OverlayBlurTransform(targetView.getContext(),
                    targetView.getWidth(),
                    targetView.getHeight())
                    .setAlpha(scaleFactor)
                    .setDownSampleFactor(blurRadius)
                    .setBlurRadius(blurStrength);
            // The URL-based signature becomes part of Glide's cache key, so cached blurred results
            // are keyed by image URL.
            BlurViewKey key = new BlurViewKey(imageUrl);
            // Delivery goes to this target, so onResourceReady sets the background.
            blurRequest.bitmapTransform(blurTransform).signature(key).into(this);
        }

        // Sub targets get the original drawable and apply their own visibility and settings.
        if (firstSubTarget != null) {
            firstSubTarget.applyBlur(drawable, imageUrl);
        }
        if (secondSubTarget != null) {
            secondSubTarget.applyBlur(drawable, imageUrl);
        }
    }

    /**
     * This setter and the next two return this for chaining, while setBlurStrength returns void.
     */
    public BlurViewTarget setScaleFactor(@FloatRange(to = Float.MAX_VALUE) float scaleFactor) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(scaleFactor, this, 264561396368925L);
            if (result.isSupported) {
                return (BlurViewTarget) result.result;
            }
        }
        this.scaleFactor = scaleFactor;
        return this;
    }

    public BlurViewTarget setOverlayAlpha(@FloatRange(to = Float.MAX_VALUE) float overlayAlpha) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(overlayAlpha, this, 264565691336222L);
            if (result.isSupported) {
                return (BlurViewTarget) result.result;
            }
        }
        this.overlayAlpha = overlayAlpha;
        return this;
    }

    public BlurViewTarget setPlaceholderEnabled(boolean enabled) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enabled, this, 264612935977497L);
            if (result.isSupported) {
                return (BlurViewTarget) result.result;
            }
        }
        this.placeholderEnabled = enabled;
        return this;
    }

    /**
     * Takes effect only on the next applyBlur call.
     */
    public void setBlurStrength(@IntRange(from = 0) int blurStrength) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(blurStrength, this, 264643000749080L).isSupported) {
            return;
        }
        this.blurStrength = blurStrength;
    }

    @Override
    public void onDrawableChange() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 264625820879388L).isSupported) {
            return;
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(e, errorDrawable, this, 264621525912091L).isSupported) {
            return;
        }
        super.onLoadFailed(e, errorDrawable);

        if (this.errorResId != 0) {
            targetView.setBackgroundResource(this.errorResId);
        } else {
            targetView.setBackgroundColor(SyviTiaColorUtil.getReplacedAlphaColor(OverlayBlurTransform.maskColor, this.overlayAlpha));
        }
        if (firstSubTarget != null) {
            firstSubTarget.onLoadFailed(e, errorDrawable);
        }
        if (secondSubTarget != null) {
            secondSubTarget.onLoadFailed(e, errorDrawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(placeholder, this, 264617230944794L).isSupported) {
            return;
        }
        super.onLoadStarted(placeholder);

        if (placeholderEnabled) {
            if (placeholderResId != 0) {
                targetView.setBackgroundResource(placeholderResId);
            } else {
                targetView.setBackgroundColor(SyviTiaColorUtil.getReplacedAlphaColor(OverlayBlurTransform.maskColor, 0.8f));
            }
        }


        // Sub targets are notified even when this target's placeholder is disabled.
        if (firstSubTarget != null) {
            firstSubTarget.onLoadStarted(placeholder);
        }
        if (secondSubTarget != null) {
            secondSubTarget.onLoadStarted(placeholder);
        }
    }

}
