/*
 * Main-thread step that puts the saved cover path into the manager's current notification info and
 * posts it again.
 */
package ktv.notification;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.functions.Action1;

class ShowNotificationAction implements Action1<Object> {
    ShowNotificationAction(ImageTarget target) {
        this.target = target;
    }

    @Override
    public void call(Object o) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(o, this, 193007241687569L);
            if (result.isSupported) {
                return;
            }
        }

        // Skipped while no show call has created the info. The repost always passes asyncUpdate as
        // false, whatever the original show call used.
        if (KtvNotificationManager.getNotificationInfo(target.manager) != null) {
            KtvNotificationManager.getNotificationInfo(target.manager).setTitle(target.filePath);
            KtvNotificationManager.refreshNotification(target.manager, false);
        }
    }

    final ImageTarget target;
}
