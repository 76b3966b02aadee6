/*
 * Implements the player service as a process-wide singleton that forwards calls to a
 * PriribexPlayerBase kept in one shared field, and voice calls to a separately cached out-of-room
 * live player. Each method except setOnlyListen first offers the call to SwordProxy when
 * SwordSwitches.switches4 is non-null. If the proxy reports isSupported, the method returns early
 * or returns the proxy's result. Otherwise it runs its own body. Several setters that find no
 * player ask PriribexModManager for one and replay their command in the success callback, which
 * also stores the player for every later call.
 */
package app.tallerel;

import android.os.Bundle;

import com.zaltatro.android.priribex.IPriribexModuleUtilsDele;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.priribex.bean.KGMusicFavWrapper;
import com.zaltatro.android.priribex.player.IPriribexPlayerCallback;
import com.zaltatro.android.priribex.player.IPriribexVoicePlayCallback;
import com.zaltatro.android.priribex.player.IYSOutRoomLivePlayer;
import com.zaltatro.android.priribex.player.PriribexPlayerBase;
import com.zaltatro.android.priribex.player.PriribexQuality;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.router.OnPluginSucceed;
import com.zaltatro.framework.service.IPriribexPlayerService;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.jetbrains.annotations.Nullable;

import app.plugin2.PriribexModManager;

/**
 * Delegates each player call to a PriribexPlayerBase that PriribexModManager supplies asynchronously.
 * Until one arrives, most calls are dropped or answer a default value.
 */
public class PriribexServiceStub implements IPriribexPlayerService {
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static PriribexServiceStub instance;
    /**
     * Assigned only in success callbacks of requestPlayerDele, so a later success replaces
     * whatever an earlier one stored. Methods copy it into a local before the null test so that
     * the test and the call use the same reference even if a callback swaps the field in between.
     */
    private PriribexPlayerBase player = null;
    /**
     * Filled only by a type 1 playVoice call, and kept once it is non-null.
     */
    private IYSOutRoomLivePlayer voicePlayer = null;

    /**
     * Logs a warning and a trace under one tag, but only when the proxy does not claim the call
     * and DebugLog reports debug mode. In any other case it stays silent. It is reached from
     * failed player requests and from setters and queries that find no player.
     */
    public static void warnIfUnavailable() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 351087807267367L).isSupported) {
            if (DebugLog.isDebug()) {
                DebugLog.warn("PriribexServiceImplOnlyForeground", "\u529f\u80fd\u53ef\u80fd\u5931\u6548\uff0c\u8bf7\u6ce8\u610f");
                DebugLog.trace("PriribexServiceImplOnlyForeground");
            }
        }
    }

    /**
     * The proxy's object wins when the proxy claims the call. Otherwise ensureMainProcess runs on
     * every call before the field is read. The instance is then built at most once, because the
     * second null test inside the class lock stops a thread that lost the race from constructing
     * another.
     */
    public static PriribexServiceStub getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 351049152561190L);
            if (result.isSupported) {
                return (PriribexServiceStub) result.result;
            }
        }
        PriribexUtilsCommon.ensureMainProcess();
        if (instance == null) {
            synchronized (PriribexServiceStub.class) {
                if (instance == null) {
                    instance = new PriribexServiceStub();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the callback under type and tag. With no player loaded, a load is requested and
     * registration waits for onSucceed, so the callback is never registered if onFailed runs
     * instead.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void playWithCallback(final int type, final IPriribexPlayerCallback callback, final String tag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(type, callback, tag, this, 351092102235168L).isSupported) {
            return;
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase == null) {
            // Each call made while the field is null starts its own request. If several succeed,
            // the player from the last onSucceed to run stays in the field.
            PriribexModManager.getInstance().requestPlayerDele(new OnPluginSucceed<PriribexPlayerBase>() {
                @Override
                public void onFailed(Object obj) {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obj, this, 351014792822310L).isSupported) {
                        return;
                    }
                    PriribexServiceStub.warnIfUnavailable();
                }

                @Override
                public void onSucceed(PriribexPlayerBase t) {
                    if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(t, this, 351010497855013L).isSupported) {
                        if (DebugLog.isDebug()) {
                            DebugLog.e("kuqunstart", "\u521d\u59cb\u5316PriribexPlayer 3:");
                        }
                        // The player is stored before registering, so calls made after this point
                        // use it directly and do not request again.
                        PriribexServiceStub.this.player = t;
                        PriribexServiceStub.this.player.registerCallback(type, callback, tag);
                    }
                }
            });
        } else if (priribexPlayerBase != null) {
            priribexPlayerBase.registerCallback(type, callback, tag);
        }
    }

    /**
     * Loads a player ahead of use without sending it any command. It does nothing when a player is
     * already held.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void preInitPlayer() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 351079217332773L).isSupported) {
            if (DebugLog.isDebug()) {
                DebugLog.e("torahlog ServiceStub", "preInitPriribexPlayer --- 2:");
            }
            if (this.player == null) {
                PriribexModManager.getInstance().requestPlayerDele(new OnPluginSucceed<PriribexPlayerBase>() {
                    @Override
                    public void onFailed(Object obj) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obj, this, 342884419610145L).isSupported) {
                            return;
                        }
                        PriribexServiceStub.warnIfUnavailable();
                    }

                    @Override
                    public void onSucceed(PriribexPlayerBase t) {
                        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(t, this, 342880124642848L).isSupported) {
                            if (DebugLog.isDebug()) {
                                DebugLog.e("kuqunstart", "\u521d\u59cb\u5316PriribexPlayer 1:");
                            }
                            PriribexServiceStub.this.player = t;
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears the listen-only flag before stopAll, so the flag does not stay set after the stop.
     * Nothing happens when no player is loaded, and no warning is logged.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void stopPlayback() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 351203771386402L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.setOnlyListen(false);
                this.player.stopAll();
            }
        }
    }

    /**
     * Sets auto-play off on the held player. With no player it only warns; it does not request
     * one.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void setPlayerPaused() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 351208066353699L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.setAutoPlay(false);
            } else {
                warnIfUnavailable();
            }
        }
    }

    /**
     * Calls reset on the held player but leaves the field set, so later calls still reach the same
     * instance.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void clearPlayer() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 351298260668448L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.reset();
            }
        }
    }

    /**
     * Calls a static setter on PriribexPlayerBase, so it takes effect even while no player instance
     * is loaded.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void setPlayerMode(int mode) {
        // Takes effect without a loaded player and never requests one.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(mode, this, 351130756941345L).isSupported) {
            PriribexPlayerBase.setStatus(mode);
        }
    }

    /**
     * Passes track, tag and listener straight to play, and any of them may be null. With no player
     * the call is dropped without a warning or a load request, so a player must already be loaded,
     * for example by preInitPlayer, for this call to do anything.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void playMusic(int type, @Nullable KGTalleRel track, @Nullable String tag, @Nullable IPlayStateListener callback) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy4Arg(type, track, tag, callback, this, 351371275113505L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.play(type, track, tag, callback);
            }
        }
    }

    /**
     * Calls pause with the given state. Without a player it requests one and applies the pause in
     * onSucceed, skipping the pause if the delivered player is null.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void setPlayerState(int state) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(state, this, 351379865048099L).isSupported) {
            // The state is copied into a final local so the anonymous callback below can capture
            // it.
            final int i = state;
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.pause(i);
            } else {
                PriribexModManager.getInstance().requestPlayerDele(new OnPluginSucceed<PriribexPlayerBase>() {
                    @Override
                    public void onFailed(Object obj) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obj, this, 357564618046499L).isSupported) {
                            return;
                        }
                        PriribexServiceStub.warnIfUnavailable();
                    }

                    @Override
                    public void onSucceed(PriribexPlayerBase t) {
                        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(t, this, 357560323079202L).isSupported) {
                            PriribexServiceStub.this.player = t;
                            if (PriribexServiceStub.this.player != null) {
                                PriribexServiceStub.this.player.pause(i);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends start and end to updateProgress. When no player is loaded it requests one and sends
     * the pair once the player arrives.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void setPlayerRange(final int start, final int end) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(start, end, this, 351285375766053L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase == null) {
                PriribexModManager.getInstance().requestPlayerDele(new OnPluginSucceed<PriribexPlayerBase>() {
                    @Override
                    public void onFailed(Object obj) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obj, this, 326288665731105L).isSupported) {
                            return;
                        }
                        PriribexServiceStub.warnIfUnavailable();
                    }

                    @Override
                    public void onSucceed(PriribexPlayerBase t) {
                        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(t, this, 326284370763808L).isSupported) {
                            if (DebugLog.isDebug()) {
                                DebugLog.e("kuqunstart", "\u521d\u59cb\u5316PriribexPlayer 8:");
                            }
                            PriribexServiceStub.this.player = t;
                            PriribexServiceStub.this.player.updateProgress(start, end);
                        }
                    }
                });
            } else {
                priribexPlayerBase.updateProgress(start, end);
            }
        }
    }

    /**
     * Calls resume on the player. If none is loaded it first requests one and resumes it in
     * onSucceed.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void prepareNext() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 351384160015396L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.resume();
            } else {
                PriribexModManager.getInstance().requestPlayerDele(new OnPluginSucceed<PriribexPlayerBase>() {
                    @Override
                    public void onFailed(Object obj) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obj, this, 342798520262693L).isSupported) {
                            return;
                        }
                        PriribexServiceStub.warnIfUnavailable();
                    }

                    @Override
                    public void onSucceed(PriribexPlayerBase t) {
                        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(t, this, 342794225295396L).isSupported) {
                            PriribexServiceStub.this.player = t;
                            if (PriribexServiceStub.this.player != null) {
                                PriribexServiceStub.this.player.resume();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Not part of IPriribexPlayerService: the foreground binder's mute switch, set on the loaded
     * player. Ignored, with a warning, while no player is loaded.
     */
    public void setOnlyListen(boolean onlyListen) {
        // This method runs without the SwordProxy check that every other method here makes, so its
        // body always executes.
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            priribexPlayerBase.setOnlyListen(onlyListen);
        } else {
            warnIfUnavailable();
        }
    }

    /**
     * Not part of IPriribexPlayerService. Ignored while no player is loaded.
     */
    public void setPlayerParams(boolean speaker, int type) {
        // Hands both values to setMicState, and logs no warning when nothing is loaded.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(speaker, type, this, 351281080798756L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.setMicState(speaker, type);
            }
        }
    }

    /**
     * Forwards the quality. With no player it warns and does not request one, so the setting is
     * lost.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void setQuality(PriribexQuality quality) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(quality, this, 351096397202465L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.setQuality(quality);
            } else {
                warnIfUnavailable();
            }
        }
    }

    /**
     * Sends progress and total to updateState. Without a player it only warns, so the update is
     * not replayed later.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void setPlayerProgress(int progress, int total) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(progress, total, this, 351289670733350L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.updateState(progress, total);
            } else {
                warnIfUnavailable();
            }
        }
    }

    /**
     * Answers with the player's hasPermission for the track. It returns false with no player and
     * logs no warning.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public boolean isTrackAvailable(int track) {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(track, this, 351388454982693L)).isSupported) {
            // The proxy's result is cast to Boolean and unboxed, so a proxy that claims this call
            // must return a non-null Boolean.
            return ((Boolean) result.result).booleanValue();
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.hasPermission(track);
        }
        return false;
    }

    /**
     * Returns getFavorite from the player. With none loaded it warns and returns null, so callers
     * must handle null.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public KGMusicFavWrapper getFavWrapper() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 351165116680225L)).isSupported) {
            return (KGMusicFavWrapper) result.result;
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.getFavorite();
        }
        warnIfUnavailable();
        return null;
    }

    /**
     * Returns false while no player is loaded, and does not warn or load one.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public boolean isPlaying() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 351268195896865L)).isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.isPlaying();
        }
        return false;
    }

    /**
     * Returns findIndex for the type and tag. With no player it warns and returns -1.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public int getPlayerResult(int callbackType, String tag) {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy2Arg(callbackType, tag, this, 351332620407328L)).isSupported) {
            // The proxy's result must be a non-null Integer, or the unboxing fails.
            return ((Integer) result.result).intValue();
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.findIndex(callbackType, tag);
        }
        warnIfUnavailable();
        return -1;
    }

    /**
     * Returns -1 when no player is loaded, and also when PlaybackServiceUtil reports playback
     * unavailable. For example, a loaded player still gives -1 while isPlaybackAvailable is false.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public long getCurrentPosition() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 351358390211110L)).isSupported) {
            // The proxy's result must be a non-null Long for this unboxing to work.
            return ((Long) result.result).longValue();
        }
        if (this.player == null || !PlaybackServiceUtil.isPlaybackAvailable()) {
            return -1;
        }
        return this.player.getCurrentPosition();
    }

    /**
     * Answers with the player's isPrepared, or false when nothing is loaded.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public boolean isLoading() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 351255310994470L)).isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.isPrepared();
        }
        return false;
    }

    /**
     * Answers with the player's isLive, or false when no player is loaded.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public boolean isPaused() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 351272490864162L)).isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.isLive();
        }
        return false;
    }

    /**
     * Answers with the player's isLocal, or false when no player is loaded.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public boolean isBuffering() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 351276785831459L)).isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.isLocal();
        }
        return false;
    }

    /**
     * Answers with the player's isPaused, or false when no player is loaded.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public boolean isStopped() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 351263900929568L)).isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.isPaused();
        }
        return false;
    }

    /**
     * Forwards event and d to the player. If none is loaded it requests one and forwards them once
     * onSucceed delivers a non-null player.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void onTryListenEvent(final int event, final int d) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(event, d, this, 351366980146208L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.onTryListenEvent(event, d);
            } else {
                PriribexModManager.getInstance().requestPlayerDele(new OnPluginSucceed<PriribexPlayerBase>() {
                    @Override
                    public void onFailed(Object obj) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obj, this, 351036267659299L).isSupported) {
                            return;
                        }
                        PriribexServiceStub.warnIfUnavailable();
                    }

                    @Override
                    public void onSucceed(PriribexPlayerBase t) {
                        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(t, this, 351031972692002L).isSupported) {
                            PriribexServiceStub.this.player = t;
                            if (PriribexServiceStub.this.player != null) {
                                PriribexServiceStub.this.player.onTryListenEvent(event, d);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns getLevel for the type, or 0 with no player. A caller therefore cannot tell "no
     * player" from a level of 0.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public int getPlayerValue(int type) {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(type, this, 351375570080802L)).isSupported) {
            return ((Integer) result.result).intValue();
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.getLevel(type);
        }
        return 0;
    }

    /**
     * Asks the player whether the feature is supported, and answers false with no player. This is
     * separate from the proxy's own isSupported flag tested first.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public boolean isSupported(int feature) {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(feature, this, 351216656288293L)).isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.isSupported(feature);
        }
        return false;
    }

    /**
     * Never consults the player. It returns true only when the proxy claims the call and returns
     * true; in every other case it returns false.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public boolean isEnabled() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 351225246222887L)).isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return false;
    }

    /**
     * Answers with isVoicePlaying, behind the same gate as getCurrentPosition: false when no
     * player is loaded or when playback is reported unavailable.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public boolean isActive() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 351354095243813L)).isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.player == null || !PlaybackServiceUtil.isPlaybackAvailable()) {
            return false;
        }
        return this.player.isVoicePlaying();
    }

    /**
     * Answers with the player's isBuffering, or false when no player is loaded.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public boolean isCompleted() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 351238131125282L)).isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.isBuffering();
        }
        return false;
    }

    /**
     * Answers with the player's isEnded, or false when no player is loaded.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public boolean isEnded() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 351229541190688L)).isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.isEnded();
        }
        return false;
    }

    /**
     * Answers with the player's isReady, or false when no player is loaded.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public boolean isSeeking() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 351178001582116L)).isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PriribexPlayerBase priribexPlayerBase = this.player;
        if (priribexPlayerBase != null) {
            return priribexPlayerBase.isReady();
        }
        return false;
    }

    /**
     * Passes type, start and the string end to reportEvent in that order. With no player it
     * requests one and reports the event after onSucceed.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void playWithSource(final int type, final int start, final String end) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(type, start, end, this, 351315440537636L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.reportEvent(type, start, end);
            } else {
                PriribexModManager.getInstance().requestPlayerDele(new OnPluginSucceed<PriribexPlayerBase>() {
                    @Override
                    public void onFailed(Object obj) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obj, this, 347965365997088L).isSupported) {
                            return;
                        }
                        PriribexServiceStub.warnIfUnavailable();
                    }

                    @Override
                    public void onSucceed(PriribexPlayerBase t) {
                        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(t, this, 347961071029287L).isSupported) {
                            if (DebugLog.isDebug()) {
                                DebugLog.e("kuqunstart", "\u521d\u59cb\u5316PriribexPlayer 9:");
                            }
                            PriribexServiceStub.this.player = t;
                            PriribexServiceStub.this.player.reportEvent(type, start, end);
                        }
                    }
                });
            }
        }
    }

    /**
     * Plays voice through the cached out-of-room player, passing the Bundle and callback through
     * unchanged.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void playVoice(@DontCheck int type, Bundle arguments, IPriribexVoicePlayCallback callback) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(type, arguments, callback, this, 351397044917287L).isSupported) {
            // Only type 1 creates the out-of-room player; types 2 and 3 use it if it already exists
            boolean voice = type == 1;
            // If getModuleUtils returns null, voicePlayer stays null and the next type 1 call
            // tries again. For example, a type 2 call before any successful type 1 call plays
            // nothing.
            if (voice && this.voicePlayer == null) {
                IPriribexModuleUtilsDele subUtils = PriribexModManager.getInstance().getModuleUtils();
                if (subUtils != null) {
                    this.voicePlayer = subUtils.getOutRoomPlayer();
                }
            }
            // Any type other than 1, 2 or 3 falls through and does nothing.
            if (voice || type == 2 || type == 3) {
                IYSOutRoomLivePlayer iYSOutRoomLivePlayer = this.voicePlayer;
                if (iYSOutRoomLivePlayer != null) {
                    iYSOutRoomLivePlayer.play(type, arguments, callback);
                }
            }
        }
    }

    /**
     * Calls pauseAll on the held player. Without one the call is dropped silently.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void pausePlayer() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 351100692169762L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.pauseAll();
            }
        }
    }

    /**
     * Calls destroy on the held player but keeps it in the field, so later calls still go to that
     * instance. With no player it only warns.
     */
    @Override // com.zaltatro.framework.service.IPriribexPlayerService
    public void resumePlayer() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 351293965700647L).isSupported) {
            PriribexPlayerBase priribexPlayerBase = this.player;
            if (priribexPlayerBase != null) {
                priribexPlayerBase.destroy();
            } else {
                warnIfUnavailable();
            }
        }
    }
}
