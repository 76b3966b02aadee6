/*
 * Keeps a local copy of the player session that the playback service pushes over an IPC listener,
 * and answers position, duration, speed and state queries from it. Once the service keyed
 * "@2:@manual:PlaybackManager" is available, the constructor registers sessionListener. After
 * that, onSessionChanged sets both currentSession and metaDataSession, while onSessionStateChanged
 * updates only metaDataSession. Most queries accept a cached session only when checkSession
 * confirms registration and a matching token; otherwise they fall back to emptySession defaults or
 * direct PlaybackServiceUtil calls. For sessions using the DLNA player, auto play or offline mode,
 * position, duration and playing state are read from the service rather than from cached fields.
 */
package com.zaltatro.framework.service.util;

import android.os.SystemClock;

import androidx.annotation.IntRange;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.IKGPlayerSessionListener;
import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;

public class PlaybackController {
    /**
     * Supplies the default token, duration, speed and position whenever no matching session is
     * cached.
     */
    private KGPlayerSessionEntity emptySession = new KGPlayerSessionEntity();
    /**
     * Last session from onSessionChanged; its token is what getSessionToken returns.
     */
    private KGPlayerSessionEntity currentSession;
    /**
     * Latest session from either callback, read by getTalleRel, isLooping and isRadioMode.
     */
    private KGPlayerSessionEntity metaDataSession;
    /**
     * Volatile so a write from the ServiceBridge runnable is seen by the threads calling the
     * queries.
     */
    private volatile boolean registered = false;

    /**
     * Receives session callbacks from the playback service; a null session is ignored.
     */
    private IKGPlayerSessionListener sessionListener = new IKGPlayerSessionListener.Stub() {
        @Override
        public void onSessionChanged(KGPlayerSessionEntity session) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(session, this, 341591634434596L).isSupported) {
                return;
            }
            if (session != null) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("KGMediaController", "onKGPlayerSessionChanged: " + session);
                }
                currentSession = session;
                metaDataSession = session;
                // The broadcast goes out for every non-null session, even when no in-process
                // listener exists.
                BroadcastUtils.sendIpcBroadcast(new KGIntent("music_alarm_refresh_progressbar"), true);
                // The token comes from currentSession itself, so this check in effect confirms
                // that the listener is registered and the service is present; dispatch then runs
                // on TaskExecutor rather than on the callback's thread.
                if (MediaStateDispatcher.getInstance().hasListeners() && checkSession(getSessionToken(), currentSession)) {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            MediaStateDispatcher.getInstance().dispatchSessionChanged(session);
                        }
                    });
                }
            }
        }

        @Override
        public void onSessionStateChanged(KGPlayerSessionEntity entity) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 341595929401893L).isSupported) {
                return;
            }
            // A state update is kept only when its token matches the current session's token;
            // updates for other sessions, or any before registration, are logged and dropped.
            if (entity == null || !checkSession(getSessionToken(), entity)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("robinPxy", "onMetaDataChanged return: " + entity);
                }
            } else {
                metaDataSession = entity;
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("robinPxy", "onMetaDataChanged: " + entity);
                }
            }
        }
    };

    /**
     * Registration waits for the ServiceBridge runnable keyed on the playback service; registered
     * records whether addPlayerSessionListener succeeded for this process id.
     */
    public PlaybackController() {
        ServiceBridge.addKeyedListener("@2:@manual:PlaybackManager", new Runnable() {
            @Override
            public void run() {
                registered = PlaybackServiceUtil.addPlayerSessionListener(sessionListener, android.os.Process.myPid());
            }
        });
    }

    /**
     * Accepts a session only when the listener is registered, the service is present, the entity
     * is non-null and its token equals the given one.
     */
    private boolean checkSession(int token, KGPlayerSessionEntity entity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(token, entity, this, 342631016535590L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return isSessionRegistered() && entity != null && token == entity.getToken();
    }

    /**
     * Same token match without the registration check, so cached metadata is still used after the
     * service goes away.
     */
    private boolean checkMetaDataSession(@IntRange(from = -2147483648L) int token, KGPlayerSessionEntity entity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(token, entity, this, 342635311502887L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return entity != null && token == entity.getToken();
    }

    private boolean isSessionRegistered() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 342622426600996L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // registered alone is not enough; hasService is asked on each call, so a lost service
        // makes every checkSession call fail.
        return registered && ServiceBridge.hasService("@2:@manual:PlaybackManager");
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches InstanceHolder, and
     * class initialisation makes that happen once.
     */
    private static class InstanceHolder {
        private static PlaybackController instance = new PlaybackController();

        static PlaybackController getInstance() {
            return instance;
        }
    }

    public static PlaybackController getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 342618131633699L);
            if (proxyResult.isSupported) {
                return (PlaybackController) proxyResult.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    public KGTalleRel getTalleRel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 342665376274470L);
            if (proxyResult.isSupported) {
                return (KGTalleRel) proxyResult.result;
            }
        }
        // Copied to a local so the field is read once, even if a callback replaces it meanwhile.
        KGPlayerSessionEntity entity = metaDataSession;
        if (checkSession(getSessionToken(), entity)) {
            KGTalleRel talleRel = entity.getTalleRel();
            if (talleRel != null) {
                return talleRel;
            }
        }

        // Fallback when the session does not match or carries no TalleRel.
        return PlaybackServiceUtil.getCurrentWrapper(false);
    }

    /**
     * Returns currentSession's token, or emptySession's when no session has arrived yet.
     */
    public int getSessionToken() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 342626721568293L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (currentSession != null) {
            return currentSession.getToken();
        }
        return emptySession.getToken();
    }

    public long getCurrentPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 342648196405282L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return getPositionForToken(getSessionToken());
    }

    /**
     * For a matching session, DLNA, auto-play or offline sessions ask the service for the play
     * time, and other sessions use the cached duration; otherwise emptySession's duration is
     * returned.
     */
    public long getDuration(@IntRange(from = -2147483648L) int token) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(token, this, 342652491372579L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        long duration = emptySession.getDuration();
        KGPlayerSessionEntity session = currentSession;
        if (checkSession(token, session)) {
            if (session.isUsingDlnaPlayer() || session.isAutoPlay() || session.isOffline()) {
                duration = PlaybackServiceUtil.getPlayTime(false);
            } else {
                duration = session.getDuration();
            }
        }

        if (DebugLog.debugEnabled) {
            // Logs only durations whose decimal form is longer than 8 characters, e.g. 123456789
            // but not 12345678.
            if (String.valueOf(duration).length() > 8) {
                DebugLog.logDebugPair("RobinDuration", "KGMediaController.getDuration" +
                        " token=" + token +
                        ",currentDuration=" + duration +
                        ",totalTime=" + DateUtils2.formatDuration(AppState.getContext(), (long) (duration / 1000.0D))
                );
            }
        }
        return duration;
    }

    /**
     * The cached speed is used only for a matching session that is not in DLNA, auto-play or
     * offline mode; every other case gets emptySession's speed.
     */
    public float getPlaybackRate(int token) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(token, this, 342639606470688L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        float playSpeed = emptySession.getPlaySpeed();
        KGPlayerSessionEntity session = currentSession;
        if (checkSession(token, session)
                && !session.isUsingDlnaPlayer() && !session.isAutoPlay() && !session.isOffline()) {
            playSpeed = session.getPlaySpeed();
        }
        return playSpeed;
    }

    /**
     * Positions of DLNA, auto-play and offline sessions come from the service; other matching
     * sessions are extrapolated from the cached position, and non-matching tokens get
     * emptySession's position.
     */
    public long getPositionForToken(int token) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(token, this, 342643901437985L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        long position = emptySession.getPosition();
        KGPlayerSessionEntity session = currentSession;
        if (checkSession(token, session)) {
            if (session.isUsingDlnaPlayer() || session.isAutoPlay() || session.isOffline()) {
                position = PlaybackServiceUtil.getPosition(false);
            } else {
                // time elapsed since the session update, scaled by the play speed
                long millis = SystemClock.elapsedRealtime() - session.getUpdateTime();
                long timeDiff = (long) (millis * session.getPlaySpeed());
                // Without extrapolation, the stored position is clamped to the duration.
                position = Math.min(session.getDuration(), session.getPosition());
                // Elapsed time is added only in state 5 with state2 other than 0 or 2; e.g.
                // position 10000 and 4000 ms since the update at speed 1.5 give timeDiff 6000 and
                // 16000, capped to 15000 by a duration of 15000.
                if (session.getState() == 5 && (session.getState2() != 0 && session.getState2() != 2)) {
                    position = Math.min(session.getDuration(), session.getPosition() + timeDiff);
                }
            }
        }
        return position;
    }

    /**
     * Returns the buffering flag of the cached metadata when it matches the current token;
     * otherwise it asks the service whether it is buffering.
     */
    public boolean isLooping() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 342678261176865L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        KGPlayerSessionEntity entity = metaDataSession;
        if (checkSession(getSessionToken(), entity)) {
            return entity.isBuffering();
        }
        return PlaybackServiceUtil.isServiceBuffering();
    }

    /**
     * Uses checkMetaDataSession, so the cached flag is used even when the listener is not
     * registered; with no matching entity, the service's preparing state is returned.
     */
    public boolean isRadioMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 342669671241767L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        KGPlayerSessionEntity entity = metaDataSession;
        if (checkMetaDataSession(getSessionToken(), entity)) {
            return entity.isEvbeVikMode();
        }
        return PlaybackServiceUtil.isPreparing();
    }

    /**
     * False unless the session matches; DLNA, auto-play and offline sessions ask the service, and
     * others are true only in state 5.
     */
    public boolean isLocalSession(@IntRange(from = -2147483648L) int token) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(token, this, 342656786339876L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean usingPlayer = false;
        KGPlayerSessionEntity session = currentSession;
        if (checkSession(token, session)) {
            if (session.isUsingDlnaPlayer() || session.isAutoPlay() || session.isOffline()) {
                usingPlayer = PlaybackServiceUtil.isPlayingOrQueued(false);
            } else {
                usingPlayer = session.getState() == 5;
            }
        }
        return usingPlayer;
    }

    /**
     * True only for a matching session that uses the DLNA player.
     */
    public boolean isStalled(int token) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(token, this, 342661081307173L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        KGPlayerSessionEntity session = currentSession;
        return checkSession(token, session) && session.isUsingDlnaPlayer();
    }
}
