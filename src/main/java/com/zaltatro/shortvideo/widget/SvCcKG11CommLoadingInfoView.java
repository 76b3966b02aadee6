/*
 * Adds an optional load-timeout report to the common KG11 loading view. Reporting is off until
 * setEnableLoadInfo(true) is called. After that, startLoading builds a LoadInfo2 record for the
 * page id and type and starts a countdown whose length comes from LoadingManager.LOAD_INFO_SPEC.
 * If the countdown finishes first, the record is reported as failed; endLoading reports it as
 * succeeded if it is still pending, then discards the timer. Reporting sets the record to null, so
 * each record is reported at most once.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KG11CommLoadingView;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.common.widget.loading.TimeSpec;
import com.zaltatro.shortvideo.util.SvCommLoadInfoUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import loadinfo.LoadInfo2;

public class SvCcKG11CommLoadingInfoView extends KG11CommLoadingView {

    private static final String TAG = "SvCcKG11CommLoadingInfoView";

    private LoadInfo2 mLoadInfo;
    /**
     * The starting value also serves as the marker for "no override": while it is unchanged,
     * getPageId uses the superclass id.
     */
    private int mPreferPageId = 528178838;
    /**
     * Off by default, and init turns it off again; while it is off, no record or timer is created
     * and nothing is reported.
     */
    private boolean mEnableLoadInfo = false;
    private CountDownTimer mLoadInfoTimer = null;
    /**
     * Countdown length in milliseconds, read once at construction from the spec in whole seconds.
     */
    private long mLoadInfoTimeDelay = TimeUnit.SECONDS.toMillis(TimeSpec.toSeconds(LoadingManager.LOAD_INFO_SPEC));

    public SvCcKG11CommLoadingInfoView(Context context) {
        this(context, null);
    }

    public SvCcKG11CommLoadingInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvCcKG11CommLoadingInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, this, 310646394605607L).isSupported) {
            return;
        }
        setEnableLoadInfo(false);
    }

    public void setEnableLoadInfo(boolean enableLoadInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enableLoadInfo, this, 310672164409893L).isSupported) {
            return;
        }
        this.mEnableLoadInfo = enableLoadInfo;
    }

    public boolean isEnableLoadInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310667869442596L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.mEnableLoadInfo;
    }

    public void preferPageId(final int pageId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pageId, this, 310663574475299L).isSupported) {
            return;
        }
        mPreferPageId = pageId;
    }

    @Override
    public int getPageId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310650689573408L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Any value other than the starting marker, including 0 or a negative number, is returned
        // as the page id.
        return mPreferPageId == 528178838 ? super.getPageId() : mPreferPageId;
    }

    @Override
    public void startLoading() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310654984540705L).isSupported) {
            return;
        }
        super.startLoading();
        // The timer starts only after the superclass has begun its own loading.
        startLoadInfoTimer();
    }

    @Override
    public void endLoading() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310659279508002L).isSupported) {
            return;
        }
        super.endLoading();
        // Runs after super.endLoading; the success report does nothing if the timeout has already
        // failed the record.
        endLoadInfoTimer();
    }

    private void startLoadInfoTimer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310676459377190L).isSupported) {
            return;
        }
        startLoadInfoTimer(mLoadInfoTimeDelay);
    }

    /**
     * loading 时间过长，上报异常
     */
    private void startLoadInfoTimer(long loadInfoTimeDelay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(loadInfoTimeDelay, this, 310680754344487L).isSupported) {
            return;
        }
        // A new record is built only when no timer exists, and any leftover record is reset first.
        // A repeated startLoading while the timer exists keeps the same record and only restarts
        // the countdown from its full length.
        if (isEnableLoadInfo() && mLoadInfoTimer == null) {
            SvCommLoadInfoUtil.resetLoad(mLoadInfo);
            mLoadInfo = SvCommLoadInfoUtil.build(getPageId(), getType());

            mLoadInfoTimer = new CountDownTimer(loadInfoTimeDelay, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxy.proxy1Arg(millisUntilFinished, this, 310719409051168L);
                    }
                }

                @Override
                public void onFinish() {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310723704018465L).isSupported) {
                        return;
                    }
                    // Sets the record to null, so the success report in the later endLoading does
                    // nothing.
                    onReportLoadInfo(false);
                }
            };
        }

        if (mLoadInfoTimer != null) {
            mLoadInfoTimer.cancel();
            mLoadInfoTimer.start();

            if (DebugLog.getReportLogEnabled())
                DebugLog.logDebugPair(TAG, "onBuildLoadInfo: ");
        }
    }

    private void endLoadInfoTimer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310685049312288L).isSupported) {
            return;
        }
        // Reports before dropping the timer; with the timer gone, the next startLoading builds a
        // new record.
        onReportLoadInfo(true);

        if (mLoadInfoTimer != null) {
            mLoadInfoTimer.cancel();
            mLoadInfoTimer = null;
        }
    }

    /**
     * 汇报load info
     */
    private void onReportLoadInfo(boolean success) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(success, this, 310689344279585L).isSupported) {
            return;
        }
        // If reporting was turned off after the record was built, the record stays in place, and
        // the next startLoadInfoTimer resets it.
        if (isEnableLoadInfo()) {
            if (mLoadInfo != null) {
                SvCommLoadInfoUtil.endLoad(success, mLoadInfo);
                mLoadInfo = null;

                if (DebugLog.getReportLogEnabled())
                    DebugLog.logDebugPair(TAG,"onReportLoadInfo,success= " + success);
            }
        }
    }
}
