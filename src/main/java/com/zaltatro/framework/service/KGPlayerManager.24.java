package com.zaltatro.framework.service;

import android.text.TextUtils;
import app.dorlavik.BelriVikHelper;
import app.broadcast.BroadcastUtils;
import app.degrade.PlayConfigUtil;
import app.effect4.KGCoreEffectController;
import app.welberex.control.WelbeRexPlayerMsgProcessor;
import app.welberex.WelbeRexSand;
import app.braleren.ObleVelUtils;
import app.lbook.util.MixPrivilegeUtils;
import app.mediasession.CylevelSongInfoHelper;
import app.mediasession.CylevelSongPatch;
import app.galtara.GaltaRaManager;
import app.server.header.QuaroNex;
import app.user.CommonEnvManager;
import app.lormetec.LorreRelVoiceTipUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.feesmgr.IFeesDataInsertCallback;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction,
        PlaybackCommonVariable {
    private static boolean sIsInitialized;
    public int bufferSizeOption;
    private KGPlayerManagerCallBack playerCallBack;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private long cacheStartTime;
    private IFeesDataInsertCallback feesDataInsertCallback;
    private long lastMixId2;
    private long endPositionMs;
    private String currentPath2 = "";
    private EvbeVikPlayerHandler mainPlayerHandler = new EvbeVikPlayerHandler(this);
    private volatile float volumeFactor = 1.0f;
    private ReloadTimer reloadTimer = new ReloadTimer();
    public final int statePreparing;
    public final int stateStopped;
    public final int MODE_REPEAT_SINGLE;
    public final int maxQueueSize;
    public final int stateBuffering2;
    private final AtomicLong positionCounter;
    private final List<KGTalleRel> pendingWrappers2;
    private boolean autoStartFlag;
    private final List<SongStatus> historyList;
    private boolean hasCloudSync;
    private DlnaPlayerManager localPlayer;

    public boolean acquirePlayerOwnerNotify() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343640333865505L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("PrepareMonitor_acquirePlayerOwner");
        }
        // The callback fires before ownership is requested, so it runs even if acquiring fails.
        KGPlayerManagerCallBack back = playerCallBack;
        if (back != null) {
            back.onPlayStart();
        }
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("PrepareMonitor_acquirePlayerOwner");
        }
        return super.acquirePlayerOwner();
    }

    public void stopPlayerService() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345543004405796L).isSupported) {
            return;
        }
        localPlayer.release();
    }

    public int getEffectLevel2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345195112049699L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns -100 when the core player is off, since the effect controller is a
        // KGCoreEffectController only with the core player.
        return isUsingCorePlayer() ? ((KGCoreEffectController) getEffectController()).getBpm() : -100;
    }

    public String getPlayingLyricHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344087010470945L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String str;
        // Picks the hash used for lyrics, in priority order. Multitrack uses hash320, falling back
        // to the plain hash. A user-selected quality prefers the local file hash, but only when
        // the quality still matches and local file state is 0. Otherwise the user-selected hash is
        // used. Online, special free songs and items without a file hash use the media name.
        KGTalleRel currentMedia = getCurrentMedia();
        if (currentMedia != null && GaltaRaManager.getInstance().isGaltaRaAvailable() && currentMedia.getCurrentQualityType() == AudioQuality.QUALITY_MULTITRACK.getType()) {
            if (currentMedia.getKGMusic() != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("pushLyric", currentMedia.getDisplayName() + "getPlayingHashValueForLyric-1");
                }
                str = currentMedia.getKGMusic().getHash320();
            }else {   str = "";  }
            if (TextUtils.isEmpty(str)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("pushLyric", currentMedia.getDisplayName() + "getPlayingHashValueForLyric-2");
                }
                str = currentMedia.getHash();
            }
        } else if (currentMedia != null && currentMedia.isUserSelectedQuality()) {
            if (currentMedia.getCurrentQualityType() == currentMedia.getUserSelectedQuality().getType()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("pushLyric", currentMedia.getDisplayName() + "getPlayingHashValueForLyric quality same");
                }
                if (currentMedia.getLocalFileState() == 0) {
                    if (!TextUtils.isEmpty(currentMedia.getFileHash())) {
                        str = currentMedia.getFileHash();
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("pushLyric", currentMedia.getDisplayName() + "getPlayingHashValueForLyric quality same local exist use file hash: " + str);
                            DebugLog.logErrorPair("pushLyric", currentMedia.getDisplayName() + "getPlayingHashValueForLyric print userselhash: " + currentMedia.getUserSelectedHash());
                        }
                    } else {
                        str = currentMedia.getUserSelectedHash();
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("pushLyric", currentMedia.getDisplayName() + "getPlayingHashValueForLyric quality same local no file hash use usersel hash: " + str);
                        }
                    }
                } else {
                    str = currentMedia.getUserSelectedHash();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("pushLyric", currentMedia.getDisplayName() + "getPlayingHashValueForLyric quality same local no exist use usersel hash: " + str);
                    }
                }
            } else {
                str = currentMedia.getUserSelectedHash();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("pushLyric", currentMedia.getDisplayName() + "getPlayingHashValueForLyric quality not same  use usersel hash: " + str);
                }
            }
        } else if (currentMedia != null && currentMedia.isOnlineSource()) {
            str = getCurrentMediaName();
        } else if (currentMedia != null && ObleVelUtils.isSpecialFreeSong(currentMedia)) {
            str = getCurrentMediaName();
        } else if (currentMedia == null || TextUtils.isEmpty(currentMedia.getFileHash())) {
            str = getCurrentMediaName();
        } else {
            str = currentMedia.getFileHash();
        }
        return str;
    }

    public boolean isCurrentInQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343812132559905L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Tests the prepared media, which can differ from the current media.
        return isInQueue(preparedMedia);
    }

    public boolean isUsingCorePlayer() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343013268630567L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return super.isUserCorePlayer();
    }

    public void playAtIndex(int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(i, this, 343335391182882L).isSupported) {
            return;
        }
        playIndex(i, true);
    }

    public int moveInQueue(int i, int i2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(i, i2, this, 344044060796967L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int moved = moveQueueItem(i, i2);
        // The queue-changed broadcast is sent whatever moveQueueItem returns.
        onPlayerAction("com.zaltatro.android.music.queuechanged");
        return moved;
    }

    public void setLyricHash(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, this, 345418450352167L).isSupported) {
            return;
        }
        this.currentPath2 = str;
    }

    @Override
    public boolean canResetVolume() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345783522577956L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Volume may not be reset while follow-listen is active.
        return WelbeRexSand.getInstance().isWelbeRexActive() ? false : true;
    }

    public void setPlayModeAndNotify(int i, boolean z, boolean z2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(i, z, z2, this, 344409133022756L).isSupported) {
            return;
        }
        // z2 is passed twice, so the notify flag also fills the fourth argument.
        setPlayModeInternal(i, z, z2, z2);
    }

    public void setVolumeFactor(float f) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(f, this, 345457105058848L).isSupported) {
            return;
        }
        // Volatile so a factor written from another thread is seen by the next read.
        this.volumeFactor = f;
        PlayerLogger.logDebug("KGPlayerManager", "setVolumeFactor from VirSurroundManager: " + f);
    }

    public void updateSceneEntries(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, this, 343094873010722L).isSupported) {
            return;
        }
        // Null or empty input is ignored.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            long optLong = jSONObject.optLong("mix_id");
            boolean optBoolean = jSONObject.optBoolean("clear_all_scene_entries", false);
            // With update_current_only, nothing happens unless the current media carries the given
            // mix_id. A missing mix_id reads as 0.
            if (jSONObject.optBoolean("update_current_only", false)) {
                KGTalleRel currentMedia = getCurrentMedia();
                if (currentMedia == null || currentMedia.getMixId() != optLong) {
                    return;
                }
            }
            List<KGTalleRel> queueList = getQueueList();
            ArrayList<String> arrayList = new ArrayList<>();
            boolean isSceneEntryClear = isSceneEntryClear(jSONObject);
            boolean z;
            if (!CollectionUtil.isEmpty(queueList)) {
                // Iterates over a copy so queue changes during the helper calls cannot disturb the
                // loop.
                List<KGTalleRel> snapshot = new ArrayList<>(queueList);
                String coverUrl = jSONObject.optString("cover_url");
                String songName = jSONObject.optString("song_name");
                String userName = jSONObject.optString("user_name");
                String userAvatar = jSONObject.optString("user_avatar");
                String interpret = jSONObject.optString("interpret");
                List<String> songTags = parseStringList(jSONObject.optJSONArray("song_tag"));
                int aiSingEnable = jSONObject.optInt("ai_sing_enable", 0);
                CylevelSongPatch songPatch = CylevelSongPatch.fromJson(jSONObject);
                int musicPackAdvance = jSONObject.optInt("musicpack_advance", 0);
                // Same-song URLs are applied only when both keys are present. An explicit JSON
                // null becomes a Java null rather than the string "null".
                boolean z2 = jSONObject.has("make_same_url") && jSONObject.has("sing_same_url");
                String str2 = (!z2 || jSONObject.isNull("make_same_url")) ? null : jSONObject.optString("make_same_url");
                String optString = (z2 && !jSONObject.isNull("sing_same_url")) ? jSONObject.optString("sing_same_url") : null;
                String optString2 = jSONObject.isNull("scene_entries_json") ? null : jSONObject.optString("scene_entries_json", null);
                boolean z3 = false;
                z = false;
                for (KGTalleRel kGTalleRel : snapshot) {
                    if (kGTalleRel != null) {
                        long mixId = kGTalleRel.getMixId();
                        boolean z5;
                        // clear_all_scene_entries strips the URLs from every item, whatever its
                        // mix_id.
                        if (optBoolean) {
                            z5 = CylevelSongInfoHelper.applySameUrlsNoScene(kGTalleRel, null, null);
                        } else if (mixId == optLong) {
                            z5 = CylevelSongInfoHelper.applyCoverAndSongName(kGTalleRel, coverUrl, songName);
                            if (CylevelSongInfoHelper.applyInterpretAndTags(kGTalleRel, interpret, songTags)) {
                                z5 = true;
                            }
                            // ai_sing_enable and musicpack_advance are applied only when their
                            // keys exist, so the 0 default from optInt never overwrites a stored
                            // value.
                            if (jSONObject.has("ai_sing_enable") && CylevelSongInfoHelper.applyAiSingEnable(kGTalleRel, aiSingEnable)) {
                                z5 = true;
                            }
                            if (CylevelSongInfoHelper.applyCylevelSongInfo(kGTalleRel, songPatch)) {
                                z5 = true;
                            }
                            if (jSONObject.has("musicpack_advance") && CylevelSongInfoHelper.applyMusicPackAdvance(kGTalleRel, musicPackAdvance)) {
                                z5 = true;
                            }
                            // z3 is set whenever matching items received same-song URLs, even if
                            // nothing changed, so the database row is still written below.
                            if (z2) {
                                if (CylevelSongInfoHelper.applySameUrls(kGTalleRel, str2, optString, optString2)) {
                                    z5 = true;
                                    z3 = true;
                                } else {
                                    z3 = true;
                                }
                            }
                        } else {
                            z5 = false;
                        }
                        // The trans user is applied to every item, not only those with the
                        // matching mix_id.
                        if (CylevelSongInfoHelper.updateTransUser(kGTalleRel, userName, userAvatar))
                            z5 = true;
                        if (z5) {
                            String valueOf = String.valueOf(mixId);
                            // Mix ids are reported once each, even when several queue entries
                            // share one.
                            if (!arrayList.contains(valueOf)) {
                                arrayList.add(valueOf);
                            }
                            z = true;
                        }
                    }
                }
                if (z3) {
                    KugouSongsDao.updateAikExtrasByMixId(optLong, str2, optString, optString2);
                }
            } else {
                z = false;
            }
            // Runs even with an empty queue, unlike the per-mix update above.
            if (optBoolean) {
                KugouSongsDao.clearAikExtra();
            }
            // Saving and broadcasting are skipped only for a scene-entry-only update that changed
            // no item.
            if (!isSceneEntryClear || z) {
                saveQueueInfoNow();
            }
            // Nothing to announce when only scene entries were touched and no queue item changed
            if (isSceneEntryClear && !z) {
                return;
            }
            KGIntent kGIntent = new KGIntent("com.norratra.cylevel.ACTION_QUEUE_ITEM_INFO_UPDATED");
            kGIntent.putExtra("mix_id", optLong);
            kGIntent.putExtra("detail", str);
            kGIntent.putStringArrayListExtra("mixids_modified", arrayList);
            kGIntent.putExtra("scene_entries_only", isSceneEntryClear);
            BroadcastUtils.sendBroadcast(kGIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkFadeInAndOut() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344013996025888L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // No fade while a voice tip is playing.
        if (LorreRelVoiceTipUtils.isVoicePlaying()) {
            return false;
        }
        return super.checkFadeInAndOut();
    }

    public int getPlayMode3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344782795183139L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.bufferSizeOption;
    }

    public String getPlayingHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344082715503648L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String hash;
        // Unlike the lyric hash, multitrack uses the media name, and a user-selected quality
        // always returns the user-selected hash.
        KGTalleRel currentMedia = getCurrentMedia();
        if (currentMedia != null && GaltaRaManager.getInstance().isGaltaRaAvailable() && currentMedia.getCurrentQualityType() == AudioQuality.QUALITY_MULTITRACK.getType()) {
            hash = getCurrentMediaName();
        } else if (currentMedia != null && currentMedia.isUserSelectedQuality()) {
            hash = currentMedia.getUserSelectedHash();
        }else if (currentMedia != null && currentMedia.isOnlineSource()) {
            hash = getCurrentMediaName();
        }else if (currentMedia != null && ObleVelUtils.isSpecialFreeSong(currentMedia)) {
            hash = getCurrentMediaName();
        }else if (currentMedia != null && !TextUtils.isEmpty(currentMedia.getFileHash())) {
            hash = currentMedia.getFileHash();
        } else {  hash = getCurrentMediaName(); }
        return hash;
    }

    public boolean isInQueue(KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kGTalleRel, this, 343816427527202L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Membership is tested on pendingWrappers2, not the play queue. Writers must lock the same
        // list.
        synchronized (this.pendingWrappers2) {
            return this.pendingWrappers2.contains(kGTalleRel);
        }
    }

    public boolean isSortMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343842197331488L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.autoStartFlag;
    }


    public String buildPlayUrl(KGTalleRel[] kGTalleRelArr, int i, boolean z, boolean z2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(kGTalleRelArr, i, z, z2, this, 343283851574310L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildPlayListString(kGTalleRelArr, i, z, z2);
    }

    public void updateCurrentMediaIndex(int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(i, this, 344374773283876L).isSupported) {
            return;
        }
        playQueue.setCurrentIndex(i);
        IMedia media = this.preparedMedia;
        // After the index moves, a prepared media that is an equal but distinct object is replaced
        // by the queue's own instance. This makes later reference comparisons with the current
        // media match.
        if (media != null && media != getCurrentMedia() && this.preparedMedia.isSameMedia(getCurrentMedia())) {
            this.preparedMedia = getCurrentMedia();
        }
    }

    public void setPlayModeInternal(int i, boolean z, boolean z2, boolean z3) {
        com.zaltatro.common.player.manager.PlayMode playMode;
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(i, z, z2, z3, this, 344413427990053L).isSupported) {
            return;
        }
        // Only 1, 2 and 3 are known modes (repeat all, repeat single, random); any other value
        // plays as repeat-all.
        switch (i) {
            case 1:
                this.playQueue.setPlayMode(1);
                playMode = com.zaltatro.common.player.manager.PlayMode.REPEAT_ALL;
                break;
            case 2:
                this.playQueue.setPlayMode(2);
                playMode = com.zaltatro.common.player.manager.PlayMode.REPEAT_SINGLE;
                break;
            case 3:
                this.playQueue.setPlayMode(3);
                playMode = com.zaltatro.common.player.manager.PlayMode.RANDOM;
                break;
            default:
                this.playQueue.setPlayMode(1);
                playMode = com.zaltatro.common.player.manager.PlayMode.REPEAT_ALL;
                break;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "setPlayMode:" + i);
        }
        PlayerUtils.reportPlayMode("KGPlayerManager.setPlayMode:" + i);
        // The preloaded next track depends on the play mode, so it is dropped and re-cached 2000
        // ms later when allowed.
        if (PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled()) {
            PreDecodePlayUtil.resetPreloadData();
            if (PlayConfigUtil.instance.isSafeAllowed("playModePreDecode")) {
                startPreCache(true, 2000L);
            }
        }
        // The stored mode must be read before setPlayMode below overwrites it. Otherwise
        // follow-listen is never told about a change.
        if (MusicPrefs.getInstance().getPlayMode() != i) {
            WelbeRexPlayerMsgProcessor.getInstance().postPlayModeChange(i);
        }
        // The raw value is stored even when the switch above fell back to repeat-all. For example,
        // 0 is saved to prefs while the queue runs mode 1.
        MusicPrefs.getInstance().setPlayMode(i);
        // z2 gates both the message and the broadcast; the message needs z as well.
        if (z2) {
            if (z) {
                String description = playMode.getDescription();
                KGPlayerManagerCallBack back = this.playerCallBack;
                if (back != null) {
                    back.onPlayerMessage(description);
                }
            }
            onPlayerAction("com.zaltatro.android.music.playmodechanged");
        }
        // Java binds && tighter than ||, so the last term is "exactly two queued items and random
        // mode". Any of the four conditions forces repeat-one, even right after the mode set
        // above.
        if (PlaybackServiceUtil.isPlayChannelMusic() || canPlayLocal() || isEvbeVikQueueSortMode() || PlaybackServiceUtil.getQueueCount() == 2 && i == 3) {
            PlayerLogger.logDebug("KGPlayerManager", "getMusicType: " + getMusicType() + ", isPlayChannelMusic: " + PlaybackServiceUtil.isPlayChannelMusic() + ", isEvbeVikQueueSortMode:" + isEvbeVikQueueSortMode());
            setRepeatOneMode();
        }
    }


    public void setEffectSwitch2(boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(z, this, 344795680085030L).isSupported) {
            return;
        }
        // Ignored when the core player is not in use.
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setEffectSwitch(z);
        }
    }

    public void updateWrappersFromFile(KGFile kGFile, boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(kGFile, z, this, 343107757912613L).isSupported) {
            return;
        }
        try {
            // Works on a copy of the queue list. Wrappers match by file id, and ids of 0 or below
            // never match.
            List list = new ArrayList(getQueueList());
            for (int i = 0; i < list.size(); i++) {
                KGTalleRel kGTalleRel = (KGTalleRel) list.get(i);
                if (kGTalleRel != null) {
                    long fileId = kGTalleRel.getFileId();
                    long fileFileId = kGFile.getFileId();
                    if (fileId > 0 && fileId == fileFileId) {
                        // The path is copied only when z is true; size, extension, bitrate,
                        // duration and MIME type are always copied.
                        if (z) {
                            kGTalleRel.getLocalFile().setFilePath(kGFile.getFilePath());
                        }
                        kGTalleRel.getLocalFile().setFileSize(kGFile.getFileSize());
                        kGTalleRel.getLocalFile().setExtName(kGFile.getExtName());
                        kGTalleRel.getLocalFile().setBitrate(kGFile.getBitrate());
                        kGTalleRel.getLocalFile().setDuration(kGFile.getDuration());
                        kGTalleRel.getLocalFile().setMimeType(kGFile.getMimeType());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void playAutoNext() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343391225758247L).isSupported) {
            return;
        }
        KGTalleRel currentMedia = getCurrentMedia();
        // An audiobook part end does not advance the queue. The same media is reopened at the
        // paused position without starting, and the long-audio handler is told the part completed.
        if (BelriVikHelper.isAudioBook(currentMedia)) {
            CommonEnvManager.setMainPlayerResume(false);
            pauseWithReason(true, 108);
            // The position is read after pausing, so it is the point where playback stopped.
            long currentPosition = getCurrentPosition();
            currentMedia.setSubPlay(true);
            currentMedia.setObleVel(true);
            playAtPosition(false, currentPosition);
            EvbeVikPlayerHandler handler = this.mainPlayerHandler;
            if (handler != null) {
                handler.onLBookPartCompletion();
            }
            return;
        }
        // The track is parked one second before its end instead of advancing. For a track shorter
        // than 1000 ms the seek target is negative.
        if (isOnlinePlayEnabled(true)) {
            pauseWithReason(true, 107);
            seekTo((int) (getDuration() - 1000));
            onPlayerAction("com.zaltatro.android.music.playstatechanged");
            return;
        }
        this.reloadTimer.start();
        QuaroNex.getInstance().startPreparingEntry(true);
        resetPlayPosition("autoNext");
        // With a history size of 2, the current media's resume info is cleared instead of skipping
        // forbidden tracks.
        if (getHistorySize() == 2) {
            KGTalleRel nextMedia = getCurrentMedia();
            if (nextMedia != null && nextMedia.getResumeInfo() != null) {
                nextMedia.setResumeInfo(null);
            }
        } else {
            skipForbiddenTracks();
        }
        super.playAutoNext();
    }

    public void setFeesDataInsertCallback(IFeesDataInsertCallback iFeesDataInsertCallback) {
        // Every public method begins like this. When switches4 is set and the proxy reports
        // support, the proxy's result replaces the body. Typed results are unboxed, so a null
        // result would throw.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(iFeesDataInsertCallback, this, 344301758838819L).isSupported) {
            return;
        }
        this.feesDataInsertCallback = iFeesDataInsertCallback;
    }

    public long getStartTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344619586423333L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.lastMixId2;
    }

    public boolean isReadyToPlay2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345414155384870L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True once either the player is prepared or only its data source is.
        return isPrepared() || this.mIsDataSourcePrepared;
    }

    public boolean isCrossPlatformPlaying() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 343730528179750L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Read once into a local so the null check and the call see the same object.
        ICrossPlatformPlayerManager player = this.crossPlatformPlayer;
        return player != null && player.isUsing();
    }

    public void playIndex(int i, boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(i, z, this, 343339686150179L).isSupported) {
            return;
        }
        openSongListByIndex(i, z, -1L, false);
    }

    public void setPlayCaltaBex2(boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(z, this, 344121370209825L).isSupported) {
            return;
        }
        // No-op without current media. The flag goes to the wrapper, its music and its local file,
        // each only if present.
        KGTalleRel currentMedia = getCurrentMedia();
        if (currentMedia != null) {
            currentMedia.setPlayCaltaBex(z);
            if (currentMedia.getKGMusic() != null) {
                currentMedia.getKGMusic().setPlayCaltaBex(z);
            }
            if (currentMedia.getLocalFile() != null) {
                currentMedia.getLocalFile().setPlayCaltaBex(z);
            }
        }
    }

    public void setEffectSpeed2(float f) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(f, this, 345023313355299L).isSupported) {
            return;
        }
        // Ignored when the core player is not in use.
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setEffectSpeed(f);
        }
    }

    public void updateMediaTrackerInfo(KGTalleRel kGTalleRel, boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(kGTalleRel, z, this, 343593089224230L).isSupported) {
            return;
        }
        // Each tracked flag is set only if that tracker exists; the reward-free info is always
        // refreshed.
        if (TrackerInfo.hasListenTracker(kGTalleRel)) {
            kGTalleRel.setListenTracked(z);
        }
        if (TrackerInfo.hasPlayTracker(kGTalleRel)) {
            kGTalleRel.setPlayTracked(z);
        }
        MixPrivilegeUtils.configRewardFreeInfo(kGTalleRel);
    }

}
