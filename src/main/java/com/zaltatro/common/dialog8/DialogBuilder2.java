/*
 * Fluent builder base that owns one dialog: the constructor asks the subclass's createDialog for
 * it once and keeps a self-typed reference, and the setters forward to that dialog and return self
 * so calls chain. getDialog and build hand back that same instance, so settings applied after
 * build still reach it. Each proxied method first checks SwordSwitches.switches5; when it is set
 * and SwordProxy reports the call as supported, the proxy's result is returned and the normal body
 * is skipped.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * T is the concrete builder type, so chained calls keep returning it; K is the dialog type being
 * configured.
 */
public abstract class DialogBuilder2<T extends DialogBuilder2, K extends OptionBottomDialog> {

    /**
     * Set to this, cast to T, in the constructor, so each setter can return the subclass type
     * without its own cast.
     */
    protected T self;
    protected K dialog;

    public T setCancelable(boolean cancelable) {
        if (SwordSwitches.switches5 != null) {
            // If the proxy handles the call, its result is returned and the dialog's cancelable
            // flag is left unchanged.
            SwordProxyResult result = SwordProxy.proxy1Arg(cancelable, this, 494715809217576L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        dialog.setCancelable(cancelable);
        return self;
    }

    public T hideNegativeButton() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494681449478696L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        dialog.hideNegativeButton();
        return self;
    }

    public T addOptionRows(OptionRow... optionRows) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(optionRows, this, 494702924315181L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        dialog.addOptionRows(optionRows);
        return self;
    }

    public K getDialog() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494741579021358L);
            if (result.isSupported) {
                return (K) result.result;
            }
        }
        return dialog;
    }

    public T setClickListener(OnDialogClickListener listener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listener, this, 494707219282478L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        dialog.setClickListener(listener);
        return self;
    }

    public DialogBuilder2(Context context) {
        this.self = (T) this;
        // createDialog runs from this constructor, before any subclass field initializers, so an
        // override should rely only on its context argument.
        this.dialog = createDialog(context);
    }

    public abstract K createDialog(Context context);

    /** The other name of setClickListener. */
    public T setOnDialogClickListener(OnDialogClickListener listener) {
        return setClickListener(listener);
    }

    /** The cancel (negative) button shows by default; false hides it. */
    public T setShowCancel(boolean show) {
        // Passing true leaves the dialog untouched, so it cannot show again a button hidden by an
        // earlier call.
        if (!show) {
            dialog.hideNegativeButton();
        }
        return self;
    }

    /**
     * The dialog's own look (its BottomDialogTheme and layout); the dialog has no other style, so
     * the dialog stays as created.
     */
    public T setDefaultStyle() {
        return self;
    }

    /** The dialog these calls have set up (the same as getDialog). */
    public K build() {
        // Goes through getDialog, so the proxy check there also applies to build.
        return getDialog();
    }

}
