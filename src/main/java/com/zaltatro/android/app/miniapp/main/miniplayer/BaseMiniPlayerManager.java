/*
 * Tracks which mini app drives the mini player bar and relays its playback state. updateAppInfo
 * and updateSongData fill one shared MiniAppEntity, and the latter also stores it as JSON in the
 * sp_miniplayer_file preferences. mCurrentMode is mirrored into FloatTaskManager and decides
 * whether broadcasts go out and whether the notification player is removed. getCurrentInfo builds
 * a Bundle of song, singer, avatar, remote id and playing flag, which sendPlayInfo broadcasts from
 * a background task. Every method first lets SwordProxy take over when SwordSwitches.switches1 is
 * set and the call is supported.
 */
package com.zaltatro.android.app.miniapp.main.miniplayer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.android.app.miniapp.engine.player.MiniAppPlaybackServiceUtil;
import com.zaltatro.android.app.miniapp.main.hostmgr.MiniAppProcessManager;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.crash.CrashSafeExecutor;
import com.zaltatro.framework.service.ipc.iservice.musicalarm.MusicAlarmHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.playingbar.BottomBarController;

import app.broadcast.BroadcastUtils;

/**
 * 迷你播放器
 */
public abstract class BaseMiniPlayerManager implements IMiniPlayerBarManager {
    /**
     * Key under which updateSongData stores the JSON of miniAppEntity, inside the preferences file
     * named by SP_MINIPLAYER_FILE.
     */
    protected static final String SP_CURRENT_DATA = "sp_current_data";
    protected static final String SP_MINIPLAYER_FILE = "sp_miniplayer_file";

    /**
     * Bundle keys that getCurrentInfo fills; that Bundle travels as the data extra of the playbar
     * update broadcast.
     */
    public static final String TYPE_CUR_SONGNAME = "songname";
    public static final String TYPE_CUR_SINGNAME = "singname";
    public static final String TYPE_CUR_AVATOR_PATH = "avator_path";
    public static final String TYPE_CUR_IS_PLAYING = "is_playing";
    public static final String TYPE_MINI_PLAYID = "mini_playid";
    protected static final String TAG = MiniPlayerBarManager.class.getSimpleName();

    /**
     * Values of mCurrentMode. removeNotiPlayer acts only in ONLY_MINIPLAY, sendBroadCast stays
     * silent only in MAINPLAY, and updateAppInfo switches the mode to MINIPLAY.
     */
    protected static final int TYPE_MODE_ONLY_MINIPLAY = 1;
    protected static final int TYPE_MODE_MINIPLAY = 2;
    protected static final int TYPE_MODE_MAINPLAY = 3;
    /**
     * Pid of the last anonymous song-data update; MiniAppEntity.updateSongData writes it and
     * resets it to an empty string when that same pid later updates without anonymity.
     */
    protected String currentAnonymityPid;
    /**
     * The one shared record of the current mini app. updateAppInfo and updateSongData each
     * overwrite only their own subset of its fields, so the saved JSON mixes values from both.
     */
    protected MiniAppEntity miniAppEntity = new MiniAppEntity();
    /**
     * Starts in main-play mode, so sendBroadCast drops intents until the mode changes.
     */
    protected int mCurrentMode = TYPE_MODE_MAINPLAY;
    protected volatile boolean isRun = false;

    @Override
    public int getCurrentId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90043990702092L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Stays 0 until updateRemoteId assigns a value.
        return miniAppEntity.remoteid;
    }

    @Override
    public Bundle getCurrentInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90026810832904L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        // With no bar controller attached, no info is built and null is returned.
        if (mAdditionalContent != null) {
            // Starts as two null slots. If no name is found, the length is still 2 but songname is
            // null, so the empty check below leads to a null result.
            String[] playInfos = new String[2];
            if (isMiniPlayMode()) {
                KGMusic kgMusic = MiniAppPlaybackServiceUtil.getCurrentMusic(miniAppEntity.remoteid);
                // The mini app's current music wins; the bar's marquee text is used only when that
                // lookup returns null.
                String playName = kgMusic != null ? kgMusic.getDisplayName() : mAdditionalContent.getPlayingBar().getBarView().getMarqueeText().getText().toString();
                if (!TextUtils.isEmpty(playName)) {
                    playInfos = playName.split(" - ");
                    // Marquee text is read song first and display names singer first. For marquee
                    // "Song - Singer" the split gives [Song, Singer] and the swap makes it
                    // [Singer, Song], so index 1 holds the song in both cases.
                    if (kgMusic == null && playInfos.length > 1) {
                        // swap the two parts
                        String first = playInfos[0];
                        playInfos[0] = playInfos[1];
                        playInfos[1] = first;
                    }
                }
            } else {
                // Outside mini-play mode, the main playback service's current song supplies the
                // name.
                String siName = PlaybackServiceUtil.getCurrentSong().getDisplayName();
                if (!TextUtils.isEmpty(siName)) {
                    playInfos = siName.split(" - ");
                }
            }
            // A name without " - " splits into one part and yields null. Parts past the second are
            // ignored: "A - B - C" gives singer A and song B.
            if (playInfos.length > 1) {
                String songname = playInfos[1];
                String songSinger = playInfos[0];
                if (!TextUtils.isEmpty(songname)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(TYPE_CUR_SONGNAME, songname);
                    bundle.putString(TYPE_CUR_SINGNAME, songSinger);
                    bundle.putString(TYPE_CUR_AVATOR_PATH, mAdditionalContent.getAvatarPath());
                    bundle.putInt(TYPE_MINI_PLAYID, miniAppEntity.remoteid);
                    boolean isPlaying = false;
                    // In main mode the bar counts as playing only when the service is both in
                    // manual mode and playing right now.
                    if (isMiniPlayMode()) {
                        isPlaying = isMiniPlaying();
                    } else if (PlaybackServiceUtil.isManualMode() && PlaybackServiceUtil.isPlayingNow()) {
                        isPlaying = true;
                    }
                    bundle.putBoolean(TYPE_CUR_IS_PLAYING, isPlaying);
                    return bundle;
                }
            }
        }
        return null;
    }


    @Override
    public SpUtils getSPUtils() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90039695734795L);
            if (result.isSupported) {
                return (SpUtils) result.result;
            }
        }
        // All persistence goes to the sp_miniplayer_file preferences, which updateSongData clears
        // before each write.
        return SpUtils.getInstance(SP_MINIPLAYER_FILE);
    }

    @Override
    public boolean isCanShowMiniPlayBar() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 90009630963212L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Remote config switch: any value other than 1 hides the bar and turns both update methods
        // into no-ops.
        return ConfigManager2.getInstance().getInt(KGConfigKeys.miniappPlaybarGetShow) == 1;
    }

    @Override
    public boolean isCurrentMiniPlayer(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pid, this, 90048285669389L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True in three cases: a stored pid with no remote id yet, a pid equal to the stored one
        // (TextUtils.equals treats two nulls as equal), or only-miniplay mode, which matches any
        // caller.
        return (miniAppEntity.remoteid == 0 && !TextUtils.isEmpty(miniAppEntity.pid))
                || TextUtils.equals(pid, miniAppEntity.pid) || mCurrentMode == TYPE_MODE_ONLY_MINIPLAY;
    }

    @Override
    public void removeNotiPlayer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 90013925930509L).isSupported) {
            return;
        }
        // Needs both only-miniplay mode and a nonzero remote id. The calling pid is removed at
        // once, while the notification is cancelled 500 ms later on CrashSafeExecutor.
        if (mCurrentMode == TYPE_MODE_ONLY_MINIPLAY && miniAppEntity.remoteid != 0) {
            MiniAppPlaybackServiceUtil.removeCallingPid(miniAppEntity.remoteid);
            CrashSafeExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MiniAppPlaybackServiceUtil.cancelNoti();

                }
            }, 500);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, " removeCallingPid " + miniAppEntity.remoteid);
            }

        }
    }

    //miniplayer START

    @Override
    public void sendBroadCast(KGIntent intent){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(intent, this, 90022515865103L).isSupported) {
            return;
        }
        // Intents are dropped in main-play mode; both mini modes forward them.
        if (mCurrentMode != TYPE_MODE_MAINPLAY) {
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    /**
     * Null until setAdditionalContent runs, and every method here that uses it checks for null
     * first.
     */
    private BottomBarController mAdditionalContent;

    @Override
    public void sendPlayInfo(final boolean force) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(force, this, 90031105800201L).isSupported) {
            return;
        }
        // The check and the broadcast run on TaskExecutor rather than on the caller's thread; any
        // exception is printed and swallowed, so a failure sends nothing.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // force skips the Kma-process check but not the need for a controller and its
                    // playing bar; the data extra may be null when getCurrentInfo finds no usable
                    // name.
                    if ((MiniAppProcessManager.getInstance().hasKmaProcess() ||
                            force)
                            && mAdditionalContent != null && mAdditionalContent.getPlayingBar() != null) {
                        Intent intent = new KGIntent("com.zaltatro.android.miniapp.playbar_update");
                        intent.putExtra("data", getCurrentInfo());
                        BroadcastUtils.sendGlobalBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setAdditionalContent(BottomBarController additionalContent) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy1Arg(additionalContent, this, 89996746061321L).isSupported) {
            return;
        }
        this.mAdditionalContent = additionalContent;
    }

    @Override
    public void updateSongData(String list, int position, boolean autoStart, boolean enableShowError, String pid, boolean isAnonymity, String sourcePath) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy7Arg(list, position, autoStart, enableShowError, pid, isAnonymity, sourcePath, this, 90005335995915L).isSupported) {
            return;
        }
        if (!isCanShowMiniPlayBar()) {
            return;
        }
        // Clearing the whole file first leaves SP_CURRENT_DATA as the only entry this method has
        // written.
        getSPUtils().clear();
        // Only the pid and the song fields change here; the remote id, type, name and icon set by
        // updateAppInfo stay and are serialized too.
        miniAppEntity.updateSongData(pid, list, position, autoStart, enableShowError, isAnonymity,sourcePath);
        String currentJson = new Gson().toJson(miniAppEntity);
        getSPUtils().putString(SP_CURRENT_DATA, currentJson);

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, pid + " saveCurrentData " + currentJson);
        }

    }

    @Override
    public void updateAppInfo(int currentType, String currentPid, String currentName) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(currentType, currentPid, currentName, this, 90001041028618L).isSupported) {
            return;
        }
        if (!isCanShowMiniPlayBar()) {
            return;
        }
        // currentType is shifted down by one before the lookup, so type 1 queries index 0.
        int appId = MiniAppPlaybackServiceUtil.getRemotePid(currentType - 1);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "name " + currentName + " pid " + currentPid + " currentType " + currentType + " currentId " + appId);
        }
        //切换的时候，先移除上次的通知栏播放器
        removeNotiPlayer();
        // removeNotiPlayer reads the old remote id and mode, so it must run before updateAppInfo
        // replaces remoteid and before setCurrentMode leaves only-miniplay mode; otherwise it
        // would do nothing for the previous app.
        String iconPath = FloatTaskManager.getInstance().getTaskById(currentPid).getIconPath();
        miniAppEntity.updateAppInfo(appId, currentPid, currentType, currentName, iconPath);
        // Any app-info update moves the manager into mini-play mode, which lets sendBroadCast
        // forward intents.
        setCurrentMode(TYPE_MODE_MINIPLAY);
    }

    @Override
    public void setCurrentMode(int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 90018220897806L).isSupported) {
            return;
        }
        this.mCurrentMode = type;
        // The mode is copied into FloatTaskManager on every call, even when it has not changed.
        FloatTaskManager.getInstance().setMode(mCurrentMode);
    }

    @Override
    public void toggleOrNextClick(String from, boolean isPlaying) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(from, isPlaying, this, 90035400767498L).isSupported) {
            return;
        }
        // Passes the click and the caller's source tag to the playing bar; the call is ignored
        // when no bar is attached.
        if (mAdditionalContent != null && mAdditionalContent.getPlayingBar() != null) {
            mAdditionalContent.getPlayingBar().performClick(from, isPlaying);
        }
    }

    /**
     * A non-static inner class, so it can write the outer currentAnonymityPid; its public fields
     * form the JSON that updateSongData stores.
     */
    public class MiniAppEntity implements INoProguard {
        public String list;
        public int position;
        public boolean autoStart;
        public boolean enableShowError;
        public boolean isAnonymity;

        public String pid;
        public int type;
        public String name;
        public int remoteid;
        public String icon;
        public String sourcePath;

        public void updateAppInfo(int appId, String currentPid, int currentType, String currentName, String iconPath) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy5Arg(appId, currentPid, currentType, currentName, iconPath, this, 90177134690315L).isSupported) {
                return;
            }
            // Goes through updateRemoteId so the repeat mode is updated together with the id.
            updateRemoteId(appId);
            this.pid = currentPid;
            this.type = currentType;
            this.name = currentName;
            this.icon = iconPath;
        }

        public void updateRemoteId(int appId) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(appId, this, 90185724624909L).isSupported) {
                return;
            }
            this.remoteid = appId;
            // Every remote id change, including one to 0, is passed on to
            // MusicAlarmHelper.setRepeatMode.
            MusicAlarmHelper.setRepeatMode(appId);
        }

        public void updateSongData(String currentPid, String list, int position, boolean autoStart,
                                   boolean enableShowError, boolean isAnonymity, String sourcePath) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy7Arg(currentPid, list, position, autoStart, enableShowError,
                    isAnonymity, sourcePath, this, 90181429657612L).isSupported) {
                return;
            }
            this.pid = currentPid;
            this.list = list;
            this.position = position;
            this.autoStart = autoStart;
            this.enableShowError = enableShowError;
            this.isAnonymity = isAnonymity;
            // An anonymous update claims currentAnonymityPid, and only a later non-anonymous
            // update from the same pid clears it. For example, A anonymous sets it to A, B normal
            // keeps A, and A normal resets it to an empty string.
            if (isAnonymity) {
                currentAnonymityPid = currentPid;
            } else if (TextUtils.equals(currentPid, currentAnonymityPid)) {
                currentAnonymityPid = "";
            }
            this.sourcePath = sourcePath;
        }
    }

    //miniplayer END
}
