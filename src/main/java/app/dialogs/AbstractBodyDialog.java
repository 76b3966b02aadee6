/*
 * Base for alert dialogs whose body view comes from a subclass: the overridden makeBodyView builds
 * an inflater from the dialog's context, passes it to createBodyView and returns that view. When
 * SwordSwitches.switches3 is set and SwordProxy reports the call supported, the proxy's result is
 * returned instead.
 */
package app.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class AbstractBodyDialog extends AlertDialogView {

    public AbstractBodyDialog(Context context) {
        super(context);
    }

    public AbstractBodyDialog(Context context, DialogInfoBean dialogInfo) {
        super(context, dialogInfo);
    }

    /**
     * Subclasses build and return the body view here; makeBodyView supplies an inflater created
     * from getContext().
     */
    public abstract View createBodyView(LayoutInflater inflater);

    @Override
    public View makeBodyView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 223793566188057L);
            if (proxyOneArg.isSupported) {
                return (View) proxyOneArg.result;
            }
        }
        return createBodyView(LayoutInflater.from(getContext()));
    }
}
