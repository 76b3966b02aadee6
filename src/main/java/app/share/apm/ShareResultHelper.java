/*
 * Reports a share's outcome to event subscribers and to the user. postShareResult posts the item's
 * status as an IntHolder on the default EventBus, and if the item is enabled, shows its text or a
 * default success string as a toast. A static pending message can also be stored and later shown
 * once by flushPendingMessage, which falls back to the same default string. clearPendingMessage
 * and resetPendingMessage both just set it to null. onShareStart and onShareCancel do nothing
 * beyond the proxy check.
 */
package app.share.apm;

import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import de.greenrobot.event.EventBus;
import model.misc.IntHolder;

public class ShareResultHelper {
    private static String pendingMessage;

    public static void onShareStart(ShareItem2 item) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(item, null, 540143677448241L).isSupported) {
            return;
        }
    }

    public static void onShareCancel(ShareItem2 item) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(item, null, 540152267382835L).isSupported) {
            return;
        }
    }

    public static void postShareResult(ShareItem2 item) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(item, null, 540147972415538L).isSupported) {
            return;
        }
        if (item == null) {
            return;
        }
        // Posted before the enabled check, so subscribers hear about every non-null item, whether
        // or not a toast follows.
        EventBus.getDefault().post(new IntHolder(item.getStatus()));
        if (!item.enabled) {
            return;
        }

        if (!TextUtils.isEmpty(item.getText())) {
            ToastUtil.showToast(AppState.getContext(), item.getText());
        } else {
            ToastUtil.showToastRes(AppState.getContext(), R.string.tt_share_success);
        }
    }

    public static void clearPendingMessage() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 540130792545846L).isSupported) {
            return;
        }
        pendingMessage = null;
    }

    public static void resetPendingMessage() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 540139382480944L).isSupported) {
            return;
        }
        pendingMessage = null;
    }

    public static void flushPendingMessage() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 540135087513143L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(pendingMessage)) {
            ToastUtil.showToast(AppState.getContext(), pendingMessage);
        } else {
            ToastUtil.showToastRes(AppState.getContext(), R.string.tt_share_success);
        }
        // Cleared after showing, so a second flush without a new setPendingMessage shows the
        // default string instead of repeating the message.
        pendingMessage = null;
    }

    public static void setPendingMessage(String text) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(text, null, 540126497578549L).isSupported) {
            return;
        }
        pendingMessage = text;
    }
}
