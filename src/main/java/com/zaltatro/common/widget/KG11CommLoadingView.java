/*
 * Draws a loading indicator: the arc from KG11LoadingArcView with a KG11LoadingKSignView stacked
 * on it, and a delay timer that switches the colors once loading runs too long. startLoading
 * starts both animations and a one-shot CountDownTimer of timeDelay ms. When that timer finishes,
 * isDelayState turns true, resetColor picks the delay palette, the OnDelayListener is notified and
 * the LoadingApmHelper hears of the color change. endLoading undoes all of this, and loading
 * starts and stops by itself on attach, detach and visibility changes unless the auto flags are
 * cleared. Most methods first pass the call to SwordProxy and return early, with its result, when
 * that result reports isSupported.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.pageinfo.ActivityUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.loading.LoadingApmHelper;
import com.zaltatro.common.widget.loading.LoadingConfig;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.common.widget.loading.TimeSpec;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

/**
 * KG版本1.1加载指示器--通用
 */

public class KG11CommLoadingView extends KG11LoadingArcView implements ISkinViewUpdate, LoadingApmHelper.LoadingView, LoadingApmHelper.LoadingViewExt {


    /**
     * Strings that getExtInfo reports under keys equal to their field names. They are set through
     * the chained setters, and null or empty ones are left out of the Bundle.
     */
    private String clienturl, offline1, offline2, offline3, offline4, offline5;
    private String realtime1, realtime2, realtime3, realtime4, realtime5;
    /**
     * Created in init, so it is non-null once construction has finished. startLoading, endLoading,
     * hideLoading and scaleInside use it without a null check.
     */
    protected KG11LoadingKSignView viewKSign = null;
    /**
     * Value reported through getType and changed only by setType; it starts at 1.
     */
    protected int mType = 1; // 指示器类型
    /**
     * The timer is created lazily and reused while non-null. A new timeDelay therefore only takes
     * effect after endTimer has nulled it.
     */
    private CountDownTimer timer = null;
    /**
     * True from the moment the countdown finishes until endTimer runs. resetColor and
     * resetFixedColor read it to choose delay or normal colors.
     */
    private boolean isDelayState = false;

    private int[] mLocationOnScreen = new int[2];

    private OnDelayListener onDelayListener = null;
    /**
     * Delay in milliseconds before the delay state begins. It starts from LoadingManager's level,
     * converted by TimeSpec.toSeconds and then to milliseconds; if toSeconds gave 3, this would be
     * 3000.
     */
    private long timeDelay = TimeUnit.SECONDS.toMillis(TimeSpec.toSeconds(LoadingManager.getInstance().getTimeSpecLevel()));
    public static final long ONE_SECOND = 1000L;


    /**
     * Exists only after addV20ListFooterMsg has run. updateFooterMsg, resetFixedColor and
     * isShowFooterMsg all allow it to be null.
     */
    private TextView tvFooterV20Tips;

    /**
     * Optional color source. resetColor and resetFixedColor ask it first, and a null array from it
     * means fall back to the helper palettes.
     */
    private FixedColorsGetter mFixedColorGetter = null;
    /**
     * When false, onVisibilityChanged only forwards to super and never starts or ends loading.
     */
    private boolean autoLoadingWhileVisible = true; // 添加动画无需手动控制
    /**
     * Set to true by startPageLoadingV20 and never cleared in this class.
     */
    private boolean isPageLoadV20 = false;
    /**
     * Set to true by setFooterLayout and never cleared in this class.
     */
    private boolean isFooterV20Loading = false;

    /**
     * 当本控件挂载到window上时，是否自动启动加载动画
     */
    private boolean autoLoadingWhileAttaching = true;

    /**
     * Handed to LoadingApmHelper.setContentIdOverride only when checkStartApm creates a helper.
     * Changing it later does not reach a helper that already exists.
     */
    private String pageContentString = "";

    /**
     * Non-null from checkStartApm until stopApm or restartLoading(true) clears it. While it is
     * set, checkStartApm creates no second helper.
     */
    private LoadingApmHelper mLoadingApmHelper;
    public KG11CommLoadingView(Context context) {
        this(context, null);
    }

    public KG11CommLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs the countdown with the current timeDelay.
     */
    private void startTimer() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554643487255601L).isSupported) {
            return;
        }
        startTimer(timeDelay);
    }

    /**
     * Same as restartLoading(false). endLoading still ends the APM helper through stopApm, and the
     * next onDraw creates a new one.
     */
    public void restartLoading() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554682141961778L).isSupported) {
            return;
        }
        restartLoading(false);
    }

    /**
     * The tick interval equals the whole duration, so the real work happens in onFinish; onTick
     * does nothing.
     */
    private void startTimer(long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(time, this, 554647782222898L).isSupported) {
            return;
        }
        if (timer == null) {
            timer = new CountDownTimer(time, time) {
                @Override
                public void onFinish() {
                    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 543472277152304L).isSupported) {
                        return;
                    }
                    // Set before resetColor so that resetColor already sees the delay state and
                    // picks the delay colors.
                    isDelayState = true;
                    resetColor();
                    if (onDelayListener != null) {
                        onDelayListener.onDelay();
                    }
                    if (mLoadingApmHelper != null) {
                        mLoadingApmHelper.onColorChanged();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(millisUntilFinished, this, 543467982184503L).isSupported) {
                        return;
                    }
                }
            };
        }
        // Cancelling first makes start() run the full duration again and keeps an earlier pending
        // finish from firing as well.
        timer.cancel();
        timer.start();
    }

    /**
     * Called on every onDraw. It returns at once once a helper exists, and it creates one only
     * when the view overlaps every ancestor's rect.
     */
    private void checkStartApm() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554695026863669L).isSupported) {
            return;
        }
        if (mLoadingApmHelper != null) return;
        try {
            // The screen location is stored in mLocationOnScreen; any exception is printed and
            // ignored, so the visibility check still runs.
            getLocationOnScreen(mLocationOnScreen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isViewInParentVisibleRect()) return;
        mLoadingApmHelper = new LoadingApmHelper(this);
        mLoadingApmHelper.setContentIdOverride(pageContentString);
    }

    public void restartLoading(boolean reloadAPM) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(reloadAPM, this, 554686436929075L).isSupported) {
            return;
        }
        if (reloadAPM) {
            mLoadingApmHelper = null;
        }
        endLoading();
        startLoading();
    }

    public KG11CommLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds a centered horizontal row holding the sign view at 31dp square followed by the footer
     * text, and adds that row in place of the full-size sign view. viewKSign must already have
     * been removed from this view, since a view can have only one parent.
     */
    private void addV20FooterLoadingWithMessage() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554566177842743L).isSupported) {
            return;
        }
        LinearLayout ll = new LinearLayout(getContext());
        LinearLayout.LayoutParams rll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        rll.gravity = Gravity.CENTER;
        ll.addView(viewKSign, new FrameLayout.LayoutParams(
                SystemUtils.dipToPx(31.0f),
                SystemUtils.dipToPx(31.0f)));
        addV20ListFooterMsg(ll);
        addView(ll, rll);
    }

    /**
     * The delay state is cleared even when no timer exists. Normal colors are restored only when a
     * timer was actually cancelled.
     */
    private void endTimer() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554652077190195L).isSupported) {
            return;
        }
        if (timer == null) {
            isDelayState = false;
            return;
        }
        timer.cancel();
        timer = null;
        isDelayState = false;
        resetColor();
    }

    /**
     * Returns the view's rect in window coordinates. For example, a 50x40 view placed at window
     * (100,200) with no scroll or translation gives (100,200,150,240).
     */
    private Rect getDrawingRectGlobal(View view) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(view, this, 554703616798263L);
            if (res.isSupported) return (Rect) res.result;
        }
        Rect visibleRect = new Rect();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // getDrawingRect() 是获取 View 自身的 rect（如果没有 scroll 过，一般原点是 0,0），
        view.getDrawingRect(visibleRect);
        // offset 以下两行相当于当前 view 自身的元素位置变化了，则可视 rect 也会发生变化，所以加上这两行就是转换为window
        visibleRect.offset(-view.getScrollX(), -view.getScrollY());
        visibleRect.offset((int) view.getTranslationX(), (int) view.getTranslationY());
        // 加上 view 在 window 中的位置，得到 window 坐标；未考虑旋转
        visibleRect.offset(location[0], location[1]);
        return visibleRect;
    }

    /**
     * resetColor runs while isDelayState is still false, so the first colors drawn are the normal
     * ones.
     */
    private void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554557587908149L).isSupported) {
            return;
        }
        setWillNotDraw(false); // Layout 默认不进行绘制，复写onDraw得通过该设置
        viewKSign = new KG11LoadingKSignView(getContext());
        addView(viewKSign, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        resetColor();
    }

    /**
     * Walks up every ancestor and compares each one's rect with the view's full rect. It returns
     * false only when some ancestor has no overlap at all; a partial overlap counts as visible.
     * For example, a view at (100,200,150,240) inside a parent at (0,0,120,300) passes, while one
     * inside (0,0,90,300) fails.
     */
    private boolean isViewInParentVisibleRect() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 554699321830966L);
            if (res.isSupported) return (Boolean) res.result;
        }
        Rect visibleRect = getDrawingRectGlobal(this);
        // Parents that are not ViewGroups are skipped, so the top of the hierarchy adds no check.
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ViewGroup) {
                ViewGroup viewgroup = (ViewGroup) parent;
                final Rect visibleRectParent = getDrawingRectGlobal(viewgroup);
                if (!visibleRectParent.contains(visibleRect)) {
                    // intersect changes only the local rect of the parent, so each higher ancestor
                    // is still tested against the view's whole rect.
                    boolean intersect = visibleRectParent.intersect(visibleRect);
                    // 交集矩形也就是有部分可见，返回可见
                    if (!intersect) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Calls onEnd and clears the helper, so the next visible onDraw starts a new measurement.
     */
    private void stopApm() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554690731896372L).isSupported) {
            return;
        }
        if (mLoadingApmHelper != null) {
            mLoadingApmHelper.onEnd();
            mLoadingApmHelper = null;
        }
    }

    /**
     * Each call replaces tvFooterV20Tips, so only the last text view created receives
     * updateFooterMsg and resetFixedColor. Its color comes from the skin at creation, and
     * updateSkin does not refresh it.
     */
    public void addV20ListFooterMsg(ViewGroup parent) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(parent, this, 554570472810544L).isSupported) {
            return;
        }
        tvFooterV20Tips = new TextView(getContext());
        tvFooterV20Tips.setId(R.id.id_common_tips);
        tvFooterV20Tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvFooterV20Tips.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        tvFooterV20Tips.setText("正在加载...");
        tvFooterV20Tips.setAlpha(0.6f);
        LinearLayout.LayoutParams rll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rll.gravity = Gravity.CENTER_VERTICAL;
        parent.addView(tvFooterV20Tips, rll);
    }

    /**
     * Ending the timer restores the normal colors before the APM helper is ended, and then the
     * sign animation stops.
     */
    @Override
    public void endLoading() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554634897320503L).isSupported) {
            return;
        }
        super.endLoading();
        endTimer();
        stopApm();
        viewKSign.stopAnim();
    }

    /**
     * When LoadingApmHelper.forceReport is set, all eleven fields are overwritten with their own
     * key names. They stay overwritten after this call returns.
     */
    @Override
    public Bundle getExtInfo() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 554785221178418L);
            if (res.isSupported) return (Bundle) res.result;
        }
        if (LoadingApmHelper.forceReport) {
            clienturl = "clienturl";
            offline1 = "offline1";
            offline2 = "offline2";
            offline3 = "offline3";
            offline4 = "offline4";
            offline5 = "offline5";

            realtime1 = "realtime1";
            realtime2 = "realtime2";
            realtime3 = "realtime3";
            realtime4 = "realtime4";
            realtime5 = "realtime5";
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(clienturl)) {
            bundle.putString("clienturl", clienturl);
        }
        if (!TextUtils.isEmpty(offline1)) {
            bundle.putString("offline1", offline1);
        }
        if (!TextUtils.isEmpty(offline2)) {
            bundle.putString("offline2", offline2);
        }
        if (!TextUtils.isEmpty(offline3)) {
            bundle.putString("offline3", offline3);
        }
        if (!TextUtils.isEmpty(offline4)) {
            bundle.putString("offline4", offline4);
        }
        if (!TextUtils.isEmpty(offline5)) {
            bundle.putString("offline5", offline5);
        }
        if (!TextUtils.isEmpty(realtime1)) {
            bundle.putString("realtime1", realtime1);
        }
        if (!TextUtils.isEmpty(realtime2)) {
            bundle.putString("realtime2", realtime2);
        }
        if (!TextUtils.isEmpty(realtime3)) {
            bundle.putString("realtime3", realtime3);
        }
        if (!TextUtils.isEmpty(realtime4)) {
            bundle.putString("realtime4", realtime4);
        }
        if (!TextUtils.isEmpty(realtime5)) {
            bundle.putString("realtime5", realtime5);
        }
        return bundle;
    }

    public FixedColorsGetter getFixedColorGetter() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 554729386602549L);
            if (res.isSupported) return (FixedColorsGetter) res.result;
        }
        return mFixedColorGetter;
    }

    public LoadingApmHelper getLoadingApmHelper() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 554733681569846L);
            if (res.isSupported) return (LoadingApmHelper) res.result;
        }
        return mLoadingApmHelper;
    }

    /**
     * 获取父页面ID
     */
    @Override
    public int getPageId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 554660667124789L);
            if (res.isSupported) return (int) res.result;
        }
        return ActivityUtils.getPageId(this);
    }

    /**
     * 获取Loading显示时间戳
     */
    @Override
    public long getTimestamp() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 554673552027184L);
            if (res.isSupported) return (long) res.result;
        }
        return ActivityUtils.getTimestamp(this);
    }

    @Override
    public int getType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 554669257059383L);
            if (res.isSupported) return (int) res.result;
        }
        return mType;
    }

    public KG11LoadingKSignView getViewKSign() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 554600537581623L);
            if (res.isSupported) return (KG11LoadingKSignView) res.result;
        }
        return viewKSign;
    }

    /**
     * Only the sign view is hidden; the arc and the timer keep running. The next startLoading
     * makes it visible again.
     */
    public void hideLoading() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554622012418612L).isSupported) {
            return;
        }
        viewKSign.setVisibility(View.GONE);
    }

    public boolean isAutoLoadingWhileAttaching() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 554716501700658L);
            if (res.isSupported) {
                return (boolean) res.result;
            }
        }
        return autoLoadingWhileAttaching;
    }

    public boolean isAutoLoadingWhileVisible() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 554725091635252L);
            if (res.isSupported) return (boolean) res.result;
        }
        return autoLoadingWhileVisible;
    }

    public boolean isDelayState() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 554604832549424L);
            if (res.isSupported) return (boolean) res.result;
        }
        return isDelayState;
    }

    /**
     * True only when the footer text exists, is still in a parent, and is VISIBLE itself.
     */
    public boolean isShowFooterMsg() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 554579062745138L);
            if (res.isSupported) return (boolean) res.result;
        }
        return tvFooterV20Tips != null && tvFooterV20Tips.getParent() != null && tvFooterV20Tips.getVisibility() == VISIBLE;
    }

    /**
     * Only this view's own visibility is checked here, not its ancestors'. resetColor runs before
     * startLoading so the colors match the current state.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!autoLoadingWhileAttaching) {
            return;
        }
        if (getVisibility() == View.VISIBLE) {
            resetColor();
            startLoading();
        }
    }

    /**
     * Ending loading here cancels the timer, so onFinish and the delay listener do not fire for a
     * detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!autoLoadingWhileAttaching) {
            return;
        }
        endLoading();
    }

    /**
     * Drawing is the trigger for APM, so measurement begins only once the view is actually drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        checkStartApm();
    }

    /**
     * The visibility argument belongs to changedView, which may be this view or an ancestor. Both
     * it and this view's own visibility must be VISIBLE, and then isShown() confirms every
     * ancestor. For example, an ancestor set to GONE gives visibility GONE, so visible is false
     * and loading ends.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(changedView, Integer.valueOf(visibility), this, 554639192288304L).isSupported) {
            return;
        }
        if (!autoLoadingWhileVisible) {
            super.onVisibilityChanged(changedView, visibility);
            return;
        }
        boolean wasVisible = visibility == View.VISIBLE && getVisibility() == View.VISIBLE;

        // getVisibility是View的可见性参数，跟是否绘图无关系
        // isShown()才是可见性包含绘图
        // 只有上一步为可见时才检查 isShown()
        boolean visible = wasVisible ? isShown() : wasVisible;
        super.onVisibilityChanged(changedView, visibility);
        if (visible) {
            resetColor();
            startLoading();
        } else {
            endLoading();
        }
    }

    /**
     * Because endTimer nulls the timer, the new countdown uses the current timeDelay. It also
     * clears the delay state and restores the normal colors.
     */
    public void reRollTimer() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554617717451315L).isSupported) {
            return;
        }
        endTimer();
        startTimer();
    }

    /**
     * Colors come from mFixedColorGetter first, then the theme colors when LoadingConfig
     * optimization is on (the delay state does not matter there), then the KG11 delay or normal
     * colors. Only index 2 is used for the arc, so any array reaching this line needs at least
     * three entries.
     */
    public void resetColor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554591947647029L).isSupported) {
            return;
        }
        int[] array = null;
        if (mFixedColorGetter != null) {
            array = mFixedColorGetter.getColors(isDelayState());
        }

        if (array == null) {
            if (LoadingConfig.isOptimizationEnabled()) {
                array = KGV20LoadingColorHelper.getThemeColors();
            } else if (isDelayState()) {
                array = KG11LoadingColorHelper.getDelayColors(true);
            } else {
                array = KG11LoadingColorHelper.getNormalColors(true);
            }
        }
        setColorArcAndCircle(array[2]);
    }

    /**
     * Changes only the footer text color, using index 1 of the getter's array. It does nothing
     * when there is no getter, when the getter returns null, or when no footer text exists.
     */
    public void resetFixedColor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554596242614326L).isSupported) {
            return;
        }
        int[] array = null;
        if (mFixedColorGetter != null) {
            array = mFixedColorGetter.getColors(isDelayState());
        }
        if (array == null) {
            return;
        }
        if (tvFooterV20Tips != null) {
            tvFooterV20Tips.setTextColor(array[1]);
        }
    }

    /**
     * The sign view is scaled as well so it stays in proportion with the arc the superclass
     * scales.
     */
    @Override
    public void scaleInside(float scale) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Float.valueOf(scale), this, 554583357712435L).isSupported) {
            return;
        }
        super.scaleInside(scale);
        viewKSign.setScaleX(scale);
        viewKSign.setScaleY(scale);
    }

    /**
     * <pre>
     *  当本控件挂载到window上时，是否自动启动加载动画
     * </pre>
     *
     * @param autoLoadingWhileAttaching
     */
    public void setAutoLoadingWhileAttaching(boolean autoLoadingWhileAttaching) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(autoLoadingWhileAttaching, this, 554720796667955L).isSupported) {
            return;
        }
        this.autoLoadingWhileAttaching = autoLoadingWhileAttaching;
    }

    /**
     * Read on each onVisibilityChanged call.
     */
    public void setAutoLoadingWhileVisible(boolean autoLoadingWhileVisible) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(autoLoadingWhileVisible, this, 554712206733361L).isSupported) {
            return;
        }
        this.autoLoadingWhileVisible = autoLoadingWhileVisible;
    }

    /**
     * Chained setter for the value that getExtInfo reports as clienturl.
     */
    public KG11CommLoadingView setClienturl(String clienturl) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(clienturl, this, 554737976537143L);
            if (res.isSupported) return (KG11CommLoadingView) res.result;
        }
        this.clienturl = clienturl;
        return this;
    }

    /**
     * A timer that already exists keeps its old length. The new value applies after endLoading or
     * reRollTimer has discarded that timer.
     */
    public void setDelayMonitor(long time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Long.valueOf(time), this, 554613422484018L).isSupported) {
            return;
        }
        timeDelay = time;
    }

    /**
     * The footer text color is applied at once only when LoadingConfig optimization is on. The arc
     * picks up the getter's colors at the next resetColor.
     */
    public void setFixedColorGetter(FixedColorsGetter fixedColorGetter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fixedColorGetter, this, 554707911766064L).isSupported) {
            return;
        }
        mFixedColorGetter = fixedColorGetter;
        if (LoadingConfig.isOptimizationEnabled() && mFixedColorGetter != null) {
            resetFixedColor();
        }
    }

    /**
     * With optimization on, the sign view moves into a new row beside the footer text; otherwise
     * only the flag changes. Call this once: on a second call viewKSign sits inside the row, so
     * removeView does not detach it and adding it to another row fails because it still has a
     * parent.
     */
    public void setFooterLayout() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554561882875446L).isSupported) {
            return;
        }
        isFooterV20Loading = true;
        if (LoadingConfig.isOptimizationEnabled()) {
            removeView(viewKSign);
            addV20FooterLoadingWithMessage();
        }
    }

    /**
     * Switches the sign view's light mode; the arc colors are left as they are.
     */
    public void setLightMode(boolean isLight) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isLight, this, 554587652679732L).isSupported) {
            return;
        }
        if (viewKSign != null) {
            viewKSign.setLightMode(isLight);
        }
    }

    /**
     * Chained setter for the value that getExtInfo reports as offline1; null or empty means the
     * key is left out.
     */
    public KG11CommLoadingView setOffline1(String offline1) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(offline1, this, 554742271504944L);
            if (res.isSupported) return (KG11CommLoadingView) res.result;
        }
        this.offline1 = offline1;
        return this;
    }

    public KG11CommLoadingView setOffline2(String offline2) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(offline2, this, 554746566472241L);
            if (res.isSupported) return (KG11CommLoadingView) res.result;
        }
        this.offline2 = offline2;
        return this;
    }

    public KG11CommLoadingView setOffline3(String offline3) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(offline3, this, 554750861439538L);
            if (res.isSupported) return (KG11CommLoadingView) res.result;
        }
        this.offline3 = offline3;
        return this;
    }

    public KG11CommLoadingView setOffline4(String offline4) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(offline4, this, 554755156406835L);
            if (res.isSupported) return (KG11CommLoadingView) res.result;
        }
        this.offline4 = offline4;
        return this;
    }

    public KG11CommLoadingView setOffline5(String offline5) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(offline5, this, 554759451374132L);
            if (res.isSupported) return (KG11CommLoadingView) res.result;
        }
        this.offline5 = offline5;
        return this;
    }

    /**
     * Called once each time a countdown finishes, after the delay colors have been applied.
     */
    public void setOnDelayListener(OnDelayListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 554656372157492L).isSupported) {
            return;
        }
        onDelayListener = listener;
    }

    /**
     * Must be set before the first visible onDraw to reach the APM helper created there.
     */
    public void setPageContentString(String pageContentString) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(pageContentString, this, 554664962092086L).isSupported) {
            return;
        }
        this.pageContentString = pageContentString;
    }

    /**
     * Chained setter for the value that getExtInfo reports as realtime1; null or empty means the
     * key is left out.
     */
    public KG11CommLoadingView setRealtime1(String realtime1) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(realtime1, this, 554763746341429L);
            if (res.isSupported) return (KG11CommLoadingView) res.result;
        }
        this.realtime1 = realtime1;
        return this;
    }

    public KG11CommLoadingView setRealtime2(String realtime2) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(realtime2, this, 554768041308726L);
            if (res.isSupported) return (KG11CommLoadingView) res.result;
        }
        this.realtime2 = realtime2;
        return this;
    }

    public KG11CommLoadingView setRealtime3(String realtime3) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(realtime3, this, 554772336276023L);
            if (res.isSupported) return (KG11CommLoadingView) res.result;
        }
        this.realtime3 = realtime3;
        return this;
    }

    public KG11CommLoadingView setRealtime4(String realtime4) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(realtime4, this, 554776631243824L);
            if (res.isSupported) return (KG11CommLoadingView) res.result;
        }
        this.realtime4 = realtime4;
        return this;
    }

    public KG11CommLoadingView setRealtime5(String realtime5) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(realtime5, this, 554780926211121L);
            if (res.isSupported) return (KG11CommLoadingView) res.result;
        }
        this.realtime5 = realtime5;
        return this;
    }

    /**
     * Turns the level into seconds with TimeSpec.toSeconds, then into milliseconds for
     * setDelayMonitor. The same timer rule applies as for setDelayMonitor.
     */
    public void setTimeSpec(int level) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(level), this, 554609127516721L).isSupported) {
            return;
        }
        setDelayMonitor(TimeUnit.SECONDS.toMillis(TimeSpec.toSeconds(level)));
    }

    /**
     * Value returned by getType.
     */
    public void setType(int type) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(type, this, 554677846994481L).isSupported) {
            return;
        }
        mType = type;
    }

    /**
     * isDelayState is not cleared here; a running timer is simply restarted. The requestLayout
     * after unhiding lets the sign view be measured again, since GONE views take no space.
     */
    @Override
    public void startLoading() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554626307385909L).isSupported) {
            return;
        }
        super.startLoading();
        viewKSign.startAnim();
        if (viewKSign.getVisibility() == View.GONE) {
            viewKSign.setVisibility(View.VISIBLE);

            requestLayout();
        }
        startTimer();
    }

    /**
     * Like startLoading, but a sign view hidden by hideLoading stays hidden. It also marks the
     * view as a V20 page load.
     */
    public void startPageLoadingV20() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554630602353206L).isSupported) {
            return;
        }
        super.startLoading();
        isPageLoadV20 = true;
        viewKSign.startAnim();
        startTimer();
    }

    /**
     * Returns false and changes nothing when no footer text has been created.
     */
    public boolean updateFooterMsg(String msg) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(msg, this, 554574767777841L);
            if (res.isSupported) return (boolean) res.result;
        }
        if (tvFooterV20Tips != null) {
            tvFooterV20Tips.setText(msg);
            return true;
        }
        return false;
    }

    /**
     * Picks the arc color again from the current theme or palette.
     */
    @Override
    public void updateSkin() {
        resetColor();
    }

    /**
     * Supplies a color array for the current state: isOvertime receives isDelayState. Index 1 is
     * used for the footer text and index 2 for the arc, and null means use the default palettes.
     */
    public interface FixedColorsGetter {
        int[] getColors(boolean isOvertime);
    }

    /**
     * Notified when the delay countdown finishes without endLoading having run first.
     */
    public interface OnDelayListener {
        void onDelay();
    }

}
