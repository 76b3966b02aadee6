/*
 * Runs the climax "select song" preview mode for the player as a lazily created singleton. It
 * holds the active AudioClimaxSelectSongInfo, and for long-press sessions (source 9) also the info
 * those sessions displace, so that exiting brings the earlier session back. The enter and exit
 * methods swap these two fields under a shared lock, start or stop the VolumeChangeDelegate,
 * adjust the playback queue through PlaybackServiceUtil and show toasts. playChangeComplete reacts
 * to a finished switch by reopening, seeking or authorizing the current track, and per-track
 * climax data comes from AudioClimaxSelectSongDelegate. Every method except the private
 * constructor first offers the call to SwordProxy and returns its result when it reports
 * isSupported.
 */
package app.climax;

import android.text.TextUtils;

import com.zaltatro.android.app.eq.musicmagic.MusicMagicDataWrapper;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicUtils;
import com.zaltatro.android.app.eq.musicmagic.PlaylistMusicMagicData;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxSelectSongInfo;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaylistSongUris;
import com.zaltatro.framework.thirdplayer.KGThirdPlayerManager;
import com.zaltatro.framework.thirdplayer.ThirdPlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;
import app.feature.FeatureFlags;
import ixvezo.Logger2;
import app.braleren.ObleVelUtils;
import braleren.ObleVelPlayerManager;
import app.belrivik.MusicPkgFlagUtils;
import app.belrivik.lormetec.FeeLormeTecManager;

public class ClimaxSelectSongManager2 {

    /**
     * Zero-length array used only as a monitor. It guards currentInfo and previousInfo in
     * enter/exit, and in the two getters only when FeatureFlags.isInRollout() is on.
     */
    private final byte[] lock = new byte[0];
    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile ClimaxSelectSongManager2 instance;
    private boolean mIsNeedResumePlay = false;
    /**
     * Info displaced when a long-press (source 9) session starts. exitClimaxSelectSong moves it
     * back into currentInfo and clears it, while enterClimaxSelectSong discards it.
     */
    private AudioClimaxSelectSongInfo previousInfo;
    /**
     * Active session info, or null outside any session. Its source value selects the branches in
     * the mode checks and in enter/exit.
     */
    private AudioClimaxSelectSongInfo currentInfo;
    /**
     * Answers the per-wrapper climax queries: apply, extra info, long-press info and preload.
     */
    private AudioClimaxSelectSongDelegate helper = new AudioClimaxSelectSongDelegate();
    /**
     * Started by enterClimaxSelectSong and stopped by every exit except source 9.
     */
    private VolumeChangeDelegate progressTracker = new VolumeChangeDelegate();

    /**
     * With the rollout flag on, the field is read under the lock; with it off, it is read without
     * synchronization.
     */
    public AudioClimaxSelectSongInfo getClimaxSelectSongInfo() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(this, 256542692307994L);
            if (proxyResult0.isSupported) {
                return (AudioClimaxSelectSongInfo) proxyResult0.result;
            }
        }

        if (FeatureFlags.isInRollout()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AudioClimaxSelectSongPlayerMgrLog", "getAudioClimaxSelectSongInfo lock");
            }
            synchronized (lock) {
                return currentInfo;
            }
        } else {
            return currentInfo;
        }
    }

    private ClimaxSelectSongManager2() {
    }

    /**
     * The unsynchronized null check keeps later calls lock-free. The second check inside the class
     * monitor stops two threads that both saw null from each creating an instance.
     */
    public static ClimaxSelectSongManager2 getInstance() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(null, 256516922503708L);
            if (proxyResult0.isSupported) {
                return (ClimaxSelectSongManager2) proxyResult0.result;
            }
        }

        if (instance == null) {
            synchronized (ClimaxSelectSongManager2.class) {
                if (instance == null) {
                    instance = new ClimaxSelectSongManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Finishes a switch to full playback of the current track: type picks the action, and
     * playStartMs picks the start position. A playStartMs of zero or less is replaced by the
     * service's play index clamped at 0, so a play index of -1 gives 0 and one of 4200 gives 4200.
     * With no current wrapper, only a log line is written.
     */
    public void playChangeComplete(int type, long playStartMs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult2 = SwordProxy.proxy2Arg(type, playStartMs, this, 256577052046874L);
            if (proxyResult2.isSupported) {
                return;
            }
        }

        final KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (wrapper != null) {
            // 设置毫秒数
            if (playStartMs <= 0) {
                final int startIndex = (int) PlaybackServiceUtil.getPlayIndex();
                playStartMs = startIndex < 0 ? 0 : startIndex;
                // The current wrapper's mix id is pushed to PlaylistSongUris only on this
                // default-position path.
                PlaylistSongUris.setMixId(wrapper.getMixId());
            }

            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("AudioClimaxSelectSongPlayerMgrLog", "climaxSelectSongChangeCompletePlay name:" + wrapper.getSongDisplayName()
                        + ",type:" + type + ",playStartMs: " + playStartMs);
            }
            // A type not listed here, such as 0 or 7, matches no case but still gets the broadcast
            // and toast below, because only 5 and 6 are excluded there.
            switch (type) {
                case 1:
                case 2: {
                    // The track is reopened at the current queue index when it is a listen-part
                    // play or the queue has no next song. Otherwise the climax mark is dropped and
                    // the player seeks to the file duration, which is the track's end.
                    if (wrapper.isListenPartPlayFlag() || !PlaybackServiceUtil.hasNextSong()) {
                        if (DebugLog.anyLogEnabled) {
                            Logger2.logForce("AudioClimaxSelectSongPlayerMgrLog", "climaxSelectSongChangeCompletePlay openByIndex:" + PlaybackServiceUtil.getQueueIndex());
                        }
                        LorreRelPartUtils.resetListenPartState(wrapper);
                        AudioClimaxSelectSongUtils.markClimaxSelected(wrapper);
                        KGPlayerManager.getInstance().openSongListByIndex(
                                PlaybackServiceUtil.getQueueIndex(),
                                true,
                                PlaybackServiceUtil.getPlayIndex(),
                                true);
                    } else {
                        if (DebugLog.anyLogEnabled) {
                            Logger2.logForce("AudioClimaxSelectSongPlayerMgrLog", "climaxSelectSongChangeCompletePlay seek 0");
                        }
                        AudioClimaxSelectSongUtils.unmarkClimax(wrapper);
                        PlaybackServiceUtil.seekTo(wrapper.getFileDuration());
                        if (!PlaybackServiceUtil.isPlayingNow()) {
                            PlaybackServiceUtil.stopPlayback4();
                        }
                    }
                    break;
                }
                case 4: {
                    // Same end-of-track seek as the type 1/2 fallback, but with no listen-part or
                    // next-song check and no stop for a player that isn't playing.
                    AudioClimaxSelectSongUtils.unmarkClimax(wrapper);
                    PlaybackServiceUtil.seekTo(wrapper.getFileDuration());
                    break;
                }
                case 5:
                case 6: {
                    // Copied into a final local because the anonymous Runnable can only capture
                    // effectively final values, and playStartMs may be reassigned above.
                    final long finalPlayStartMs = playStartMs;
                    // Authorization is posted to the main thread, so the song may change before it
                    // runs. The same-wrapper check below drops the result in that case,
                    // skipping the reopen, broadcast and toast, though the progress refresh
                    // broadcast is still skipped too because of the early return.
                    TaskExecutor.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            // The authorize call runs on the IO thread before the full-play
                            // checks, so those checks run only after it returns.
                            ObleVelPlayerManager.getInstance().authorize(wrapper, new LorreRelPartUtils.CheckResult2(), false);
                            // Full play goes ahead when any one of these four checks passes. If
                            // none passes, the only possible outcome is a toast, shown when
                            // playback is restricted.
                            if (ObleVelUtils.isObleVelSong(wrapper) || TrackerInfo.canPlayFull(wrapper) || TrackerInfo.canPlayFullFree(wrapper) || TrackerInfo.canPlayFullTrial(wrapper)) {
                                if (!PlaybackServiceUtil.isSameWrapperPlaying(wrapper)) {
                                    return;
                                }
                                AudioClimaxSelectSongUtils.markClimaxEnabled(wrapper);
                                KGPlayerManager.getInstance().openSongListByIndex(
                                        PlaybackServiceUtil.getQueueIndex(),
                                        true,
                                        finalPlayStartMs,
                                        true);
                                broadcastListenPartChanged();
                                ToastUtil.showLongToast(AppState.getContext(), R.string.kg_audio_climax_full_play);
                            } else {
                                if (ObleVelPlayerManager.getInstance().isPlaybackRestricted(wrapper)) {
                                    ToastUtil.showShortToast(AppState.getContext(), R.string.fav_net_error);
                                }
                            }

                            // Sent on every path that reaches here, whether or not full play was
                            // granted.
                            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.refresh_play_page_progress"));
                        }
                    });
                    break;
                }
                // Marks the climax as selected, resumes playback from playStartMs, then asks the
                // service to refresh the queue with the given action string.
                case 3: {
                    AudioClimaxSelectSongUtils.markClimaxSelected(wrapper);
                    PlaybackServiceUtil.playFromPosition(playStartMs == -1 ? PlaybackServiceUtil.getPlayPosition() : playStartMs);
                    PlaybackServiceUtil.updateSongInfo("com.zaltatro.android.audio_climax_play_refresh__queue", "");
                    break;
                }
            }
            // Types 5 and 6 are left out because their broadcast and toast come from the IO task,
            // and only when full play is granted.
            if (type != 5 && type != 6) {
                broadcastListenPartChanged();
                ToastUtil.showLongToast(AppState.getContext(), R.string.kg_audio_climax_full_play);
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("AudioClimaxSelectSongPlayerMgrLog", "climaxSelectSongChangeCompletePlay curWrapper is null");
            }
        }
    }

    /**
     * True only while online playback is inactive and either a non-long-press session is active or
     * a saved previous session exists. A normal session followed by a long-press gives current
     * source 9 with a non-null previousInfo, so the result is true. A long-press with nothing
     * before it gives false.
     */
    public boolean isClimaxSelectSongMode() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(this, 256546987275291L);
            if (proxyResult0.isSupported) {
                return (boolean) proxyResult0.result;
            }
        }

        if (FeatureFlags.isInRollout()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AudioClimaxSelectSongPlayerMgrLog", "climaxSelectSongMode lock");
            }
            synchronized (lock) {
                return !PlaybackServiceUtil.isOnlinePlaybackActive() && ((currentInfo != null && currentInfo.getSource() != 9) || previousInfo != null);
            }
        } else {
            return !PlaybackServiceUtil.isOnlinePlaybackActive() && ((currentInfo != null && currentInfo.getSource() != 9) || previousInfo != null);
        }
    }

    /**
     * Passes the wrapper to the delegate's applyAudioClimax; no session state is read or changed
     * here.
     */
    public void prepareWrapper(KGTalleRel wrapper) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult1 = SwordProxy.proxy1Arg(wrapper, this, 256568462112280L);
            if (proxyResult1.isSupported) {
                return;
            }
        }

        helper.applyAudioClimax(wrapper);
    }

    /**
     * Starts a preview session: the info replaces currentInfo, any saved previous info is dropped,
     * the progress tracker starts and the queue may be adjusted by source. The toast is built and
     * shown after the lock is released.
     */
    public void enterClimaxSelectSong(AudioClimaxSelectSongInfo info) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult1 = SwordProxy.proxy1Arg(info, this, 256521217471005L);
            if (proxyResult1.isSupported) {
                return;
            }
        }

        synchronized (lock) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("AudioClimaxSelectSongPlayerMgrLog", "enterAudioClimaxSelectSong info:" + info);
            }
            previousInfo = null;
            currentInfo = info;
            progressTracker.start();
            // Sources 1, 2, 14 and 7 only point the remote index at the current queue index.
            // Source 19 reopens the current queue index with both flags false, and any other
            // source leaves the queue alone.
            if (info.getSource() == 1
                    | info.getSource() == 2
                    | info.getSource() == 14
                    | info.getSource() == 7) {
                PlaybackServiceUtil.setRemoteIndex(PlaybackServiceUtil.getQueueIndex());
            } else if (info.getSource() == 19) {
                PlaybackServiceUtil.openByIndex(PlaybackServiceUtil.getQueueIndex(), false, false);
            }
        }
        MusicMagicDataWrapper wrapper = PlaybackServiceUtil.getMusicMagicData();
        // Base toast text. Each of the two checks below may append a clause, so when both hold the
        // toast has three parts.
        String toastString = "已进入预览模式";
        // A clause is appended unless the magic key is stretch or speed, or the magic data is
        // playlist-level.
        if (!MusicMagicUtils.isStretchOrSpeed(wrapper != null ? wrapper.getMagicKey() : null) && !(wrapper.unwrap() instanceof PlaylistMusicMagicData)) {
            toastString += "，为你关闭变乐器";
        }
        if (PlaybackServiceUtil.isRemoteEnabled()) {
            toastString += "，为你关闭伴唱";
        }
        // Sources 20 and 17, and an extraName of "no_toast", suppress the toast, but the queue
        // changes above still happen.
        if (info.getSource() != 20 &&
                info.getSource() != 17 &&
                !TextUtils.equals(info.extraName, "no_toast")) {
            ToastUtil.showToastMessage(AppState.getContext(), toastString);
        }
    }

    /**
     * Starts a long-press session and acts only on non-null info with source 9; any other input is
     * ignored. Unlike enterClimaxSelectSong, it runs without the lock and keeps the current info
     * in previousInfo so that exit can restore it.
     */
    public void enterLongPressClimaxSelectSong(AudioClimaxSelectSongInfo info) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult1 = SwordProxy.proxy1Arg(info, this, 256525512438302L);
            if (proxyResult1.isSupported) {
                return;
            }
        }

        if (info != null && info.getSource() == 9) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("AudioClimaxSelectSongPlayerMgrLog", "enterLongPressAudioClimaxSelectSong info:" + info);
            }
            previousInfo = currentInfo;
            currentInfo = info;
            // The main player's playing state is saved for a later resume only when the
            // third-party queue is empty. A repeat long-press while that queue has items therefore
            // keeps the state saved first.
            if (ThirdPlaybackServiceUtil.getQueueSize() <= 0) {
                CommonEnvManager.setMainPlayerResume(PlaybackServiceUtil.isPlayingNow());
            }
            KGThirdPlayerManager.getInstance().setPlayState(1);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AudioClimaxSelectSongPlayerMgrLog", "enterLongPressAudioClimaxSelectSong success");
            }
        }
    }

    /**
     * Ends the current session for the given source and may show an exit toast. It then restores
     * previousInfo and either leaves long-press mode (source 9) or undoes preview changes on the
     * current track.
     */
    public void exitClimaxSelectSong(int source) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult1 = SwordProxy.proxy1Arg(source, this, 256529807405599L);
            if (proxyResult1.isSupported) {
                return;
            }
        }

        synchronized (lock) {
            Logger2.logForce("AudioClimaxSelectSongPlayerMgrLog", "exitAudioClimaxSelectSong info:" + currentInfo + ",exitSource:" + source + ",isLongPressMode:" + isLongPressMode());
            // The toast is skipped for sources 20, 9 and 17, when the feature check is on, and in
            // long-press or special-song mode. Both mode checks read currentInfo before it is
            // replaced below, so they describe the session being exited.
            if (source != 20 && !PlaybackServiceUtil.isFeatureEnabled()
                    && source != 9
                    && !isLongPressMode()
                    && source != 17
                    && !isSpecialSongMode()) {
                String toast = "已退出预览模式";
                // Sources 11, 15 and 18 each get their own message; any other source uses the
                // generic text.
                if (source == 11) {
                    toast = "已开启变乐器，为你退出预览模式";
                } else if (source == 15) {
                    toast = "已开启伴唱，为你退出预览模式";
                } else if (source == 18) {
                    toast = "当前播放器暂不支持预览模式，已退出预览";
                }
                ToastUtil.showToastMessage(AppState.getContext(), toast);
            }
            // Restores the session saved by a long-press entry. After a plain session previousInfo
            // is null, so currentInfo becomes null.
            currentInfo = previousInfo;
            previousInfo = null;
            // Long-press exit returns early and leaves both the progress tracker and the current
            // track untouched. enterLongPressClimaxSelectSong never starts the tracker, so a
            // restored session keeps the tracker it already had.
            if (source == 9) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("AudioClimaxSelectSongPlayerMgrLog", "exitAudioClimax LongPressMode  isNeedResumePlay:" + CommonEnvManager.isMainPlayerResume());
                }
                KGThirdPlayerManager.getInstance().pauseAndExit();
                if (CommonEnvManager.isMainPlayerResume()) {
                    // The resume is delayed 300 ms on the scheduler, so it runs after the lock has
                    // been released.
                    ThreadUtils2.scheduleOnScheduler(new Runnable() {
                        @Override
                        public void run() {
                            resumePlay();
                        }
                    }, 300L, TimeUnit.MILLISECONDS);
                }
                broadcastListenPartChanged();
                return;
            }
            progressTracker.stop();
            // Source 5 only stops the tracker: the current track is not touched and no broadcast
            // is sent.
            if (source != 5) {
                KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
                if (wrapper != null) {
                    AudioClimaxSelectSongUtils.clearClimaxExtraInfo(wrapper);
                    // An ordinary track simply seeks to getPlayPosition2. A listen-part, special
                    // free or fee-flagged track instead sets the matching recovery flag, if any,
                    // and points the remote index at the current queue index.
                    if (!wrapper.isListenPartPlayFlag() && !ObleVelUtils.isSpecialFreeSong(wrapper) && !isPlayingOnThirdPlayer(wrapper)) {
                        if (DebugLog.anyLogEnabled) {
                            Logger2.logForce("AudioClimaxSelectSongPlayerMgrLog", "exitAudioClimaxSelectSong name:" + wrapper.getSongDisplayName() + ",resetEndMs");
                        }
                        PlaybackServiceUtil.seekTo(PlaybackServiceUtil.getPlayPosition2());
                    } else {
                        if (ObleVelUtils.isSpecialFreeSong(wrapper)) {
                            FeeLormeTecManager.getInstance().setRecoverPlay(true);
                        } else if (isPlayingOnThirdPlayer(wrapper)) {
                            ObleVelPlayerManager.getInstance().setObleVelCountUser(true);
                        }
                        if (DebugLog.anyLogEnabled) {
                            Logger2.logForce("AudioClimaxSelectSongPlayerMgrLog", "exitAudioClimaxSelectSong name:" + wrapper.getSongDisplayName() + ",openByIndex:" + PlaybackServiceUtil.getQueueIndex());
                        }
                        PlaybackServiceUtil.setRemoteIndex(PlaybackServiceUtil.getQueueIndex());
                    }
                } else {
                    if (DebugLog.anyLogEnabled) {
                        Logger2.logForce("AudioClimaxSelectSongPlayerMgrLog", "exitAudioClimaxSelectSong wrapper is null");
                    }
                }
                broadcastListenPartChanged();
            }
        }
    }

    /**
     * Delegates to the helper's getAudioClimax with the view's play position; no session state is
     * consulted.
     */
    public AudioClimaxExtraInfo getExtraInfo(KGTalleRel wrapper, long viewPlayPosition) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult2 = SwordProxy.proxy2Arg(wrapper, viewPlayPosition, this, 256564167144479L);
            if (proxyResult2.isSupported) {
                return (AudioClimaxExtraInfo) proxyResult2.result;
            }
        }

        return helper.getAudioClimax(wrapper, viewPlayPosition);
    }

    /**
     * Delegates to the helper's long-press lookup for this wrapper.
     */
    public AudioClimaxExtraInfo getClimaxExtraInfo(KGTalleRel wrapper) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult1 = SwordProxy.proxy1Arg(wrapper, this, 256572757079577L);
            if (proxyResult1.isSupported) {
                return (AudioClimaxExtraInfo) proxyResult1.result;
            }
        }

        return helper.getLongPressAudioClimax(wrapper);
    }

    /**
     * Long-press mode means the active info has source 9; the field is read without the lock.
     */
    public boolean isLongPressMode() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(this, 256551282242588L);
            if (proxyResult0.isSupported) {
                return (boolean) proxyResult0.result;
            }
        }

        return currentInfo != null && currentInfo.getSource() == 9;
    }

    /**
     * Special-song mode means the active info has source 17; exit uses it to suppress the toast.
     */
    public boolean isSpecialSongMode() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(this, 256555577209885L);
            if (proxyResult0.isSupported) {
                return (boolean) proxyResult0.result;
            }
        }

        return currentInfo != null && currentInfo.getSource() == 17;
    }

    /**
     * The answer is whatever the helper's preLoad returns for the wrapper.
     */
    public boolean isClimaxWrapper(KGTalleRel wrapper) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult1 = SwordProxy.proxy1Arg(wrapper, this, 256559872177182L);
            if (proxyResult1.isSupported) {
                return (boolean) proxyResult1.result;
            }
        }

        return helper.preLoad(wrapper);
    }

    /**
     * Drops the climax mark from the current track when it matches by mix id, or by a non-empty
     * hash equal to its getHashValueOrSq() value. An empty hash can only match by mix id, so mixId
     * 0 matches just a track whose mix id is 0. Nothing happens when the base flag is off, there
     * is no current wrapper, or the wrapper has no climax info.
     */
    public void refreshPlayingSong(long mixId, String hash) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult2 = SwordProxy.proxy2Arg(mixId, hash, this, 256585641981468L);
            if (proxyResult2.isSupported) {
                return;
            }
        }

        if (!FeatureFlags.isBaseEnabled()) {
            return;
        }
        final KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (wrapper == null || wrapper.getClimaxInfo() == null) {
            return;
        }
        if (wrapper.getMixId() == mixId || (!TextUtils.isEmpty(hash) && hash.equals(wrapper.getHashValueOrSq()))) {
            AudioClimaxSelectSongUtils.unmarkClimax(wrapper);
            PlaybackServiceUtil.setRemoteIndex(PlaybackServiceUtil.getQueueIndex());
        }
    }

    /**
     * Called by the delayed task that exitClimaxSelectSong schedules for source 9. It passes 21 to
     * jumpToIndex.
     */
    private static void resumePlay() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(null, 256598526883359L);
            if (proxyResult0.isSupported) {
                return;
            }
        }

        PlaybackServiceUtil.jumpToIndex(21);
    }

    /**
     * Writes the shared CommonEnvManager flag that a source-9 exit reads to decide whether to
     * resume the main player. enterLongPressClimaxSelectSong can overwrite it when the third-party
     * queue is empty.
     */
    public void setNeedResumeOnThirdPlayerExit(boolean isNeedResumePlay) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult1 = SwordProxy.proxy1Arg(isNeedResumePlay, this, 256534102373400L);
            if (proxyResult1.isSupported) {
                return;
            }
        }

        CommonEnvManager.setMainPlayerResume(isNeedResumePlay);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("AudioClimaxSelectSongPlayerMgrLog", "setNeedResumePlayWhenThirdPlayerExit: " + isNeedResumePlay);
        }
    }

    /**
     * Despite the name, the answer is whether MusicPkgFlagUtils reports a package fee for the
     * wrapper's music trans param. The wrapper must be non-null.
     */
    private boolean isPlayingOnThirdPlayer(KGTalleRel wrapper) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult1 = SwordProxy.proxy1Arg(wrapper, this, 256538397340697L);
            if (proxyResult1.isSupported) {
                return (boolean) proxyResult1.result;
            }
        }

        return MusicPkgFlagUtils.isPkgFeeNeeded(wrapper.getMusicTransParam());
    }

    /**
     * Sent after every exit except source 5, and after playChangeComplete for types other than 5
     * and 6. For types 5 and 6 it is sent from the IO task, and only when full play is granted.
     */
    private void broadcastListenPartChanged() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(this, 256581347014171L);
            if (proxyResult0.isSupported) {
                return;
            }
        }

        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.listen_part_changed"));
    }
}
