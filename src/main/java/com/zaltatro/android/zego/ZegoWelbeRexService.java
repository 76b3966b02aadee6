/*
 * Runs a bound Android service that holds at most one player object, loaded by reflection from a
 * plugin, and exposes it to clients through a binder whose methods forward to the player when it
 * exists and otherwise do nothing or return a fixed default. Clients must call initSdk first: it
 * fills the player field, directly in debug builds or after Small.installPlugin completes
 * otherwise, and reports the outcome through the given listener. Unbinding or destroying the
 * service releases the player. Destruction also sets the static exited flag and schedules the
 * process to be killed three seconds later, unless the service is created again in the meantime.
 */
package com.zaltatro.android.zego;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import app.context2.AppState;
import plugin2.DexLoadManager;

import java.io.File;
import java.lang.reflect.Method;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;
import net.jaltador.small.c_2;

/**
 * zego连接service
 */
public class ZegoWelbeRexService extends Service {

    /**
     * Process-wide flag shared by every instance: onCreate sets it false and onDestroy sets it
     * true, and the delayed kill reads it only when it runs.
     */
    private static boolean exited = false;
    /**
     * Stays null until initSdk loads a player, and becomes null again after releasePlayer; every
     * binder method checks it before use, so calls made before init are ignored or return a
     * default.
     */
    private IWelbeRexLive.IZegoPlayer player = null;
    private boolean serviceStarted = false;

    private void releasePlayer() {
        // Reads the field once so the null check and release act on the same object; the field is
        // cleared only after release returns, so a second call finds null and does nothing.
        IWelbeRexLive.IZegoPlayer current = player;
        if (current != null) {
            current.release();
            player = null;
        }
    }

    private void killProcessDelayed(final int pid) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("ZegoWelbeRexService", "onEnd pid = " + pid);
        }
        // Posting to the main looper runs the check on the main thread whatever thread onDestroy
        // is called from.
        SafeHandler handler = new SafeHandler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rechecks the flag at run time rather than killing unconditionally: if onDestroy
                // runs at t=0 and onCreate runs at t=1s, the flag is false again at t=3s and the
                // process survives.
                if (isExited()) {
                    android.os.Process.killProcess(pid);
                }
            }
        }, 3000);
    }

    public static boolean isExited() {
        // Every query is logged with the current pid, so the log shows which process read the
        // flag.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ZegoWelbeRexService", "isExited isExited = " + exited + ", pid = " + android.os.Process.myPid());
        }
        return exited;
    }

    public static void setExited(boolean exit) {
        exited = exit;
    }


    /**
     * Binder handed to each client. Each remote call maps onto one player method, and the player's
     * method names do not always match the interface names, for example setToken calls setRoomId.
     */
    class ZegoServiceBinder extends IZegoService.ZegoServiceStub {
        private ZegoServiceBinder() {
        }

        @Override
        public void release() throws RemoteException {
            releasePlayer();
        }

        @Override
        public void setToken(String token) throws RemoteException {
            if (player != null) {
                player.setRoomId(token);
            }
        }

        @Override
        public void publishStream(long l, int action, boolean isAnchor, long curPos, String playState, IZegoStateListener stateListener) throws RemoteException {
            if (DebugLog.getLogcatEnabled()) {
                DebugLog.logDebugPair("ZegoWelbeRexService", "startPlayOrRecordWithZego -- groupId:" + l + " startPublish:" + isAnchor);
            }
            // With a player, the event is reported, the state listener is replaced and the mute
            // flag is set to the isAnchor value. Without one, only anchor calls reach the
            // error-message call below; other callers get no signal.
            if (player != null) {
                player.reportEvent(l, action, curPos, playState);
                player.setStateListener(stateListener);
                player.setMemberMute(isAnchor);
            } else {
                //指出错误
                if (isAnchor) {
                    AppState.removeCacheItem("语音初始化出现错误，请重试");
                }
            }
        }

        @Override
        @Deprecated
        public void playStream(long l, int flag, String label, IZegoStateListener listener) throws RemoteException {
            // Only logs whether a player exists; no player method is called.
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("ZegoWelbeRexService", " FLLinkLog startRecordWithZego --- mZegoPlayer非空？" + (player != null) + AppState.getProcessName());
            }
        }

        @Override
        public void setSpeakerOn(boolean flag) throws RemoteException {
            if (player != null) {
                player.setSpeakerOn(flag);
            }
        }

        @Override
        public void startRecording() throws RemoteException {
            if (player != null) {
                player.startPublish();
            }
        }

        @Override
        public void stopRecording() throws RemoteException {
            if (player != null) {
                player.stopRecording();
            }
        }

        @Override
        public void startPreview() throws RemoteException {
            if (player != null) {
                player.startPreview();
            }
        }

        @Override
        public void stopEngine() throws RemoteException {
            if (player != null) {
                player.clearCache();
            }
        }

        @Override
        public void startEngine() throws RemoteException {
            if (player != null) {
                player.startEngine();
            }
        }

        @Override
        public void setRoute(int route) throws RemoteException {
            if (player != null) {
                player.setRoute(route);
            }
        }

        @Override
        public void setUserId(String userId) throws RemoteException {
            if (player != null) {
                player.joinGroup(userId);
            }
        }

        @Override
        public void updateStreamExtra(long uid, String extra, String devId) throws RemoteException {
            if (player != null) {
                player.addUser(uid, extra, devId);
            }
        }

        @Override
        public void stopStream(long l, String label, int action) throws RemoteException {
            if (player != null) {
                player.addMember(l, label, action);
            }
        }

        @Override
        public void setStateListener(IZegoStateListener listener) throws RemoteException {
            if (player != null) {
                player.setStateListener(listener);
            }
        }

        @Override
        public void setPlayerEnabled(boolean enabled, String playerName) throws RemoteException {
            if (player != null) {
                player.setStreamState(enabled, playerName);
            }
        }

        @Override
        public void updateStreamState(int state, long uid, boolean flag) throws RemoteException {
            if (player != null) {
                player.setProgressRange(state, uid, flag);
            }
        }

        @Override
        public int muteStream(String label, boolean mute) throws RemoteException {
            if (player != null) {
                // Returns the player's loginRoom result, or 0 when no player is loaded.
                return player.loginRoom(label, mute);
            }
            return 0;
        }

        @Override
        public void resumePublish() throws RemoteException {
            if (player != null) {
                player.startPlay();
            }
        }

        @Override
        public void pausePublish() throws RemoteException {
            if (player != null) {
                player.pausePublish();
            }
        }

        @Override
        public void setMuted(boolean flag) throws RemoteException {
            if (player != null) {
                player.setMemberMute(flag);
            }
        }

        @Override
        public void flushBuffer() throws RemoteException {
            if (player != null) {
                player.stopPlay();
            }
        }

        @Override
        public void setCaptureMode(int mode) throws RemoteException {
            if (player != null) {
                player.setVolume(mode);
            }
        }

        @Override
        public int getCaptureMode() throws RemoteException {
            if (player != null) {
                // Returns -1 rather than 0 when no player is loaded, unlike most int getters here.
                return player.getPlayState();
            }
            return -1;
        }

        @Override
        public boolean enableAudioMix(boolean enable) throws RemoteException {
            if (player != null) {
                return player.enableCamera(enable);
            }
            return false;
        }

        @Override
        public void setHardwareAccel(boolean flag) throws RemoteException {
            if (player != null) {
                player.setHeadsetMode(flag);
            }
        }

        @Override
        public void setAudioFlags(boolean isCdn1, boolean isCdn2) throws RemoteException {
            if (player != null) {
                player.setMuteState(isCdn1, isCdn2);
            }
        }

        @Override
        public String getSdkVersion() throws RemoteException {
            if (player != null) {
                // Returns an empty string, not null, when no player is loaded, so remote callers
                // always receive a non-null value.
                return player.getMemberId();
            }
            return "";
        }

        @Override
        public int getState() throws RemoteException {
            if (player != null) {
                return player.getMemberRole();
            }
            return 0;
        }

        @Override
        public String getStreamInfo(int type, int subType, int groupId, String streamId) throws RemoteException {
            if (player != null) {
                return player.queryStatus(type, subType, groupId, streamId);
            }
            return "";
        }

        @Override
        public int getNetworkQuality() throws RemoteException {
            if (player != null) {
                return player.getStreamCount();
            }
            return 0;
        }

        @Override
        public void setLogLevel(int flag) throws RemoteException {
            if (player != null) {
                player.setLogLevel(flag);
            }
        }

        @Override
        public void setOption(int option, String optionValue) throws RemoteException {
            if (player != null) {
                player.setStringOption(option, optionValue);
            }
        }

        @Override
        public void setBitrate(int bitrate) throws RemoteException {
            if (player != null) {
                player.setBitrate(bitrate);
            }
        }

        @Override
        public boolean isVideoEnabled() throws RemoteException {
            if (player != null) {
                return player.isVideoEnabled();
            }
            return false;
        }

        @Override
        public boolean isPreviewing() throws RemoteException {
            if (player != null) {
                return player.isPlaying();
            }
            return false;
        }

        @Override
        public boolean isLoggedIn() throws RemoteException {
            if (player != null) {
                return player.isCameraOn();
            }
            return false;
        }

        @Override
        public boolean isRunning() throws RemoteException {
            if (player != null) {
                return player.isMicOn();
            }
            return false;
        }

        // 通过反射从zego插件中取得播放器
        private IWelbeRexLive.IZegoPlayer loadZegoPlayer() {
            // The factory is found by class name at run time, so this succeeds only once the
            // plugin's classes can be resolved. Any failure is caught and logged, and null is
            // returned: a missing class or method, an exception thrown by the factory, or a result
            // that is not an IZegoPlayer.
            IWelbeRexLive.IZegoPlayer result = null;
            try {
                Class<?> clazz =
                        Class.forName("com.zaltatro.android.zego.ZegoModule");
                Method method = clazz.getMethod(
                        "getZegoWelbeRexPlayer");
                if (method != null) {
                    // A null receiver works only because getZegoWelbeRexPlayer is expected to be
                    // static; an instance method would throw here and be caught below.
                    Object instance = method.invoke(null, null);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("ZegoWelbeRexService", " ---IZegoPlayer对象:" + instance);
                    }
                    // A wrong return type throws ClassCastException, which the Exception handler
                    // below also catches.
                    result = (IWelbeRexLive.IZegoPlayer) instance;
                }
            } catch (Exception e) {
                DebugLog.logException("torahlog kugou", e);
            }
            return result;
        }

        @Override
        public int sendCustomCommand(int types, long userId, int seqId, String jsonStr) throws RemoteException {
            if (player != null) {
                return player.sendCustomCommand(types, userId, seqId, jsonStr);
            }
            return 0;
        }

        @Override
        public int sendExtraInfo(int types, long userId, Bundle args) throws RemoteException {
            if (player != null) {
                return player.sendRequest(types, userId, args);
            }
            return 0;
        }

        @Override
        public int loginRoom(String roomId, String userId, int types, boolean mutePlay) throws RemoteException {
            if (player != null) {
                return player.createGroup(roomId, userId, types, mutePlay);
            }
            return 0;
        }


        @Override
        public int sendMessage(int types, int subType, int groupId, String content) throws RemoteException {
            if (player != null) {
                return player.sendMessage(types, subType, groupId, content);
            }
            return 0;
        }

        @Override
        public int setVideoOrientation(boolean flag) throws RemoteException {
            if (player != null) {
                return player.setAudioEnabled(flag);
            }
            return 0;
        }

        @Override
        public boolean isSessionActive() throws RemoteException {
            if (player != null) {
                return player.isConnected();
            }
            return false;
        }

        @Override
        public boolean isEngineReady() throws RemoteException {
            // Reports only whether a player has been loaded; unlike the other queries, it makes no
            // call on the player.
            return player != null;
        }

        @Override
        public void initSdk(final IZegoInitListener listener, String mSDKPath) throws RemoteException {
            // In debug builds the player is loaded at once and the listener is called before
            // initSdk returns; a RemoteException from the listener then propagates to the remote
            // caller.
            if (AppState.debugBuild) {
                player = loadZegoPlayer();
                if (player == null) {
                    AppState.clearCacheItem("连麦模块未加载");
                }
                listener.notifyInitResult(player != null);
            } else {
                //修正zego插件下载目录
                if (mSDKPath != null) {
                    Plugin zegoPlugin = Plugin.ANDROIDZEGO;
                    File file = c_2.w(zegoPlugin).e();
                    // The caller's path is applied only when the plugin file is known and its
                    // absolute path differs; a null mSDKPath skips the check entirely.
                    if (file != null && !mSDKPath.equals(file.getAbsolutePath())) {
                        //出现这个原因，一般是Zego进程已经被启动，但是并没有zego的下载模块
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logWarning("zegoDownLog", "initZegoHardWare 修正zego的下载路径，一般发生在zego进程已启动，但是没下载插件的情况");
                        }
                        c_2.w(zegoPlugin).B(new File(mSDKPath));
                    }
                }
                // Initialisation finishes asynchronously: initSdk returns right away and the
                // listener is called later from one of the two callbacks below.
                Small.installPlugin(Plugin.ANDROIDZEGO, new Small.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack("ZegoWelbeRexService zegoDownLog", "initZegoHardWare onComplete");
                        }
                        // The player is loaded only after installation completes, because before
                        // that the reflective lookup would find no class.
                        player = loadZegoPlayer();
                        try {
                            // The callback cannot rethrow RemoteException, so a dead client is
                            // reported and the loaded player is kept.
                            listener.notifyInitResult(player != null);
                        } catch (RemoteException e) {
                            DebugLog.reportException(e);
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logWarning("ZegoWelbeRexService zegoDownLog", "initZegoHardWare onFailed");
                        }
                        try {
                            listener.notifyInitResult(false);
                        } catch (RemoteException e) {
                            DebugLog.reportException(e);
                        }
                        // The load-failure notice is sent after the client is told false, so the
                        // client learns the result first.
                        DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
                    }
                });

            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("ZegoWelbeRexService", "onBind");
        }
        return new ZegoServiceBinder();
    }

    @Override
    public void onCreate() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("ZegoWelbeRexService", "onCreate");
        }
        // Resetting the flag cancels any kill still pending from an earlier destroy in the same
        // process.
        setExited(false);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("ZegoWelbeRexService", "onDestroy");
        }
        // The flag is set before the kill is scheduled, so the runnable sees true unless onCreate
        // runs again first.
        setExited(true);
        super.onDestroy();
        // The player is released before the kill is scheduled, so its release runs even if the
        // process is killed three seconds later.
        releasePlayer();
        killProcessDelayed(android.os.Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the superclass result unchanged; the override only adds logging.
        int result = super.onStartCommand(intent, flags, startId);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("ZegoWelbeRexService", "onStartCommand action = " + (intent != null ? intent.getAction() : null) + ", result = " + result);
        }
        return result;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("ZegoWelbeRexService", "onUnbind");
        }
        // Releasing on unbind means a client that binds again must call initSdk again before the
        // player methods do anything.
        releasePlayer();
        return super.onUnbind(intent);
    }

}
