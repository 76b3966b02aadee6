/*
 * Manages an accompaniment mode on the player. While it is open, each prepared track of an
 * accompaniment quality gets its stream volumes, an optional AI-chorus stream and a pitch setting,
 * and voice recording is started or stopped to match. onLoadDataSource tracks the current mixId
 * and clears the prepared flag, onPrepared applies the settings and writes that flag back, and
 * checkSupport reads it to refuse a track whose preparation failed. The setters save their values
 * to MagicPreferences and open the mode first when it is closed. Nearly every method first offers
 * the call to SwordProxy when SwordSwitches.switches3 is set, and returns the proxied result when
 * it is isSupported.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.app.eq.accompany.BluetoothUtils;
import com.zaltatro.android.app.eq.accompany.record.AccompanyVoiceRecordManager;
import com.zaltatro.android.app.eq.audiopolicy.PolicyChecker;
import com.zaltatro.android.app.eq.entity.TrackItem;
import com.zaltatro.android.app.eq.soundeffect.MultiTrackSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.eq.chain.SoundEffectManager;
import kotlin.Unit;
import app.viper.MagicPreferences;
import app.audio2.MultiTrackUtils;

import kotlin.jvm.functions.Function1;

/**
 * There is a single instance, reached through getInstance. Its fields are read and written from
 * player callbacks, UI setters and the local broadcast receiver, and only currentMixId and
 * prepared are guarded by synchronizing on this.
 */
public class MusicAccompanyHelper {

    /**
     * Holds recent (mixId, record-mode flag) pairs and is built with 3 as its capacity argument.
     * onPrepared and startRecord add to it, and isMixIdApplied takes the latest entry back out for
     * a given mixId.
     */
    private FixedCapacityReplaceDeque<Pair<Long, Boolean>, Long> appliedDataMusic = new FixedCapacityReplaceDeque<>(3);
    /**
     * Set by openAccompany and cleared by close. While it is false, most apply paths either return
     * early or only store the value.
     */
    private boolean opened;

    /**
     * mixId of the source last loaded while the mode was open. It is 0 after a null source or
     * after close.
     */
    private long currentMixId;
    /**
     * Tri-state: null means the current mixId has not finished onPrepared yet, and true or false
     * is that call's outcome. checkSupport rejects a track only on an explicit false.
     */
    private Boolean prepared;
    /**
     * Balance between the voice and accompaniment streams. At 0.5 both play at full volume in
     * computeVolumePair, and moving away from 0.5 lowers only one of them.
     */
    private float progress;
    private int stretchProgress;
    private int aiChorusProgress;
    /**
     * Integer.MIN_VALUE marks that no pitch is applied. applyStretchProgress stores the value it
     * set, and disableStretch puts the marker back.
     */
    private int lastStretchProgress = Integer.MIN_VALUE;
    public AccompanyVoiceRecordManager voiceRecordManager;
    /**
     * 1 means recording mode is on. startRecord sets it, close and stopRecord with any flag other
     * than 110 reset it to 0, and setMusicAccompanyArgs may overwrite it from voiceOffset.
     */
    private int singRecordMode;
    /**
     * Lets startRecord unregister the receiver before registering it again, so repeated starts
     * never stack registrations.
     */
    private boolean receiverRegistered = false;
    /**
     * Last recorder percentage that was turned into a volume. The value -1 makes sure the next
     * non-negative percentage after stopRecord is applied.
     */
    private float lastRecordVoiceProgress = -1;
    private long recordPosition;
    /**
     * Follows playback state while recording is on: a finished seek resets the near-end input,
     * resuming restarts recording, and pausing stops it with flag 110. Flag 110 keeps this
     * receiver registered, which is what lets a later resume restart recording.
     */
    private final BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 245440201682457L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if (DebugLog.isDebug) DebugLog.logDebugFormat("MusicAccompanyHelper",
                    "onReceive: [action %s ]", action);
            // Only the three actions registered in startRecord are expected here. An empty action
            // returns at once, and any other action falls through the switch with no effect.
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case "com.zaltatro.android.music.seek_complete": {
                    if (isRecordModeForPlaying()) {
                        voiceRecordManager.resetNearend();
                    }
                    break;
                }
                case "com.zaltatro.android.music.changeto_playstate": {
                    if (isRecordModeForPlaying()) {
                        startRecord(0, "MUSIC_CHANGETO_PLAY");// 开启录音
                    }
                    break;
                }
                case "com.zaltatro.android.music.changeto_pausestate": {
                    if (isRecordModeForPlaying()) {
                        stopRecord(110, "MUSIC_CHANGETO_PAUSE");// 暂停录音
                    }
                    break;
                }
            }
        }
    };

    private MusicAccompanyHelper() {
        // The recorder is created once, for the life of the singleton, using the application
        // context.
        voiceRecordManager = new AccompanyVoiceRecordManager(AppState.getContext());
        // Restores the three saved slider values, so the first onPrepared after start-up uses the
        // user's last settings.
        progress = MagicPreferences.getInstance().getAccompanyProgress();
        stretchProgress = MagicPreferences.getInstance().getStretchProgress();
        aiChorusProgress = MagicPreferences.getInstance().getChorusProgress();
        if (DebugLog.isDebug)
            DebugLog.logDebugPair("MusicAccompanyHelper", "MusicAccompanyHelper:progress=" + progress + ";   stretchProgress=" + stretchProgress + "; aiChorusProgress=" + aiChorusProgress);
        voiceRecordManager.setRecordListener(new AccompanyVoiceRecordManager.AccompanyRecordListener() {
            @Override
            public void onInitError(@NonNull String reason) {
                if (SwordSwitches.switches3 != null) {
                    boolean isSupported = SwordProxy.proxy1Arg(reason, this, 245526101029405L).isSupported;
                }
            }

            @Override
            public void onStartError(int code, @NonNull String reason) {
                if (SwordSwitches.switches3 != null) {
                    boolean isSupported = SwordProxy.proxy2Arg(code, reason, this, 245530395996702L).isSupported;
                }
            }

            @Override
            public void onRecordError(@NonNull String reason) {
                if (SwordSwitches.switches3 != null) {
                    boolean isSupported = SwordProxy.proxy1Arg(reason, this, 245534690963999L).isSupported;
                }
            }

            @Override
            public void onPercentage(float progress) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(progress, this, 245538985931800L).isSupported) {
                    return;
                }
                if (DebugLog.isDebug) {
                    DebugLog.logDebugFormat("dev_test", "onNativeGet: [progress %s, lastRecordVoiceProgress %s]", progress, lastRecordVoiceProgress);
                }
                // Each percentage lowers the voice stream. For example, 0.25 sets stream 1 to
                // (int)(0.75 * 100) = 75 and is broadcast to listeners. A repeated or negative
                // value is skipped, and nothing happens unless record mode is on.
                if (isRecordMode() && lastRecordVoiceProgress != progress && progress >= 0) {
                    innerSetVolume(1 - progress);
                    sendRecordVolumeBroadcast(progress);
                    lastRecordVoiceProgress = progress;
                }
            }
        });
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, under
     * class-initialization locking, so no explicit locking is needed.
     */
    private static class SingletonHolder {
        private static final MusicAccompanyHelper instance = new MusicAccompanyHelper();

        static MusicAccompanyHelper getInstance() {
            return instance;
        }
    }

    public static MusicAccompanyHelper getInstance() {
        if (SwordSwitches.switches3 != null) {
            // Passes null as the target because this method is static.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 244997820044314L);
            if (result.isSupported) {
                return (MusicAccompanyHelper) result.result;
            }
        }
        return SingletonHolder.getInstance();
    }

    public boolean isRecordMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245079424423965L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Record mode needs both an open accompaniment and singRecordMode 1. Unlike
        // isRecordModeForPlaying, it ignores the quality currently playing.
        return opened && singRecordMode == 1;
    }

    private boolean isRecordModeForPlaying() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245083719391262L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Adds a check on the player's current quality, so play-state broadcasts drive the
        // recorder only while an accompaniment-quality stream is in use.
        return opened && singRecordMode == 1 && AudioQuality.isAccompanyQuality(KGPlayerManager.getInstance().getCurrentQuality());
    }

    public boolean isRecordModeForQuality(@IntRange(from = Integer.MIN_VALUE) int quaity) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(quaity, this, 245088014358559L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same test, but against a quality the caller passes in instead of the one playing now.
        return opened && singRecordMode == 1 && AudioQuality.isAccompanyQuality(quaity);
    }

    public boolean isOpened() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245075129456668L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return opened;
    }

    public boolean isWrapperSupported(KGTalleRel xlistItem) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(xlistItem, this, 245148143901725L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only result 1 counts as supported. The negative refusal codes and 2 (preparation failed)
        // all give false.
        return checkSupport(xlistItem) == ACCOMPANY_SUPPORT_RESULT_TRUE;
    }

    // 底层换源
    public void onLoadDataSource(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(kgTalleRel, this, 245019294880799L).isSupported) {
            return;
        }
        // A null source clears both fields even when the mode is closed, so checkSupport cannot
        // match a stale mixId.
        if (kgTalleRel == null) {
            synchronized (this) {
                currentMixId = 0;
                prepared = null;
            }
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("MusicAccompanyHelper", "onLoadDataSource: isOpen=" + opened);
        }

        if (!opened) {
            return;
        }

        synchronized (this) {
            // prepared goes back to null only when the mixId changes. Reloading the same mixId
            // keeps the earlier outcome until onPrepared writes a new one.
            if (kgTalleRel.getMixId() != currentMixId) {
                currentMixId = kgTalleRel.getMixId();
                prepared = null;
            }
        }

    }

    public void onPrepared(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(kgTalleRel, this, 245027884815897L).isSupported) {
            return;
        }
        if (kgTalleRel == null) return;

        if (DebugLog.isDebug)
            DebugLog.logDebugPair("MusicAccompanyHelper", "onPrepared: isOpen=" + opened + ", quality=" + kgTalleRel.getFileQuality());
        if (!opened) return;


        // Clears the song-check flag that openAccompany sets on the media before it reloads.
        kgTalleRel.setSongCheck(false);

        int quality = kgTalleRel.getFileQuality();
        // These flags start out assuming failure, and only the success branch below clears them.
        // Every failure path therefore turns pitch off and, in record mode, stops recording.
        boolean isNeedResetStretch = true; // 是否需要重置变速
        boolean isNeedCloseRecord = true;
        boolean prepareResult = false;
        if (AudioQuality.isAccompanyQuality(quality)) {
            PlayController.StreamMetaData[] allMetaData = PlaybackServiceUtil.getStreamMetaData();
            PlayController.StreamVolume[] streamVolumes = PlaybackServiceUtil.getStreamVolumes();
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("MusicAccompanyHelper", "onPrepared: music accompany  song multitrack allMetaData="
                        + allMetaData + ", streamVolumes=" + streamVolumes + ", music=" + kgTalleRel + ", progress=" + progress);
            }
            if (allMetaData != null && streamVolumes != null) {
                TrackItem trackItems[] = MultiTrackUtils.createTrackItems(streamVolumes, allMetaData);
                // At least two tracks are needed: accompaniment at index 0 and voice at index 1.
                // The AI-chorus path also needs a third track for stream index 2; with fewer
                // tracks it falls back to two-stream volumes.
                if (trackItems != null && trackItems.length >= 2) {

                    if (isAiChorusQuality(quality) && trackItems.length >= 3) {
                        applyVolumesWithAiChorus(progress, aiChorusProgress);
                    } else {
                        applyAccompanyVolumes(progress);
                    }

                    prepareResult = true;

                    isNeedResetStretch = false;
                    isNeedCloseRecord = false;
                    // 提前变速
                    applyStretchProgress(stretchProgress);

                    PlayerLogger.logSimple("player_viper_magic", "MusicAccompany onPrepared quality=" + quality
                            + " progress=" + progress + " stretchProgress=" + stretchProgress + " aiChorusProgress=" + aiChorusProgress + " singRecordMode=" + singRecordMode);
                } else {
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("MusicAccompanyHelper", "onPrepared: error play");
                    }
                }
            }
        }
        PlayerLogger.logSimple("player_viper_magic", "MusicAccompany onPrepared quality=" + quality
                + " isNeedResetStretch=" + isNeedResetStretch + " isOpen=" + opened + " isNeedCloseRecord=" + isNeedCloseRecord);
        // Every preparation stores its mixId together with the current record-mode flag, so
        // isMixIdApplied can later tell whether recording was active for that track.
        if (isRecordMode()) {
            appliedDataMusic.add(new Pair<>(kgTalleRel.getMixId(), true));
            if (DebugLog.isDebug)
                DebugLog.logDebugPair("MusicAccompanyHelper", "[onPrepared] add appliedDataMusic true.mixId=" + kgTalleRel.getMixId());
            // The recorder's near-end state is reset on every new track, before deciding whether
            // to start or stop.
            voiceRecordManager.resetNearend();
            if (isNeedCloseRecord) {
                // Flag 110 stops the recorder but keeps the play-state receiver and
                // singRecordMode, so a later suitable track still restarts recording.
                stopRecord(110, "isNeedCloseRecord");
            } else {
                startRecord(0, "onPrepared");
            }
        } else {
            appliedDataMusic.add(new Pair<>(kgTalleRel.getMixId(), false));
            if (DebugLog.isDebug)
                DebugLog.logDebugPair("MusicAccompanyHelper", "[onPrepared] add appliedDataMusic false.mixId=" + kgTalleRel.getMixId());
        }
        // A failed or non-accompaniment preparation turns the pitch effect off instead of leaving
        // the previous value active.
        if (isNeedResetStretch && opened) {
            disableStretch();
        }
        synchronized (this) {
            // prepared is written only if no newer source has replaced currentMixId while this one
            // was preparing. A late callback therefore cannot overwrite the newer track's state.
            if (currentMixId == kgTalleRel.getMixId()) {
                prepared = prepareResult;
            }
        }
        // Tells listeners whether accompaniment is actually active for this track.
        Intent intent = new KGIntent("com.zaltatro.android.action.eq.muic_accompany_play");
        intent.putExtra("isCurrentAccompanyPlay", prepareResult);
        BroadcastUtils.sendBroadcast(intent);
    }

    public void openAccompany() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 245002115011611L).isSupported) {
            return;
        }
        // Set first, because onLoadDataSource and onPrepared return early while it is false.
        opened = true;
        KGPlayerManager manager = KGPlayerManager.getInstance();
        SoundEffect currentEffect = SoundEffectManager.getInstance().getCurrentEffect();
        // An enabled multi-track effect is disabled and re-applied wrapped for the current media,
        // and a toast tells the user that multi-track was turned off.
        if (currentEffect != null && currentEffect.getSoundEffect() instanceof MultiTrackSoundEffect) {
            if (currentEffect.isEnable()) {
                currentEffect.disable(false);
            }
            SoundEffectManager.getInstance().applyWrappedForTrack(manager.getCurrentMedia(), new WrapSoundEffect(currentEffect));
            ToastUtil.showToast(AppState.getContext(), "开启伴唱，已关闭多音轨");
        }
        if (PlaybackServiceUtil.isServiceRunning()) {
            PlaybackServiceUtil.setCurrentIndex(10);
        }
        KGTalleRel talleRel = manager.getCurrentMedia();
        if (talleRel != null) {
            talleRel.setSongCheck(true);
        }
        setRecordPosition(0);
        // Reloads at the current position so that onPrepared runs again with the mode open and
        // applies the accompaniment settings.
        manager.playAtCurrentPosition(false, true);
        sendAccompanyChangedBroadcast();
    }

    public void setMusicAccompanyArgs(AccompanyDataWrapper accompanyDataWrapper, int acc) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(accompanyDataWrapper, acc, this, 245096604293657L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat("MusicAccompanyHelper",
                    "setMusicAccompanyArgs: [accompanyDataWrapper %s, flag %s, acc]",
                    accompanyDataWrapper,
                    acc);
        }
        // Applies only the fields the wrapper marks as present. accompanyDataWrapper is
        // dereferenced with no null check, and acc is only logged. Each setter may open the mode,
        // so the first present field can already trigger a reload.
        if (accompanyDataWrapper.hasProgress()) {
            setAccompanyProgress(accompanyDataWrapper.progress);
        }
        if (accompanyDataWrapper.hasStretchProgress()) {
            setStretchProgress(accompanyDataWrapper.stretchProgress);
        }
        if (accompanyDataWrapper.hasAiChorus()) {
            setAiChorusProgress(accompanyDataWrapper.aiChorus);
        }
        if (accompanyDataWrapper.hasVoiceOffset()) {
            // voiceOffset is copied straight into singRecordMode, without opening the mode or
            // starting recording.
            singRecordMode = accompanyDataWrapper.voiceOffset;
        }
    }

    public void setRecordPosition(@IntRange(from = Long.MIN_VALUE) long position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 245014999913502L).isSupported) {
            return;
        }
        this.recordPosition = position;
    }

    public void setAccompanyProgress(@FloatRange(from = 1.401298464324817e-45) float progress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(progress, this, 245118079130142L).isSupported) {
            return;
        }
        this.progress = progress;
        // When closed, this opens the mode, which reloads the track; onPrepared then applies the
        // stored progress, so the volumes are not applied directly here. The value is saved on
        // both paths.
        if (!opened) {
            openAccompany();
            MagicPreferences.getInstance().setAccompanyProgress(progress);
            return;
        }
        applyAccompanyVolumes(progress);
        MagicPreferences.getInstance().setAccompanyProgress(progress);
    }

    public void setStretchProgress(@IntRange(from = Integer.MIN_VALUE) int stretchProgress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(stretchProgress, this, 245113784162845L).isSupported) {
            return;
        }
        this.stretchProgress = stretchProgress;
        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat("MusicAccompanyHelper",
                    "setStretchProgress : [stretchProgress %s]",
                    stretchProgress);
        }
        // Same pattern as setAccompanyProgress: when closed, onPrepared applies the stored
        // stretchProgress after openAccompany reloads the track.
        if (!opened) {
            openAccompany();
            MagicPreferences.getInstance().setStretchProgress(stretchProgress);
            return;
        }
        applyStretchProgress(stretchProgress);
        MagicPreferences.getInstance().setStretchProgress(stretchProgress);
    }

    private void setAiChorusProgress(int aiChorusProgress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(aiChorusProgress, this, 245100899260954L).isSupported) {
            return;
        }
        this.aiChorusProgress = aiChorusProgress;
        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat("MusicAccompanyHelper",
                    "setAIChorusProgress: [aiChorusProgress %s]",
                    aiChorusProgress);
        }
        // When closed, the stored value is applied in onPrepared, but only if the track is
        // AI-chorus quality with at least three tracks.
        if (!opened) {
            openAccompany();
            MagicPreferences.getInstance().setChorusProgress(aiChorusProgress);
            return;
        }

        int currentPlayQuality = PlaybackServiceUtil.getPlaybackQuality();
        // Chorus volume needs the AI-chorus quality and its third stream. For any other quality
        // this only logs, and the value is still saved for later.
        if (isAiChorusQuality(currentPlayQuality)) {
            applyVolumesWithAiChorus(progress, aiChorusProgress);
        } else {
            PlayerLogger.logSimple("MusicAccompanyHelper", "setAIChorusProgress error: currentPlayQuality="
                    + currentPlayQuality + ", currentPlayQuality=" + currentMixId + ", aiChorusProgress=" + aiChorusProgress);
        }
        MagicPreferences.getInstance().setChorusProgress(aiChorusProgress);
    }

    /*
     * 伴唱录音开启
     */
    public int startRecord(int audioFocus, String reason) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(audioFocus, reason, this, 245122374097439L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Unregistering before registering keeps exactly one registration, even across restarts
        // triggered by the receiver itself.
        if (receiverRegistered) {
            BroadcastUtils.unregisterReceiver(playStateReceiver);
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.music.changeto_pausestate");
        intentFilter.addAction("com.zaltatro.android.music.changeto_playstate");
        intentFilter.addAction("com.zaltatro.android.music.seek_complete");
        BroadcastUtils.registerLocalReceiver(playStateReceiver, intentFilter);
        // Set before the broadcast below, so listeners receive singRecordMode 1.
        singRecordMode = 1;
        voiceRecordManager.startRecording();
        PlayerLogger.logSimple("accompany_record", String.format("startKGAccompanyRecord: [flag %s, source %s]", audioFocus, reason));
        BluetoothUtils.checkHeadsetConnected("startKGAccompanyRecord", new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean hasConnectedHeadset) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(hasConnectedHeadset, this, 244641337753119L);
                    if (result.isSupported) {
                        return (Unit) result.result;
                    }
                }
                // The recorder's Nnaec setting is turned on only when hasConnectedHeadset is
                // false.
                voiceRecordManager.setNnaecEnabled(!hasConnectedHeadset);
                return null;
            }
        });
        // Sends a player parameter with value 1 here and value 0 in stopRecord. Both sides build
        // the parameter name from the same int constant.
        byte[] paramName = PlayController.intArrayToByteArray(new int[]{1869639796});
        byte[] paramValue = PlayController.intArrayToByteArray(new int[]{1});
        KGPlayerManager.getInstance().setParam(paramName, paramValue);
        sendRecordOpenBroadcast(true);
        if (DebugLog.isDebug)
            DebugLog.logDebugPair("MusicAccompanyHelper", "[startKGAccompanyRecord] add appliedDataMusic true. mixId=" + currentMixId);
        // Marks currentMixId as recorded, so isMixIdApplied reports true for it.
        appliedDataMusic.add(new Pair<>(currentMixId, true));
        return 1;
    }

    /*
     * 伴唱录音关闭
     */
    public int stopRecord(int flag, String reason) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(flag, reason, this, 245126669065240L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        PlayerLogger.logSimple("accompany_record", String.format("stopRecord: [flag %s, source %s]", flag, reason));
        // Flag 110 acts as a pause: the receiver and singRecordMode stay, so the next play
        // broadcast restarts recording. Any other flag ends record mode, but only when the
        // receiver was registered.
        if (flag != 110 && receiverRegistered) {
            singRecordMode = 0;
            BroadcastUtils.unregisterReceiver(playStateReceiver);
        }
        switch (flag) {
            case 112:
                sendRecordOpenBroadcast(false);
                break;
            // Flag 111 restores the normal two-stream balance, replacing the voice level set from
            // onPercentage, before telling listeners that recording closed.
            case 111:
                if (opened && AudioQuality.isAccompanyQuality(KGPlayerManager.getInstance().getCurrentQuality())) {
                    applyAccompanyVolumes(progress);
                }
                sendRecordOpenBroadcast(false);
                break;
            default:
                break;
        }
        // Reset so the next recording applies its first percentage even if it equals the last one.
        lastRecordVoiceProgress = -1;
        voiceRecordManager.stopRecording();
        byte[] paramName = PlayController.intArrayToByteArray(new int[]{1869639796});
        byte[] paramValue = PlayController.intArrayToByteArray(new int[]{0});
        KGPlayerManager.getInstance().setParam(paramName, paramValue);
        return 1;
    }

    public void close(@IntRange(from = Integer.MIN_VALUE) int flag) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(flag, this, 245006409978908L).isSupported) {
            return;
        }
        // Pitch is only active while the mode is open, so it is turned off before opened is
        // cleared.
        if (opened) {
            disableStretch();
        }
        // Checked while opened is still true, because isRecordMode needs it. Flag 112 unregisters
        // the receiver and broadcasts that recording closed.
        if (isRecordMode()) {
            stopRecord(112, "close");
        }
        opened = false;
        singRecordMode = 0;
        if (DebugLog.isDebug)
            DebugLog.logDebugPair("dev_ai", "close_priretro\n" + DebugLog.currentStackTrace());
        synchronized (this) {
            currentMixId = 0;
            prepared = false;
        }
        KGPlayerManager manager = KGPlayerManager.getInstance();
        boolean resume = manager.isPlaying();
        boolean flush = true;
        // These flags skip the reload and leave playback paused. Any other flag, for example 6 or
        // 11, reloads at the current position and resumes only if the player was playing.
        switch (flag) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
                flush = false;
                resume = false;
                break;
        }
        setRecordPosition(0);
        KGTalleRel talleRel = manager.getCurrentMedia();
        if (talleRel != null) {
            talleRel.setSongCheck(false);
        }
        if (flush) {
            manager.playAtCurrentPosition(true, resume);
        }
        sendAccompanyChangedBroadcast();
    }

    private void sendAccompanyChangedBroadcast() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 245062244554777L).isSupported) {
            return;
        }
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.eq.muic_accompany_change"));
    }

    public int getAiChorusProgress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245139553967131L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return aiChorusProgress;
    }

    public long getRecordPosition() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245010704946205L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return recordPosition;
    }

    public float getProgress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245130964032537L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return progress;
    }

    public int getSingRecordMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245143848934428L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return singRecordMode;
    }

    public int getStretchProgress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245135258999834L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return stretchProgress;
    }

    @NonNull
    public static String getProgressText(@FloatRange(from = 1.401298464324817e-45) float progress) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(progress, null, 245165323771417L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Builds the slider label. For example, 0.75 gives (0.25 / 0.5) * 100 = 50, so an
        // accompaniment label with 50%. 0.25 gives the mirrored a-cappella label, also with 50%.
        // Exactly 0.5 gives the original-song label.
        String name = "";
        if (progress > 0.5f) {
            int seekPartProgress = (int) (((progress - 0.5f) / 0.5f) * 100);
            name = "伴唱伴奏:" + (seekPartProgress) + "%";
        } else if (progress == 0.5f) {
            name = "伴唱原曲";
        } else {
            int seekPartProgress = (int) (((0.5f - progress) / 0.5f) * 100);
            name = "伴唱清唱:" + (seekPartProgress) + "%";
        }
        return name;
    }

    private void innerSetVolume(@FloatRange(from = 1.401298464324817e-45) float progress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(progress, this, 245049359652382L).isSupported) {
            return;
        }
        // Sets only stream 1 (voice), to progress scaled to 0..100 and truncated. Stream 0 is left
        // unchanged.
        PlayController.StreamVolume[] volumes = new PlayController.StreamVolume[1];
        PlayController.StreamVolume volume = new PlayController.StreamVolume();
        volume.index = 1;
        volume.volume = (int) (progress * 100);
        volumes[0] = volume;
        PlaybackServiceUtil.mergeStreamVolumes(volumes);
    }

    private void applyAccompanyVolumes(@FloatRange(from = 1.401298464324817e-45) float progress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(progress, this, 245053654619679L).isSupported) {
            return;
        }
        // first is the voice volume and second the accompaniment volume. They go to streams 1 and
        // 0 in two separate merge calls.
        Pair<Integer, Integer> volumePair = computeVolumePair(progress);
        PlayController.StreamVolume[] accompanyVolumes = new PlayController.StreamVolume[1];
        PlayController.StreamVolume accompanyVolume = new PlayController.StreamVolume();
        accompanyVolume.index = 0;
        accompanyVolume.volume = volumePair.second;
        accompanyVolumes[0] = accompanyVolume;
        PlaybackServiceUtil.mergeStreamVolumes(accompanyVolumes);
        PlayController.StreamVolume[] voiceVolumes = new PlayController.StreamVolume[1];
        PlayController.StreamVolume voiceVolume = new PlayController.StreamVolume();
        voiceVolume.index = 1;
        voiceVolume.volume = volumePair.first;
        voiceVolumes[0] = voiceVolume;
        PlaybackServiceUtil.mergeStreamVolumes(voiceVolumes);
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("MusicAccompanyHelper", "innerSetVolume: progress=" + progress + ", accompany=" + volumePair.second + ", voice=" + volumePair.first);
        }
    }

    private void applyVolumesWithAiChorus(@FloatRange(from = 1.401298464324817e-45) float progress, int aiChorus) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(progress, aiChorus, this, 245105194228251L).isSupported) {
            return;
        }
        Pair<Integer, Integer> volumePair = computeVolumePair(progress);
        PlayController.StreamVolume[] accompanyVolumes = new PlayController.StreamVolume[1];
        PlayController.StreamVolume accompanyVolume = new PlayController.StreamVolume();
        accompanyVolume.index = 0;
        accompanyVolume.volume = volumePair.second;
        accompanyVolumes[0] = accompanyVolume;
        PlaybackServiceUtil.mergeStreamVolumes(accompanyVolumes);
        PlayController.StreamVolume[] voiceVolumes = new PlayController.StreamVolume[1];
        PlayController.StreamVolume voiceVolume = new PlayController.StreamVolume();
        voiceVolume.index = 1;
        voiceVolume.volume = volumePair.first;
        voiceVolumes[0] = voiceVolume;
        PlaybackServiceUtil.mergeStreamVolumes(voiceVolumes);
        PlayController.StreamVolume[] chorusVolumes = new PlayController.StreamVolume[1];
        PlayController.StreamVolume chorusVolume = new PlayController.StreamVolume();
        chorusVolume.index = 2;
        // The chorus volume for stream 2 comes from getAiChorusVolume, and the same value is
        // logged below.
        final int aiChorusToVolume = chorusVolume.volume = getAiChorusVolume(aiChorus);
        chorusVolumes[0] = chorusVolume;
        PlaybackServiceUtil.mergeStreamVolumes(chorusVolumes);


        PlayerLogger.logSimple("MusicAccompanyHelper", "innerSetVolumeAndAIChorus: progress=" + progress + ", accompany=" + volumePair.second + ", voice=" + volumePair.first + ", aiChorusToVolume=" + aiChorusToVolume);

    }

    private int getAiChorusVolume(int aiChorus) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(aiChorus, this, 245109489195548L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Linear scale: aiChorus 5 gives volume 50.
        return aiChorus * 10;
    }

    private static Pair<Integer, Integer> computeVolumePair(@FloatRange(from = 1.401298464324817e-45) float progress) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(progress, null, 245057949587480L);
            if (result.isSupported) {
                return (Pair) result.result;
            }
        }
        // Only one stream is lowered at a time. 0.75 gives a seek part of 50 and the pair (50,
        // 100), lowering the voice. 0.25 gives (100, 50), lowering the accompaniment. 0 gives
        // (100, 0) and 1 gives (0, 100).
        if (progress > 0.5f) {
            int seekPartProgress = (int) (((progress - 0.5f) / 0.5f) * 100);
            return new Pair<>(100 - seekPartProgress, 100);
        } else if (progress < 0.5f) {
            int seekPartProgress = (int) (((0.5f - progress) / 0.5f) * 100);
            return new Pair<>(100, 100 - seekPartProgress);
        } else {
            return new Pair<>(100, 100);
        }
    }

    public float getVoiceVolume(short[] shortdata) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(shortdata, this, 245070834489371L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        // Delegates to the recorder's computeIntensity for this PCM block.
        return voiceRecordManager.computeIntensity(shortdata);
    }

    public void feedVoiceData(short[] buffer) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(buffer, this, 245066539522074L).isSupported) {
            return;
        }
        // Hands the buffer to the recorder's processFarendPcm.
        voiceRecordManager.processFarendPcm(buffer);
    }

    // 返回是否需要启动录音
    public boolean isMixIdApplied(long mixId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixId, this, 245092309326360L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Asks the deque for its last entry matching mixId through removeLastMatching. The result
        // is true only when an entry comes back with its flag set.
        Pair<Long, Boolean> result = appliedDataMusic.removeLastMatching(new FixedCapacityReplaceDeque.RemoveIfComparator<Pair<Long, Boolean>, Long>() {
            @Override
            public boolean compare(Pair<Long, Boolean> pair, Long newData) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy2Arg(pair, newData, this, 245453086584348L);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                // Matches by value with compareTo and is null-safe, since boxed Longs must not be
                // compared with ==.
                return pair != null && pair.first != null && newData != null && pair.first.compareTo(newData) == 0;
            }
        }, mixId);
        return result != null && Boolean.TRUE.equals(result.second);
    }

    public void applyStretchProgress(int stretchProgress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(stretchProgress, this, 245161028804120L).isSupported) {
            return;
        }
        // Play speed is reset to normal before the pitch is set, so only pitch changes.
        // lastStretchProgress then records what is active.
        KGPlayerManager.getInstance().setPlaySpeed2(1, 1, false);
        KGPlayerManager.getInstance().setEffectActive(true);
        KGPlayerManager.getInstance().setPitch(stretchProgress, false);
        lastStretchProgress = stretchProgress;
        PlayerLogger.logSimple("player_viper_magic", "innerSetStretchProgress: stretchProgress=" + stretchProgress + " ;pitchScale=" + stretchProgress + " ;lastStretchProgress=" + lastStretchProgress);
    }

    private void disableStretch() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 245045064685085L).isSupported) {
            return;
        }
        if (DebugLog.isDebug)
            DebugLog.logDebugPair("MusicAccompanyHelper", "disableStretch:");
        // Turns the player effect off as a whole; applyStretchProgress turns it back on.
        KGPlayerManager.getInstance().setEffectActive(false);
        lastStretchProgress = Integer.MIN_VALUE;
    }

    private void sendRecordVolumeBroadcast(float progress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(progress, this, 245032179783194L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("com.zaltatro.android.action.eq.muic_accompany_record_volume");
        intent.putExtra("accompanyRecordVolume", progress);
        BroadcastUtils.sendBroadcast(intent);
    }

    private void sendRecordOpenBroadcast(boolean open) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(open, this, 245036474750491L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("com.zaltatro.android.action.eq.muic_accompany_record.open_change");
        intent.putExtra("recordIsOpen", open);
        // Listeners also receive singRecordMode, so its value at call time matters. startRecord
        // sets it to 1 first, and stopRecord clears it first only when the flag is not 110 and the
        // receiver was registered.
        intent.putExtra("singRecordMode", singRecordMode);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Success code of checkSupport, compared against in isWrapperSupported.
     */
    private static final int ACCOMPANY_SUPPORT_RESULT_TRUE = 1;

    public int checkSupport(KGTalleRel talleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, this, 245152438869022L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Checks run in order and the first failure returns its code: -1 for null, -5, -4, -2 and
        // -3 for player states, -7 while preparing, -8 without VIP quality bits, and -6 when
        // either red-song test hits. After that, it returns 2 only for a failed preparation while
        // open, and 1 otherwise.
        if (talleRel == null) {
            return -1;
        }
        if (PlaybackServiceUtil.isBuffering3()) {
            return -5;
        }
        if (PlaybackServiceUtil.isOnlinePlaybackActive()) {
            return -4;
        }
        if (WelbeRexController.getInstance().isPlaying()) {
            return -2;
        }
        if (DradeRexHelper.isGuessChannelActive()) {
            return -3;
        }
        if (PlaybackServiceUtil.isPreparing2()) {
            return -7;
        }
        if (!QualityEntityUtil.hasVipQualityBits(talleRel.getQualityMapValue())) {
            return -8;
        }
        Boolean isRedSong = MusicPkgFeeUtilsV3.checkRedSong(talleRel.getMusicTransParam());
        // checkRedSong may return null, and only an explicit true refuses the track.
        if (isRedSong != null && isRedSong.booleanValue()) {
            if (DebugLog.isDebug)
                DebugLog.logDebugPair("MusicAccompanyHelper",
                        "isSupport: isRedSong, musicName: " + talleRel.getTrackName() + ",getMusicTransParamEnenty: " + talleRel.getMusicTransParam());
            return -6;
        }
        long classMapAttr0;
        // When the item is neither a music nor a file mode, 0 is passed to PolicyChecker.
        if (talleRel.isMusicMode()) {
            classMapAttr0 = talleRel.getMusic().getClassMapAttr0();
        } else if (talleRel.isKgFileMode()) {
            classMapAttr0 = talleRel.getKgFile().getClassMapAttr0();
        } else {
            classMapAttr0 = 0L;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("MusicAccompanyHelper",
                    "isSupport: isRedSong, musicName: " + talleRel.getTrackName()
                            + ", classMapAttr0=" + classMapAttr0);
        }
        if (PolicyChecker.isRedSong(classMapAttr0)) {
            return -6;
        }

        // When the mode is closed, nothing has been prepared yet, so only the track checks above
        // apply.
        if (!opened) {
            return ACCOMPANY_SUPPORT_RESULT_TRUE;
        }

        synchronized (this) {
            // A null prepared (still preparing) does not block. Only an explicit failure for this
            // same mixId returns 2.
            if (talleRel.getMixId() == currentMixId && prepared != null && !prepared) {
                if (DebugLog.isDebug)
                    DebugLog.logDebugPair("MusicAccompanyHelper", "isSupport: prepared false");
                return 2;
            }
        }

        return ACCOMPANY_SUPPORT_RESULT_TRUE;
    }


    public static boolean isAiChorusQuality(int currentPlayQuality) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(currentPlayQuality, null, 245040769717788L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Matches only the AI-chorus accompaniment quality. Other accompaniment qualities use the
        // two-stream volume path.
        return currentPlayQuality == AudioQuality.QUALITY_ACCOMPANY_AI_CHORUS.getType();
    }
}
