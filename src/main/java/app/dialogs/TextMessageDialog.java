/*
 * Alert dialog whose body is a single text view inflated from a fixed layout by createBodyView.
 * Callers set the message, its gravity, optional negative and positive button listeners, and a
 * non-default theme color. Button clicks from the parent are forwarded to the stored listeners
 * with this dialog and 0 as arguments, and nothing happens when a listener is unset. Its methods
 * first defer to SwordProxy when SwordSwitches.switches3 is set and the proxy reports the call
 * supported.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.util8.KtvConfigVariants;

public class TextMessageDialog extends AbstractBodyDialog {
    private static final int bodyLayoutId = R.layout.dialog_body_message;

    protected TextView messageText;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    public TextMessageDialog(Context context) {
        super(context);
    }

    public TextMessageDialog(Context context, DialogInfoBean dialogInfoBean) {
        super(context, dialogInfoBean);
    }

    @Override
    public View createBodyView(LayoutInflater inflater) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(inflater, this, 223591702722074L);
            if (proxyOneArg.isSupported) {
                return (View) proxyOneArg.result;
            }
        }
        View inflate = LayoutInflater.from(getContext()).inflate(bodyLayoutId, null);
        // messageText is assigned only here, so setMessage and applyThemeColor need the body view
        // created first; setMessageGravity instead skips silently while it is null.
        messageText = (TextView) inflate.findViewById(R.id.text);
        return inflate;
    }

    public void setMessage(CharSequence charSequence) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(charSequence, this, 223604587623965L).isSupported) {
            messageText.setText(charSequence);
        }
    }

    public void setMessageGravity(int gravity) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(gravity, this, 223613177558559L).isSupported) {
            TextView textView = messageText;
            if (textView != null) {
                textView.setGravity(gravity);
            }
        }
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(listener, this, 223600292656668L).isSupported) {
            negativeListener = listener;
        }
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(listener, this, 223595997689371L).isSupported) {
            positiveListener = listener;
        }
    }

    public void applyThemeColor(boolean isDefaultTheme) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(isDefaultTheme, this, 223634652395548L).isSupported) {
            // Only a non-default theme changes anything. The text takes the skin primary color,
            // and skin changes are turned off with a background chosen by
            // KtvConfigVariants.isSystemVariant: skin_dialog_bg when true and
            // base_pop_dialog_backgroung otherwise.
            if (!isDefaultTheme) {
                messageText.setTextColor(mContext.getResources().getColor(R.color.skin_primary_text));
                setSupportSkinChange(false, KtvConfigVariants.isSystemVariant() ? R.drawable.skin_dialog_bg : R.drawable.base_pop_dialog_backgroung);
            }
        }
    }

    @Override
    public void onNegativeBtnClick() {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 223626062460954L).isSupported) && negativeListener != null) {
            negativeListener.onClick(this, 0);
        }
    }

    @Override
    public void onPositiveBtnClick() {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 223630357428251L).isSupported) && positiveListener != null) {
            positiveListener.onClick(this, 0);
        }
    }
}
