/*
 * Turns toast requests into Messages for a handler bound to the main looper, which displays them
 * through ToastUtil or CustomToast. Each show method ignores null or empty text and sends a
 * Message whose what code selects the presentation in handleMessage. The centered and tip variants
 * first remove pending messages with their own code. The handler is created on first use and
 * shared by every method. Each method first offers the call to SwordProxy and returns early when
 * the proxy reports it as supported.
 */
package ui.toast;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.toast.CustomToast;

import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ToastHelper {
    /**
     * Assigned only inside getHandler; every method reaches it through that accessor.
     */
    private ToastHandler handler;
    private Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    /**
     * Creates the handler on the first call and returns the same one afterwards.
     */
    private ToastHandler getHandler() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy0Arg(this, 386834820604962L);
            if (swordProxy.isSupported) {
                return (ToastHandler) swordProxy.result;
            }
        }
        if (handler == null) {
            handler = new ToastHandler();
        }
        return handler;
    }

    public void showCenteredToast(String msg) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy1Arg(msg, this, 386860590409248L);
            if (swordProxy.isSupported) {
                return;
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            // Removing pending code-4 messages first means that several calls queued before the
            // main thread runs leave only the last text to show.
            getHandler().removeMessages(4);
            getHandler().obtainMessage(4, msg).sendToTarget();
        }
    }

    public void showToast(String msg) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy1Arg(msg, this, 386852000474150L);
            if (swordProxy.isSupported) {
                return;
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            // No pending messages are removed here, so each call queues its own toast.
            getHandler().obtainMessage(1, msg).sendToTarget();
        }
    }

    public void showShortToast(String msg) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy1Arg(msg, this, 386843410539556L);
            if (swordProxy.isSupported) {
                return;
            }
        }
        // The -1 travels as arg1 to case 0, which passes it as the second argument of
        // CustomToast.makeIconToast.
        showToastWithDuration(msg, -1);
    }

    public void showToastWithDuration(String msg, int duration) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy2Arg(msg, duration, this, 386839115572259L);
            if (swordProxy.isSupported) {
                return;
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            // Uses obtainMessage(what, arg1, arg2, obj): duration goes in arg1 and arg2 is fixed
            // at 0.
            getHandler().obtainMessage(0, duration, 0, msg).sendToTarget();
        }
    }

    public void showTipToast(String msg) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy1Arg(msg, this, 386856295441447L);
            if (swordProxy.isSupported) {
                return;
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            // Only the newest pending tip survives; it is then shown exactly like code 1, through
            // ToastUtil.showToast.
            getHandler().removeMessages(2);
            getHandler().obtainMessage(2, msg).sendToTarget();
        }
    }

    private class ToastHandler extends SafeHandler {
        public ToastHandler() {
            // Binding to the main looper makes handleMessage run on the UI thread, whichever
            // thread sent the message.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 and 3 build a CustomToast icon toast from arg1 and obj; 1 and 2 use
            // ToastUtil.showToast; 4 cancels the current CustomToast, then shows a centered
            // ToastUtil toast.
            switch (msg.what) {
                case 0:
                    CustomToast.makeIconToast(ToastHelper.this.context, msg.arg1, (String) msg.obj, 0).show();
                    break;
                case 1:
                    ToastUtil.showToast(ToastHelper.this.context, (String) msg.obj);
                    break;
                case 2:
                    ToastUtil.showToast(ToastHelper.this.context, (String) msg.obj);
                    break;
                case 3:
                    CustomToast.makeIconToast(ToastHelper.this.context, msg.arg1, (CharSequence) msg.obj, 0).show();
                    break;
                case 4:
                    CustomToast.cancelCurrent();
                    ToastUtil.showCenteredToast(ToastHelper.this.context, true, (String) msg.obj);
                    break;
            }
        }
    }
}
