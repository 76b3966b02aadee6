/*
 * Plays a looping Lottie loading animation and tracks how long each loading session lasts. The
 * first draw starts a countdown whose length comes from the LoadingManager change-color spec. When
 * that countdown finishes, the drawable is tinted orange and made opaque, the APM helper is told,
 * and a SvCcLoadChangeColorEvent is posted on EventBus. On the play page the drawable stays
 * transparent until that moment. Hiding, detaching or turning the animation off goes through
 * clearAnimation, which stops both timers and restores the normal color filter. It also reports
 * the pending LoadInfo2 as succeeded, unless the 30-second info timer has already reported it as
 * failed.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import app.pageinfo.ActivityUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.loading.LoadingApmHelper;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.common.widget.loading.TimeSpec;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import loadinfo.LoadInfo2;

/***
 * 全屏/小窗播放页面的loading控件
 */
public class SvCCLoadingImageView extends LottieAnimationView
        implements LoadingApmHelper.LoadingView
{
    private static final String TAG = "SvCCLoadingImageView";

    /**
     * Lottie asset that initLoadingKg12 loads once per view and loops with no end.
     */
    public static final String WHITE_SLOW_ANIM_RES_PATH = "svgfile/loading_white_slow.json";

    /**
     * Pending load record for the current session; it is set to null once marked succeeded, failed
     * or cancelled, so each record is reported at most once.
     */
    private LoadInfo2 mCCLoadInfo;
    /**
     * Whether the animation should start when the view becomes visible or is attached; starts as
     * true.
     */
    private boolean mRequestAnim = true;

    /**
     * Filter that stopTimer puts back in place of the orange tint; when null the filter is cleared
     * instead.
     */
    private ColorFilter mNormalColorFilter;
    /**
     * Change-color countdown; non-null means a loading session is running, and null lets the next
     * onDraw start a new session.
     */
    private CountDownTimer mTimer = null;
    /**
     * Thirty-second countdown that marks mCCLoadInfo failed if the session has not ended by then.
     */
    private CountDownTimer mInfoTimer = null;

    private LoadingApmHelper mLoadingApmHelper = null;
    /**
     * Page id override; any value of 0 or less makes getPageId fall back to the id ActivityUtils
     * finds for this view.
     */
    private int mPreferPageId = -1;
    /**
     * 报错类型
     */
    private int mErrorType = getType();
    /**
     * 是否修改了颜色
     */
    private boolean mIsChangedColor = false;
    /**
     * 酷狗12 loading动画是否已初始化
     */
    private boolean mIsKg12LoadingInit = false;
    /**
     * 是否初始化
     */
    private boolean isInitialized = false;
    /**
     * When true, isCCPlayPage holds whatever the page id, which turns on load reporting and keeps
     * the loader hidden until the color change.
     */
    private boolean mReport;

    /**
     * Posted on EventBus with true when the change-color countdown finishes.
     */
    public static class SvCcLoadChangeColorEvent {
        public final boolean mIsChangeColor;

        public SvCcLoadChangeColorEvent(boolean isChangeColor) {
            mIsChangeColor = isChangeColor;
        }
    }

    /**
     * Marks the pending record failed on the view's handler thread; mInfoTimer.onFinish calls
     * run() directly rather than scheduling it on a Timer. With no handler, which happens when the
     * view is detached, nothing is reported.
     */
    private class SvCCLoadInfoFailTimerTask extends TimerTask {

        @Override
        public void run() {
            if (getHandler() == null) {
                return;
            }
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onReportLoadInfo(false);
                }
            });
        }
    }

    /**
     * Applies the slow-loading look on the handler thread: the drawable is made opaque, and the
     * orange filter replaces the normal one until stopTimer restores it. Then the APM helper and
     * EventBus subscribers are notified.
     */
    private class SvCCChangeColorTimerTask extends TimerTask {

        @Override
        public void run() {
            if (getHandler() == null) {
                return;
            }
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onChangeColor();
                    setColorFilter(Color.parseColor("#FF6C00"));
                    if (mLoadingApmHelper != null) {
                        mLoadingApmHelper.onColorChanged();
                    }

                    EventBus.getDefault().post(new SvCcLoadChangeColorEvent(true));
                }
            });
        }
    }

    public SvCCLoadingImageView(final Context context) {
        super(context);
        init();
    }

    public SvCCLoadingImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SvCCLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置是否加载动画
     */
    public void setRequestAnim(final boolean requestAnim) {
        // Each method first offers the call to SwordProxy; if the result says the call is
        // supported, the method returns at once (or returns the proxied result) without running
        // its own body.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(requestAnim, this, 310543315388967L).isSupported) {
            return;
        }
        // Only a change in value acts. Turning it off posts clearAnimation, which also ends the
        // session through stopTimer; turning it on starts the animation at once.
        if (mRequestAnim != requestAnim) {
            mRequestAnim = requestAnim;
            if (!mRequestAnim) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        clearAnimation();
                    }
                });
            } else {
                startLoadingAnimation();
            }
        }
    }

    public void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310534725454373L).isSupported) {
            return;
        }
        // Set at the end of every constructor; onVisibilityChanged and clearAnimation check it, so
        // callbacks that arrive before this point do nothing.
        isInitialized = true;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(changedView, visibility, this, 310539020421670L).isSupported) {
            return;
        }
        if (!isInitialized) {
            return ;
        }

        super.onVisibilityChanged(changedView,visibility);

        // isShown also requires every ancestor to be visible, so a visible view inside a hidden
        // parent still clears the animation and ends the session.
        boolean show = isShown();
        if (visibility == View.VISIBLE && show) {
            if (mRequestAnim) {
                startLoadingAnimation();
            }
        } else {
            clearAnimation();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the first draw after a session has ended (mTimer null) starts a new countdown and
        // load record; later draws do nothing here.
        if (mTimer == null) {
            startTimer();
        }
    }

    private boolean isCCPlayPage() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310603444932133L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Matches one fixed page id, or any page at all once setReport(true) has been called.
        return getPageId() == 222768691 || mReport;
    }

    private boolean isCCPlayWindow() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310607739899430L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getPageId() == 455505062;
    }

    private boolean isCCPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310612034866727L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Load records are built and reported only while this holds.
        return isCCPlayPage() || isCCPlayWindow();
    }

    private void onBuildLoadInfo() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310620624801825L).isSupported) {
            return;
        }
        // mTimer is non-null here only within a running session, so a record is built only then.
        // Any earlier record that was never reported is cancelled rather than marked.
        if (isCCPlay() && mTimer != null) {
            if (mCCLoadInfo != null) {
                mCCLoadInfo.cancel();
                mCCLoadInfo = null;
            }
            mCCLoadInfo = new LoadInfo2.Builder()
                    .setPreferPageId(getPageId())
                    .setShowType(mErrorType)
                    .build();

            // The info timer is created once per session and restarted on every call, so each new
            // record gets the full 30 seconds; stopTimer drops it.
            if (mInfoTimer == null) {
                mInfoTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(30), 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxy.proxy1Arg(millisUntilFinished, this, 310307092184608L);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310311387151905L).isSupported) {
                            return;
                        }
                        // Reports failure through the handler; mCCLoadInfo then becomes null, so
                        // the later success report in stopTimer does nothing.
                        new SvCCLoadInfoFailTimerTask().run();
                    }
                };
            }

            mInfoTimer.cancel();
            mInfoTimer.start();

            if (DebugLog.getReportLogEnabled())
                DebugLog.logDebugPair(TAG, "onBuildLoadInfo: ");
        }
    }


    /**
     * 汇报load info
     * @param success
     */
    private void onReportLoadInfo(boolean success) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(success, this, 310624919769122L).isSupported) {
            return;
        }
        // If the page no longer counts as a play page, the record is kept and not reported.
        if (isCCPlay()) {
            if (mCCLoadInfo != null) {
                if (success) {
                    mCCLoadInfo.markSucceeded();
                } else {
                    mCCLoadInfo.markFailed();
                }
                mCCLoadInfo = null;

                if (DebugLog.getReportLogEnabled())
                    DebugLog.logDebugPair(TAG,"onReportLoadInfo,success= " + success);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mRequestAnim) {
            startLoadingAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching ends the session, so a record still pending is reported as succeeded.
        clearAnimation();
    }

    public void startLoadingAnimation() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310551905324065L).isSupported) {
            return;
        }
        startLoadingAnimationKg12();
    }

    public void startLoadingAnimationKg12() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310560495258659L).isSupported) {
            return;
        }
        // Setup runs once per view; the flag is set before the attempt, so a setup that throws is
        // not retried and the error is ignored.
        if (!mIsKg12LoadingInit) {
            mIsKg12LoadingInit = true;
            try {
                initLoadingKg12();
            } catch (Throwable e) {
            }
        }

        playAnimation();
        // Resetting after playAnimation makes the drawable transparent on the play page, so there
        // the loader stays invisible until the change-color countdown ends.
        onReset();

        if (DebugLog.getReportLogEnabled())
        {
            DebugLog.logDebug(TAG + ": startLoadingAnimationKg12");
        }
    }


    private void initLoadingKg12() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310556200291362L).isSupported) {
            return;
        }
        // Clears any image drawable before the asset is loaded as the view's drawable; RESTART
        // with INFINITE replays the animation from its first frame forever.
        setImageDrawable(null);
        setAnimation(WHITE_SLOW_ANIM_RES_PATH);
        setRepeatMode(LottieDrawable.RESTART);
        setRepeatCount(LottieDrawable.INFINITE);

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug(TAG + ": initLoadingKg12");
        }
    }

    public void setNormalColorFilter(ColorFilter colorFilter) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(colorFilter, this, 310642099638310L).isSupported) {
            return;
        }
        mNormalColorFilter = colorFilter;
    }

    public void onChangeColor() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310569085193253L).isSupported) {
            return;
        }
        // On the play page this makes the drawable fully opaque; the flag tells onToggleShow that
        // the loader is now visible.
        toggleShow(true);
        mIsChangedColor = true;
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair(TAG,"onChangeColor: ");
    }

    public void onReset() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310564790225956L).isSupported) {
            return;
        }
        toggleShow(false);
        mIsChangedColor = false;
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair(TAG,"onReset: ");
    }

    private void startTimer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310581970095648L).isSupported) {
            return;
        }
        // Countdown length in whole seconds, read from the LoadingManager spec; for example, a
        // result of 10 gives a 10,000 ms timer that ticks every second.
        final int changeTime = TimeSpec.toSeconds(LoadingManager.getInstance().getChangeColorSpec());
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "startTimer = " + changeTime);
        }
        // From onDraw this is reached only with mTimer null; an existing timer would be reused and
        // restarted instead.
        if (mTimer == null) {
            mTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(changeTime), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxy.proxy1Arg(millisUntilFinished, this, 310788128528928L);
                    }
                }

                @Override
                public void onFinish() {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310792423496225L).isSupported) {
                        return;
                    }
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "startTimer = " + changeTime + "，onFinish");
                    }
                    new SvCCChangeColorTimerTask().run();
                }
            };
        }

        // Each session gets a new APM helper, which stopTimer ends.
        mLoadingApmHelper = new LoadingApmHelper(this);
        mTimer.cancel();
        mTimer.start();
        // Must come after the timer has started, because onBuildLoadInfo builds a record only
        // while mTimer is non-null.
        onBuildLoadInfo();
    }

    private void stopTimer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310586265062945L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG,
                    "stopTimer: mLoadingApmHelper null:" + (mLoadingApmHelper == null) +
                            ",mTimer null:" + (mTimer == null) + ",mCCLoadInfo null:" + (mCCLoadInfo == null));
        }

        if (mLoadingApmHelper != null) {
            mLoadingApmHelper.onEnd();
            mLoadingApmHelper = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            // The tint is undone only if a session was running.
            if (mNormalColorFilter != null) {
                setColorFilter(mNormalColorFilter);
            } else {
                clearColorFilter();
            }
        }

        if (mInfoTimer != null) {
            mInfoTimer.cancel();
            mInfoTimer = null;
        }

        // This succeeds only if the record is still pending. A record that the info timer already
        // failed, or that was cancelled, is null and is skipped.
        onReportLoadInfo(true);

        // getType returns mErrorType unchanged when it is 0 or more, and 121 when it is negative,
        // so the type carries over into the next session.
        mErrorType = getType();
        mIsChangedColor = false;
    }

    public void toggleShow(boolean show) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(show, this, 310577675127847L).isSupported) {
            return;
        }
        // Alpha 255 shows the drawable and 0 hides it without changing view visibility; on other
        // pages nothing changes.
        if (isCCPlayPage()) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.setAlpha(show ? 255 : 0);

                if (DebugLog.getReportLogEnabled())
                    DebugLog.logDebugPair(TAG,"toggleShow: show=" + show);
            }
        }
    }

    public void onToggleShow(boolean show) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(show, this, 310573380160550L).isSupported) {
            return;
        }
        if (isCCPlayPage()) {
            // Once the tint has been applied, showing and hiding work through alpha. Before that,
            // a hide request removes the view with GONE and a show request does nothing.
            if (mIsChangedColor) {
                toggleShow(show);
            } else {
                if (!show) {
                    setVisibility(View.GONE);
                }
            }
        }

        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair(TAG,"onToggleShow: show=" + show + ",mIsChangedColor=" + mIsChangedColor +",isCCPlayPage=" + isCCPlayPage());
    }


    /**
     * 设置是否汇报
     * @param report
     */
    public void setReport(boolean report) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(report, this, 310616329834528L).isSupported) {
            return;
        }
        this.mReport = report;
    }

    public void preferPageId(final int pageId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pageId, this, 310547610356768L).isSupported) {
            return;
        }
        mPreferPageId = pageId;
    }

    public void setErrorType(int errorType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(errorType, this, 310629214736419L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setErrorType = " + errorType);
        }
        // A negative value keeps the current type, because getType returns mErrorType itself when
        // it is 0 or more. For example, with type 5, setErrorType(-1) leaves 5.
        if (errorType < 0) {
            mErrorType = getType();
        } else {
            mErrorType = errorType;
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setErrorType = " + errorType + "  relErrorType =" + mErrorType);
        }
    }

    public void cancelLoadInfo() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310633509703716L).isSupported) {
            return;
        }
        // Drops the pending record without reporting it, so the success report in stopTimer later
        // does nothing.
        if (mCCLoadInfo != null) {
            mCCLoadInfo.cancel();
            mCCLoadInfo = null;
        }
    }

    @Override
    public int getPageId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310590560030242L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int pageId = mPreferPageId;
        // An override of 0 or less defers to the id ActivityUtils finds for this view.
        if (pageId <= 0) {
            pageId = ActivityUtils.getPageId(this);
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "getPageId = " + pageId);
        }
        return pageId;
    }

    @Override
    public int getType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310594854997539L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A negative stored type reads as 121.
        return mErrorType < 0 ? 121 : mErrorType;
    }

    @Override
    public long getTimestamp() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310599149964836L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // 获取view timestamp
        return ActivityUtils.getTimestamp(this);
    }

    @Override
    public void clearAnimation() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310637804671013L).isSupported) {
            return;
        }
        super.clearAnimation();

        // cancelAnimation runs only after init, and any Throwable from it is ignored, so stopTimer
        // is always reached.
        try {
            if (isInitialized) {
                cancelAnimation();
            }
        } catch (Throwable t) {
        }

        stopTimer();
    }
}
