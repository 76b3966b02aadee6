/*
 * Wraps ControlDialog so a shown dialog registers a weak reference to itself with DialogManager
 * and, if an observer is set, subscribes that observer to UserStatusSubject; dismiss undoes both
 * steps. The same reference object, built once at construction, is passed to both addDialog and
 * removeDialog. Every method first runs a SwordProxy check under SwordSwitches.switches3. When
 * that check reports isSupported, the body is skipped and any proxied result is returned.
 */
package app.dialog5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.dialog8.DialogManager;
import com.zaltatro.common.dialog8.event.IUserStatusObserver;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.subject.UserStatusSubject;

import ixvezo.Logger2;

import java.lang.ref.WeakReference;

public class PadBaseDialog extends ControlDialog {

    /**
     * Created once in init and then reused, so DialogManager receives the same reference object on
     * add and on remove.
     */
    private WeakReference<Dialog> dialogRef;

    public PadBaseDialog(@NonNull Context context, int themeResId) {
      super(context, themeResId);
      init();
    }

    public PadBaseDialog(@NonNull Context context, int themeResId, DialogInfoBean info) {
      super(context, themeResId, info);
      init();
    }
    /**
     * Optional; when non-null it is added to UserStatusSubject on show and removed on dismiss.
     */
    private IUserStatusObserver statusObserver;

    private void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 275376124181531L).isSupported) {
            return;
        }
      dialogRef = new WeakReference<>(this);
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 275380419148828L).isSupported) {
            return;
        }
      // Failures from closing or unsubscribing are only logged, so the DialogManager removal below
      // still runs.
      try {
        super.dismiss();
        if (statusObserver != null) {
          UserStatusSubject.getInstance().removeObserver(statusObserver);
        }
      } catch (Exception e) {
        Logger2.logForce("VipPadBaseDialogLog", "VipPadBaseDialog e:" + Log.getStackTraceString(e));
      }

      DialogManager.getInstance().removeDialog(dialogRef);
    }

    @Override
    public boolean matchPadEnable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 275384714116125L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return true;
    }

    public boolean isPadLayout() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 275389009083422L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // True when ScreenLayoutHelper reports a pad layout or SystemUtils reports a fold screen.
        return ScreenLayoutHelper.isPadLayout() || SystemUtils.isFoldScreen();
    }

    @Override
    public void show() {
      // A finishing Activity gets notifyStop instead, and the dialog is not shown, registered or
      // subscribed.
      if (mContext instanceof Activity) {
        if (((Activity) mContext).isFinishing()) {
          notifyStop();
          return;
        }
      }
        super.show();
        DialogManager.getInstance().addDialog(dialogRef);
        if (statusObserver != null) {
          UserStatusSubject.getInstance().addObserver(statusObserver);
        }
    }


}
