/*
 * Keeps a page in a FragmentStackView marked as "blink" when its bundle's web_url passes
 * isBlinkUrl, and changes how neighbouring pages animate when a blink page sits first or second in
 * the stack. When the top page is blink, show, hide and swipe progress stop moving this page and
 * instead drive a black mask drawn over its left part. maskAlpha, maskPaint and maskAnimator hold
 * the mask state: setMaskAlpha creates the paint and sets its alpha, startMaskFadeOut animates it
 * back to 0, and resetMask removes it. Top pages are always looked up through the parent stack, so
 * these checks return false or do nothing until the page is attached.
 */
package com.zaltatro.common.base.uiframe;

import app.ui.NoOpAnimatorListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.realtime.ConfigManager2;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.main.help.WebUrlHelper;
import com.zaltatro.renderthread.RenderThread;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

/**
 * Transparent page base class.
 * <p>
 * Draws a black mask over the page whose alpha follows the blink pages stacked above it.
 */
public abstract class FragmentTransparentViewBasePage extends FragmentViewBase implements OnContainerStateListener {
    /**
     * True when this page's web_url passed isBlinkUrl or setBlinkConfig set it; other pages in the
     * same stack read this field directly to choose their animations.
     */
    protected boolean blinkConfig = false;
    /**
     * Null means no mask is drawn; setMaskAlpha creates it on first use and resetMask sets it back
     * to null.
     */
    private Paint maskPaint = null;
    /**
     * Mask opacity in the 0..1 range given to setMaskAlpha; this class writes values between 0 and
     * 0.5.
     */
    private float maskAlpha = 0;
    /**
     * Holds the fade-out animator from startMaskFadeOut so cancelMaskAnimation can stop it.
     */
    private ValueAnimator maskAnimator;
    private Bundle bundle;
    /**
     * Width used by getOffsetNavigationLeft; resetVisibleState hands it to the top page.
     */
    private int navigationBarWidth;
    /**
     * Width on the right edge that draw leaves out of the mask.
     */
    int contentWidth = 0;
    /**
     * Called with each touch event before normal dispatch; its return value is ignored.
     */
    private kotlin.jvm.functions.Function1 dispatchTouchListener;

    /**
     * The parent stack can only be reached once the view is attached, so this is where the mask is
     * pushed to the top page.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyMaskToParentContainer();
    }


    FragmentTransparentViewBasePage(@NonNull Context context) {
        super(context);
    }

    /**
     * Hands the current mask alpha and navigation width to the top page, then fades this page's
     * own mask. The copy has to happen first, because the fade-out lowers maskAlpha toward 0.
     */
    @Override
    public void resetVisibleState() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425588309558313L).isSupported) {
            return;
        }
        super.resetVisibleState();
        FragmentViewBase top1stContainerView = getTop1stContainerView();
        if (top1stContainerView instanceof FragmentTransparentViewBasePage) {
            if (maskAlpha > 0) {
                ((FragmentTransparentViewBasePage) top1stContainerView).setMaskAlpha(maskAlpha);
            }
            if (navigationBarWidth > 0) {
                ((FragmentTransparentViewBasePage) top1stContainerView).setNavigationBarWidth(navigationBarWidth);
            }
        }
        startMaskFadeOut();
    }

    /**
     * When this page is blink and the top page is a transparent page that is not blink, that top
     * page gets a mask at alpha 0.5.
     */
    private void applyMaskToParentContainer() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425648439100975L).isSupported) {
            return;
        }
        FragmentViewBase top1stContainerView = getTop1stContainerView();
        if (blinkConfig && top1stContainerView instanceof FragmentTransparentViewBasePage) {
            FragmentTransparentViewBasePage topContainer = (FragmentTransparentViewBasePage) top1stContainerView;
            if (!topContainer.blinkConfig) {
                topContainer.setMaskAlpha(0.5f);
            }
        }
    }

    // Blink feature switch, currently always off
    public static boolean isBlinkFeatureEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 425682798839855L);
            if (swordResult.isSupported) {
                return (boolean) swordResult.result;
            }
        }
        return false;
    }


    /**
     * Returns false when there is no stack parent or when the top page is not a transparent page.
     */
    private boolean isTop1stContainerBlink() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 425553949819433L);
            if (swordResult.isSupported) {
                return (boolean) swordResult.result;
            }
        }
        FragmentViewBase top1stContainerView = getTop1stContainerView();
        FragmentViewBase top2ndContainerView = getTop2ndContainerView();
        boolean blinkConfig;
        if (top1stContainerView instanceof FragmentTransparentViewBasePage) {
            blinkConfig = ((FragmentTransparentViewBasePage) top1stContainerView).blinkConfig;
        } else {
            blinkConfig = false;
        }
        return blinkConfig;
    }

    private boolean isTop2ndContainerBlink() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 425558244786730L);
            if (swordResult.isSupported) {
                return (boolean) swordResult.result;
            }
        }
        FragmentViewBase top1stContainerView = getTop1stContainerView();
        FragmentViewBase top2ndContainerView = getTop2ndContainerView();
        boolean blinkConfig;
        if (top2ndContainerView instanceof FragmentTransparentViewBasePage) {
            blinkConfig = ((FragmentTransparentViewBasePage) top2ndContainerView).blinkConfig;
        } else {
            blinkConfig = false;
        }
        return blinkConfig;
    }

    /**
     * Cancels any running fade, then animates linearly from the current alpha to 0 over
     * DEFAULT_DURATION. For example, 0.5 falls to 0, and resetMask then drops the paint. Nothing
     * starts when alpha is already 0.
     */
    private void startMaskFadeOut() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425622669297193L).isSupported) {
            return;
        }
        cancelMaskAnimation();
        final float alpha = maskAlpha;
        if (alpha > 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(alpha, 0);
            maskAnimator = valueAnimator;
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(DEFAULT_DURATION);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setMaskAlpha(value);
                }
            });
            // On end, resetMask clears the paint, so draw stops painting a fully transparent
            // rectangle.
            valueAnimator.addListener(new NoOpAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(animation, isReverse, this, 426601921855021L).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animation, isReverse);
                    resetMask();
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Delegates to the parent FragmentStackView; returns null when the parent is of another type
     * or absent.
     */
    @Nullable
    private FragmentViewBase getTop1stContainerView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 425596899492907L);
            if (swordResult.isSupported) {
                return (FragmentViewBase) swordResult.result;
            }
        }
        if (getParent() instanceof FragmentStackView) {
            FragmentStackView parent = (FragmentStackView) getParent();
            if (parent != null) {
                return parent.getTop1stContainerView();
            }
        }
        return null;
    }


    @Nullable
    public FragmentViewBase getTop2ndContainerView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 425601194460204L);
            if (swordResult.isSupported) {
                return (FragmentViewBase) swordResult.result;
            }
        }
        if (getParent() instanceof FragmentStackView) {
            FragmentStackView parent = (FragmentStackView) getParent();
            if (parent != null) {
                return parent.getTop2ndContainerView();
            }
        }
        return null;
    }

    /**
     * Returns the same page as getTop1stContainerView.
     */
    @Nullable
    public FragmentViewBase getTopndContainerView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 425605489427501L);
            if (swordResult.isSupported) {
                return (FragmentViewBase) swordResult.result;
            }
        }
        return getTop1stContainerView();
    }


    /**
     * Checks run in this order: an empty url gives false; a layout that is neither pad nor fold
     * gives false; all three debug flags on gives true; the feature switch off gives false. The
     * config lists decide after that. If the blacklist value is exactly "0", only urls matching
     * the whitelist are blink. Otherwise every url not matching the blacklist is blink.
     */
    public static boolean isBlinkUrl(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(url, null, 425652734068776L);
            if (swordResult.isSupported) {
                return (boolean) swordResult.result;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("FragmentTransparentViewBasePage_LOG", "blinkConfig mOriginalUrl = " + url);
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only pad layouts and foldable screens use the blink ui
        if (!ScreenLayoutHelper.isPadLayout() && !SystemUtils.isFoldScreen()) {
            return false;
        }
        if (DebugLog.getReportLogEnabled() && DebugLog.flag16Enabled && DebugLog.getStackTraceEnabled()) {
            return true;
        }

        if (!isBlinkFeatureEnabled()) {
            return false;
        }
        String blacklistValue = ConfigManager2.getInstance().getString(CommonConfigKeys.padH5BlinkBlacklist);
        if ("0".equals(blacklistValue)) {
            String whitelistValue = ConfigManager2.getInstance().getString(CommonConfigKeys.padH5BlinkWhitelist);
            return urlMatchesPrefixes(url, whitelistValue);
        } else {
            return !urlMatchesPrefixes(url, blacklistValue);
        }
    }


    /**
     * Covers three cases. If the second page is blink, nothing animates. If the top page is blink,
     * this page scales and fades back to 1 instead of sliding. Otherwise the superclass animation
     * runs. When the top page is blink, any mask on this page is cleared first.
     */
    @Override
    public void runShowAnimation() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425562539754027L).isSupported) {
            return;
        }
        //栈顶页面是 blink 页面时，取消当前 page 的 mask 动画并重置 mask
        if (isTop1stContainerBlink()) {
            cancelMaskAnimation();
            resetMask();
        }
        //第二层页面是 blink 页面时不做显示动画
        if (isTop2ndContainerBlink()) {
            return;
        } else if (isTop1stContainerBlink()) {
            // Animates scale and alpha to 1 through RenderThread. A cancel or a thrown exception
            // resets the animation state. A normal end resets it only if scaleX did not reach 1.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        ViewPropertyAnimator animate = AnimationHelper.getInstance().animate(FragmentTransparentViewBasePage.this);
                        ViewPropertyAnimator propertyAnimator = animate
                                .setDuration(DEFAULT_DURATION)
                                .scaleX(1.f)
                                .scaleY(1.f)
                                .alpha(1.f).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(animation, this, 426606216822318L).isSupported) {
                                            return;
                                        }
                                        super.onAnimationCancel(animation);
                                        resetAnimationState("showAnimation onAnimationCancel");
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(animation, this, 426610511789615L).isSupported) {
                                            return;
                                        }
                                        super.onAnimationEnd(animation);
                                        if (getScaleX()!=1.0F) {
                                            // 结束时缩放没有恢复到 1，重置缩放效果
                                            resetAnimationState("showAnimation onAnimationEnd");
                                        }
                                    }
                                }
                        );
                        RenderThread.startAnimator(FragmentTransparentViewBasePage.this, propertyAnimator);
                    } catch (Exception e) {
                        resetAnimationState("showAnimation Exception");
                    }
                }
            };
            // Above SDK 30 the runnable is posted with zero delay, so it runs on a later
            // message-loop pass; on older versions it runs at once.
            if (Build.VERSION.SDK_INT>30){
                postDelayed(runnable,0);
            }else {
                runnable.run();
            }
        } else {
            super.runShowAnimation();
        }
    }

    /**
     * Update listeners are removed before cancel, so the cancelled animator cannot write maskAlpha
     * afterwards.
     */
    private void cancelMaskAnimation() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425618374329896L).isSupported) {
            return;
        }
        if (maskAnimator != null && maskAnimator.isRunning()) {
            maskAnimator.removeAllUpdateListeners();
            maskAnimator.cancel();
        }
    }

    /**
     * If the second page is blink, nothing happens. If the top page is blink, the page stays in
     * place and its mask darkens linearly from 0 to 0.5 over DEFAULT_DURATION. Otherwise the
     * superclass hide runs.
     */
    @Override
    public void runHideAnimation() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425566834721324L).isSupported) {
            return;
        }
        if (isTop2ndContainerBlink()) {
            return;
        } else if (isTop1stContainerBlink()) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.5f);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(DEFAULT_DURATION);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setMaskAlpha(value);
                }
            });
            valueAnimator.start();
        } else {
            super.runHideAnimation();
        }
    }

    /**
     * The listener sees the event, possibly null, and then normal dispatch always follows.
     */
    @Override
    public boolean dispatchTouchEvent(@Nullable MotionEvent ev) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(ev, this, 425674208905261L);
            if (swordResult.isSupported) {
                return (boolean) swordResult.result;
            }
        }
        if (dispatchTouchListener != null) {
            dispatchTouchListener.invoke(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Paints the mask after the view's own content, over the strip from x = 0 to width -
     * contentWidth. For example, a width of 2000 and a contentWidth of 1200 darkens the left 800
     * px.
     */
    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(canvas, this, 425639849166381L).isSupported) {
            return;
        }
        super.draw(canvas);
        if (maskPaint != null) {
            int measuredWidth = getWidth();
            int measuredHeight = getHeight();
            canvas.drawRect(0, 0, measuredWidth - contentWidth, measuredHeight, maskPaint);
        }
    }

    /**
     * Stores the bundle and recomputes blinkConfig from it.
     */
    public void setBundle(Bundle bundle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bundle, this, 425536769949741L).isSupported) {
            return;
        }
        this.bundle = bundle;
        readBlinkConfig(bundle);
    }

    /**
     * blinkConfig changes only when the bundle has a non-empty web_url; otherwise it keeps its
     * previous value. The url goes through addAntiBrush before matching. Unlike setBlinkConfig,
     * this does not push a mask to the top page.
     */
    public void readBlinkConfig(Bundle arguments) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(arguments, this, 425541064917038L).isSupported) {
            return;
        }
        if (null != arguments) {
            String optString = arguments.getString("web_url");
            if (!TextUtils.isEmpty(optString)) {
                optString = WebUrlHelper.addAntiBrush(optString);
                blinkConfig = isBlinkUrl(optString);
            }
        }
    }

    public static boolean urlMatchesPrefixes(String currentUrl, String largeString) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(currentUrl, largeString, null, 425657029036073L);
            if (swordResult.isSupported) {
                return (boolean) swordResult.result;
            }
        }
        if (!TextUtils.isEmpty(largeString) && !TextUtils.isEmpty(currentUrl)) {
            String[] urlPrefixes = largeString.split(",");
            String temp = currentUrl.replace("https://", "").replace("http://", "");
            for (String prefix : urlPrefixes) {
                if (currentUrl.startsWith(prefix) || temp.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Bundle getBundle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 425545359884335L);
            if (swordResult.isSupported) {
                return (Bundle) swordResult.result;
            }
        }
        return bundle;
    }

    /**
     * While a blink page is first or second in the stack, progress moves the mask instead of the
     * page. alpha = 1 - (0.5p + 0.5), so p = 0 gives 0.5 and p = 1 gives 0. When the second page
     * is blink, the mask is removed instead.
     */
    @Override
    public void applyProgress(float progress) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(progress, this, 425575424655918L).isSupported) {
            return;
        }
        boolean is2nd = isTop2ndContainerBlink();
        if (isTop1stContainerBlink() || is2nd) {/**
         * if top2nd remove mask
         * */
            float alpha = 1 - (progress * (0.5f) + 0.5f);
            if (is2nd) {
                resetMask();
            } else {
                setMaskAlpha(alpha);
            }
            // Holds the view at full alpha and normal scale, so only the mask shows the progress.
            setAlpha(1);
            setScaleX(1f);
            setScaleY(1f);
        } else {
            super.applyProgress(progress);
        }
    }
    @Override
    public void setAlpha(float alpha) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(alpha, this, 425579719623215L).isSupported) {
            return;
        }
        super.setAlpha(alpha);
    }

    public float getMaskAlpha() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 425678503872558L);
            if (swordResult.isSupported) {
                return (float) swordResult.result;
            }
        }
        return maskAlpha;
    }

    public void setBlinkConfig(boolean blinkConfig) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(blinkConfig, this, 425549654852136L).isSupported) {
            return;
        }
        if (blinkConfig != this.blinkConfig) {
            this.blinkConfig = blinkConfig;
            applyMaskToParentContainer();
        }
    }

    /**
     * Returns early when the paint exists and the value is unchanged. The first call creates a
     * black paint. Alpha is converted to 0..255 by truncation, so 0.5 becomes 127. invalidate then
     * redraws.
     */
    public void setMaskAlpha(float alpha) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(alpha, this, 425631259231787L).isSupported) {
            return;
        }
        if (maskPaint != null && maskAlpha == alpha) {
            return;
        }
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setColor(Color.BLACK);
        }
        maskAlpha = alpha;
        maskPaint.setAlpha((int) (alpha * 255));
        invalidate();
    }

    /**
     * Only stores the width; it takes effect at the next draw.
     */
    public void setContentWidth(int width) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(width, this, 425635554199084L).isSupported) {
            return;
        }
        this.contentWidth = width;
    }

    /**
     * postInvalidate queues a redraw, so this can be called from a non-UI thread.
     */
    public void setNavigationBarWidth(int width) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(width, this, 425661324003370L).isSupported) {
            return;
        }
        this.navigationBarWidth = width;
        postInvalidate();
    }

    /**
     * For a blink page with both widths known, returns measured width minus the navigation width,
     * for example 2000 - 300 = 1700. Otherwise the superclass value is returned.
     */
    @Override
    public int getOffsetNavigationLeft() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 425665618970667L);
            if (swordResult.isSupported) {
                return (int) swordResult.result;
            }
        }
        int measuredWidth = this.getMeasuredWidth();
        return blinkConfig && navigationBarWidth > 0 && measuredWidth > 0 ? measuredWidth - navigationBarWidth : super.getOffsetNavigationLeft();
    }

    public final void setMOnDispatchTouchEventListener(@Nullable kotlin.jvm.functions.Function1 l) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(l, this, 425669913937964L).isSupported) {
            return;
        }
        dispatchTouchListener = l;
    }

    @Override
    public void setScaleX(float scaleX) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(scaleX, this, 425584014591016L).isSupported) {
            return;
        }
        super.setScaleX(scaleX);
    }

    @Override
    public void setScaleY(float scaleY) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(scaleY, this, 425592604525610L).isSupported) {
            return;
        }
        super.setScaleY(scaleY);
    }

    /**
     * While a blink page is first or second in the stack, any request to hide is turned into
     * VISIBLE, so this page stays shown beneath it.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE){
            if (isTop1stContainerBlink()||isTop2ndContainerBlink()){
                visibility = View.VISIBLE;
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Stops the fade, drops the paint and zeroes the alpha, so the next setMaskAlpha starts with a
     * fresh paint.
     */
    public void resetMask() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425626964264490L).isSupported) {
            return;
        }
        cancelMaskAnimation();
        if (maskPaint != null) {
            maskPaint = null;
            invalidate();
        }
        maskAlpha = 0;
    }

    /**
     * Class simple name, hash code and two trailing spaces.
     */
    @Override
    public String getTag() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 425644144133678L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        return getClass().getSimpleName() + " " + hashCode() + "  ";
    }

    @Override
    public FrameLayout.LayoutParams generateDefaultLayoutParams() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 425571129688621L);
            if (swordResult.isSupported) {
                return (FrameLayout.LayoutParams) swordResult.result;
            }
        }
        return super.generateDefaultLayoutParams();
    }
}
