/*
 * Implements the playlist-level sound effect ("magic") handler for MusicMagicChain. It builds
 * magic data from a track's global collection id and playlist magic type. On open or close it
 * rewrites those fields on the current track and on queue items, switches the chain's current
 * magic, and reports the change through broadcasts and toasts. Three fields carry state between
 * calls: pendingMixId (set by dispatchEvent and closeMagic, cleared by openMagic, closeMagic and
 * onSongStart, read by canApply), preparedMixId (set by onPrepared, suppresses a repeated applied
 * toast) and globalCollectionId (the collection last toasted). Each method first asks SwordProxy
 * when SwordSwitches.switches3 is non-null, and returns at once if the proxy reports isSupported.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;
import app.viper.MagicNoteStartCache;

import com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy;
import com.zaltatro.android.app.eq.playerstrategy.ViperQualityRegistry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.server.FeeForeServerUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class PlaylistMagicHandler implements MusicMagicChain.IMusicMagicHandler {
    /**
     * Mix id that canApply compares against. closeMagic sets it to the closed track's mix id and
     * dispatchEvent sets it directly; onSongStart drops it when a different mix starts.
     */
    private long pendingMixId;
    /**
     * Mix id of the last track onPrepared accepted with playlist magic, or 0 after a non-playlist
     * prepare. showMagicAppliedToast reads it before onPrepared updates it, so preparing the same
     * mix twice toasts only once.
     */
    private long preparedMixId;
    private long sessionId = 0;
    /**
     * Collection id recorded by each toast helper. openMagic (type 18) and onPrepared skip their
     * toast while the track's collection equals it, so one toast covers a whole playlist.
     */
    private String globalCollectionId;

    /**
     * Sends the close broadcast only for type 100, type 101 or a type MagicPlayListHelper treats
     * as a close flag. Any other type produces nothing. On those paths magicData must be non-null.
     */
    private void dispatchClose(@IntRange(from = Integer.MIN_VALUE) int closeType, PlaylistMusicMagicData magicData, String magicKey) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(closeType, magicData, magicKey, this, 245594820507165L).isSupported) {
            return;
        }
        if (closeType == 100 ||
                closeType == 101 || isMagicCloseFlag(closeType)) {
            sendPlaylistCloseBroadcast(magicData.getGlobalCollectionId(), magicKey, closeType);
        }
    }

    /**
     * Server-side fee/eq status for this collection and key. showMagicAppliedToast treats exactly
     * 1 as "author paired this effect for you".
     */
    private static int getUserMagicFlag(String globalCollectionId, String magickey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy2Arg(globalCollectionId, magickey, null, 245569050702879L);
            if (invoke.isSupported) return (Integer) invoke.result;
        }
        return FeeForeServerUtils.queryFeeEqStatus(globalCollectionId, magickey);
    }

    /**
     * True only for the exact string "apply"; null or empty gives false. applyMagic uses it only
     * to decide whether to log.
     */
    private static boolean isApplyAction(String action) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(action,null,245551870833691L);
            if(invoke.isSupported) return (boolean)invoke.result;
        }
        return !TextUtils.isEmpty(action) && TextUtils.equals(action, "apply");
    }

    private static boolean isMagicCloseFlag(@IntRange(from = Integer.MIN_VALUE) int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(type, null, 245590525539868L);
            if (invoke.isSupported) return (boolean) invoke.result;
        }
        return MagicPlayListHelper.isCloseFlag(type);
    }

    /**
     * Carries the collection id, magic key and close type as extras, so receivers can tell which
     * playlist and why.
     */
    private void sendPlaylistCloseBroadcast(String globalCollectionId, String magicKey, @IntRange(from = Integer.MIN_VALUE) int closeType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(globalCollectionId, magicKey, closeType, this, 245599115474462L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("com.zaltatro.android.action.ai_song.playlist_close");
        intent.putExtra("global_collection_id", globalCollectionId);
        intent.putExtra("key_magic_key", magicKey);
        intent.putExtra("flag", closeType);
        BroadcastUtils.sendBroadcast(intent);
        // Only type 100 also shows the closed toast; other close types broadcast silently.
        if (closeType == 100) {
            String toastMsg = "已关闭歌单音效";
            ToastUtil.show(toastMsg);
        }
    }

    /**
     * Needs a non-null track. Returns with no toast when the track carries no playlist magic type.
     */
    private void showMagicAppliedToast(final KGTalleRel kgTalleRel, final String magicKey) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(kgTalleRel, magicKey, this, 245577640637977L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(kgTalleRel.getPlaylistMagicType()))
            return;

        // The field is recorded even if the toast below is later suppressed by the preparedMixId
        // check.
        globalCollectionId = kgTalleRel.getGlobalCollectionId();
        String magicName = MusicMagicManager.getDisplayName(magicKey);
        KGMusic music = kgTalleRel.getMusic();
        String toastMsg = null;
        // Own-playlist case: the user is logged in and the playlist creator id equals the user id.
        // Otherwise a server flag of 1 picks the author-paired text. Any other value falls back to
        // the same text as the own-playlist case.
        if (music != null &&
                CommonEnvManager.isLoggedIn() &&
                music.getPlayListCreateUserId() == CommonEnvManager.getUserId()) {
            toastMsg = "你设置的" + magicName + "歌单音效已生效";
        } else if (PlaylistMagicHandler.getUserMagicFlag(kgTalleRel.getGlobalCollectionId(), magicKey) == 1) {
            toastMsg = "歌单作者为你搭配的" + magicName + "音效已生效";
        } else {
            toastMsg = "你设置的" + magicName + "歌单音效已生效";
        }

        final String tempToastMsg = toastMsg;
        // Skipped when this mix was already prepared. Cancelling first makes the new toast replace
        // any visible one instead of queueing behind it.
        if (!TextUtils.isEmpty(tempToastMsg) && kgTalleRel.getMixId() != preparedMixId) {
            ToastUtil.cancel();
            ToastUtil.showToast(AppState.getContext(), tempToastMsg);
        }
    }

    /**
     * Shows the generic opened toast. A null track still gets the toast but leaves
     * globalCollectionId unchanged.
     */
    private void showPlaylistOpenedToast(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(wrapper, this, 245573345670680L).isSupported) {
            return;
        }
        if (wrapper != null) {
            globalCollectionId = wrapper.getGlobalCollectionId();
        }
        String toastMsg = "已开启歌单音效";
        ToastUtil.cancel();
        ToastUtil.showToast(AppState.getContext(), toastMsg);
    }

    /**
     * Builds the opened message plus a suffix naming the feature that closeType says was turned
     * off. For example, closeType 2 appends the multi-track suffix and 4 appends the speed/pitch
     * suffix. Values other than 1 to 4 give the base message only.
     */
    private void showMagicToggleToast(KGTalleRel kgTalleRel, String magicKey, @IntRange(from = Integer.MIN_VALUE) int closeType, @IntRange(from = Integer.MIN_VALUE) int type) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(kgTalleRel, magicKey, closeType, type, this, 245581935605274L).isSupported) {
            return;
        }
        String toastMsg = "已开启歌单音效";
        if (!TextUtils.isEmpty(toastMsg)) {
            if (closeType == 2) {
                toastMsg += "，已关闭多音轨";
            } else if (closeType == 1) {
                toastMsg += "，已关闭伴唱";
            } else if (closeType == 3) {
                toastMsg += "，已关闭闪光/一键DJ";
            } else if (closeType == 4) {
                toastMsg += "，已关闭调速/升降调";
            }
        }

        if (!TextUtils.isEmpty(toastMsg)) {
            globalCollectionId = kgTalleRel.getGlobalCollectionId();
            ToastUtil.cancel();
            ToastUtil.showToast(AppState.getContext(), toastMsg);
        }
    }

    /**
     * Returns the quality this playlist magic needs, or null when the track has no playlist magic.
     */
    @Override
    public AudioQuality getQuality(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(wrapper,this,245620590311451L);
            if(invoke.isSupported) return (AudioQuality)invoke.result;
        }
        MusicMagicData magicData = getMagicData(wrapper);
        if (magicData != null && !TextUtils.isEmpty(magicData.getMagicKey())) {
            AudioQuality fileQuality = null;
            String magicKey = magicData.getMagicKey();
            // A magic key with its own registered quality wins outright.
            AudioQuality quality = MusicMagicManager.getQuality(magicKey);
            if (quality != null) {
                return quality;
            }
            AudioQuality netPlayQuality = null;
            // Otherwise the reference quality is the user's pick when one is flagged, else the app
            // default.
            if (wrapper.isUserSelQualityFlag()) {
                netPlayQuality = wrapper.getUserSelQuality();
            } else {
                netPlayQuality = MusicFileQualityUtils.getDefaultQuality(AppState.getContext());
            }

            // The result is QUALITY_STANDARD only when that reference quality is available to
            // playback. Otherwise fileQuality stays null and the method returns null even though
            // magic data exists.
            if (PlaybackServiceUtil.isQualityAvailable(netPlayQuality)) {
                fileQuality = AudioQuality.QUALITY_STANDARD;
            }
            if (DebugLog.isEnabled) {
                DebugLog.logDebugPair("player_viper_magic",
                        "onlyPlayMagicQuality: key=" + magicKey + ", quality=" + fileQuality + ", netPlayQuality=" + netPlayQuality);
            }
            return fileQuality;
        }

        return null;
    }

    /**
     * Returns false only when magicData is not playlist data. Every other path, including a null
     * track or a disabled feature, returns true. pendingMixId is cleared first, so canApply fails
     * until a later dispatchEvent or close.
     */
    @Override
    public boolean openMagic(MusicMagicChain chain, final MusicMagicData magicData, final KGTalleRel wrapper, @IntRange(from = Integer.MIN_VALUE) int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy4Arg(chain, magicData, wrapper, type,this,245564755735582L);
            if(invoke.isSupported) return (boolean)invoke.result;
        }
        pendingMixId = 0;

        if (!(magicData instanceof PlaylistMusicMagicData)) {
            return false;
        }
        if (wrapper == null) {
            return true;
        }
        if (!MagicPlayListHelper.isEnabled()) {
            return true;
        }
        KGTalleRel curMusic = KGPlayerManager.getInstance().getCurrentMedia();

        // Derived from the track's own magic type and used only in the log line below.
        String magicKey = "";
        if (!TextUtils.isEmpty(wrapper.getPlaylistMagicType())) {
            magicKey = MagicPlayListHelper.toMagicKey(wrapper.getPlaylistMagicType());
        }
        PlaylistMusicMagicData playlistMagic = (PlaylistMusicMagicData) magicData;

        // Extra settings come from the wrapped data. Speed/stretch or voice-accompany progress is
        // serialized to service JSON. For any other wrapped type it stays null, and the tracks'
        // existing magic data is left as is.
        String playlistMagicData = null;
        if (magicData.unwrap() instanceof SpeedStretchMagicData) {
            SpeedStretchMagicData extra = (SpeedStretchMagicData) magicData.unwrap();

            playlistMagicData = TelreNorExtra.parseFromProgress(extra.getSpeed(), extra.getStretch()).toServiceJson().toString();
        } else if (magicData.unwrap() instanceof VoiceAccompanyMagicData) {
            VoiceAccompanyMagicData extra = (VoiceAccompanyMagicData) magicData.unwrap();

            playlistMagicData = new TelreNorExtra().putVoice(extra.getProgress()).toServiceJson().toString();
        }
        PlayerLogger.logSimple("player_viper_magic",
                "playlist open: magicData=" + magicData + ", music=" + wrapper.getTrackName() + ", globalCollectionId=" + playlistMagic.getGlobalCollectionId() +
                        ", musicGlobalCollectionId=" + wrapper.getGlobalCollectionId() + ", playlistMagicKey=" + playlistMagic.getMagicKey() +
                        ", playlistMagicData=" + playlistMagicData + ", musicPlaylistMagicKey=" + magicKey + ", curMusic=" + (curMusic != null ? curMusic.getTrackName() : "") + ", flag=" + type);

        //  当前选歌和歌单音效是一个，更新歌曲状态
        if (curMusic != null && !TextUtils.isEmpty(curMusic.getGlobalCollectionId()) && curMusic.getGlobalCollectionId().equals(playlistMagic.getGlobalCollectionId())) {
            // The current track joins the opened playlist. It takes the new magic type, the extra
            // data when present, and loses its closed marker. Clearing that marker lets applyMagic
            // return data for it again.
            curMusic.setPlaylistMagicType(String.valueOf(MagicPlayListHelper.toMagicType(playlistMagic.getMagicKey())));
            if (!TextUtils.isEmpty(playlistMagicData)) {
                curMusic.setPlaylistMagicData(playlistMagicData);
            }
            curMusic.setSpecialPlay(false);
        }
        //播放列表
        if (KGPlayerManager.getInstance().getQueueList() != null) {
            //  批量设置当前播放列表
            List<KGTalleRel> queue = new ArrayList<>();
            // Iterates over a copy of the queue list rather than the list returned by the player
            // manager.
            queue.addAll(KGPlayerManager.getInstance().getQueueList());
            boolean itemChanged = false;
            for (KGTalleRel item : queue) {
                if (item == null) {
                    continue;
                }
                //  清除所有关闭标记
                if (!TextUtils.isEmpty(item.getGlobalCollectionId()) &&
                        !TextUtils.isEmpty(item.getPlaylistMagicType()) &&
                        item.isSpecialPlay()) {
                    // Clears the closed marker on every playlist-magic item, whichever collection
                    // it belongs to. Only items of the opened collection get the new type below.
                    item.setSpecialPlay(false);
                }
                //  更新音效
                if (item != null && !TextUtils.isEmpty(item.getGlobalCollectionId()) && item.getGlobalCollectionId().equals(playlistMagic.getGlobalCollectionId())) {
                    String magicTypeKey = String.valueOf(MagicPlayListHelper.toMagicType(playlistMagic.getMagicKey()));
                    item.setPlaylistMagicType(magicTypeKey);
                    if (!TextUtils.isEmpty(magicTypeKey)) {
                        // Clears the item's separate sound-effect id, type and args alongside the
                        // new magic type.
                        item.setPlaylistSoundEffectId("");
                        item.setPlaylistSoundEffectType(0);
                        item.setPlaylistSoundEffectArgs("");
                    }

                    if (!TextUtils.isEmpty(playlistMagicData)) {
                        item.setPlaylistMagicData(playlistMagicData);
                    }
                    itemChanged = true;
                }
            }
            // Saved queue keys are cleared and a queue-changed action is sent only when at least
            // one item was rewritten.
            if (itemChanged) {
                DraneRaQueueManager.INSTANCE.clearSavedQueueKeys();
                KGPlayerManager.getInstance().onPlayerAction("com.zaltatro.android.music.queuechanged");
            }
        }
        // Under playback restriction the queue is still updated and the toast shown, but the
        // chain's current magic is not switched.
        if (SEBusinessMakeFileStrategy.isPlaybackRestricted()) {
            showPlaylistOpenedToast(wrapper);
            return true;
        }
        // The target is the playing track and belongs to the opened collection, so the effect is
        // switched in place.
        if (curMusic != null && curMusic == wrapper && !TextUtils.isEmpty(curMusic.getGlobalCollectionId()) && curMusic.getGlobalCollectionId().equals(playlistMagic.getGlobalCollectionId())) {
            if (!SEBusinessMakeFileStrategy.isRedSong(wrapper) && !AudiobookPayUtils.isAudiobookType(wrapper.getAudioType())) {
                String dataKey = magicData.getMagicKey();
                // Applies when the key needs no special quality, or when the track's quality map
                // holds every bit of the magic's flag. For example, a flag of 0b0110 against a map
                // of 0b1110 passes, and against 0b0100 it fails.
                if (MusicMagicManager.getQuality(dataKey) == null
                        || QualityEntityUtil.hasAllBits(wrapper.getQualityMapValue(), MusicMagicManager.getMagicFlag(dataKey))) {
                    String magicKey1 = magicData.getMagicKey();
                    showMagicToggleToast(wrapper, magicKey1, MusicMagicChain.closeOther(magicData, type), type);
                    // The old key is read before setCurrentMagic replaces it, so switchMagicLevel
                    // receives both keys.
                    String oldMagicKey = chain.getCurrentMagic() != null ? chain.getCurrentMagic().getMagicKey() : null;
                    chain.setCurrentMagic(magicData, true, type);
                    MusicMagicManager.getInstance().switchMagicLevel(magicKey1, oldMagicKey, type);
                    return true;
                }
            }
            // Reached for red songs, audiobooks or a missing quality. A null result means no
            // playable queue index, so only an error toast is shown; otherwise the player jumps to
            // the returned index.
            Pair ret = MusicMagicChain.findAvailableIndex(KGPlayerManager.getInstance().getCurrentIndex(), KGPlayerManager.getInstance().getQueueList());
            if (ret == null) {
                ToastUtil.show("该歌曲不支持此AI音乐，无法播放");
            } else {
                ToastUtil.show("该歌曲不支持播放AI音乐，已自动切换到下一曲");
                KGPlayerManager.getInstance().playAt((Integer) ret.first);
            }
            return true;
        }

        // Type 18 concerns a track other than the playing one. It returns without toasting when
        // the track is the chain's origin mix, lacks the quality bits, or is a red song or
        // audiobook.
        if (type == 18) {
            if (wrapper.getMixId() == MusicMagicChain.getInstance().getOriginMixId()) {
                return true;
            }
            String magicKey1 = magicData.getMagicKey();
            boolean met = QualityEntityUtil.hasAllBits(wrapper.getQualityMapValue(), MusicMagicManager.getMagicFlag(magicKey1));

            boolean keep = SEBusinessMakeFileStrategy.isRedSong(wrapper) || AudiobookPayUtils.isAudiobookType(wrapper.getAudioType());
            final int closeType = MusicMagicChain.closeOther(magicData, type);
            if (!met || keep) {
                return true;
            }
            // Toasts only when this collection differs from the one last toasted.
            if (TextUtils.isEmpty(globalCollectionId) || !globalCollectionId.equals(wrapper.getGlobalCollectionId())) {
                showMagicToggleToast(wrapper, magicKey1, closeType, type);
            }
        } else {
            // All other types show only the generic opened toast.
            showPlaylistOpenedToast(wrapper);
        }

        return true;
    }

    @Override
    public void onSongStart(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(wrapper,this,245603410441759L);
            if(invoke.isSupported) return;
        }
        if (DebugLog.isEnabled) {
            DebugLog.logDebugPair("player_viper_magic", "playlist onLoadDataSource: musicMixid=" + wrapper.getMixId());
        }
        // A different mix starting invalidates the pending id, so canApply returns false for the
        // new song.
        if (pendingMixId != 0 && pendingMixId != wrapper.getMixId()) {
            pendingMixId = 0;
        }
    }

    @Override
    public long getMixId(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(wrapper,this,245616295344154L);
            if(invoke.isSupported) return (long)invoke.result;
        }
        // Stays 0 unless the track's file quality is the a cappella type and its magic key is
        // "voice". Only then is the cached note start time returned.
        long mixId = 0;
        MusicMagicData magicData = getMagicData(wrapper);
        int flag = wrapper.getFileQuality();
        if (magicData != null &&
                AudioQuality.QUALITY_MAGIC_ACAPPELLA.getType() == flag &&
                magicData.getMagicKey().equals("voice")) {
            mixId = MagicNoteStartCache.getInstance().getNoteStartTime(wrapper, flag, 3);
        }

        return mixId;
    }

    @Override
    public boolean onSongEnd(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(wrapper,this,245607705409560L);
            if(invoke.isSupported) return (boolean)invoke.result;
        }
        // Returns false at once unless the deprecated-flag preference reports off.
        if (!DefaultPrefs.getInstance().isDeprecatedFlagOff()) {
            return false;
        }
        MusicMagicData magicData = getMagicData(wrapper);
        if (magicData != null) {
            PlaylistMusicMagicData playlistMusicMagicData = (PlaylistMusicMagicData) magicData;
            // Checks whether the animation effect for this key is present. If it is not, a
            // download request is broadcast with byuser false. The method returns true either way
            // once magic data exists.
            boolean magic = MagicAnimEffectDownloader.INSTANCE.isDownloaded(playlistMusicMagicData.getMagicKey());
            if (DebugLog.isEnabled) {
                DebugLog.logDebugPair("player_viper_magic",
                        "playlist onRealLoadDataSource: download animeffect " + playlistMusicMagicData.getMagicKey() + "Exist=" + magic);
            }
            if (!magic) {
                Intent intent = new KGIntent("com.zaltatro.android.action.ai_song.animeffect_download");
                intent.putExtra("action_args_magickey", playlistMusicMagicData.getMagicKey());
                intent.putExtra("action_args_byuser", false);
                BroadcastUtils.sendBroadcast(intent);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchEvent(@IntRange(from = Long.MIN_VALUE) long mixId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(mixId,this,245560460768285L);
            if(invoke.isSupported) return (boolean)invoke.result;
        }
        // Any later canApply call for a track with this mix id returns true, until openMagic,
        // closeMagic or onSongStart resets it.
        pendingMixId = mixId;
        return true;
    }

    @Override
    public boolean canApply(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(wrapper,this,245556165800988L);
            if(invoke.isSupported) return (boolean)invoke.result;
        }
        // Exact equality with the pending id; no other state is consulted.
        return wrapper.getMixId() == pendingMixId;
    }

    @Override
    public MusicMagicData getMagicData(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(wrapper,this,245543280899097L);
            if(invoke.isSupported) return (MusicMagicData)invoke.result;
        }
        // An empty action makes applyMagic build the data without writing its log line.
        return applyMagic(wrapper, "");
    }

    @Override
    public boolean onPrepared(KGTalleRel wrapper, MusicMagicData magicData) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy2Arg(wrapper, magicData,this,245612000376857L);
            if(invoke.isSupported) return (boolean)invoke.result;
        }
        // Only playlist magic data is accepted. Anything else resets preparedMixId to 0 and
        // returns false.
        if (magicData instanceof PlaylistMusicMagicData) {
            String magicKey = magicData.getMagicKey();
            if (DebugLog.isEnabled) {
                DebugLog.logDebugPair("player_viper_magic", "playlist onPrepared: mixId=" + wrapper.getMixId() + ", magicKey=" + magicKey);
            }
            // Toasts only when the collection differs from the last toasted one. When the key has
            // its own quality, the track's file quality type must also equal it.
            if (TextUtils.isEmpty(globalCollectionId) || !globalCollectionId.equals(wrapper.getGlobalCollectionId())) {
                AudioQuality quality = MusicMagicManager.getQuality(magicKey);
                if (quality != null) {
                    if (wrapper.getFileQuality() == quality.getType()) {
                        showMagicAppliedToast(wrapper, magicKey);
                    }
                } else {
                    showMagicAppliedToast(wrapper, magicKey);
                }
            }
            // Set after the toast call, so the check inside showMagicAppliedToast compared against
            // the previous prepared mix.
            preparedMixId = wrapper.getMixId();

            return true;
        }
        preparedMixId = 0;
        return false;
    }

    @Override
    public MusicMagicData applyMagic(KGTalleRel wrapper, String action) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy2Arg(wrapper, action,this,245547575866394L);
            if(invoke.isSupported) return (MusicMagicData)invoke.result;
        }
        if (!MagicPlayListHelper.isEnabled()) {
            return null;
        }
        if (wrapper != null && !TextUtils.isEmpty(wrapper.getGlobalCollectionId())) {
            if (ViperQualityRegistry.getInstance().hasQuality(wrapper.getGlobalCollectionId())) {
                if (DebugLog.isEnabled) {
                    DebugLog.logDebugPair("player_viper_magic", "getMusicMagicData: playlist globalid=" + wrapper.getGlobalCollectionId());
                }
                return null;
            }
            // A local variable, so the toast-tracking field is not touched here.
            String globalCollectionId = wrapper.getGlobalCollectionId();
            String magicType = wrapper.getPlaylistMagicType();
            boolean isClosed = wrapper.isSpecialPlay();
            if (!TextUtils.isEmpty(globalCollectionId) && !TextUtils.isEmpty(magicType) && !isClosed) {
                if (isApplyAction(action)) {
                    PlayerLogger.logSimple("player_viper_magic",
                            " playlist getMusicMagicData: globalCollectionId=" + globalCollectionId + ",name=" + wrapper.getTrackName()
                                    + ", playlistMagicType=" + magicType + ", playlistPrireTroDisable=" + isClosed + ", playlistMagicData=" + wrapper.getPlaylistMagicData());
                }
                return MusicMagicFactory.createMagicDataWithExtra(globalCollectionId, MagicPlayListHelper.toMagicKey(wrapper.getPlaylistMagicType()), wrapper.getPlaylistMagicData());
            }
        }
        return null;
    }

    @Override
    public boolean closeMagic(MusicMagicChain chain, MusicMagicData magicData, final KGTalleRel wrapper, @IntRange(from = Integer.MIN_VALUE) int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy4Arg(chain, magicData, wrapper, type,this,245586230572571L);
            if(invoke.isSupported) return (boolean)invoke.result;
        }
        pendingMixId = 0;

        if (type == 5) {
            // Type 5 marks the playing track closed immediately, so applyMagic yields null for it
            // right away.
            if (wrapper != null && !TextUtils.isEmpty(wrapper.getGlobalCollectionId()) && !TextUtils.isEmpty(wrapper.getPlaylistMagicType())) {
                //  关闭当前以及播放列表中的相关项
                wrapper.setSpecialPlay(true);
            }
            //  批量关闭播放列表的歌单音效
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (KGPlayerManager.getInstance().getQueueList() == null) {
                        return;
                    }
                    List<KGTalleRel> queue = new ArrayList<>();
                    queue.addAll(KGPlayerManager.getInstance().getQueueList());
                    for (KGTalleRel item : queue) {
                        if (item == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(item.getGlobalCollectionId()) && !TextUtils.isEmpty(item.getPlaylistMagicType())) {
                            item.setSpecialPlay(true);
                        }
                    }
                }
            });
        }

        if (!(magicData instanceof PlaylistMusicMagicData)) {
            return false;
        }
        if (!MagicPlayListHelper.isEnabled()) {
            return true;
        }
        PlaylistMusicMagicData playlistMagic = (PlaylistMusicMagicData) magicData;
        // With no track, only the close broadcast is sent, with an empty key.
        if (wrapper == null) {
            dispatchClose(type, playlistMagic, "");
            return true;
        }

        String magicKey = "";
        if (!TextUtils.isEmpty(wrapper.getPlaylistMagicType())) {
            magicKey = MagicPlayListHelper.toMagicKey(wrapper.getPlaylistMagicType());
        }
        PlayerLogger.logSimple("player_viper_magic",
                "playlist close: magicData=" + magicData + ", music=" + wrapper.getTrackName() + ", globalCollectionId=" + playlistMagic.getGlobalCollectionId() +
                        ", musicGlobalCollectionId=" + wrapper.getGlobalCollectionId() + ", playlistMagicKey=" + playlistMagic.getMagicKey() +
                        ", musicPlaylistMagicKey=" + magicKey + ", flag=" + type);
        // Type 100 or a close flag clears the magic type itself, not just the closed marker. This
        // happens synchronously for the given track when it is in the collection, and
        // asynchronously for the matching queue items.
        if (type == 100 ||
                isMagicCloseFlag(type)) {
            if (!TextUtils.isEmpty(wrapper.getGlobalCollectionId()) && wrapper.getGlobalCollectionId().equals(playlistMagic.getGlobalCollectionId())) {
                wrapper.setPlaylistMagicType("");
            }
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (KGPlayerManager.getInstance().getQueueList() == null) {
                        return;
                    }
                    List<KGTalleRel> queue = new ArrayList<>();
                    queue.addAll(KGPlayerManager.getInstance().getQueueList());
                    boolean hasUpdate = false;
                    for (KGTalleRel item : queue) {
                        if (item == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(item.getGlobalCollectionId()) && item.getGlobalCollectionId().equals(playlistMagic.getGlobalCollectionId())) {
                            item.setPlaylistMagicType("");
                            hasUpdate = true;
                        }
                    }
                    if (DebugLog.isEnabled) {
                        DebugLog.logDebugFormat("player_viper_magic", "close: hasUpdate %s", hasUpdate);
                    }
                    // Queue keys are cleared and the queue-changed action sent only if some item
                    // matched.
                    if (hasUpdate) {
                        DraneRaQueueManager.INSTANCE.clearSavedQueueKeys();
                        KGPlayerManager.getInstance().onPlayerAction("com.zaltatro.android.music.queuechanged");
                    }
                }
            });
        }

        // For a track in this collection the chain's magic is cleared. pendingMixId becomes the
        // track's mix id so canApply returns true for it, and the level is reset using the key
        // captured before clearing.
        if (!TextUtils.isEmpty(wrapper.getGlobalCollectionId()) && wrapper.getGlobalCollectionId().equals(playlistMagic.getGlobalCollectionId())) {
            final String oldMagicKey = chain.getCurrentMagic() != null ? chain.getCurrentMagic().getMagicKey() : null;
            chain.setCurrentMagic(null, true, type);
            pendingMixId = wrapper.getMixId();
            MusicMagicManager.getInstance().setMagicLevel(oldMagicKey, type);
        }

        // Whether anything is broadcast depends on dispatchClose's type rules.
        dispatchClose(type, playlistMagic, playlistMagic.getMagicKey());
        // Type 5 reports false even after closing; every other type that reaches here reports
        // true.
        return type != 5;
    }
}
