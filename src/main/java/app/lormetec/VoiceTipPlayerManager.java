/*
 * Plays a short voice tip over the main music player while a song plays, and lowers the main
 * volume underneath it. startVoiceForSong records the song and prepares the voice file. onPrepared
 * and the main player's broadcasts lead to checkLormeTecShow, which sets a timer. When the timer
 * fires, startFadeIn shows the fee tip, ducks the main player and plays the voice. play then arms
 * scheduleFadeOut, which restores the main volume near the voice's end. Nearly every method first
 * asks a proxy hook, which may handle the call and return early or supply the result.
 */
package app.lormetec;

import app.account3.SubscriptionUtils;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.download6.StreamUrlInfo;
import app.fee.resource.VoiceAnimGroup;
import app.braleren.ObleVelUtils;
import app.router.CommonModuleFactory;
import app.stats.EasyTraceReporter;
import app.seltanex.SeltaNexAbTestUtil;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.oblevel.voiceplayer.KGVoiceAnim;
import com.zaltatro.framework.valrenix.h5dailog.FeeH5DialogInterface;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMember;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ixvezo.Logger2;

import java.util.concurrent.TimeUnit;

import player.control.PlayControlMemberAdapter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Registered as the callback of a StaticBroadcastReceiver, so the main player's broadcasts arrive
 * in onReceive.
 */
public class VoiceTipPlayerManager extends BasePlayerManager implements StaticBroadcastReceiver.StaticBroadcastReceiverCall {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static VoiceTipPlayerManager instance;

    /**
     * One reusable stream descriptor, overwritten by loadVoiceSource whenever the voice file is
     * opened by size rather than by URL.
     */
    private final PlayStream dataSource;

    /**
     * Identifies the song the tip belongs to. resetH5Dialog sets it to -1, which makes onReceive
     * ignore broadcasts, and isWrapperChanged compares it with the main player's current media.
     */
    private long mixId;
    /**
     * Compared in startFadeIn with the fee dialog's hash so a tip is not shown over a priority ad
     * for the same song.
     */
    private String mixHash;
    private final Handler mainHandler;

    /**
     * Only the latest animation group is kept. stopFadeAnim stops it before a new group replaces
     * it, so two groups never drive the volumes at once.
     */
    private VoiceAnimGroup fadeAnimator;
    /**
     * Timer that starts the end-of-voice fade; cancelFadeOutSubscription cancels it.
     */
    private Subscription fadeOutSubscription;
    /**
     * Timer from checkLormeTecShow that starts the tip. Cancelling it before scheduling keeps at
     * most one start pending.
     */
    private Subscription startTimeSubscription;
    /**
     * Set by pauseVoiceInstantly so isMainPlaying reports false even if the main player still
     * plays. It is cleared by a play-state broadcast or by resumeVoiceInstantly.
     */
    private boolean mainPaused;
    /**
     * True between startFadeIn and the first stop or completion, so sendVoiceTipStats reports each
     * shown tip once.
     */
    private boolean voiceTipPlaying;
    /**
     * The song's source, passed along with mixId in the play statistics.
     */
    private String songKey;

    private VoiceTipPlayerManager() {
        dataSource = new PlayStream();
        // The player is set up before the receiver is registered, so a broadcast never reaches a
        // player that does not exist yet.
        initPlayer(false);
        mainHandler = new Handler(Looper.getMainLooper());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.music.playstatechanged");
        filter.addAction("com.zaltatro.android.music.seek_complete");
        filter.addAction("com.zaltatro.android.music.meta.had.changed");
        // Listens for main-player play-state changes, seek completion and metadata changes;
        // onReceive routes each of them.
        BroadcastUtils.registerLocalReceiver(new StaticBroadcastReceiver(this), filter);
    }
    public static VoiceTipPlayerManager getInstance() {
        // Proxy hook: if a patch handles this call, its result is returned and the body below is
        // skipped. Every method that starts with this check follows the same pattern.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 382995119784996L);
            if (result.isSupported) return (VoiceTipPlayerManager) result.result;
        }
        // Double-checked locking: the second null test inside the lock stops two threads from both
        // building an instance.
        if (instance == null) {
            synchronized (VoiceTipPlayerManager.class) {
                if (instance == null) {
                    instance = new VoiceTipPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a 1000 ms animation of the main player's volume, not this player's, from `from` to
     * `to`. Each update goes through setMainVolume.
     */
    private KGVoiceAnim createFadeInAnim(@FloatRange(from = Float.NEGATIVE_INFINITY) final float from, @FloatRange(from = Float.NEGATIVE_INFINITY) final float to){
        KGVoiceAnim anim = new KGVoiceAnim(mainHandler, from, to);
        anim.setListener(new KGVoiceAnim.IKGVoiceAniminterface() {
            @Override
            public void onAnimationStart() {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy0Arg(this, 383184098349088L).isSupported) return;
                }
                Logger2.logForce(TAG, "MainPlayAnimator start");
            }

            @Override
            public void onAnimationUpdate(float currentValue) {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy1Arg(currentValue, this, 383188393316385L).isSupported) return;
                }
                setMainVolume(currentValue);
            }

            @Override
            public void onAnimationEnd() {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy0Arg(this, 383192688283682L).isSupported) return;
                }
                Logger2.logForce(TAG, "MainPlayAnimator end");
                // Setting the exact target at the end keeps the final main volume from depending
                // on where the last update landed.
                setMainVolume(to);
            }
        });
        anim.setDuration(1000);
        return anim;
    }
    /**
     * Builds a 500 ms animation of this voice player's own volume, from `from` to `to`. The end
     * callback writes the exact target.
     */
    private KGVoiceAnim createFadeOutAnim(@FloatRange(from = Float.NEGATIVE_INFINITY) final float from, @FloatRange(from = Float.NEGATIVE_INFINITY) final float to){
        KGVoiceAnim anim = new KGVoiceAnim(mainHandler, from, to);
        anim.setListener(new KGVoiceAnim.IKGVoiceAniminterface() {
            @Override
            public void onAnimationStart() {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy0Arg(this, 382917810372642L).isSupported) return;
                }
                Logger2.logForce(TAG, "VoidePlayAnimator start");
            }

            @Override
            public void onAnimationUpdate(float currentValue) {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy1Arg(currentValue, this, 382922105339939L).isSupported) return;
                }
                setVolume(currentValue);
            }

            @Override
            public void onAnimationEnd() {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy0Arg(this, 382926400307236L).isSupported) return;
                }
                Logger2.logForce(TAG, "VoidePlayAnimator end");
                setVolume(to);
            }
        });
        anim.setDuration(500);
        return anim;
    }

    /**
     * An instant pause via mainPaused overrides the real state of the main player, so scheduled
     * steps treat the main player as stopped.
     */
    private boolean isMainPlaying(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 383102493968933L);
            if (result.isSupported) return (Boolean) result.result;
        }
        if (mainPaused) {
            return false;
        }
        return KGPlayerManager.getInstance().isPlaying();
    }

    /**
     * Only records one more voice play with LorreRelVoiceTipUtils. startFadeIn calls it last, so
     * each shown tip is counted.
     */
    public void clearPlayState() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383063839262756L).isSupported) return;
        }
        LorreRelVoiceTipUtils.recordVoiceCount();
    }

    /**
     * Cancels both timers, then stops the voice. stop sends the statistics if a tip was playing,
     * so this must run before mixId and songKey are cleared. Resetting the identity makes later
     * broadcasts return early.
     */
    public void resetH5Dialog(){
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383046659393568L).isSupported) return;
        }
        Logger2.logForce(TAG, "resetShowH5Dialog");
        cancelCheckTimer();
        stop();
        mixId = -1L;
        mixHash = "";
        songKey = null;
    }

    /**
     * Cancels only the end-of-voice fade timer.
     */
    private void cancelFadeOutSubscription(){
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383076724164647L).isSupported) return;
        }
        SubscriptionUtils.unsubscribeArray(fadeOutSubscription);
    }

    /**
     * Cancels the pending start and then the pending fade-out, so nothing scheduled fires after a
     * pause or reset.
     */
    private void cancelCheckTimer() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383050954360865L).isSupported) return;
        }
        SubscriptionUtils.unsubscribeArray(startTimeSubscription);
        cancelFadeOutSubscription();
    }

    /**
     * Prepared and past position 0 means a tip has begun, so a tip paused halfway still counts as
     * playing here.
     */
    public boolean isVoicePlaying(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 383111083903527L);
            if (result.isSupported) return (Boolean) result.result;
        }
        if (isPrepared() && getCurrentPosition() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Lets the base class stop the voice only while playback control is held by someone (state
     * other than 0) and the voice is actually playing.
     */
    @Override
    public void askStop() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 382999414752293L).isSupported) return;
        }
        if (PlayControlHelper.getState() != 0) {
            if (isPlaying()) {
                super.askStop();
            }
        }
    }

    @Override
    public IPlayControlMember createPlayControlMember() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 383003709719590L);
            if (result.isSupported) return (IPlayControlMember) result.result;
        }
        // The member marks itself with TAG and pardons every owner: pardon returns true whatever
        // owner is passed.
        return new PlayControlMemberAdapter(this){
            @Override
            public String myMark() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 383175508413990L);
                    if (result.isSupported) return (String) result.result;
                }
                return TAG;
            }

            @Override
            public boolean pardon(String owner) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(owner, this, 383179803381287L);
                    if (result.isSupported) return (Boolean) result.result;
                }
                return true;
            }
        };
    }

    @Override
    public int getPlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 383016594621985L);
            if (result.isSupported) return (Integer) result.result;
        }
        return 0;
    }

    /**
     * If the base setup leaves no player, a default player is created with the application context
     * and the base setup runs again so it is wired to that player.
     */
    @Override
    public void initPlayer(final boolean sureAppContext) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(sureAppContext, this, 383008004686887L).isSupported) return;
        }
        super.initPlayer(sureAppContext);

        if (kgPlayer == null) {
            kgPlayer = new KGPlayerDefault(AppState.getContext());
            super.initPlayer(sureAppContext);
        }
    }

    /**
     * Preparing never starts playback by itself; the tip only starts through startFadeIn or resume
     * paths calling play.
     */
    @Override
    public boolean isAutoPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 383012299654688L);
            if (result.isSupported) return (Boolean) result.result;
        }
        return false;
    }

    /**
     * getPlayerOwner returns 0, so this is true exactly when the playback-control state is 0.
     */
    @Override
    public boolean isPlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 383020889589282L);
            if (result.isSupported) return (Boolean) result.result;
        }
        int startState = PlayControlHelper.getState();
        return startState == getPlayerOwner() || startState == 0;
    }

    /**
     * Reports the tip as played to the end. The flag is cleared there, so a later stop sends no
     * second report.
     */
    @Override
    public void onCompletion() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383145443642407L).isSupported) return;
        }
        super.onCompletion();
        sendVoiceTipStats(true);
        Logger2.logForce(TAG, "onCompletion");
    }

    /**
     * Player errors are only logged through reportError after the base handling.
     */
    @Override
    public void onError(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int what, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int extra) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(what, extra, this, 383132558740516L).isSupported) return;
        }
        super.onError(what, extra);
        reportError(what, extra, "err from player");
    }

    @Override
    public void onInfo(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int what, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int extra, String msg) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(what, extra, msg, this, 383136853707813L).isSupported) return;
        }
        super.onInfo(what, extra, msg);
        Logger2.logForce(TAG, "onInfo-what: " + what + ", extra: " + extra + ", data: " + msg);
    }

    /**
     * A voice that becomes ready may now be scheduled against the main song's current position.
     */
    @Override
    public void onPrepared() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383154033577505L).isSupported) return;
        }
        super.onPrepared();
        Logger2.logForce(TAG, "onPrepared");
        checkStartTime();
    }

    /**
     * Reacts to the main player's broadcasts so the tip follows its play, pause and seek.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(context, intent, this, 383106788936230L).isSupported) return;
        }
        // The fee result is updated on any metadata change, before the mixId guard, so this also
        // happens when no tip song is set.
        if (intent != null && "com.zaltatro.android.music.meta.had.changed".equals(intent.getAction())) {
            FeeH5DialogInterface fhdi = CommonModuleFactory.getInstance().getCachedImpl(FeeH5DialogInterface.class);
            if(fhdi != null){
                fhdi.updateFeeResult(1, false);
            }
        }
        // No song is recorded after a reset, so there is nothing to sync.
        if (mixId == -1L)
            return;
        // The broadcast belongs to a different song than the tip, so it is ignored.
        if (isSongChanged()) {
            Logger2.logForce(TAG, "onReceive song change");
            return;
        }
        String action = intent.getAction();
        Logger2.logForce(TAG, "onReceiveAction action:" + action + ".curPlaySongMixid:" + mixId + ",mainPlayPause:"
            + mainPaused + ",isPlaying:" + KGPlayerManager.getInstance().isPlaying());
        if ("com.zaltatro.android.music.playstatechanged".equals(action)) {
            if (KGPlayerManager.getInstance().isPlaying()) {
                mainPaused = false;
                // A position above 0 means the tip had already started. If tips are now disabled,
                // the main volume is restored and everything is reset; otherwise the main player
                // is ducked and the voice resumes. At position 0 the start is scheduled instead.
                if (getCurrentPosition() > 0) {
                    if (isLormeTecDisabled()) {
                        setMainVolume(1f);
                        resetH5Dialog();
                    } else {
                        duckMainVolume();
                        play();
                    }
                } else {
                    checkStartTime();
                }
            } else {
                // Pausing the main player also pauses the voice; pause here passes its own code to
                // the base class.
                pause(137);
            }
        } else if ("com.zaltatro.android.music.seek_complete".equals(action)) {
            // A tip in progress is not rescheduled after a seek.
            if (isVoicePlaying()) {
                Logger2.logForce(TAG, "seek complete voice palying");
                return;
            }
            if (isMainPlaying()) {
                // The main position moved, so checkStartTime recomputes the delay from the new
                // position.
                checkStartTime();
            } else {
                Logger2.logForce(TAG, "seek complete no palying");
            }
        }

    }

    @Override
    public void onSeekComplete() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383025184556579L).isSupported) return;
        }
        super.onSeekComplete();
        // Only logs after the base handling; seeks of the main player are handled in onReceive.
        Logger2.logForce(TAG, "onSeekComplete");
    }

    /**
     * Cancelling both timers stops a pending start or fade-out from firing while paused. play arms
     * the fade-out again later.
     */
    @Override
    public void pause() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383128263773219L).isSupported) return;
        }
        super.pause(139);
        cancelCheckTimer();
        Logger2.logForce(TAG, "pause");
    }

    /**
     * Each play re-arms the fade-out from the voice's current position, so a resumed tip still
     * fades at its own end.
     */
    @Override
    public void play() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383119673838625L).isSupported) return;
        }
        super.play();
        Logger2.logForce(TAG, "play");
        scheduleFadeOut();
    }

    public boolean startVoiceForSong(KGTalleRel kgMusic) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgMusic, this, 383029479523876L);
            if (result.isSupported) return (Boolean) result.result;
        }
        // A null song, or one LorreRelVoiceTipUtils does not accept as a new start, clears all
        // tip state. The method returns true once the song is recorded, even if loading the voice
        // then finds no file.
        if (kgMusic == null) {
            resetH5Dialog();
            return false;
        }
        // onPlayStopAudio decides whether this song may start a fresh tip; a false result drops
        // all state.
        boolean newStart = LorreRelVoiceTipUtils.onPlayStopAudio(kgMusic);
        if (!newStart) {
            resetH5Dialog();
            return false;
        }
        // These three fields drive the song-change checks (mixId), the ad-priority checks (mixId,
        // mixHash) and the statistics (mixId, songKey).
        mixId = kgMusic.getMixId();
        mixHash = kgMusic.getHashValue2();
        songKey = kgMusic.getSource();
        loadVoiceSource();
        return true;
    }

    /**
     * Synchronized so two loads cannot configure the shared dataSource at once. An empty path
     * returns without loading anything.
     */
    private synchronized void loadVoiceSource() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383158328544802L).isSupported) return;
        }
        String filePath = LorreRelVoiceTipUtils.getVoiceFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        StreamUrlInfo info;
        try {
            info = LocalStreamFactory.makeStream(filePath);
            if (info == null || !info.isAvailable()) {
                // If the first stream is missing or unavailable, the thread sleeps 1 s and tries
                // once more. A second failure is logged and nothing is loaded.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    DebugLog.reportException(e);
                }
                info = LocalStreamFactory.makeStream(filePath);
                if (info == null || !info.isAvailable()) {
                    reportError(-1, 0, "创建流失败");
                    return;
                }
            }
            Logger2.logForce(TAG, "playStreamOrPath filePath:" + filePath);
            // A stream with a URL is played as a file path; otherwise its size and key fill
            // dataSource. A stream with neither loads nothing.
            if (info.hasUrl()) {
                playLocalFile(info.getUrl());
            } else if (info.hasFileSize()) {
                dataSource.setStreamPtr(info.getFileSize());
                dataSource.setFileKey(filePath);
                dataSource.setLocalStream(info.isCached());
                // Preparation is asynchronous, so onPrepared is where scheduling continues.
                setDataSource(dataSource, 0L, 0L, new AudioTypeInfo(1, getLocalPlaySpeedCache()));
                prepareAsync();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * An empty path or a file that does not exist is logged as an error, and no data source is
     * set.
     */
    private void playLocalFile(String filePath) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(filePath, this, 383162623512099L).isSupported) return;
        }
        if (!TextUtils.isEmpty(filePath) && FileUtil.isFileExist(filePath)) {
            setDataSource(filePath, 0L, 0L, new AudioTypeInfo(1, getLocalPlaySpeedCache()));
            prepareAsync();
        } else {
            reportError(-1, 0, "文件不存在");
        }
    }

    /**
     * The base class sets the voice volume; a stack-traced log is written only when debug and file
     * logging are both on.
     */
    @Override
    public void setVolume(@FloatRange(from = Float.NEGATIVE_INFINITY) float volume) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(volume, this, 383098199001636L).isSupported) return;
        }
        super.setVolume(volume);
        if (DebugLog.debugEnabled && DebugLog.getFileLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "voice setVolume:" + volume);
        }
    }

    @Override
    public void start() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383149738610208L).isSupported) return;
        }
        super.start();
        Logger2.logForce(TAG, "start");
    }

    /**
     * Stopping counts as an incomplete play in the statistics, but only if a tip was still marked
     * as playing.
     */
    @Override
    public void stop() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383115378871328L).isSupported) return;
        }
        super.stop();
        Logger2.logForce(TAG, "stop");
        sendVoiceTipStats(false);
    }

    /**
     * Compares the main player's current media with the recorded mixId.
     */
    private boolean isSongChanged(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 383033774491173L);
            if (result.isSupported) return (Boolean) result.result;
        }
        KGTalleRel kgTalleRel = KGPlayerManager.getInstance().getCurrentMedia();
        return isWrapperChanged(kgTalleRel);
    }

    /**
     * A null media counts as changed. Only mixId is compared, so different media with equal mixId
     * count as the same song.
     */
    private boolean isWrapperChanged(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgTalleRel, this, 383038069458470L);
            if (result.isSupported) return (Boolean) result.result;
        }
        return null == kgTalleRel
            || kgTalleRel.getMixId() != mixId;
    }

    /**
     * Errors are only logged; no state changes.
     */
    private void reportError(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int what, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int extra, String msg) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(what, extra, msg, this, 383141148675110L).isSupported) return;
        }
        Logger2.logForce(TAG, "onError-what: " + what + ", extra: " + extra + ", msg: " + msg);
    }

    /**
     * Scheduling waits until the voice is prepared and the main song still matches. onPrepared or
     * a later broadcast calls this again.
     */
    private void checkStartTime(){
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383042364425767L).isSupported) return;
        }
        if (isSongChanged()) {
            Logger2.logForce(TAG, "checkStartTime 1 song change");
            return;
        }
        if (!isPrepared()) {
            Logger2.logForce(TAG, "checkStartTime no prepared");
            return;
        }
        Logger2.logForce(TAG, "checkStartTime");
        checkLormeTecShow();
    }

    /**
     * Finds when the tip should start inside the song's clip window and arms a timer to show it
     * then.
     */
    private void checkLormeTecShow() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383055249328162L).isSupported) return;
        }
        final KGTalleRel currentWrapper = KGPlayerManager.getInstance().getCurrentMedia();
        if (isWrapperChanged(currentWrapper)) {
            Logger2.logForce(TAG, "checkLormeTecH5Show 1 song change");
            return;
        }
        if (isLormeTecDisabled()) {
            resetH5Dialog();
            Logger2.logForce(TAG, "checkLormeTecH5Show 1 disable Play Voice Ad");
            return;
        }
        // Any earlier start timer is dropped so only one start stays pending.
        SubscriptionUtils.unsubscribeArray(startTimeSubscription);
        if (isMainPlaying() && !isWrapperChanged(currentWrapper)) {
            // currentWrapper is non-null here, because isWrapperChanged returns true for null.
            HashOffset hashOffset = currentWrapper.getHashOffset();
            if(hashOffset == null){
                Logger2.logForce(TAG, "checkLormeTecH5Show hashOffset is null");
                return;
            }
            // Example: progress 50 gives 0.5. With a 30000 ms window and a 5000 ms voice, the
            // start is 15000. With progress 90 it is first 27000, then 25000 so the voice ends at
            // 30000.
            final float startPerc = SeltaNexAbTestUtil.INSTANCE.getAbBean().getProgress() / 100f;
            long durationMs = hashOffset.getDuration();
            long voiceDuration = LorreRelVoiceTipUtils.getVoiceDuration();
            //计算语音开始时间,保证语音在歌曲片段结束前播完
            long startTime = (long) (durationMs * startPerc);
            if ((startTime + voiceDuration) > hashOffset.getDuration()) {
                startTime = hashOffset.getDuration() - voiceDuration;
            }
            // A start under 1 s becomes 0, so a very early tip starts at the clip's beginning.
            if (startTime < 1000) startTime = 0;
            // Converts the main player's absolute position into a position within the clip;
            // negatives become 0.
            long curPlayPos = KGPlayerManager.getInstance().getCurrentPosition() - hashOffset.getStartMs();
            curPlayPos = Math.max(curPlayPos, 0);
            //设置允许处理范围
            if (curPlayPos > startTime + voiceDuration) {
                Logger2.logForce(TAG,
                    "checkLormeTecH5Show over area startTime:" + startTime + ",curPlayPos:" + curPlayPos);
                return;
            }
            // Example: a start of 15000 and a clip position of 10000 give a 5000 ms delay. At
            // 18000 the delay is 0, which still lies inside the 20000 end of the window.
            startTime = Math.max(startTime - curPlayPos, 0);
            Logger2.logForce(TAG,
                "checkLormeTecH5Show ready show curPlaySongMixid:" + mixId + ",startTime:" + startTime);
            // A delay of 0 means the main player is already at or past the start point, so
            // startFadeIn ducks at once without animating.
            final long startCheckTime = startTime;
            startTimeSubscription = Observable.timer(startTime, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long aLong) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult result = SwordProxy.proxy1Arg(aLong, this, 383196983250979L);
                                if (result.isSupported) return (Boolean) result.result;
                            }
                            boolean isLormeTecDisabled = isLormeTecDisabled();
                            if (isLormeTecDisabled) {
                                resetH5Dialog();
                                Logger2.logForce(TAG, "checkLormeTecH5Show 2 disable Play Voice Ad");
                            }
                            boolean isCurrentMediaExist = currentWrapper != null
                                    && BelriVikUtils.isFileExisting(currentWrapper.getHashValueOrSq(),
                                    currentWrapper.getMixId(),
                                    currentWrapper.getSongDisplayName(),
                                    false,
                                    false);
                            int currentMediaExist = isCurrentMediaExist ? 1 : 0;
                            return !(LorreRelVoiceTipUtils.checkVipOrSongIntercept(currentWrapper)
                                    || currentMediaExist != 0)
                                    && !isLormeTecDisabled;
                        }
                    })
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (SwordSwitches.switches4 != null) {
                                if (SwordProxy.proxy1Arg(aLong, this, 383201278218276L).isSupported) return;
                            }
                            // The state may have changed during the delay, so a main pause or a
                            // song change cancels the show.
                            if (!isMainPlaying()) {
                                Logger2.logForce(TAG, "checkLormeTecH5Show 2 is pause");
                                return;
                            }
                            if (isSongChanged()) {
                                Logger2.logForce(TAG, "checkLormeTecH5Show 2 song change");
                                return;
                            }
                            // The tip is shown only while the app is in the background; in the
                            // foreground it is skipped.
                            if (KGSystemUtil.isAppOnForegroundDeFaultFalse()) {
                                if (DebugLog.debugEnabled) {
                                    DebugLog.logInfoWithStack(TAG, "checkLormeTecH5Show isAppOnForeground");
                                }
                                return;
                            }
                            startFadeIn(startCheckTime > 0);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger2.logForce(TAG, "checkLormeTecH5Show e:" + Log.getStackTraceString(throwable));
                        }
                    });
        } else {
            Logger2.logForce(TAG, "checkLormeTecH5Show  isMainPlaying:" + isMainPlaying()
                    + ",checkSongChange:" + isWrapperChanged(currentWrapper));
        }
    }

    /**
     * Sends the play report at most once per shown tip, because the flag is cleared before
     * sending.
     */
    private void sendVoiceTipStats(boolean complete){
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(complete, this, 383171213446693L).isSupported) return;
        }
        if(voiceTipPlaying){
            voiceTipPlaying = false;
            LorreRelVoiceTipUtils.sendVoiceTipPlayBI(mixId, songKey, complete);
            Logger2.logForce(TAG, "sendVoiceTipPlayBI mixid:" + mixId + ",playComplete:" + complete);
        }
    }

    /**
     * Sets the voice to full volume and the main player to 0.15 at once, without animation.
     */
    private void duckMainVolume(){
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383068134230053L).isSupported) return;
        }
        setVolume(1);
        setMainVolume(MAIN_FADE_ANIMATOR_CEIL);
    }

    public void pauseVoiceInstantly() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383123968805922L).isSupported) return;
        }
        // Pauses the voice and cancels its timers. mainPaused then makes scheduled steps treat the
        // main player as stopped until it is cleared.
        pause(138);
        cancelCheckTimer();
        mainPaused = true;
        Logger2.logForce(TAG, "instantPause");
    }

    /**
     * Undoes pauseVoiceInstantly without waiting for the play-state broadcast: when the main
     * player plays the same song, an interrupted tip resumes with the main player ducked.
     */
    public void resumeVoiceInstantly() {
        if (mixId == -1L || isSongChanged() || !KGPlayerManager.getInstance().isPlaying()) {
            return;
        }
        mainPaused = false;
        // Resumes only a tip that had started and only while tips are enabled; otherwise it just
        // clears mainPaused.
        if (getCurrentPosition() > 0 && !isLormeTecDisabled()) {
            duckMainVolume();
            play();
        }
        Logger2.logForce(TAG, "instantResume");
    }

    /**
     * Changes the main player's volume, not this player's.
     */
    private void setMainVolume(@FloatRange(from = Float.NEGATIVE_INFINITY) float volume){
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(volume, this, 383072429197350L).isSupported) return;
        }
        KGPlayerManager.getInstance().setVolume(volume);
    }

    /**
     * Tips are off if either call returns true.
     */
    private boolean isLormeTecDisabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 383166918479396L);
            if (result.isSupported) return (Boolean) result.result;
        }
        return ObleVelUtils.isObleVelBlocked()
                || FeeSupportServerUtils.setClimaxEnabled(false);
    }

    /**
     * The main player is ducked to 0.15, and the voice starts its ramp from the same 0.15.
     */
    private static final float MAIN_FADE_ANIMATOR_CEIL = 0.15f;
    private static final float VOICE_FADE_ANIMATOR_FLOOR = 0.15f;
    /**
     * Subtracted in scheduleFadeOut so the fade starts 300 ms before the voice's remaining time
     * runs out.
     */
    private static final long VOICE_LOAD_TIME = 300;
    private static final String TAG = "KGVipSongVoiceTipPlayerManagerLog";

    /**
     * Shows the fee tip, ducks the main player and starts the voice, unless a check on the main
     * player, the test type or the fee dialog stops it.
     */
    private void startFadeIn(boolean needAnima) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(needAnima, this, 383059544295459L).isSupported) return;
        }
        Logger2.logForce(TAG, "startFadeIn step1");
        if (!isMainPlaying()) {
            Logger2.logForce(TAG, "startFadeIn step2 isMainPlaying:" + isMainPlaying());
            return;
        }
        FeeH5DialogInterface fhdi = CommonModuleFactory.getInstance()
                .getCachedImpl(FeeH5DialogInterface.class);

        if(fhdi != null) {
            int level = SeltaNexAbTestUtil.INSTANCE.getAbBean().getTestType();
            // Test types 2 and 3 skip the tip during free listening. Type 2 also skips it when the
            // fee dialog's mixId or hash matches this song.
            if((level == 2 || level == 3) && fhdi.isFreeListening()){
                Logger2.logForce(TAG, "startFadeIn step3 isVoicePlaying");
                return;
            }else if(level == 2){
                Logger2.logForce(TAG, "startFadeIn step3-0 mix_hash=" + fhdi.getFeeInfo());
                //如果前台播放正广告不显示
                if(mixId > 0 && mixId == (long)fhdi.getFeeInfo().first){
                    Logger2.logForce(TAG, "startFadeIn step3-1 priority ad voice mixid");
                    return;
                }else if(!TextUtils.isEmpty(mixHash) && mixHash.equals(fhdi.getFeeInfo().second)){
                    Logger2.logForce(TAG, "startFadeIn step3-2 priority ad voice hash");
                    return;
                }
            }
        }

        if(fhdi != null) {
            // The A/B intercept is checked only when a fee dialog exists. Without a dialog the
            // voice still plays, but no tip is shown and nothing is traced.
            if (LorreRelVoiceTipUtils.checkAbIntercept()) {
                Logger2.logForce(TAG, "startFadeIn step4 checkAbIntercept");
                return;
            }
            fhdi.setFeeState(1, 1);
            fhdi.updateFeeResult(1, true);
            fhdi.showFeeTip(1);

            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceEvent.VOICE_TIP_SHOW)
                    .setSvar1(SettingPrefs.getInstance().getVipBackgroundListenPartId()));
        }

        // Any running fade is stopped first so the new volume changes do not mix with an older
        // group.
        stopFadeAnim();
        Logger2.logForce(TAG, "startFadeIn step5 checkAbIntercept needFadeIn=" + needAnima);
        if(needAnima){
            fadeAnimator = new VoiceAnimGroup();
            // With animation, the main player goes from 1 to 0.15 over 1000 ms and the voice from
            // 0.15 to 1 over 500 ms.
            KGVoiceAnim kgVoiceAnim = createFadeInAnim(1f, MAIN_FADE_ANIMATOR_CEIL);
            fadeAnimator.addAnimation(kgVoiceAnim);
            kgVoiceAnim = createFadeOutAnim(VOICE_FADE_ANIMATOR_FLOOR, 1f);
            fadeAnimator.addAnimation(kgVoiceAnim);
            fadeAnimator.startAnimations();
        } else {
            duckMainVolume();
        }
        // The main manager also gets 0.15 as its fade volume.
        KGPlayerManager.getInstance().setFadeVolume(VOICE_FADE_ANIMATOR_FLOOR);
        // play also arms the end-of-voice fade. The flag is set afterwards, so only a stop or
        // completion after this point reports statistics.
        play();
        LorreRelVoiceTipUtils.setLormeTecSwitch(true);
        voiceTipPlaying = true;
        clearPlayState();
    }

    /**
     * Example: a 6000 ms voice at position 1000 gives a delay of 6000 − 1000 − 300 = 4700 ms.
     * Negative results become 0, so the fade starts at once.
     */
    private void scheduleFadeOut() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383085314099745L).isSupported) return;
        }
        long delay = Math.max(getDuration() - getCurrentPosition() - VOICE_LOAD_TIME, 0);
        cancelFadeOutSubscription();
        fadeOutSubscription = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override

                    public void call(Long aLong) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(aLong, this, 383205573185573L).isSupported) return;
                        }
                        Logger2.logForce(TAG, "startFadeOutAnim");
                        stopFadeAnim();
                        // At the end, the main player returns from 0.15 to 1 over 1000 ms after a
                        // 500 ms delay, and the voice drops from 1 to 0 over 500 ms.
                        fadeAnimator = new VoiceAnimGroup();
                        KGVoiceAnim kgVoiceAnim = createFadeInAnim(VOICE_FADE_ANIMATOR_FLOOR,
                                1f);
                        kgVoiceAnim.setStartDelay(500);
                        fadeAnimator.addAnimation(kgVoiceAnim);
                        kgVoiceAnim = createFadeOutAnim(1f,
                                0f);
                        fadeAnimator.addAnimation(kgVoiceAnim);
                        fadeAnimator.startAnimations();

                        FeeH5DialogInterface fhdi = CommonModuleFactory
                                .getInstance().getCachedImpl(FeeH5DialogInterface.class);
                        if(fhdi != null) {
                            // The fee dialog is told the tip result is over once the voice fades.
                            fhdi.updateFeeResult(1, false);
                        }
                    }
                });

    }

    /**
     * Does nothing when no group has been built yet.
     */
    private void stopFadeAnim(){
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 383081019132448L).isSupported) return;
        }
        if(fadeAnimator != null){
            fadeAnimator.stopAnimations();
        }
    }
}
