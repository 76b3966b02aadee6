/*
 * Builder for MessageDialog that creates the dialog in its constructor, so every inherited setter
 * can be called at once; getDialog hands out the configured dialog.
 */
package dialog3;

import android.content.Context;

import app.dialog3.MessageDialog;

public class DialogBuilder extends BaseDialogBuilder<DialogBuilder, MessageDialog> {
    public DialogBuilder(Context context) {
        super(context);
        dialog = new MessageDialog(context);
    }

    @Override
    protected DialogBuilder self() {
        return this;
    }

    public DialogBuilder setIconRes(int resId) {
        dialog.setMessageResId(resId);
        return self();
    }

    public DialogBuilder setGravity2(int gravity) {
        dialog.getMessageView().setGravity(gravity);
        return self();
    }

    public MessageDialog getDialog() {
        return dialog;
    }
}
