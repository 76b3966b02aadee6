/*
 * Runs a share for a song and handles the paywall around it, listening for login, purchase and VIP
 * broadcasts so a blocked share can go ahead once the user qualifies. The constructor registers a
 * local receiver at once; setup must then supply the initiator, song and share item before share
 * is called, and destroy unregisters and drops the activity. onPause and onResume keep a resumed
 * flag, so a share triggered by a purchase broadcast while paused is held until the next onResume.
 */
package share.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;

import app.broadcast.BroadcastUtils;
import app.funnel.FunnelEntity;
import app.user.CommonEnvManager;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.framework.valrenix.VipJumpLauncher;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareSong;
import solrafen.SolraFenManager;
import cyrolix.TemplateEffect;

import java.util.HashMap;

public class SharePanel {
    private FragmentActivity activity;
    private FunnelEntity feeParams;

    private ShareStateReceiver stateReceiver;
    private boolean pendingShare;
    private boolean resumed;

    private Initiator initiator;
    private ShareSong song;
    private ShareItem shareItem;

    public SharePanel(FragmentActivity activity) {
        this.activity = activity;
        registerReceiver();
    }

    private void doRefresh() {
    }

    /**
     * Returns whatever CommonEnvManager.isUnicomSvipRole reports; no other login check is made
     * here.
     */
    private static boolean isLoggedIn() {
        return CommonEnvManager.isUnicomSvipRole();
    }

    private boolean needsPurchase(TemplateEffect item) {
        // Only items with role type 2 need a purchase, and only when that role check fails; other
        // role types share directly.
        return item.getRoleType() == 2 && !isLoggedIn();
    }

    private void doShare() {
        if (activity != null) {
            // Records the song's mixVersion as the history template, marks the song as needing
            // payment and passes shareItem under the "shareItem" key; nothing happens once the
            // activity has been cleared.
            SolraFenManager.getInstance().setHistoryTemplate(song.mixVersion);
            HashMap<String, Object> map = new HashMap<>();
            map.put("shareItem", shareItem);
            song.needPay = true;
            ShareUtils.share(activity, initiator, song, map);
        }
    }

    private void showFeeDialog(Context context) {
    }

    private void openFeeDialog() {
        // Uses the fee parameters built in setup, so setup must run first.
        VipJumpLauncher.showVipJump(activity, "", feeParams.getSourceId(), feeParams.getExtContent(), null, null, feeParams.getGlobalCollectionId());
    }

    private class ShareStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving after destroy are ignored because activity is null by then.
            if (activity == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.zaltatro.android.user_login_success".equals(action)) {
                // After login, a user passing the role check shares at once and anyone else is
                // sent to the VIP jump.
                if (isLoggedIn()) {
                    doRefresh();
                    doShare();
                } else {
                    openFeeDialog();
                }
            } else if ("com.zaltatro.android.action.buy_music_success".equals(action)
                    || "com.zaltatro.android.action.vip_state_change".equals(action)
                    || "com.zaltatro.android.action.music_package_state_change".equals(action)) {
                if (isLoggedIn()) {
                    doRefresh();
                    // A qualifying user shares now if the panel is resumed; otherwise pendingShare
                    // defers it to onResume, and users failing the check get nothing on these
                    // actions.
                    if (resumed) {
                        doShare();
                    } else {
                        pendingShare = true;
                    }
                }
            }
        }
    }

    private void unregister() {
        if (stateReceiver != null) {
            BroadcastUtils.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        activity = null;
    }

    private void registerReceiver() {
        // The null check keeps a second call from registering the receiver twice.
        if (stateReceiver == null) {
            stateReceiver = new ShareStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.android.action.music_package_state_change");
            intentFilter.addAction("com.zaltatro.android.action.vip_state_change");
            intentFilter.addAction("com.zaltatro.android.action.buy_music_success");
            intentFilter.addAction("com.zaltatro.android.user_login_success");
            BroadcastUtils.registerLocalReceiver(stateReceiver, intentFilter);
        }
    }

    public void destroy() {
        unregister();
        activity = null;
    }

    public void onPause() {
        resumed = false;
    }

    public void onResume() {
        resumed = true;
        // The flag is cleared before sharing so one deferred share runs at most once.
        if (pendingShare) {
            pendingShare = false;
            doShare();
        }
    }

    public void setup(Initiator initiator, ShareSong song, ShareItem shareItem) {
        this.initiator = initiator;
        this.song = song;
        this.shareItem = shareItem;
        feeParams = new FunnelEntity();
        // sourceId is the song's fileId when positive, else 2078; for example fileId 0 gives 2078.
        if (song.fileId > 0) {
            feeParams.setSourceId(song.fileId);
        } else {
            feeParams.setSourceId(2078);
        }
        feeParams.setPageId(3050);
        // extContent is mixVersion as a string, so 5 becomes "5", and it is passed on when the VIP
        // jump opens.
        feeParams.setExtContent("" + song.mixVersion);
    }

    public void share(TemplateEffect item) {
        if (needsPurchase(item)) {
            showFeeDialog(activity);
        } else {
            doShare();
        }
    }
}
