/*
 * Chains dialog settings by forwarding each setter to the wrapped dialog and returning self().
 * Because of this, a subclass's own methods stay reachable in the chain.
 */
package dialog3;

import android.content.Context;

import com.zaltatro.common.dialog8.AlertDialogView;

/**
 * Fluent builder that configures an AlertDialogView subclass.
 */
public abstract class BaseDialogBuilder<R extends BaseDialogBuilder, T extends AlertDialogView> {
    /**
     * Must be assigned in the subclass constructor before any setter runs; the base constructor
     * ignores its Context and leaves this null.
     */
    protected T dialog;

    public BaseDialogBuilder(Context context) {
    }

    /**
     * Subclasses return this, typed as their own class.
     */
    protected abstract R self();

    public R setButtonMode(int buttonMode) {
        dialog.setButtonMode(buttonMode);
        return self();
    }

    public R setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    public R setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return self();
    }

    public R setDismissOnClickView(boolean dismiss) {
        dialog.setDismissOnClickView(dismiss);
        return self();
    }

    public R setNegativeHint(String negativeHint) {
        dialog.setNegativeHint(negativeHint);
        return self();
    }

    public R setOnDialogClickListener(EmptyDialogClickListener listener) {
        dialog.setOnDialogClickListener(listener);
        return self();
    }

    public R setPositiveHint(String positiveHint) {
        dialog.setPositiveHint(positiveHint);
        return self();
    }

    public R setTitleVisible(boolean visible) {
        dialog.setTitleVisible(visible);
        return self();
    }
}
