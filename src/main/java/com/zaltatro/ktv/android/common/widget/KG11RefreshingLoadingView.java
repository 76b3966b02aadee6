/*
 * Acts as the header of a pull-to-refresh container. The container is set through
 * setPullToRefreshBase and drives this view through the ILoadingLayout callbacks. onScrollOffset
 * divides the pull offset by offsetCustom to get a scale, which grows the loading indicator and
 * fades this view according to the container's state. refreshing starts the loading animation, and
 * reset hides everything again. A message tip with a rounded, recolored background can be
 * cross-faded in after the indicator or shown for a timed period. In onlyTips mode, tipsMessage is
 * shown in place of the indicator.
 */
package com.zaltatro.ktv.android.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KG11CommLoadingView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.loading.LoadingConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.RefreshState;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import com.zaltatro.common.utils.ColorUtils2;

import java.util.concurrent.TimeUnit;

import nightmode.NightModeUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import skin.custom.SkinManager;

/**
 * Usage: 下拉刷新的默认装饰效果,具体操作在{@link #pullToRefreshBase}中实现
 */
public class KG11RefreshingLoadingView extends FrameLayout implements ILoadingLayout, ISkinViewUpdate {
    private static final String TAG = KG11RefreshingLoadingView.class.getSimpleName();
    private static final float OFFSET_SCALE = 0.7f;
    private static final float OFFSET_LEFT = 0.3f;
    /**
     * Default pull distance in pixels at which the scale reaches 1; it is also the value
     * getContentSize reports until setOffsetCustom changes it.
     */
    public static final float OFFSET_MAX = SystemUtils.dipToPx(55);
    /**
     * Owning container whose getState selects what each callback does; onPull and refreshing read
     * it without a null check, so it must be set before they run.
     */
    protected KGUIPullToRefreshBase pullToRefreshBase = null;
    protected KG11CommLoadingView loadingView = null;
    protected TextView tvMessageTip = null;
    /**
     * When non-null, it supplies the tip text and background colors in place of the skin and
     * night-mode colors, and it is also passed to the loading indicator.
     */
    private CombinationColorGetter colorGetter = null;
    /**
     * Divisor that turns a pixel offset into a scale; setOffsetCustom keeps it at least 1.
     */
    private float offsetCustom = OFFSET_MAX;

    /**
     * When true, the loading indicator stays hidden and tipsMessage is shown during release and
     * refresh instead.
     */
    protected boolean onlyTips = false;
    protected String tipsMessage = "";

    /**
     * Full reset used by reset(), which forces every change rather than only the ones that differ.
     */
    public void resetViews() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 229561707352600L).isSupported) return;
        }
        resetViews(false);
    }

    public KG11RefreshingLoadingView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * With first true, as from initViews, each property is set only when it differs from the
     * target; with false, every setter and endLoading run unconditionally.
     */
    public void resetViews(boolean first) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(first, this, 229566002319897L).isSupported) return;
        }
        final View tvMessageTip = this.tvMessageTip;
        if (tvMessageTip != null) {
            if (first) {
                if (ViewUtils.isVisible(tvMessageTip)) tvMessageTip.setVisibility(View.GONE);
                if (tvMessageTip.getAlpha() != 1f) tvMessageTip.setAlpha(1f);
            }
            else {
                tvMessageTip.setVisibility(View.GONE);
                tvMessageTip.setAlpha(1f);
            }
        }
        if (this.loadingView != null) {
            if (first) {
                if (this.loadingView.getCurrentScaleInside() != 0f) this.loadingView.scaleInside(0);
                if (ViewUtils.isVisible(this.loadingView)) this.loadingView.setVisibility(GONE);
                if (this.loadingView.getAlpha() != 1f) this.loadingView.setAlpha(1f);
                if (this.loadingView.isLoading()) this.loadingView.endLoading();
            }
            else {
                this.loadingView.scaleInside(0);
                this.loadingView.setVisibility(GONE);
                this.loadingView.setAlpha(1f);
                this.loadingView.endLoading();
            }
        }
    }

    /**
     * Cross-fades to a tip on the positive background over 500 ms.
     */
    public void showMessageTip(String message) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(message, this, 229540232515611L).isSupported) return;
        }
        showMessageTip(message, true);
    }

    /**
     * five selects the background: true gives getPositiveColor, false gives getNegativeColor.
     */
    public void showMessageTip(String message, boolean five) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(message, five, this, 229544527482908L).isSupported) return;
        }
        showMessageTip(message, five, 500);
    }

    /**
     * Over delayOfMills the shared animator runs from 0 to 1: below 0.5 the indicator fades, for
     * example to alpha 0.7 at 0.3; from 0.5 on, the indicator is gone and the tip's alpha equals
     * the value.
     */
    public void showMessageTip(String message, boolean five, long delayOfMills) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(message, five, delayOfMills, this, 229548822450205L).isSupported) return;
        }
        setupMessageContainer(message, five);
        // The tip starts hidden so the indicator is seen first; the animator makes it visible at
        // the halfway point.
        if (!onlyTips) loadingView.setVisibility(VISIBLE);
        tvMessageTip.setVisibility(GONE);
        tvMessageTip.setAlpha(0.5f);
        // The animator is created once and reused; its listener reads onlyTips on every frame, so
        // a later setShowOnlyTips takes effect without rebuilding it.
        if (valueAnimatorMessage == null) {
            valueAnimatorMessage = ValueAnimator.ofFloat(0, 1);
            valueAnimatorMessage.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (value < 0.5 && !onlyTips) loadingView.setAlpha(1 - value);
                    else {
                        if (loadingView.getVisibility() != GONE) loadingView.setVisibility(GONE);
                        if (tvMessageTip.getVisibility() != VISIBLE) tvMessageTip.setVisibility(VISIBLE);
                        tvMessageTip.setAlpha(value);
                    }
                }
            });
        }
        // A call made while the fade is running only updates the text and colors; the new
        // delayOfMills is not applied and the fade is not restarted.
        if (valueAnimatorMessage.isRunning()) return;
        valueAnimatorMessage.setDuration(delayOfMills);
        valueAnimatorMessage.start();
    }

    public KG11RefreshingLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Shows the tip at once with a 300 ms fade-in, hides it after delayOfMills on the main thread,
     * and then calls the listener; both the success path and the error path hide the tip and
     * notify, so the listener must not be null.
     */
    public void showMessageTip(final String message, long delayOfMills, final OnMessgeTipsListener onMessgeTipsListener) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(message, delayOfMills, onMessgeTipsListener, this, 229553117417502L).isSupported) return;
        }
        setupMessageContainer(message, true);
        if (onlyTips) loadingView.setVisibility(GONE);
        tvMessageTip.setVisibility(VISIBLE);
        tvMessageTip.setAlpha(1);
        // Makes the parent and this view visible so the tip appears even while the header is
        // collapsed or hidden.
        if (getParent() instanceof View) {
            ((View) getParent()).setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(tvMessageTip, "alpha", 0, 1);
        anim.setDuration(300);
        anim.start();
        //没有CompositeSubscription，随意使用Rx
        Observable.timer(delayOfMills, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {

            @Override
            public void call(Long aLong) {
                if (SwordSwitches.switches3 != null) {
                    if (SwordProxy.proxy1Arg(aLong, this, 228135778188828L).isSupported) return;
                }
                tvMessageTip.setVisibility(GONE);
                onMessgeTipsListener.onMessgeTipsEnd();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                tvMessageTip.setVisibility(GONE);
                onMessgeTipsListener.onMessgeTipsEnd();
            }
        });
    }

    public KG11RefreshingLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private int getMessageTextColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229574592254491L);
            if (result.isSupported) return (Integer) result.result;
        }
        // colorGetter takes precedence; otherwise the skin's primary text color is used.
        return colorGetter != null ? colorGetter.getMessageTextColor() : SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
    }

    private int getNegativeColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229578887221788L);
            if (result.isSupported) return (Integer) result.result;
        }
        // Falls back to 6% black at night, or else to the skin gradient color at 20% alpha.
        if (colorGetter != null) return colorGetter.getNegativeBackgroundColor();
        if (NightModeUtils.isNightMode())
            return ColorUtils2.withAlpha(Color.BLACK, 0.06f);
        else
            return ColorUtils2.withAlpha(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR), 0.2f);
    }

    private int getPositiveColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229583182189085L);
            if (result.isSupported) return (Integer) result.result;
        }
        // Same order as getNegativeColor, but at night the blue and its alpha depend on the
        // loading optimization flag.
        if (colorGetter != null) return colorGetter.getPositiveBackgroundColor();
        if (NightModeUtils.isNightMode()) {
            if (LoadingConfig.isOptimizationEnabled())
                return ColorUtils2.withAlpha(0xFF0077FF, 0.08f);
            else
                return ColorUtils2.withAlpha(0xFF00BAFF, 0.06f);
        } else
            return ColorUtils2.withAlpha(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR), 0.2f);
    }

    private void initViews() {
        // Inflation must come first, because the two findViewById lookups below depend on the
        // inflated layout.
        inflateLayoutViews();
        loadingView = (KG11CommLoadingView) findViewById(R.id.v_loading1);
        // Loading is started only explicitly, from refreshing or onScrollOffset, and not just
        // because the indicator becomes visible.
        loadingView.setAutoLoadingWhileVisible(false);
        loadingView.setType(2);
        tvMessageTip = (TextView) findViewById(R.id.tv_tip_message_new);
        // Starts with the tip and indicator hidden, at full alpha and not loading.
        resetViews(true);

        markCommonWidgetTag();
    }

    private void markCommonWidgetTag() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 229450038200862L).isSupported) return;
        }
        // Only with this debug flag set, a small red label is added on top to mark the widget on
        // screen.
        if (DebugLog.flag16Enabled) {
            KGUITextView gapView = new KGUITextView(getContext());
            gapView.setText("公共下拉刷新控件");
            gapView.setBackgroundColor(0xFFFF0000);
            gapView.setTextColor(0xFF000000);
            gapView.setTextSize(9);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(gapView, layoutParams);
        }
    }

    /**
     * Update all subviews based on the current scale provided.
     *
     * @param scale - Scale of the current pull
     */
    private void onPullToRefresh(float scale) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(scale, this, 229467218070554L).isSupported) return;
        }
        if (loadingView == null) return;
        // A positive scale shows the indicator, resetting its color when it first appears; a zero
        // scale hides it. The scale itself is applied only outside onlyTips mode.
        if (scale > 0) {
            if (!onlyTips && !ViewUtils.isVisible(loadingView)) {
                loadingView.resetColor();
                loadingView.setVisibility(VISIBLE);
            }
        }
        else if (ViewUtils.isVisible(loadingView)) {
            loadingView.setVisibility(GONE);
        }
        if (!onlyTips) loadingView.scaleInside(scale);
    }

    private void onReleaseToRefresh() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 229471513037851L).isSupported) return;
        }
        if (loadingView == null) return;
        // Release fills the indicator completely, or in onlyTips mode shows tipsMessage on the
        // positive background.
        if (!onlyTips) loadingView.scaleInside(1f);
        else if (tvMessageTip != null) {
            tvMessageTip.setVisibility(VISIBLE);
            setupMessageContainer(tipsMessage, true);
        }
    }

    /** 将比例限制在0到1之间 */
    private void setPullToRefreshScale(float scale) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(scale, this, 229462923103257L).isSupported) return;
        }
        // For example, 1.4 becomes 1 and -0.2 becomes 0, so scaleInside only ever receives values
        // from 0 to 1.
        if (scale < 0) scale = 0f;
        else if (scale > 1) scale = 1;
        onPullToRefresh(scale);
    }

    private void setupMessageContainer(String message, boolean five) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(message, five, this, 229570297287194L).isSupported) return;
        }
        // The background drawable is made once, with a radius of 2 or 8 dp depending on the
        // optimization flag, and is then only recolored, so every tip shares one instance.
        if (tvMessageTip == null) return;
        tvMessageTip.setText(message);
        tvMessageTip.setTextColor(getMessageTextColor());
        if (drawableMessage == null) {
            drawableMessage = new GradientDrawable();
            int radius = LoadingConfig.isOptimizationEnabled() ? 2 : 8;
            drawableMessage.setCornerRadius(SystemUtils.dipToPx(radius));
        }
        int startColor = five ? getPositiveColor() : getNegativeColor();
        drawableMessage.setColor(startColor);
        tvMessageTip.setBackgroundDrawable(drawableMessage);
    }

    @Override
    public int getContentSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229475808005148L);
            if (result.isSupported) return (Integer) result.result;
        }
        // The cast truncates: an offsetCustom of 110.6 is reported as 110.
        return (int) offsetCustom;
    }

    @Override
    public View getContentView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229510167744028L);
            if (result.isSupported) return (View) result.result;
        }
        return this;
    }

    public void inflateLayoutViews() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 229445743233565L).isSupported) return;
        }
        // attachToRoot is true, so the layout's children become direct children of this
        // FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_ting_main_pull_to_refresh, this, true);
    }

    @Override
    public void onPull(float scale) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(scale, this, 229458628135960L).isSupported) return;
        }
        // The scale argument is ignored; only the RELEASE_TO_REFRESH state has an effect here.
        if (this.pullToRefreshBase.getState() == RefreshState.RELEASE_TO_REFRESH) onReleaseToRefresh();
    }

    @Override
    public void onScrollOffset(int offset) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(offset, this, 229505872776731L).isSupported) return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(TAG, "log.test.offset " + offset + " --- " + pullToRefreshBase.getState().name() + " --- " + pullToRefreshBase.getMode().name());
        if (pullToRefreshBase != null) {
            // Pulling and manual refresh share this branch: the indicator follows the scale and
            // any running tip fade is cancelled.
            if (pullToRefreshBase.getState() == RefreshState.PULL_TO_REFRESH || pullToRefreshBase.getState() == RefreshState.MANUAL_REFRESHING) {
                setAlpha(1);
                // Example: with offsetCustom 110, an offset of -33 gives 33/110 = 0.3, so the
                // indicator is drawn at 30%.
                float scale = Math.abs(offset) / offsetCustom;
                float scaleCustom = scale;
                setPullToRefreshScale(scaleCustom);
                // During a manual refresh, loading starts once the pull reaches the full distance,
                // and only if it is not already running.
                if (pullToRefreshBase.getState() == RefreshState.MANUAL_REFRESHING && scaleCustom >= 1) {
                    if (loadingView != null && !loadingView.isLoading() && !onlyTips) loadingView.startLoading();
                }
                if (valueAnimatorMessage != null && valueAnimatorMessage.isRunning()) valueAnimatorMessage.cancel();
                // Pulling hides the tip, except in onlyTips mode, where the tip stays in view.
                if (tvMessageTip != null) tvMessageTip.setVisibility(onlyTips ? VISIBLE : GONE);
                if (loadingView != null && !onlyTips) loadingView.setAlpha(1);
                if (pullToRefreshBase.getState() == RefreshState.MANUAL_REFRESHING) {
                    // In manual refresh, the whole view fades in step with the offset, so it
                    // becomes fully opaque at offsetCustom.
                    scale = Math.abs(offset) / offsetCustom;
                    if (ViewUtils.isVisible(this)) setAlpha(scale);
                }
            }
            else if (pullToRefreshBase.getState() == RefreshState.RESET) {
                setAlpha(1);
                if (ViewUtils.isVisible(tvMessageTip)) {
                    float offsetScale = Math.abs(offset) / offsetCustom;
                    if (offsetScale > 1) offsetScale = 1;
                    else if (offsetScale <= 0.2f) offsetScale = 0.2f;
                    tvMessageTip.setAlpha(offsetScale);
                }
                else if (ViewUtils.isVisible(loadingView) && !onlyTips && Math.abs(offset) <= 1) {
                    loadingView.scaleInside(0);
                }
            }
            else if (pullToRefreshBase.getState() == RefreshState.REFRESHING) {
                float scale = Math.abs(offset) / offsetCustom;
                if (ViewUtils.isVisible(this)) setAlpha(scale);
            }
        }
    }

    @Override
    public void pullToRefresh() {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 229480102972445L).isSupported;
        }
        // Do nothing...
    }

    @Override
    public void refreshing() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 229484397939742L).isSupported) return;
        }
        // Acts only when the container reports a refreshing state; it starts the indicator at full
        // size, or in onlyTips mode shows tipsMessage.
        if (pullToRefreshBase.getState() == RefreshState.REFRESHING || pullToRefreshBase.getState() == RefreshState.MANUAL_REFRESHING) {
            if (!onlyTips) {
                loadingView.scaleInside(1F);
                loadingView.startLoading();
            }
            else {
                tvMessageTip.setVisibility(VISIBLE);
                setupMessageContainer(tipsMessage, true);
            }
        }
    }

    @Override
    public void releaseToRefresh() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 229492987874840L).isSupported) return;
        }
        onReleaseToRefresh();
    }

    @Override
    public void reset() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 229497282842137L).isSupported) return;
        }
        resetViews();
    }

    public void setColorGetter(CombinationColorGetter colorGetter) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(colorGetter, this, 229587477156382L).isSupported) return;
        }
        this.colorGetter = colorGetter;
        // Passed on so that the indicator's colors match the tip's colors.
        if (loadingView != null) loadingView.setFixedColorGetter(colorGetter);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(label, this, 229514462711325L).isSupported;
        }
        //Do nothing
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(imageDrawable, this, 229518757678622L).isSupported;
        }
        //Do nothing
    }

    public void setOffsetCustom(Integer offsetCustom) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(offsetCustom, this, 229488692907039L).isSupported) return;
        }
        // Zero or a negative value is raised to 1 so the scale division always has a positive
        // divisor.
        if (offsetCustom <= 0) offsetCustom = 1;
        this.offsetCustom = offsetCustom;
    }

    @Override
    public void setPaddingTop(int top) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(top, this, 229501577809434L).isSupported;
        }
        //Do nothing
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(pullLabel, this, 229523052645919L).isSupported;
        }
        //Do nothing
    }

    public void setPullToRefreshBase(KGUIPullToRefreshBase pullToRefreshBase) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(pullToRefreshBase, this, 229454333168159L).isSupported) return;
        }
        this.pullToRefreshBase = pullToRefreshBase;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(refreshingLabel, this, 229527347613720L).isSupported;
        }
        //Do nothing
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(releaseLabel, this, 229531642581017L).isSupported;
        }
        //Do nothing
    }

    public void setShowOnlyTips(boolean onlyTips, String tipsMessage) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(onlyTips, tipsMessage, this, 229557412384799L).isSupported) return;
        }
        // Stored only; it takes effect at the next callback or tip call.
        this.onlyTips = onlyTips;
        this.tipsMessage = tipsMessage;
    }

    public void setTextTypeface(Typeface typeface) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(typeface, this, 229535937548314L).isSupported;
        }
        //Do nothing
    }

    @Override
    public void updateSkin() {
        if (loadingView != null) loadingView.updateSkin();
    }

    //<editor-fold desc="message container">
    private ValueAnimator valueAnimatorMessage = null;
    private GradientDrawable drawableMessage = null;
    //</editor-fold>

    /** 如果{@link KG11CommLoadingView}需要自定义颜色则需要实现此接口 */
    public interface CombinationColorGetter extends KG11CommLoadingView.FixedColorsGetter {

        /**
         * Colors used by the loading indicator, from the FixedColorsGetter contract.
         */
        @Override
        int[] getColors(boolean p0);

        /**
         * Tip background when showMessageTip is called with five false.
         */
        int getNegativeBackgroundColor();

        /**
         * Tip background when five is true, and for tipsMessage in onlyTips mode.
         */
        int getPositiveBackgroundColor();

        /**
         * Tip text color for every tip.
         */
        int getMessageTextColor();

    }

    public interface OnMessgeTipsListener {
        /**
         * Called once after a timed tip from showMessageTip has been hidden, on success or on
         * error.
         */
        void onMessgeTipsEnd();
    }
}
