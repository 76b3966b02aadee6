package com.zaltatro.framework.service.util;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.RemoteException;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicDataWrapper;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.android.recommend.RecommendPrefs;
import com.zaltatro.android.recommend.songrec.SongRecEntity;
import com.zaltatro.android.recommend.songrec.SongRecManager;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.renrovo.entity.RenroVoEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import app.errorreport.ExceptionHandler;
import queueevent.QueueSwitchEvent;
import remoteconnect.MissingCurrentException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Static front end to the playback service. Every method first asks SwordProxy. When switches4 is
 * set and the proxy reports isSupported, its result is returned and the body below never runs.
 * Otherwise each call goes to the service and returns a fixed fallback when the service is
 * unavailable or the call fails.
 */
public class PlaybackServiceUtil {

    public static int setAudioEffectParam(int type, int index, int band, float value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(type, index, band, value, null, 337867897733665L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().setAudioEffectParam(type, index, band, value);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                // -99 is returned both on a failed call and when the service is unavailable.
                return -99;
            }
        }
        return -99;
    }

    public static void setSongRecEntity(SongRecEntity entity) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, null, 340797065473059L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                // The local manager is updated before the service call. If the service then
                // throws, the local entity stays set while the service keeps its old one. All
                // exceptions are caught here, so the declared RemoteException never actually
                // escapes.
                SongRecManager.sInstance.setCurrentEntity(entity);
                getPlaybackService().setSongRecEntity(entity);
            } catch (Exception exp) {
                DebugLog.uploadException(exp);
            }
        }
    }

    public static void setBluetoothDevice(BluetoothDevice device) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(device, null, 338211495122465L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setBluetoothDevice(device);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void restorePlayState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339311006766625L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().restorePlayState();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static MusicMagicDataWrapper getMusicMagicData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 339087668463653L);
            if (swordProxyResult.isSupported) {
                return (MusicMagicDataWrapper) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getMusicMagicData();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                return null;
            }
        }
        return null;
    }

    public static boolean isPriribexPlaying() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 340406223443488L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // The answer comes from PriribexForegroundUtil, not from the playback service, so it does not
        // depend on service availability.
        return PriribexForegroundUtil.isPlaying();
    }

    public static PlayController.StreamVolumeBalance[] getStreamVolumeBalances() {
        byte[] switches4 = SwordSwitches.switches4;
        PlayController.StreamVolumeBalance[] balances = null;
        if (switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 340651036582945L);
            if (swordProxyResult.isSupported) {
                return (PlayController.StreamVolumeBalance[]) swordProxyResult.result;
            }
        }
        byte[] value = PlayController.Param.fromBytes(callPlayerParam(PlayController.intArrayToByteArray(new int[]{1651925363}), null)).v;
        if (value != null && value.length > 0) {
            List<PlayController.StreamVolumeBalance> list = new ArrayList<>();
            // The reply is read in native byte order, the same order used when writing to the
            // player elsewhere in this class.
            ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
            // each entry holds three ints: index, left volume, right volume
            for (int i = 0; i < value.length / 12; i++) {
                PlayController.StreamVolumeBalance balance = new PlayController.StreamVolumeBalance();
                balance.index = buffer.getInt();
                balance.volumeLeft = buffer.getInt();
                balance.volumeRight = buffer.getInt();
                list.add(balance);
            }
            balances = new PlayController.StreamVolumeBalance[list.size()];
            list.toArray(balances);
        }
        return balances;
    }

    public static boolean isPlayerPrepared() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 340234424749088L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isPlayerPrepared();
            } catch (Exception exp) {
                DebugLog.printException(exp);
                // Every exception type is caught here, and false means "not prepared" in all
                // failure cases.
                return false;
            }
        }
        return false;
    }

    public static void resetPlayer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 340913029591590L).isSupported) {
            return;
        }
        // There is no availability check. Any failure, including a missing service, is caught and
        // only printed.
        try {
            getPlaybackService().resetPlayer();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public static void setFilterHashes(String[] hashes) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hashes, null, 339517165199905L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setFilterHashes(hashes);
            } catch (Exception exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    @Deprecated
    public static void setPlayMode(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, null, 336291644712482L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setPlayMode(mode);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void setRenroVo(RenroVoEntity entity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, null, 336179975561248L).isSupported) {
            return;
        }
        // There is no availability check. Only the two listed exception types are handled, and any
        // other exception reaches the caller.
        try {
            getPlaybackService().setRenroVo(entity);
        } catch (MissingCurrentException | RemoteException exp) {
            ExceptionHandler.getInstance().handleException(exp);
        }
    }

    public static void setAudioQuality(int quality) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(quality, null, 336145615822368L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setAudioQuality(quality);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void switchQueue(int queueType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(queueType, null, 340968864167459L).isSupported) {
            return;
        }
        // The switch event is posted only if the service call returns without throwing. Any
        // failure stops it from being posted.
        try {
            getPlaybackService().switchQueue(queueType);
            EventBus.getDefault().post(new QueueSwitchEvent(false));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public static String getPlayingSourceId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 336703961579042L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getPlayingSourceId();
            } catch (MissingCurrentException | RemoteException exp) {
                // This failure is neither reported nor logged. The empty string means the same as
                // having no service.
                return "";
            }
        }
        return "";
    }

    public static boolean isPriribexLiving() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 340384748606499L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        return PriribexForegroundUtil.isLiving();
    }

    public static String getTrackName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 337378271454247L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getTrackName();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                // Track name falls back to an empty string, while artist name falls back to null,
                // so the two need different empty checks.
                return "";
            }
        }
        return "";
    }

    public static boolean isPriribexInRoom() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 340449173116962L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        return PriribexForegroundUtil.isInRoom();
    }

    public static void refreshNotification() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 336283054777888L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().refreshNotification();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void playQueueAt(int index, boolean fromUser, Initiator initiator, int source) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(index, fromUser, initiator, source, null, 339525755134499L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().playQueueAt(index, fromUser, initiator, source);
            } catch (Exception exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void setChannel(Channel channel, Initiator initiator) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(channel, initiator, null, 337558660083745L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                // The initiator is attached to the channel's trace info only when both are
                // present. A null channel still goes through to the service.
                if (channel != null && initiator != null) {
                    // This check runs only in debug builds. The IllegalArgumentException is not
                    // one of the caught types, so it reaches the caller before any state changes.
                    if (DebugLog.isDebug && initiator.isInvalid()) {
                        throw new IllegalArgumentException("Initiator for channel-setting must be validate");
                    }
                    channel.getTraceInfo().setInitiator(initiator);
                }
                // The preference write runs on the executor, so it may finish after the service
                // already has the new channel. A null channel is stored as Integer.MIN_VALUE.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (channel == null) {
                            RecommendPrefs.getInstance().putInt("RECENT_CHANNEL_TYPE", Integer.MIN_VALUE);
                        } else {
                            RecommendPrefs.getInstance().putInt("RECENT_CHANNEL_TYPE", channel.getChannelType());
                        }
                    }
                });
                // The recent-queue manager is told about the change before the service receives
                // the channel.
                RecentQueueListManager.getInstance().onChannelChanged();
                getPlaybackService().setChannel(channel);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void updateQueueTracks(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrappers, null, 336197155430436L).isSupported) {
            return;
        }
        // There is no availability check. Only the two listed exception types are handled here.
        try {
            getPlaybackService().updateQueueTracks(wrappers);
        } catch (MissingCurrentException | RemoteException exp) {
            ExceptionHandler.getInstance().handleException(exp);
        }
    }

    public static void syncPlayState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339697553828899L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().syncPlayState();
            } catch (MissingCurrentException | RemoteException exp) {
                // Failures here are only printed, not sent to the exception handler.
                DebugLog.printException(exp);
            }
        }
    }

    public static boolean canPlayIndex(int index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(index, null, 339057603692070L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().canPlayIndex(index);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                return false;
            }
        }
        return false;
    }

    public static String getCurrentHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 336570817590819L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // In external source mode the service is not asked, and the empty string is returned as if
        // nothing were playing.
        if (!isExternalSourceMode() && isServiceAvailable()) {
            try {
                return getPlaybackService().getCurrentHash();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                return "";
            }
        }
        return "";
    }

    public static HashOffset getHashOffset() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 336261579940899L);
            if (swordProxyResult.isSupported) {
                return (HashOffset) swordProxyResult.result;
            }
        }
        // Unlike most methods here, this calls the service without checking availability first.
        // Null is returned in external source mode or when the call fails.
        if (!isExternalSourceMode()) {
            try {
                return getPlaybackService().getHashOffset();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                return null;
            }
        }
        return null;
    }

    public static String getArtistName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 336605177329699L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getArtistName();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                // The fallback is null, not an empty string, so callers must handle null.
                return null;
            }
        }
        return null;
    }

    public static boolean isMainDiscoveryQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 339792043110945L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        QueueInfo info = getQueueInfo();
        // A missing queue info counts as not being the main discovery queue.
        return info != null && info.isMainDiscovery();
    }

    public static void notifyQueueChanged() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339633129318436L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().notifyQueueChanged();
            } catch (Exception exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void playSingleTrack(Context context, KGTalleRel wrapper, boolean append, Initiator initiator,
            ValreNixInterface feesCheck) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy5Arg(context, wrapper, append, initiator, feesCheck, null, 337034674065447L).isSupported) {
            return;
        }
        // The wrapper is dereferenced here first, so it must not be null. Audiobooks skip queue
        // insertion and are always played directly as a one-track list.
        if (AudiobookPayUtils.isAudiobook(wrapper.getTrackType())) {
            playWrappers(context, new KGTalleRel[]{wrapper}, 0, 1, 0, -3L, false, feesCheck);
            return;
        }
        // These flags are set on the caller's wrapper object itself, not on a copy made here.
        wrapper.setInsertNext(true);
        KGTalleRel[] wrappers = {wrapper};
        // Without append, the inserted track replaces the current queue rather than joining it.
        if (!append) {
            wrappers[0].setReplaceQueue(true);
        }
        wrappers[0].setFromSinglePlay(true);
        // If insertion reports failure, the track is played directly as a one-track list, just as
        // audiobooks are.
        if (!insertWrappersWithTrace(context, wrappers, append, false, false, feesCheck, true, false, null)) {
            playWrappers(context, new KGTalleRel[]{wrapper}, 0, 1, 0, -3L, false, feesCheck);
        }
    }

    public static void setAudioTrackMode(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, null, 339263762125350L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setAudioTrackMode(mode);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    /**
     * Merges the given stream volumes into the current ones, sends the whole set to the player
     * and returns the volumes the player reports back.
     */
    public static PlayController.StreamVolume[] mergeStreamVolumes(PlayController.StreamVolume[] volumes) {
        byte[] switches4 = SwordSwitches.switches4;
        PlayController.StreamVolume[] resultVolumes = null;
        if (switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(volumes, null, 340638151680550L);
            if (swordProxyResult.isSupported) {
                return (PlayController.StreamVolume[]) swordProxyResult.result;
            }
        }
        PlayController.StreamVolume[] currentVolumes = getStreamVolumes();
        List<PlayController.StreamVolume> list = new ArrayList<>();
        if (currentVolumes != null) {
            list.addAll(Arrays.asList(currentVolumes));
        }
        if (volumes != null) {
            // Merge rule: an input whose index already exists overwrites that entry's volume in
            // place, and otherwise it is appended. Only the first entry with a matching index is
            // updated. If the input repeats an index that is not yet present, the first copy is
            // appended and the later one overwrites it, so the last value wins.
            for (PlayController.StreamVolume volume : volumes) {
                boolean found = false;
                Iterator<PlayController.StreamVolume> iterator = list.iterator();
                while (iterator.hasNext()) {
                    PlayController.StreamVolume existing = iterator.next();
                    if (existing.index == volume.index) {
                        existing.volume = volume.volume;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    list.add(volume);
                }
            }
        }
        byte[] bytes;
        // With no current and no given volumes, null is sent instead of an empty array.
        if (list.size() > 0) {
            // Each entry takes 64 bits, two 4-byte ints (index, volume), so 3 entries need 24
            // bytes. The writes must stay in the same native byte order the reply is read in.
            ByteBuffer buffer = ByteBuffer.allocate(list.size() * 64 / 8).order(ByteOrder.nativeOrder());
            for (PlayController.StreamVolume volume : list) {
                buffer.putInt(volume.index).putInt(volume.volume);
            }
            bytes = buffer.array();
        } else {
            bytes = null;
        }
        byte[] value = PlayController.Param.fromBytes(callPlayerParam(PlayController.intArrayToByteArray(new int[]{3000}), bytes)).v;
        // The result is null when the player sends nothing back. A reply shorter than one 8-byte
        // entry gives an empty array.
        if (value != null && value.length > 0) {
            List<PlayController.StreamVolume> resultList = new ArrayList<>();
            ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
            // each entry holds two ints: index, volume
            for (int i = 0; i < value.length / 8; i++) {
                PlayController.StreamVolume volume = new PlayController.StreamVolume();
                volume.index = buffer.getInt();
                volume.volume = buffer.getInt();
                resultList.add(volume);
            }
            resultVolumes = new PlayController.StreamVolume[resultList.size()];
            resultList.toArray(resultVolumes);
        }
        return resultVolumes;
    }

    public static void reloadCurrentTrack() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339920892131367L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().reloadCurrentTrack();
            } catch (Exception exp) {
                DebugLog.printException(exp);
            }
        }
    }

    public static boolean applyMusicMagic(MusicMagicDataWrapper magicData, int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(magicData, type, null, 339053308724773L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().applyMusicMagic(magicData, type);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                // False covers an unavailable service and a failed call as well as a refusal by
                // the service.
                return false;
            }
        }
        return false;
    }

    public static int getPlayStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 336532162884642L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getPlayStatus();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                DebugLog.printException(exp);
                // -1 covers both an unavailable service and a failed call.
                return -1;
            }
        }
        return -1;
    }

    public static int getBufferPercent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 336377544059430L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getBufferPercent();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                // 0 is also returned when no data is available, so it cannot be told apart from an
                // empty buffer.
                return 0;
            }
        }
        return 0;
    }

    public static float getPlaybackRate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 339246582256162L);
            if (swordProxyResult.isSupported) {
                return (Float) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                byte[] bytes = getPlaybackService().getPlayerParam(PlayController.intArrayToByteArray(new int[]{1870032999}), null);
                // At least 4 bytes are needed to read the float. A shorter reply, an unavailable
                // service or a failed call all give 0.0, so callers cannot tell those cases from a
                // real rate of 0.
                if (bytes != null && bytes.length >= 4) {
                    return ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).getFloat();
                }
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
        return 0.0F;
    }

    public static boolean isPriribexOnMic() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 340131345532448L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        return PriribexForegroundUtil.isOnMic();
    }

    public static boolean applyMusicMagicToTrack(MusicMagicDataWrapper magicData, KGTalleRel wrapper, int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(magicData, wrapper, type, null, 339049013757476L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().applyMusicMagicToTrack(magicData, wrapper, type);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                return false;
            }
        }
        return false;
    }
}
