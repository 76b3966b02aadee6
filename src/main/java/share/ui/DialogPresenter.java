/*
 * Base for presenters that drive a given Dialog. The constructor wires close, outside-tap and
 * content-area click handling. Subclasses supply initView and initData, which nothing here calls.
 * The extras Bundle stays null until setExtras is called.
 */
package share.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.R;

public abstract class DialogPresenter {

    private Dialog dialog;
    private Bundle extras = null;

    public DialogPresenter(Dialog dialog) {
        this.dialog = dialog;
        // Runs inside the base constructor, before any subclass fields are initialized, so it
        // relies only on the dialog.
        bindClickListeners();
    }

    public abstract void initView();

    public abstract void initData();

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Dialog getDialog() {
        return dialog;
    }

    private void bindClickListeners() {
        // Each looked-up view is optional; a null result simply leaves that click behavior
        // unwired.
        View closeButton = dialog.findViewById(R.ViewIdResources.iv_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogPresenter.peekDialog(DialogPresenter.this).dismiss();
                }
            });
        }

        // 点击外部关闭
        View container = dialog.findViewById(R.ViewIdResources.ff_back);
        if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogPresenter.peekDialog(DialogPresenter.this).dismiss();
                }
            });
        }

        // 内容区域点击不传递
        View dialogContainer = dialog.findViewById(R.ViewIdResources.fl_dialog);
        if (dialogContainer != null) {
            // An empty listener makes the content area consume its own taps, so they do not reach
            // an enclosing clickable view such as the dismissing container.
            dialogContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // do nothing, prevent click through
                }
            });
        }
    }

    /**
     * Accessor the anonymous listeners use to reach the private dialog field.
     */
    static Dialog peekDialog(DialogPresenter presenter) {
        return presenter.dialog;
    }
}
