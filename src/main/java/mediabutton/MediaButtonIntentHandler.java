/*
 * Routes headset media-button intents according to the current play-control state. Each of the
 * five headset callbacks first asks the SwordProxy hook, and passes the intent to handleIntent
 * only when the hook does not report the call as supported. handleIntent may re-broadcast the
 * intent inside the app as a headset-control action. It may instead retarget the intent to the
 * music-service command action and dispatch it through CommandIntentAcceptor after starting the
 * command service. States outside both groups drop the intent.
 */
package mediabutton;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.radio.playback.PlaybackFacade;
import app.broadcast.BroadcastUtils;
import app.keyevent.BroadcastHandler;

public class MediaButtonIntentHandler extends BroadcastHandler {
    public MediaButtonIntentHandler(Context context) {
        super(context);
    }

    private void handleIntent(Intent intent) {
        // When switches4 is null the proxy is never consulted; when it reports supported, the
        // whole method is skipped.
        boolean isSupported = SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 326091097232419L).isSupported;
        if (isSupported) {
            return;
        }

        String cmdname = intent.getStringExtra("command");
        // -999 stands in when the keycode extra is absent; the value is used only in the log line.
        int keycode = intent.getIntExtra("keycode", -999);
        PlayerLogger.logSimple("KGMediaButtonIntentHandler", "doForIntent: isPlaying= " + PlaybackServiceUtil.isPlayingNow() + ", isPlaying2 = " + PlaybackFacade.isShuffleOn() + ", cmdname = " + cmdname + ", keycode = " + keycode);

        // The state is read once to choose the branch and read again inside the second branch.
        int state = PlayControlHelper.getState();
        // States in this group get the intent re-broadcast as a headset-control action.
        if (state == 6 || state == 7 || state == 5 || state == 17 || state == 20 || state == 21 || state == 29 || state == 18) {
            intent.setAction("com.zaltatro.android.action_headset_control");

            try {
                // Limits the broadcast to the app's own package; if that throws, the trace is
                // printed and the broadcast is still sent.
                intent.setPackage(AppState.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            BroadcastUtils.sendBroadcast(intent);
        } else if (state >= 11 && state <= 15 || state == 1 || state == 2 || state == 0 || state == 10) {
            // State 1 marks the intent fromFM and state 2 marks it fromRingtone before it is
            // retargeted.
            if (PlayControlHelper.getState() == 1) {
                intent.putExtra("fromFM", Boolean.TRUE);
            } else if (PlayControlHelper.getState() == 2) {
                intent.putExtra("fromRingtone", Boolean.TRUE);
            }

            intent.setAction("com.zaltatro.android.music.musicservicecommand");

            try {
                // The command service is started with an empty command intent before dispatch; an
                // IllegalStateException is reported through ERM and dispatch still goes ahead.
                CommandIntentAcceptor.startCommandService(CommandIntentAcceptor.getEmptyCommandIntent());
            } catch (IllegalStateException e) {
                e.printStackTrace();
                ERM.getInstance().report(11828991, 1, e.toString());
            }

            CommandIntentAcceptor.dispatchIntent(intent);
        }
    }

    @Override
    public void onHeadsetPlay(Intent intent) {
        // Every headset callback follows this pattern: the proxy check with its own id, then
        // handleIntent.
        boolean isSupported = SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 326082507297825L).isSupported;
        if (!isSupported) {
            this.handleIntent(intent);
        }
    }

    @Override
    public void onHeadsetPause(Intent intent) {
        boolean isSupported = SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 326086802265122L).isSupported;
        if (!isSupported) {
            this.handleIntent(intent);
        }
    }

    @Override
    public void onHeadsetNext(Intent intent) {
        boolean isSupported = SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 326069622395430L).isSupported;
        if (!isSupported) {
            this.handleIntent(intent);
        }
    }

    @Override
    public void onHeadsetPrevious(Intent intent) {
        boolean isSupported = SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 326078212330528L).isSupported;
        if (!isSupported) {
            this.handleIntent(intent);
        }
    }

    @Override
    public void onHeadsetStop(Intent intent) {
        boolean isSupported = SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 326073917362727L).isSupported;
        if (!isSupported) {
            this.handleIntent(intent);
        }
    }
}
