/*
 * Decides whether to show the app's lock screen activity when the screen turns off or on, and
 * resets per-lock state. onReceive handles SCREEN_OFF, SCREEN_ON and USER_PRESENT, and the
 * userPresent field links them: it is cleared on screen-off and set again on unlock, and every
 * launch path requires it to be false. Screen-off posts startLockScreenDelayed 50 ms later, which
 * goes through startLockScreenOrBroadcast; screen-on posts startLockScreenOnScreenOn, which
 * rechecks playback and availability before calling startLockScreenActivity. An optional
 * ScreenOnAndOffCallback is told about each of the three actions. Most methods first ask
 * SwordProxy and return early, or return its result, when the proxy reports the call as supported.
 */
package com.zaltatro.android.app.lockscreen;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.lyric.LyricController;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.framework.valrenix.server.FeeForeServerUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.mediasession.MediaSessionHelper;
import app.mediasession.MediaSessionHelper2;

import app.context2.AppState;

import app.radio.playback.PlaybackFacade;
import app.alarm.store.AdConfig;
import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;
import system.lockscreen.LockScreenSupport;

import screen.DensityUtilHolder;
import screen.ScreenOffHandler;

public class LockScreenReceiver extends BroadcastReceiver {

    /**
     * 监听锁屏事件的回调
     */
    public interface ScreenOnAndOffCallback {
        void onScreenOn();

        /**
         * Called right after userPresent is cleared and before any lock screen work, so the
         * listener already sees the user as away.
         */
        void onScreenOff();

        /**
         * Called last in the unlock handling, after the no-ad, song-replay and dialog flags have
         * been processed.
         */
        void onUserPresent();
    }

    /**
     * Leaves screenCallback null, so onReceive skips every callback.
     */
    public LockScreenReceiver() {
    }

    public LockScreenReceiver(ScreenOnAndOffCallback callback) {
        this.screenCallback = callback;
    }


    private ScreenOnAndOffCallback screenCallback = null;
    /**
     * Starts true, so no launch path fires until a SCREEN_OFF has been received; a SCREEN_ON
     * without a prior screen-off never launches.
     */
    private boolean userPresent = true;

    /**
     * Returns true when the remote config withoutPermissionLockScreen is true, which is also the
     * default when it is absent. Otherwise, on Xiaomi or Redmi devices the answer depends on
     * overlay permission, and other devices get true. Example: with the config false on a Redmi
     * without overlay permission, the result is false.
     */
    private boolean canShowLockScreen(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 264741784997919L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.withoutPermissionLockScreen, true)) {
            return true;
        }

        if (SystemUtils.isXiaomiDevice2() || SystemUtils.isRedmi()) {
            return SystemUtils.checkOverlayPermission(context);
        }
        return true;
    }

    /**
     * Checks whether the LockScreenActivity class name resolves through the package manager; any
     * exception during the lookup is logged and treated as not available.
     */
    private boolean isLockScreenAlive(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 264750374933017L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        try {
            Intent intent0 = new Intent();
            intent0.setClassName(context, "com.zaltatro.android.app.lockscreen.LockScreenActivity");
            if (context != null && context.getPackageManager().resolveActivity(intent0, 0) != null) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
        }
        return false;
    }

    /**
     * 是否阻止锁屏出现
     */
    private boolean isLockScreenBlocked() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 264754669900314L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Without a proxy answer this always returns false, so on its own it never blocks the
        // screen-on launch.
        return false;
    }

    public static boolean isBluetoothLockBlocked() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 264763259834908L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Blocks only when miAutoHideLockScreen is 1 (the default), the device runs MIUI and
        // Bluetooth A2DP audio is on; any other config value, or a non-MIUI device, yields false.
        if (ConfigManager2.getInstance().getInt(CommonConfigKeys.miAutoHideLockScreen, 1) == 1) {
            if (LockScreenSupport.isMiuiVersion()) {
                AudioManager audioManager = (AudioManager) AppState.getContext().getSystemService(Context.AUDIO_SERVICE);
                return audioManager.isBluetoothA2dpOn();
            }
            return false;
        }
        return false;
    }

    private void startLockScreenDelayed(Context context, boolean isPlaying, boolean isPreDownload) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(context, isPlaying, isPreDownload, this, 264771849769502L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LockScreenActivity", "ACT_SCREEN_OFF startLockScreenActivityIntent");
        }
        // Runs 50 ms after screen-off and rechecks userPresent, the lock screen preference and the
        // Bluetooth block at that moment, because an unlock may have arrived in between. The
        // playback flags are the ones captured in onReceive and are not read again.
        if (!userPresent && DefaultPrefs.getInstance().isLockScreenKeyOn() && !isBluetoothLockBlocked()) {
            startLockScreenOrBroadcast(context, isPlaying, isPreDownload);
        }
    }

    private void startLockScreenOnScreenOn(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 264767554802205L).isSupported) {
            return;
        }
        // Playback state is read fresh here, and the preload checks that onReceive keeps in a
        // separate flag are folded into this single flag.
        boolean isPlaying = PlaybackServiceUtil.isPlayingNow() || AdConfig.isPreloadEnabled() || PlaybackFacade.isPlaying16();
        if (isPlaying && DefaultPrefs.getInstance().isLockScreenKeyOn() && !isBluetoothLockBlocked()) {
            if (isLockScreenAlive(context) && !isLockScreenBlocked() && canShowLockScreen(context)) {
                // Checked again because the 50 ms delay lets a USER_PRESENT arrive first; in that
                // case nothing is launched.
                if (!userPresent) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("LockScreenActivity", "ACT_SCREEN_ON startLockScreenActivityIntent isLockScreenAlive:" + isLockScreenAlive(context));
                    }
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack("check_lock", "LockScreenReceiver startLockScreenActivityIntent 1");
                    }
                    startLockScreenActivity(context);
                }
            }
        }
    }

    private void startLockScreenOrBroadcast(Context context, boolean isPlaying, boolean isPreloading) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(context, isPlaying, isPreloading, this, 264758964867611L).isSupported) {
            return;
        }
        // Needs playback or preloading, DensityUtilHolder.unused() to be false, overlay
        // permission, and the user still away.
        if ((isPlaying || isPreloading)
            && !DensityUtilHolder.unused()
            && SystemUtils.checkOverlayPermission(context) && !userPresent) {
            // Above API level 28 the receiver sends the com.zaltatro.android.LOCKSCREEN broadcast
            // through BroadcastUtils instead of starting the activity; on 28 and below it starts
            // the activity directly.
            if (Build.VERSION.SDK_INT > 28) {
                Intent lockIntent = new Intent("com.zaltatro.android.LOCKSCREEN");
                BroadcastUtils.sendBroadcast(lockIntent);
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("check_lock", "LockScreenReceiver startLockScreenActivityIntent 2");
                }
                startLockScreenActivity(context);
            }
        }
    }

    @SuppressLint("InlinedApi")
    private void startLockScreenActivity(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 264746079965720L).isSupported) {
            return;
        }
        try {
            DebugLog.logDebugPair("ActivityTaskManager", "START u0 ------> lockScreen!");
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("check_lock", "LockScreenReceiver startLockScreenActivityIntent" + "进入锁屏执行");
            }
            Intent intent = new Intent();
            intent.setClassName(context, "com.zaltatro.android.app.lockscreen.LockScreenActivity");
            // NEW_TASK is needed because Android requires it when an activity is started from a
            // non-activity context such as a receiver's. SINGLE_TOP reuses an instance already on
            // top instead of stacking another. NO_USER_ACTION suppresses the user-leave hint of
            // the activity being covered.
            context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION));
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("check_lock", "LockScreenReceiver startLockScreenActivityIntent" + "进入锁屏执行完毕");
            }
        } catch (Exception e) {
            // A failed start is logged and not rethrown, so the caller carries on as if nothing
            // happened.
            DebugLog.logThrowableError(e);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("check_lock", "LockScreenReceiver startLockScreenActivityIntent" + "进入锁屏失败，e:" + e.getMessage());
            }
        }
    }

    public void prepareLockScreen() {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 264728900096028L).isSupported;
        }
    }

    public void releaseLockScreen() {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 264733195063325L).isSupported;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, intent, this, 264737490030622L).isSupported) {
            return;
        }
        String action = intent.getAction();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LockScreenActivity", "onReceive action:" + action);
        }
        try {
            // Playback state is sampled once when the broadcast arrives, and these finals are what
            // the delayed screen-off task captures.
            final boolean isPlaying = PlaybackServiceUtil.isPlayingNow() || PlaybackFacade.isAudioPlaying();
            final boolean isPreDownload = AdConfig.isPreloadEnabled() || PlaybackFacade.isPlaying16();
            // Screen-off clears userPresent before anything else, so both the callback and the
            // delayed launch see the user as away.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                //锁屏广播
                userPresent = false;
                if (screenCallback != null) {
                    screenCallback.onScreenOff();
                }
                // A non-empty lock bubbles JSON or flag251 each set the ignored flag
                // independently; nothing here clears it.
                if (!TextUtils.isEmpty(CommonEnvManager.getLockBubblesJson())) {
                    DefaultPrefs.getInstance().markIgnoredFlag(true);
                }
                if (CommonEnvManager.isFlag251()) {
                    DefaultPrefs.getInstance().markIgnoredFlag(true);
                }

                // Resets the remark, dialog, opt252 and no-ad state, so the unlock branch acts
                // only on values set after this screen-off.
                CommonEnvManager.setUserRemark250("");
                CommonEnvManager.setDialogShowing251(false);
                DefaultPrefs.getInstance().setOpt252Flag(false);
                CommonEnvManager.setNoAdFlag221(false);
                MediaSessionHelper2.updateLockScreen(true);
                if (DeviceInfoUtils.isAodPlaylistSupported()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGMediaSession", "screenOff and sendTrackInfo...");
                    }
                    PlaybackServiceUtil.sendTrackInfo(2);
                }
                // When the lock screen preference is on and not Bluetooth-blocked, the media
                // session is reset first on MIUI without A2DP, and the launch is then posted with
                // a 50 ms delay.
                if (DefaultPrefs.getInstance().isLockScreenKeyOn() && !isBluetoothLockBlocked()) {
                    if (LockScreenSupport.isMiuiVersion()) {
                        if (!((AudioManager) AppState.getContext().getSystemService(Context.AUDIO_SERVICE)).isBluetoothA2dpOn()) {
                            MediaSessionHelper.getInstance().reset();
                        }
                    }
                    TaskExecutor.postDelayed(() -> startLockScreenDelayed(context, isPlaying, isPreDownload), 50L);
                } else {

                    // Otherwise no launch happens. On MIUI, when the MIUI lock screen check fails
                    // while A2DP is on, or when the MIUI lock screen is enabled, track info is
                    // sent and a lyric refresh is started, but only if something is playing or
                    // preloading.
                    if ((LockScreenSupport.isMiuiVersion() && !LockScreenSupport.checkMiuiLockScreen() && ((AudioManager) AppState.getContext().getSystemService(Context.AUDIO_SERVICE)).isBluetoothA2dpOn())
                        || LockScreenSupport.isMiuiLockScreenEnabled()) {
                        if (isPlaying || isPreDownload) {
                            PlaybackServiceUtil.sendTrackInfo(2);
                            LyricController.getInstance().handleStartRefresh();
                        }
                    }
                }
                // Runs for every screen-off, whichever branch above was taken.
                ScreenOffHandler.handleScreenOff(context);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                //开屏广播
                MediaSessionHelper2.updateLockScreen(false);
                if (screenCallback != null) {
                    screenCallback.onScreenOn();
                }
                // A launch is scheduled only while the user has not unlocked;
                // startLockScreenOnScreenOn checks userPresent again after the 50 ms delay.
                if ((isPlaying || isPreDownload) && DefaultPrefs.getInstance().isLockScreenKeyOn() && !isBluetoothLockBlocked() && !userPresent) {
                    TaskExecutor.postDelayed(() -> startLockScreenOnScreenOn(context), 50L);
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                //用户解锁屏幕
                userPresent = true;
                // The no-ad flag is consumed once: it is cleared before the server is notified, so
                // later unlocks do not notify again until it is set again.
                if (CommonEnvManager.isNoAdFlag221()) {
                    CommonEnvManager.setNoAdFlag221(false);
                    FeeForeServerUtils.notifyLockClickFreeMode();
                }
                if (DefaultPrefs.getInstance().isOpt252FlagOn()) {
                    DefaultPrefs.getInstance().setOpt252Flag(false);
                    // The stored song info is cleared before it is parsed. If Gson throws on a
                    // malformed value, the outer catch drops the exception and the same value is
                    // not retried on the next unlock.
                    String jsonString = DefaultPrefs.getInstance().getKeySongInfoJson();
                    if (!TextUtils.isEmpty(jsonString)) {
                        DefaultPrefs.getInstance().setKeySongInfoJson(null);
                        Gson gson = new Gson();
                        final SongInfo songInfo = gson.fromJson(jsonString, SongInfo.class);
                        // The manager arrives through a callback, and playback of the stored song
                        // runs only when that callback delivers a non-null manager.
                        IKtvTargetManager.getInstance(new OnObjCallback<IKtvTargetManager>() {
                            @Override
                            public void call(IKtvTargetManager ktvTargetManager) {
                                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ktvTargetManager, this, 264797619573788L).isSupported) {
                                    return;
                                }
                                if(ktvTargetManager != null){
                                    ktvTargetManager.playSongInfo(songInfo, "13#1", true);
                                }
                            }
                        });
                    }
                }
                // The dialog-showing flag is cleared on unlock only when flag251 is set;
                // screen-off clears it unconditionally.
                if (CommonEnvManager.isFlag251()) {
                    CommonEnvManager.setDialogShowing251(false);
                }
                FanxingLockBubblesRoomEntity fanxingLockBubblesRoomEntity = JsonUtils2.parseObject(CommonEnvManager.getLockBubblesJson(), FanxingLockBubblesRoomEntity.class);
                if (screenCallback != null) {
                    screenCallback.onUserPresent();
                }
            }
        } catch (Exception e) {
        }
    }

}
