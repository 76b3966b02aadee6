/*
 * Reacts to connectivity-change broadcasts by sorting the connection into a small type code and
 * driving downloads, playback and user tips from it. Each matching broadcast resumes downloads,
 * computes mCurNetType, reports it to the player state monitor and queues a background
 * network-state update. It goes further only when the type differs from mPreNetType, which starts
 * at 0 so the first broadcast always counts. On a connected type it may then resume loading,
 * schedule a delayed stop-and-reload, and show the mobile-data tip, which isFirstConnect holds
 * back for the first connected transition.
 */
package com.zaltatro.android.app.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.download.manager.FileManagerFacade;

import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import app.context2.AppState;
import appcore.NetworkInfoHelper;
import app.radio.playback.PlaybackFacade;
import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ListenNetStateReceiver extends BroadcastReceiver {
    // Network types: 1 = none, 2 = mobile, 3 = wifi
    private int mPreNetType = 0;
    private int mCurNetType = 0;
    private boolean isFirstConnect = true;

    @Override
    @SuppressLint({"MissingPermission"})
    public void onReceive(Context context, Intent intent) {
        // The body runs only when switches3 is null or the proxy call reports isSupported as
        // false; otherwise nothing here runs.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(context, intent, this, 263032387989017L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("DLNA", "netchange " + intent.getAction());
            }
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                try {
                    // Downloads are resumed on every connectivity change, including one that loses
                    // the network, before the type is worked out.
                    FileManagerFacade.resumeAll();
                    NetworkInfo activeNetwork = NetworkInfoHelper.getActiveNetworkInfo();
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    // When the helper gives no active network, type 0
                    // (ConnectivityManager.TYPE_MOBILE) is queried instead.
                    if (activeNetwork == null) {
                        activeNetwork = connectivityManager.getNetworkInfo(0);
                    }
                    // A connected active or mobile network yields 2; failing that, a connected
                    // type 1 (TYPE_WIFI) network yields 3, and otherwise 1.
                    if (activeNetwork == null || !activeNetwork.isConnected()) {
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
                        if (networkInfo == null || !networkInfo.isConnected()) {
                            this.mCurNetType = 1;
                        } else {
                            this.mCurNetType = 3;
                        }
                    } else {
                        this.mCurNetType = 2;
                    }
                    KGPlayerManager.getInstance().getStateMonitor().onNetworkChanged(this.mCurNetType, NetworkUtils.getNetworkType(context));
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebug("mCurNetType : " + this.mCurNetType + " mPreNetType : " + this.mPreNetType);
                    }
                    try {
                        // The network-state update and leaving offline mode run on the executor
                        // rather than the receiving thread; an Error thrown while submitting is
                        // caught so the rest still runs.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                PlaybackServiceUtil.updateNetworkState();
                                PlaybackServiceUtil.setOfflineMode(false);
                            }
                        });
                    } catch (Error e) {
                    }
                    // Work below runs only on a change of type: 3 then 3 again does nothing, 3
                    // then 2 does. mPreNetType is updated first, so a loss (1) is recorded without
                    // further action and the next connect counts as a change.
                    int i = this.mCurNetType;
                    if (i != this.mPreNetType) {
                        this.mPreNetType = i;
                        if (i == 2 || i == 3) {
                            // Loading resumes only while playing, and then either on wifi (3) or
                            // on mobile in online mode with traffic protection off.
                            if (PlaybackServiceUtil.isPlaying() && (this.mCurNetType == 3 || (CommonEnvManager.isOnlineMode() && !SystemUtils.isTrafficProtectionOn(context)))) {
                                PlaybackServiceUtil.resumeLoading();
                            }
                            if (PlaybackFacade.isLoading() || PlaybackFacade.hasError()) {
                                // After 600 ms a loading or failed playback is stopped and
                                // reloaded; the runnable reads mCurNetType when it fires, so a
                                // broadcast arriving within that window decides whether the mobile
                                // checks apply.
                                new SafeHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PlaybackFacade.stop();
                                        PlaybackFacade.reload();
                                        if (ListenNetStateReceiver.this.mCurNetType == 2) {
                                            // On mobile, offline mode or traffic protection stops
                                            // playback again after the reload and broadcasts a
                                            // play-state change plus the matching dialog action.
                                            if (!CommonEnvManager.isOnlineMode()) {
                                                PlaybackFacade.stop();
                                                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playstatechanged"));
                                                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.show_offline_dialog"));
                                            } else if (SystemUtils.isTrafficProtectionOn(AppState.getContext())) {
                                                PlaybackFacade.stop();
                                                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playstatechanged"));
                                                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.traffic.protection"));
                                            }
                                        }
                                    }
                                }, 600);
                            }
                            // The tip is skipped on the first connected transition and when
                            // disabled in settings; it shows only when the mobile type string is
                            // one of the four listed generations.
                            if (!this.isFirstConnect && !CommonSettingPrefs.getInstance().isMobileNetworkTipDisabled()) {
                                String mobileNetworkType = SystemUtils.getMobileNetworkType(context);
                                if ("2G".equals(mobileNetworkType) || "3G".equals(mobileNetworkType) || "4G".equals(mobileNetworkType) || "5G".equals(mobileNetworkType)) {
                                    AppState.showTips(context.getString(R.string.show_2g_3g_tips));
                                    // A DLNA session is moved to the local player together with
                                    // the tip.
                                    if (PlaybackServiceUtil.isPlayingOnDlna()) {
                                        AppState.showToast(context.getString(R.string.info_play_dlan_device_lost));
                                        PlaybackServiceUtil.switchToLocalPlayer();
                                        if (DebugLog.anyLogEnabled) {
                                            DebugLog.logDebugPair("DLnaPlayerManager", "ListenNetStateReceiver PlaybackServiceUtil.switchToLocalPlayer");
                                        }
                                    }
                                }
                            }
                            // isFirstConnect is cleared only here, so tips become possible from
                            // the second connected transition onward.
                            GlobalEventManager.getInstance().setNetworkAvailable(true);
                            this.isFirstConnect = false;
                        }
                    }
                } catch (Exception e2) {
                    // An exception from any step ends handling of this broadcast; fields already
                    // updated keep their new values.
                    DebugLog.reportException(e2);
                }
            }
        }
    }
}
