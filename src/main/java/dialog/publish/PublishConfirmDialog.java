/*
 * Shows a centered line of text as the dialog body and forwards the two button clicks to the
 * callbacks in the public fields. A field still null when its button is clicked makes that click
 * do nothing here.
 */
package dialog.publish;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

/**
 * Asks before a video is published. The page sets what each button does.
 */
public class PublishConfirmDialog extends AlertDialogView {

    /**
     * Both fields are read only when a button is clicked, so the page may set or replace them at
     * any time after construction.
     */
    public OnVoidCallback negativeCallback;
    public OnVoidCallback positiveCallback;

    public PublishConfirmDialog(Context context, DialogInfoBean dialogInfoBean) {
        super(context, dialogInfoBean);
    }

    @Override
    protected View makeBodyView() {
        TextView message = new TextView(getContext());
        message.setGravity(Gravity.CENTER);
        message.setText("确认发布该视频？");
        return message;
    }

    @Override
    protected void onNegativeBtnClick() {
        if (negativeCallback != null) {
            negativeCallback.call();
        }
    }

    @Override
    protected void onPositiveBtnClick() {
        if (positiveCallback != null) {
            positiveCallback.call();
        }
    }
}
