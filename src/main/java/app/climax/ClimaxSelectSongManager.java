/*
 * Reacts to a set of local broadcasts about device connection and about a whole-song listening
 * result. Connection broadcasts switch the climax mode back to its default. A failed whole-song
 * result either opens a ringtone fee flow for the currently playing item on a foreground media
 * activity, or stores that item in pendingWrapper. registerReceiver must be called before any
 * broadcast or foreground event reaches this object. Foreground change events clear the stored
 * item when the app moves to the background and the top activity is neither a media activity nor a
 * lock screen.
 */
package app.climax;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.lockscreen.ILockScreenFace;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.account3.SubscriptionUtils;

import app.core2.MediaActivityLauncher;


import app.json.util.ValreNixLauncher;

import app.broadcast.BroadcastUtils;

import app.event.ForegroundChangeEvent;

import rx.Subscription;

public class ClimaxSelectSongManager {

    /**
     * Holds the playing item saved when a failed whole-song result could not be shown at once;
     * registerReceiver, resetInterceptDialogData(true) and a qualifying background event set it
     * back to null.
     */
    private KGTalleRel pendingWrapper;
    private Subscription subscription;
    private StaticBroadcastReceiver receiver;
    /**
     * Once true, registerReceiver returns early, so the receiver and the EventBus registration
     * happen at most once; resetInterceptDialogData does nothing while it is false.
     */
    private volatile boolean registered;
    /**
     * Volatile so the unsynchronized first null check in getInstance sees a fully built object.
     */
    private static volatile ClimaxSelectSongManager instance;
    /**
     * Handed to StaticBroadcastReceiver and chooses what to do from the intent action string.
     */
    private StaticBroadcastReceiver.StaticBroadcastReceiverCall receiverCall = new StaticBroadcastReceiver.StaticBroadcastReceiverCall() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When SwordProxy reports the call as supported, the handler returns before any action
            // is read; the other methods begin with the same early-return check.
            if (SwordSwitches.switches3 != null)
                if (SwordProxy.proxy2Arg(context, intent, this, 256791800414748L).isSupported) return;
            String action = intent.getAction();
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("AudioClimaxSelectSongMgr", "onReceive action:" + action);
            if ("com.zaltatro.android.action.kgpc_link_success".equals(action)) {
                AudioClimaxSelectSongUtils.setDefaultClimaxMode();
            } else if ("com.zaltatro.android.action.kugou_play_connect_state".equals(action)) {
                // A missing "state" extra reads as false, so only an explicit connected state
                // resets the mode.
                boolean isConnect = intent.getBooleanExtra("state", false);
                if (isConnect) {
                    AudioClimaxSelectSongUtils.setDefaultClimaxMode();
                }
            } else if ("com.zaltatro.android.CONNECT_SUCCESS".equals(action)) {
                // Calling equals on the literal means a null mediaType simply fails the match.
                String mediaType = intent.getStringExtra("mediaType");
                if ("song".equals(mediaType)) {
                    AudioClimaxSelectSongUtils.setDefaultClimaxMode();
                }
            } else if ("com.zaltatro.android.action_listen_Whole_Song".equals(action)) {
                // A missing "result" extra reads as false and is treated as a failed result.
                boolean result = intent.getBooleanExtra("result", false);
                if (!result) {
                    Activity activity = ForegroundHelper.getInstance().getTopActivity();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("AudioClimaxSelectSongMgr", "activity:" + ((
                                activity != null) ? activity.getClass() : "null") + ",isForeground:" + com.zaltatro.android.common.utils.KGSystemUtil.isAppOnForeground());
                    }
                    // Only a media activity or a lock screen face on top leads to any handling;
                    // any other top activity, including null, ends here.
                    if ((MediaActivityLauncher.isMediaActivity(activity) || activity instanceof com.zaltatro.android.app.lockscreen.ILockScreenFace)) {
                        KGTalleRel pendingWrapper = PlaybackServiceUtil.getCurrentWrapper();
                        if (pendingWrapper != null) {
                            // The dialog opens only when the app is in the foreground and a media
                            // activity is on top. A lock screen on top, or the app in the
                            // background, takes the else branch. The cast requires every activity
                            // accepted by isMediaActivity to be an AbsBaseActivity.
                            if (com.zaltatro.android.common.utils.KGSystemUtil.isAppOnForeground() && MediaActivityLauncher
                                    .isMediaActivity(activity)) {
                                ClimaxSelectSongManager.this.showInterceptDialog((AbsBaseActivity) activity, pendingWrapper);
                            } else {
                                // Remember the song until the app leaves the foreground
                                ClimaxSelectSongManager.this.pendingWrapper = pendingWrapper;
                            }
                        }
                    }
                }
            }
        }
    };

    private ClimaxSelectSongManager() {
    }

    private void showInterceptDialog(AbsBaseActivity activity, KGTalleRel pendingWrapper) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(activity, pendingWrapper, this, 256508332569114L).isSupported) return;
        // Checks again that the item passed in is still the one playing, so no dialog opens for a
        // track that has already changed.
        if (!PlaybackServiceUtil.isSameWrapperPlaying(pendingWrapper)) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("AudioClimaxSelectSongMgr", "showIntercepDialog song no same");
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("AudioClimaxSelectSongMgr", "showIntercepDialog");
        // Starts the fee flow through the activity's own delegate.
        ValreNixLauncher.startRingtoneFeesForWrapper(pendingWrapper, activity.getValreNixDelegate(), 4);
    }

    public static ClimaxSelectSongManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(null,  256482562764828L);
            if (res.isSupported) return (ClimaxSelectSongManager)res.result;
        }
        // Double-checked locking: the second null check inside the lock stops two racing threads
        // from each creating an instance.
        if (instance == null)
            synchronized (ClimaxSelectSongManager.class) {
                if (instance == null)
                    instance = new ClimaxSelectSongManager();
            }
        return instance;
    }

    public void registerReceiver() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 256486857732125L).isSupported)
            return;
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("AudioClimaxSelectSongMgr", "registerReceiver");
        if (this.registered)
            return;
        // The flag is set before the receiver is built, so a second call returns at the check
        // above.
        this.registered = true;
        // A receiver built earlier is kept rather than created again.
        if (this.receiver == null) {
            this.receiver = new StaticBroadcastReceiver(this.receiverCall);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zaltatro.android.action_listen_Whole_Song");
            filter.addAction("com.zaltatro.android.action.kgpc_link_success");
            filter.addAction("com.zaltatro.android.action.kugou_play_connect_state");
            filter.addAction("com.zaltatro.android.CONNECT_SUCCESS");
            BroadcastUtils.registerLocalReceiver(this.receiver, filter);
        }
        // Subscribes onEventMainThread to ForegroundChangeEvent; the registered guard keeps
        // EventBus from seeing a second registration of the same object.
        EventBus.getDefault().register(this);
        // Registration starts with no stored item.
        this.pendingWrapper = null;
    }

    public void destroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 256491152699422L).isSupported)
            return;
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("AudioClimaxSelectSongMgr", "destoty");
        // Only the subscription is released here.
        SubscriptionUtils.unsubscribeArray(this.subscription);
    }

    public void resetInterceptDialogData(boolean cleanData) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(cleanData), this, 256495447666719L).isSupported)
            return;
        // Calls made before registerReceiver have no effect.
        if (!this.registered)
            return;
        SubscriptionUtils.unsubscribeArray(this.subscription);
        // With cleanData false the subscription is still released, but the stored item is kept.
        if (cleanData)
            this.pendingWrapper = null;
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("AudioClimaxSelectSongMgr", "resetIntercepDialogData cleanData:" + cleanData);
    }

    /**
     * Delivered on the main thread, the same thread that reads ForegroundHelper's top activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ForegroundChangeEvent foregroundChangeEvent) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(foregroundChangeEvent,  this, 256504037601817L);
            if (res.isSupported) return;
        }
        // Events are ignored while no item is stored.
        if (this.pendingWrapper == null)
            return;
        // Only a move to the background is handled; moving to the foreground leaves the stored
        // item as it is.
        if (!foregroundChangeEvent.foreground) {
            Activity activity = ForegroundHelper.getInstance().getTopActivity();
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("AudioClimaxSelectSongMgr", "ForeGroundEvent activity:" + ((activity != null) ? activity.getClass() : "null"));
            // A media activity or a lock screen still on top keeps the stored item; any other top
            // activity, including null, clears it through resetInterceptDialogData(true).
            if (!MediaActivityLauncher.isMediaActivity(activity) && !(activity instanceof com.zaltatro.android.app.lockscreen.ILockScreenFace))
                resetInterceptDialogData(true);
        }
    }
}
