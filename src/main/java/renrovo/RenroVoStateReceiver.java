/*
 * While radio mode is on, polls QuaraNoController.canContinuePlayback every 500 ms during playback
 * and broadcasts a jump-status change whenever the value differs from the last one seen. Local
 * broadcasts of play-state changes start or stop the poll. A metadata change stops it and forgets
 * the last value, so the next poll broadcasts again. register creates the receiver only once and
 * then re-evaluates polling; unregister removes the receiver.
 */
package renrovo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.account3.SubscriptionUtils;
import app.broadcast.BroadcastUtils;
import app.quarano.QuaraNoController;
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class RenroVoStateReceiver {

    private Subscription subscription;
    /**
     * Last value seen from canContinuePlayback; null means unknown, so the first poll after a
     * reset always broadcasts.
     */
    private Boolean jumpState;
    private StaticBroadcastReceiver receiver;

    private StaticBroadcastReceiver.StaticBroadcastReceiverCall receiverCall = new StaticBroadcastReceiver.StaticBroadcastReceiverCall() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zaltatro.android.music.playstatechanged".equals(action)) {
                updateJumpCheck();
            } else if ("com.zaltatro.android.music.metachanged".equals(action)) {
                cancelJumpCheck();
                jumpState = null;
            }
        }
    };


    /**
     * Polling runs only when the feature is available, legacy mode is off and playback is active;
     * every other case stops it.
     */
    private void updateJumpCheck() {
        if (PlaybackServiceUtil.isFeatureAvailable() && !PlaybackServiceUtil.isLegacyMode()) {
            if (PlaybackServiceUtil.isPlayingNow()) {
                startJumpCheck();
            } else {
                cancelJumpCheck();
            }
        } else {
            cancelJumpCheck();
        }

    }

    /**
     * Cancelling first keeps at most one interval running.
     */
    private void startJumpCheck() {
        cancelJumpCheck();
        subscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        boolean b = QuaraNoController.getInstance().canContinuePlayback();
                        // Example: polls returning false, false, true broadcast on the first false
                        // (null to false) and on true. Polling then stops and stays stopped until
                        // the next play-state broadcast restarts it.
                        if (jumpState == null || b != jumpState) {
                            jumpState = b;
                            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.special_radio_jump_status_changed"));
                            if (b) {
                                cancelJumpCheck();
                            }
                        }
                    }
                });

    }

    private void cancelJumpCheck() {
        SubscriptionUtils.unsubscribeArray(subscription);
    }


    /**
     * A repeat call keeps the existing receiver and only re-checks whether polling should run.
     */
    public void register() {
        if (receiver == null) {
            receiver = new StaticBroadcastReceiver(receiverCall);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zaltatro.android.music.playstatechanged");
            filter.addAction("com.zaltatro.android.music.metachanged");
            BroadcastUtils.registerLocalReceiver(receiver, filter);
        }

        updateJumpCheck();
    }


    /**
     * Nulling the field lets a later register create and register a new receiver.
     */
    public void unregister() {
        if (receiver != null) {
            BroadcastUtils.unregisterAllReceivers(receiver);
            receiver = null;
        }
    }


}
