/*
 * Connects a media screen's controller to the default EventBus. The constructor keeps the
 * controller and its activity, and register and unregister attach and detach this object. While
 * attached, launch parameters go to VipJumpChecker on the main thread, and young-mode dialog
 * holders open the password page from the kept activity.
 */
package app.media4;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.setting.YoungModePasswordActivity;
import com.zaltatro.common.youngmode.YoungModeDialogHolder;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.vipinfo.VipJumpChecker;

import app.core2.MediaActivityController;

import ui.BackgroundSyncEvent;

import app.trace2.IntentLaunchParams;

/**
 * MediaActivity的EventBus订阅方
 *
 */
public class EventSubscriber {
    private MediaActivity mediaActivity;
    private MediaActivityController host;

    public EventSubscriber(MediaActivityController host) {
        // The activity is read once here, and the young-mode handler always uses this reference.
        mediaActivity = host.getMediaActivity();
        this.host = host;
    }

    /**
     * 注册
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    /**
     * 取消注册
     */
    public void unregister() {
        // The default bus holds registered subscribers, so this object and its activity stay
        // reachable until this runs.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(BackgroundSyncEvent event) {
    }

    /**
     * 处理IntentLaunchParams事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntentLaunchParams params) {
        // Null parameters are dropped before the VIP check.
        if (params == null) {
            return;
        }
        VipJumpChecker.handleVipJump(params);
    }

    /**
     * The young-mode check without a screen (YoungModeManager.checkAndShowPasswordDialog(null, null))
     * hands its dialog on here: the password page shows the dialog of the asked type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(YoungModeDialogHolder holder) {
        YoungModePasswordActivity.go(mediaActivity, holder.getIndex());
    }
}
