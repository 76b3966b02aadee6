/*
 * Caches whether the device may play listen-mode MV videos by combining a stored flag with a
 * minimum SDK level from remote config. isSupport starts the lazy load on first use but answers
 * from whatever is cached, which is false before the worker thread has read preferences. A missing
 * stored flag is read as true.
 */
package com.zaltatro.shortvideo.helper;

import android.os.Build;

import app.realtime.ConfigManager2;
import app.account3.SubscriptionUtils;
import app.context2.AppState;
import app.prefs2.SharedPrefsHelper;

import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.shortvideo.config.SVConfigKeys;

import rx.Subscription;

public class ListenMVSupportHelper implements PtcBaseEntity {
    private static final String KEY_IN_HEVC_BLACK_LIST = "KEY_MV_IN_HEVC_BLACK_LIST";
    private static final long EXPIRATION_TIME = 24 * 60 * 60 * 1000L;

    private static boolean mSupport;
    private static boolean requesting;
    private static boolean requestCompleted;
    private static Subscription subscription;

    /**
     * Records the result, marks the request finished and persists the value for later loads.
     */
    private static void handleSuccess(boolean support) {
        mSupport = support;
        requestCompleted = true;
        requesting = false;
        SharedPrefsHelper.putValue(AppState.getContext(), KEY_IN_HEVC_BLACK_LIST, support);
    }

    //播放器是否支持视频解码播放
    public static boolean isSupport() {
        if (!requestCompleted) {
            ListenMVSupportHelper.requestIsSupport();
        }
        // Example: with the default minimum of 23, a device on API 22 gets false whatever mSupport
        // holds.
        int supportVersion = ConfigManager2.getInstance().getInt(SVConfigKeys.listen_mvmodule_switch_mv_listen_support_ver, 23);
        boolean supportVerMatched = Build.VERSION.SDK_INT >= supportVersion;

        if (mSupport && supportVerMatched) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized so concurrent callers start at most one load, and the requesting flag keeps
     * later callers out while it runs.
     */
    public synchronized static void requestIsSupport() {
        if (requestCompleted || requesting) {
            return;
        }
        requesting = true;

        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                Object value = SharedPrefsHelper.getValue(AppState.getContext(), KEY_IN_HEVC_BLACK_LIST, Boolean.TRUE);
                if (value instanceof Boolean) {
                    mSupport = (Boolean) value;
                }
                SubscriptionUtils.unsubscribeArray(subscription);
            }
        });

    }
}
