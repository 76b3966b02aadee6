/*
 * Turns playback callbacks from a player manager into PlayerEvent records and posts them to the
 * data collector, together with an EventReporter built for that player. The two public listeners
 * receive player callbacks and messages. When suppressed is false, they route them through
 * dispatchMessage or the private report methods, each of which stamps its event with
 * sessionStartTime and the player name and hands it to dispatchEvent. reportPlayStart is the only
 * code that sets sessionStartTime and currentMedia, so events that arrive before it carry zero and
 * a null media. The public report methods add process, memory, network and boot events and do
 * nothing while noTrace is set. Most methods first offer the call to SwordProxy and return early
 * when its result is supported.
 */
package app.playback5;

import app.audio.precache.NetPlayCacheManager;
import app.context2.AppState;
import app.degrade.PlayConfigUtil;

import android.os.Message;
import android.os.Process;

import com.zaltatro.common.datacollect.DataCollectFlags;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.datacollect.vo.PlayerEvent;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kugouplayer.AudioInfo;
import com.zaltatro.common.player.kugouplayer.NativeAudioTrack;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import mv.player.MVPlayerManager;
import player.report.EventReporter;

public class PlayerEventReporter {

    /**
     * Passed unchanged with every posted event; it is created once from the player in the
     * constructor.
     */
    private EventReporter sessionInfo;
    private BasePlayerManager player;
    /**
     * Captured at play start. The stop and complete events report it, so it names the media of the
     * session that is ending, not what the player holds now.
     */
    private IMedia currentMedia;
    /**
     * Read once at construction. While it is true, both listeners below drop every player
     * callback, but the public report methods still run.
     */
    private boolean suppressed = DataCollectFlags.isRealtimeEnabled;
    /**
     * Type id of the last event that dispatchEvent saw. It is updated even when that event is then
     * dropped or not posted, and it starts at 0.
     */
    private int lastEventType = 0;
    /**
     * Timestamp from currentTime() taken when a session starts; session events carry it in place
     * of their own time.
     */
    private long sessionStartTime;
    private final boolean isKgManager;
    /**
     * Type id of the PlayerPlay event, cached so dispatchEvent compares plain ints on every call.
     */
    private final int playType;

    /**
     * Set once in the constructor and checked only by the public report methods, never by the
     * listener paths.
     */
    private boolean noTrace;

    public PlayerEventReporter(BasePlayerManager player) {
        this.player = player;
        this.isKgManager = player instanceof KGPlayerManager;
        this.playType = BaseEvent2.EventType.PlayerPlay.getTypeId();
        this.sessionInfo = EventReporter.createForPlayer(player);
        this.noTrace = !PlayConfigUtil.instance.isSafeAllowed("NotTrace515");//未开启 NotTrace515 配置时不上报
    }

    /**
     * Only messages whose what is 5 are used; their arg1 and arg2 become the code and argument
     * that dispatchMessage routes.
     */
    public final KGPlayer.OnKGPlayerMessageListener messageListener = new KGPlayer.OnKGPlayerMessageListener() {
        @Override
        public void onMessage(KGPlayer mp, Message msg) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(mp, msg, this, 435359360302124L).isSupported) {
                return;
            }
            if (suppressed) return;

            if (msg.what == 5) {
                dispatchMessage(msg.arg1, msg.arg2);
            }
        }
    };

    /**
     * Only the error, prepared, seek-complete and completion callbacks produce events; the
     * buffering, info, download and data callbacks only give the proxy its chance.
     */
    public final KGPlayer.IKGPlayerListener playerListener = new KGPlayer.IKGPlayerListener() {
        @Override
        public void onError(KGPlayer mp, int what, int extra) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(mp, what, extra, this, 435333590497838L).isSupported) {
                return;
            }
            if (suppressed) return;

            reportErrorCode(what);
        }

        @Override
        public void onPrepared(KGPlayer mp) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mp, this, 435350770367530L).isSupported) {
                return;
            }
            if (suppressed) return;

            reportAudioInfo();
        }

        @Override
        public void onSeekComplete(KGPlayer mp) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mp, this, 435355065334827L).isSupported) {
                return;
            }
            if (suppressed) return;

            reportPosition();
        }

        @Override
        public void onBufferingUpdate(KGPlayer mp, int arg1) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(mp, arg1, this, 435325000563244L).isSupported) {
                return;
            }
        }

        @Override
        public void onInfo(KGPlayer mp, int what, int extra, String description) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy4Arg(mp, what, extra, description, this, 435342180432936L).isSupported) {
                return;
            }
        }

        @Override
        public void onDownloadProgress(KGPlayer mp, int bytesPerSec, int preLoadEndPositionMs) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(mp, bytesPerSec, preLoadEndPositionMs, this, 435337885465135L).isSupported) {
                return;
            }
        }

        @Override
        public void onDataReceived(KGPlayer mp, int pos, int length, byte[] buffer) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy4Arg(mp, pos, length, buffer, this, 435346475400233L).isSupported) {
                return;
            }
        }

        @Override
        public void onCompletion(KGPlayer mp) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mp, this, 435329295530541L).isSupported) {
                return;
            }
            if (suppressed) return;

            reportCompletion();
        }
    };

    /**
     * Code 2 is a state change whose argument picks start (1), pause (6), resume (5) or media
     * change (8); any other argument is ignored. Code 0 reports prepared, code 1 reports
     * preparing, and codes 1000 and 1003 pass their argument on as a position. For example, what 2
     * with arg 6 sends a pause event stamped with the current sessionStartTime.
     */
    private void dispatchMessage(int what, int arg) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(what, arg, messageListener, 435363655269421L).isSupported) {
            return;
        }
        if (what == 2) {
            if (arg == 1) {
                reportPlayStart();
            } else if (arg == 6) {
                reportPause();
            } else if (arg == 5) {
                reportResume();
            } else if (arg == 8) {
                reportMediaChange();
            }
        } else if (what == 0) {
            reportPrepared();
        } else if (what == 1) {
            reportPreparing();
        } else if (what == 1000) {
            reportBufferChange(arg);
        }  else if (what == 1003) {
            reportSeekTo(arg);
        }
    }

    private void reportPlayStart() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434822489381935L).isSupported) {
            return;
        }

        // An MV player that continues across pages keeps its session and sends nothing. Otherwise
        // the old session is closed with a stop event first, while currentMedia and
        // sessionStartTime still hold the old values.
        if (player instanceof MVPlayerManager) {
            if (MVPlayerManager.isCrossPageContinue(player, sessionStartTime, currentMedia)) {
                return;
            }

            reportMediaChange();
        }

        // Starts a new session: these two values are shared by every later event until the next
        // play start.
        currentMedia = player.getCurrentMedia();
        sessionStartTime = currentTime();

        //hack mv special process
        if (player instanceof MVPlayerManager) {
            MVPlayerManager.lastPlayPosition = sessionStartTime;
        }

        dispatchEvent(PlayerEvent.createOpenStart(sessionStartTime, playerName(), currentMedia));
    }

    private void reportAudioInfo() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434835374284330L).isSupported) {
            return;
        }
        // Null when the player or its inner player is missing or getAudioInfo fails; the open-end
        // event is still sent with that null.
        AudioInfo info = currentAudioInfo();
        dispatchEvent(PlayerEvent.createOpenEnd(sessionStartTime, playerName(), info));
    }

    private void reportPause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434843964218924L).isSupported) {
            return;
        }
        dispatchEvent(PlayerEvent.createPause(sessionStartTime, playerName()));
    }

    private void reportResume() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434839669251627L).isSupported) {
            return;
        }
        dispatchEvent(PlayerEvent.createPlay(sessionStartTime, playerName()));
    }

    private void reportPosition() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434848259186221L).isSupported) {
            return;
        }
        // The position is read from the player when the seek completes, not taken from any
        // message.
        dispatchEvent(PlayerEvent.createSeeked(sessionStartTime, playerName(), currentPosition()));
    }

    private void reportMediaChange() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434856849120815L).isSupported) {
            return;
        }
        dispatchEvent(PlayerEvent.createStop(sessionStartTime, playerName(), currentMedia));
    }

    /**
     * Receives the argument of message code 1000 and attaches it as the position of a write-stuck
     * event.
     */
    private void reportBufferChange(int position) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(position, this, 434861144088616L).isSupported) {
            return;
        }
        dispatchEvent(PlayerEvent.createWriteStuck(sessionStartTime, playerName(), position));
    }

    private void reportSeekTo(int position) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(position, this, 434865439055913L).isSupported) {
            return;
        }
        dispatchEvent(PlayerEvent.createReadStuck(sessionStartTime, playerName(), position));
    }

    private void dispatchEvent(PlayerEvent event) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 434916978663981L).isSupported) {
            return;
        }
        // A null event changes nothing, not even lastEventType.
        if (event == null) return;

        // The new id is stored before the comparison, so a dropped play event still counts as the
        // last one, and a third play event in a row is dropped too.
        int lastType = lastEventType;
        int thisType = lastEventType = event.eventType.getTypeId();

        // Only back-to-back play-type events are collapsed; any other type between two play events
        // lets the second one through.
        if (lastType == playType && thisType == playType) {
            DebugLog.logErrorPair("selvarel-player-event", "ignore this play event");
            return;
        }

        // Events raised in other processes are discarded without notice, after lastEventType was
        // already updated above.
        if (AppState.isForeProcess() || AppState.isMasterProcess()) {
            DataCollector.getCollector().postPlayerEvent(event, sessionInfo);
        }
    }

    private void reportPreparing() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434831079317033L).isSupported) {
            return;
        }
        dispatchEvent(PlayerEvent.createBufferEnd(sessionStartTime, playerName()));
    }

    private void reportPrepared() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434826784349736L).isSupported) {
            return;
        }
        dispatchEvent(PlayerEvent.createBufferStart(sessionStartTime, playerName()));
    }

    private void reportCompletion() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434852554153518L).isSupported) {
            return;
        }
        dispatchEvent(PlayerEvent.createComplete(sessionStartTime, playerName(), currentMedia));
    }

    private void reportErrorCode(int errorCode) {
        dispatchEvent(PlayerEvent.createError(sessionStartTime, playerName(), errorCode));
    }

    //////////////////////////////////////////
    // some common event reporter
    //////////////////////////////////////////
    private AudioInfo currentAudioInfo() {
        // A supported proxy result replaces the whole lookup and is cast to AudioInfo.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 434934158533673L);
            if (proxyResult.isSupported) {
                return (AudioInfo) proxyResult.result;
            }
        }
        AudioInfo info = new AudioInfo();
        if (player == null || player.getPlayer() == null) return null;
        // getAudioInfo fills info in place and returns a status. Only 0 counts as success; any
        // other status yields null.
        int result = player.getPlayer().getAudioInfo(info);
        if (result == 0) {
            return info;
        }
        return null;
    }

    private long currentTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 434921273631278L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Wall-clock milliseconds, so session timestamps shift if the device clock is changed.
        return System.currentTimeMillis();
    }

    private long currentPosition() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 434929863566376L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return player.getCurrentPosition();
    }

    private String playerName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 434925568598575L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The suffix marks a KGPlayerManager that can play locally. For example,
        // "com.zaltatro.framework.service.KGPlayerManager" becomes
        // "com.zaltatro.framework.service.KGPlayerManager.kq".
        return (isKgManager && ((KGPlayerManager) player).canPlayLocal()) ?
                player.getClass().getName() + ".kq" : player.getClass().getName();
    }

    ////////////////////////////////////////
    //special object report            //////   ////
    ////////////////////////////////////////

    public void reportHeartbeat() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434886913892398L).isSupported) {
            return;
        }

        // The heartbeat is stamped with the current time rather than the session start, so it does
        // not depend on a session having begun.
        if (noTrace)
            return;

        dispatchEvent(PlayerEvent.createRemoteDie(currentTime(), playerName()));
    }

    public void reportProcessInfo() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434869734023210L).isSupported) {
            return;
        }

        if (noTrace)
            return;

        // Only a KGPlayerManager reports its process id. The pid goes into the event extra, and
        // the debug log repeats it.
        if (isKgManager) {
            PlayerEvent event = new PlayerEvent(BaseEvent2.EventType.SUPPORT_PROCESS_ID, currentTime(), playerName());
            event.setExtra(Process.myPid());
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("PlayerEvent", "Process.myPid: " + Process.myPid());
            dispatchEvent(event);
        }
    }

    public void reportAppEnvInfo(int lvl) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(lvl, this, 434908388729387L).isSupported) {
            return;
        }

        if (noTrace)
            return;

        // Both NativeAudioTrack values are read as plain objects and appended in their string
        // form; a null one is written as 0.
        Object writeSb = NativeAudioTrack.sWriteInfoSb;
        Object readSb = NativeAudioTrack.sReadInfoSb;
        String netInfo = NetPlayCacheManager.getInstance(AppState.getContext()).describeNetStats();
        long playingBufferTime = KGPlayerManager.getInstance().getPlayingBufferTime();
        String memoryText = SystemUtils.getMemoryInfoText(AppState.getContext());
        long pss = SystemUtils.getProcessPss(AppState.getContext(), Process.myPid());
        // Integer division by 1024, so 204800 becomes 200 and anything below 1024 becomes 0.
        pss = pss / 1024;
        // Builds seven numbered fields separated by semicolons, with no semicolon after the last.
        // For example, with null buffers and a pss of 200 it begins "1:0;2:0;" and has "6:200;"
        // before the pid.
        StringBuilder sb = new StringBuilder();
        sb.append("1:").append(writeSb == null ? 0 : writeSb).append(";");
        sb.append("2:").append(readSb == null ? 0 : readSb).append(";");
        sb.append("3:").append(netInfo).append(";");
        sb.append("4:").append(playingBufferTime).append(";");
        sb.append("5:").append(memoryText).append(";");
        sb.append("6:").append(pss).append(";");
        sb.append("7:").append(Process.myPid());
        // Unlike the session events, the assembled text takes the place of the player name, and
        // lvl is carried in the extra.
        PlayerEvent event = new PlayerEvent(BaseEvent2.EventType.APP_ENV_INFO, currentTime(), sb.toString());
        event.setExtra(lvl);
        dispatchEvent(event);
    }

    public void reportBootInfo() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 434895503827496L).isSupported) {
            return;
        }

        if (noTrace)
            return;

        // Carries only the current time; no session time or player name is attached.
        dispatchEvent(PlayerEvent.createOutOfMemory(currentTime()));
    }

    public void reportStateChange(int status, boolean wifi) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(status, wifi, this, 434891208859695L).isSupported) {
            return;
        }

        if (noTrace)
            return;

        dispatchEvent(PlayerEvent.createNetChange(currentTime(), status, wifi));
    }

    public void reportNetworkEvent(String host, long excute) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(host, excute, this, 434899798794793L).isSupported) {
            return;
        }

        if (noTrace)
            return;
        // A second gate: besides noTrace being false, the event needs the NotNetInfo switch to be
        // allowed.
        if (!PlayConfigUtil.instance.isSafeAllowed("NotNetInfo"))
            return;

        PlayerEvent playerOne = PlayerEvent.createNetSpeed(currentTime(), host);
        // The long duration is narrowed to int, so values beyond the int range wrap; for example,
        // 2147483648 becomes -2147483648.
        playerOne.setExtra((int) excute);
        dispatchEvent(playerOne);
    }
}
