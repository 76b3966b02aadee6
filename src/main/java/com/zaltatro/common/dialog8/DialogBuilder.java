/*
 * A generic fluent builder that creates its dialog once, in the constructor, through the
 * subclass's createDialog, and then forwards each setter to that dialog. T is the concrete builder
 * type, so each setter returns self typed as the subclass and calls can be chained; K is the
 * dialog type handed out by getDialog and build. Except for setCancelable and build, each method
 * first offers the call to SwordProxy and returns the proxy's result when the proxy reports
 * support.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class DialogBuilder<T extends DialogBuilder, K extends AlertDialogView> {
    /**
     * Created once in the constructor; every setter changes this same instance.
     */
    protected K dialog;
    /**
     * This builder cast to T, kept so that setters can return the subclass type.
     */
    protected T self;

    public abstract K createDialog(Context context);

    public DialogBuilder(Context context) {
        // Unchecked cast, correct only when a subclass names itself as T.
        self = (T) this;
        // createDialog runs inside this constructor, before the subclass's field initializers and
        // constructor body, so it can use the context but not the subclass's fields.
        dialog = createDialog(context);
    }

    public K getDialog() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 496657134464044L);
            if (result.isSupported) {
                return (K) result.result;
            }
        }
        return dialog;
    }

    public T setButtonMode(int mode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mode, this, 496622774725164L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        dialog.setButtonMode(mode);
        // Returns the builder rather than the dialog, so a chain keeps going until build or
        // getDialog.
        return self;
    }

    /** The dialog this builder made (= getDialog); UserLoginResultHandler, RebindMobileConfirmFragment, EvleNiaPresenter end their chains so. */
    public K build() {
        return getDialog();
    }

    /** Whether back/outside can cancel the dialog (Dialog.setCancelable); returns self. */
    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self;
    }

    public T setCanceledOnTouchOutside(boolean cancel) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cancel, this, 496635659627055L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        dialog.setCanceledOnTouchOutside(cancel);
        return self;
    }

    public T setNegativeHint(CharSequence negativeHint) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(negativeHint, this, 496592709953581L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        dialog.setNegativeHint(negativeHint);
        return self;
    }

    public T setOnDialogClickListener(OnPopDialogClickListener onDialogClickListener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(onDialogClickListener, this, 496618479757867L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // The listener goes to the dialog unchanged; the builder keeps no reference to it.
        dialog.setOnDialogClickListener(onDialogClickListener);
        return self;
    }

    public T setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listener, this, 496644249562153L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        dialog.setOnDismissListener(listener);
        return self;
    }

    public T setPositiveHint(CharSequence positiveHint) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(positiveHint, this, 496597004920878L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        dialog.setPositiveHint(positiveHint);
        return self;
    }

    public T setTitle(CharSequence title) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(title, this, 496579825051690L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // Forwards to the dialog's own setTitle, so the text is shown however that dialog type
        // shows titles.
        dialog.setTitle(title);
        return self;
    }

    public T setTitleVisible(boolean visible) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(visible, this, 496588414986284L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        dialog.setTitleVisible(visible);
        return self;
    }
}
