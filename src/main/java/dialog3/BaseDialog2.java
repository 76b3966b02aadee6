/*
 * Fixes the setup order for ControlDialog subclasses. onCreate sets the layout from getLayoutId,
 * calls initViews, makes the dialog non-cancelable and only then calls initData, so views exist
 * before data is bound. Subclasses supply the layout, view setup, data and the layer that show()
 * observes.
 */
package dialog3;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.widget.ViewTreeObserverRegister;

/**
 * Base dialog built on [ControlDialog]; while shown, a pre-draw listener is
 * registered on the content layer and released again on dismiss.
 */
public abstract class BaseDialog2 extends ControlDialog {

    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private ViewTreeObserverRegister layoutRegister;

    protected BaseDialog2() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initData();
    }

    protected abstract void initViews();

    public abstract View getContentLayer();

    public abstract void initData();

    public abstract int getLayoutId();

    @Override
    public void show() {
        // Registration happens after super.show(), and only when getContentLayer() returns a view;
        // a null layer leaves layoutRegister null.
        super.show();
        if (getContentLayer() != null) {
            layoutRegister = new ViewTreeObserverRegister();
            layoutRegister.register(getContentLayer(), preDrawListener);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        releaseRegister();
    }

    /**
     * Clearing the field makes a repeated call do nothing, so dismiss can run more than once.
     */
    protected void releaseRegister() {
        if (layoutRegister != null) {
            layoutRegister.unregister();
            layoutRegister = null;
        }
    }

    @Override
    public void setOnDismissListener(@Nullable final OnDismissListener dismissListener) {
        // The given listener is wrapped, so a null listener is accepted and simply ignored on
        // dismiss.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }
}
