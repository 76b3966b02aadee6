/*
 * An alert dialog whose body is a single message text, with positive and negative clicks forwarded
 * to plain click listeners. makeBodyView inflates the body and keeps its text view, so setMessage
 * works only after the body has been built.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.res2.LayoutRes2;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.DebugLog;

public class MessageDialog extends AlertDialogView {
    private static final int layoutId = R.layout.dialog_body_message;
    /**
     * Assigned only in makeBodyView, and null before that.
     */
    private TextView messageView;

    public MessageDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Either listener may be null and is then skipped. Listeners receive a null view because no
     * clicked view is passed on, and option-row clicks are ignored.
     */
    public void setButtons(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                if (negativeListener != null) {
                    negativeListener.onClick(null);
                }

            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
            }

            @Override
            public void onPositiveClick() {
                if (positiveListener != null) {
                    positiveListener.onClick(null);
                }
            }
        });
    }

    @Override
    protected View makeBodyView() {
        // Inflated with no parent; the base dialog decides where the returned view goes.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        this.messageView = view.findViewById(R.id.text);
        if (DebugLog.isLogEnabled) {
            DebugLog.logErrorPair("dev_dialog", "AlertDialog makeBodyView()");
        }
        return view;
    }

    @Override
    public int onCreateLayout() {
        // Layout id for the dialog frame; the message body is inflated separately in makeBodyView.
        return LayoutRes2.layout_cmt_item;
    }
}
