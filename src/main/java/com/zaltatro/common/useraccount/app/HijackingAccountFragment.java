/*
 * Base account page that treats being covered by something outside its own flows as a possible
 * hijack. Each onPause schedules a check 500 ms later on the main thread, replacing any earlier
 * pending one. The check gives up if a login or bind is under way, if the subclass marked its own
 * page jump, if the page has closed, or if a guide, guide video, player drag, skip-next-update
 * state or area-code picker is active. A passing check logs and raises the static hijackInProgress
 * flag, which a 4 second timer then clears. onResume lifts the jump mark and refreshes the
 * navigation bar.
 */
package com.zaltatro.common.useraccount.app;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HijackingAccountFragment extends CommonBaseAccountFragment {
    /**
     * Latest delayed check scheduled by onPause, kept so the next pause can unsubscribe it before
     * scheduling another.
     */
    private Subscription pendingCheck;
    /**
     * Shared by every instance. It is true from a detected hijack until the 4 second cooldown
     * clears it, and detections from any subclass in that window return early.
     */
    public static boolean hijackInProgress;
    /**
     * Set by a subclass when it leaves for another page of its own (login flows it starts); that
     * pause is no hijack. Lifted on the next resume.
     */
    protected boolean isJumpToOtherPage;
    /** Set once the page finishes or is torn down; a check still pending then does nothing. */
    private boolean pageClosed;

    /**
     * Gives false once the subclass has marked its own page jump or the page has closed; for
     * example, isJumpToOtherPage true with pageClosed false gives false. When
     * SwordSwitches.switches1 is set and the proxy reports support, the proxy result is returned
     * instead.
     */
    public boolean isHijackCheckAllowed() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32388348861452L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !(isJumpToOtherPage || pageClosed);
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32401233763343L).isSupported) {
            return;
        }
        super.finish();

        // Raised after super.finish, so a check from the last pause that fires later stops at
        // isHijackCheckAllowed.
        pageClosed = true;
    }

    @Override
    public int getNavigationBarActionType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32405528731144L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32396938796046L).isSupported) {
            return;
        }
        super.onDestroy();

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("xhc", "onDestroy-----" + getClass().getSimpleName());
        }
        // Closing here as well covers teardown that does not go through finish.
        pageClosed = true;
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32392643828749L).isSupported) {
            return;
        }
        super.onDestroyView();

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("xhc", "onDestroyView-----" + getClass().getSimpleName());
        }
        pageClosed = true;
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32384053894155L).isSupported) {
            return;
        }
        super.onPause();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("xhc", "onPause-----" + getClass().getSimpleName());
        }
        // Only one check stays pending: a second pause within 500 ms drops the first check before
        // scheduling its own.
        if (pendingCheck != null && !pendingCheck.isUnsubscribed()) {
            pendingCheck.unsubscribe();
        }
        // Carries the class name for logging and delivers it on the main thread after a 500 ms
        // delay, where the shared flags below are read.
        pendingCheck = Observable.just(getClass().getSimpleName())
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String className) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(className, this, 33195802725384L).isSupported) {
                            return;
                        }
                        // A pause caused by the login or bind flow is expected, so it is never
                        // counted.
                        if (UserLogin.isLoggingIn || UserLogin.isBindPending){
                            return;
                        }

                        boolean isGuideShowing = SharedPreferencesForeProcess.isGuideShowing();
                        boolean isGuideVideoShowing = SharedPreferencesForeProcess.isGuideVideoShowing();
                        boolean isSkipNextUpdate = PlayerCachePool.isSkipNextUpdate();
                        boolean isDragging = PlayerCachePool.isDragging;
                        boolean isAreaCodeShowing = SharedPreferencesForeProcess.isAreaCodeShowing();
                        // All six conditions must hold. A guide on screen alone, for example,
                        // makes the result false and nothing is logged.
                        boolean isHijackingAccount = isHijackCheckAllowed()
                            && !isGuideShowing && !isDragging && !isGuideVideoShowing
                            && !isSkipNextUpdate && !isAreaCodeShowing;


                        if (isHijackingAccount) {
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("xhc", "onPause hijacking-----" + className);
                            }
                            // The check-and-set on the static flag makes only the first detection
                            // start a cooldown; later ones return until it clears.
                            if (hijackInProgress){
                                return;
                            } else {
                                hijackInProgress = true;
                            }

                           // Clears the flag again after a 4 second cooldown
                           Observable.just(getClass().getSimpleName())
                                    .delay(4000, TimeUnit.MILLISECONDS)
                                    .observeOn(Schedulers.io())
                                    .subscribe(new Subscriber<Object>() {

                                        @Override
                                        public void onCompleted() {
                                            if (SwordSwitches.switches1 != null) {
                                                boolean isSupported = SwordProxy.proxy0Arg(this, 33041183900172L).isSupported;
                                            }
                                        }

                                        // Clearing the flag on error as well keeps a failed timer
                                        // from leaving detection blocked.
                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                            hijackInProgress = false;
                                        }

                                        @Override
                                        public void onNext(Object s) {
                                            hijackInProgress = false;
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (SwordSwitches.switches1 != null) {
                            boolean isSupported = SwordProxy.proxy0Arg(this, 33191507757583L).isSupported;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("xhc", "onResume-----" + getClass().getSimpleName());
        }

        // The jump mark survives a resume that happens mid-login or mid-bind, so the pauses that
        // flow causes are still excused.
        if(!UserLogin.isLoggingIn && !UserLogin.isBindPending) {
            isJumpToOtherPage = false;
        }

        // Cleared after the check above, so a bind-pending resume keeps the jump mark this time
        // and a later resume can lift it.
        if(UserLogin.isBindPending){
            UserLogin.isBindPending = false;
        }

        updateNavigationBar();
    }

    @Override
    public void onViewCreated(View currView, Bundle savedInstanceState) {
        super.onViewCreated(currView, savedInstanceState);
        // With a translucent navigation bar the content would sit beneath it, so the root view is
        // padded by the bar's height.
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            ViewUtils.setPaddingBottom(currView, NavigationBarCompat.getNavigationBarHeight());
        }
    }
}
