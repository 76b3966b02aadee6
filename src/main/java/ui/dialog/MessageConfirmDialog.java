/*
 * Alert dialog whose body is an inflated layout containing a text view, and setContentText writes
 * the message into that view.
 */
package ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.AlertDialogView;

public class MessageConfirmDialog extends AlertDialogView {
    public MessageConfirmDialog(Context context) {
        super(context);
    }

    private TextView contentText;

    @Override
    protected View makeBodyView() {
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // here.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.setting_confirm_dialog_content_layout, null);
        contentText = (TextView) contentView.findViewById(com.zaltatro.android.R.ViewIdResources.content_txt);
        return contentView;
    }

    /**
     * contentText is assigned only in makeBodyView, so this needs the body view to have been built
     * first.
     */
    public void setContentText(String text) {
        contentText.setText(text);
    }
}
