/*
 * A ControlDialog that, as a DialogRegistry participant, tells the registry to dismiss its dialog
 * info on hide only when show() actually put it on screen; the registry's suspend and dismiss
 * callbacks do nothing.
 */
package dialog.exposure;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.framework.unifydialog.DialogRegistry;
import com.zaltatro.framework.unifydialog.IUnifyDialogInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ExposedDialog extends ControlDialog implements IUnifyDialogInterface {
    /** True once show() really put the dialog on screen; the registry is told on hide only then. */
    protected boolean hasExposed = false;

    public ExposedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        // False when super.show() left it not showing, so a later hide does not notify the
        // registry.
        hasExposed = isShowing();
    }

    /** DialogRegistry lets this dialog show now. */
    @Override
    public void handleReallyShow() {
        onReallyShow();
    }

    @Override
    public void handleSuspend() {
    }

    @Override
    public void handleDismiss() {
    }

    @Override
    public void hide() {
        // When the proxy reports support, hide is skipped entirely, including super.hide().
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 110780091580432L).isSupported) {
            return;
        }
        super.hide();
        // A null mDialogInfoBean skips the call, and the reset below keeps a second hide from
        // reporting twice.
        if (this.mDialogInfoBean != null && hasExposed) {
            DialogRegistry.getInstance().dismissDialog(this.mDialogInfoBean, this);
        }
        hasExposed = false;
    }

    /**
     * Returns false unless the proxy supplies a value; needCheckShowFromQueue behaves the same.
     */
    public boolean isExceptionTips() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 110784386547729L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return false;
    }

    @Override
    public boolean needCheckShowFromQueue() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 110788681515026L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return false;
    }
}
