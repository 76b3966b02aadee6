/*
 * Confirmation dialog that loads one layout into the base dialog, hides its title bar until a
 * title is set, and offers setters for the content text and the two buttons. Both constructor
 * paths look up the same views and hide the title bar, so each setter can use those views once
 * construction finishes. Button labels, visibility and click listeners go straight into fields
 * inherited from the base dialog, and the title text view is inherited as well.
 */
package app.dialog6;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.app.dialog.base.AbstractKGComfirmDialog;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

/**
 * 对话框
 */
public class CommonDialog extends AbstractKGComfirmDialog {
    protected View container;
    /**
     * Hidden after construction; only setTitleText2 and setTitle make it visible again.
     */
    protected View titleBar = null;
    protected TextView contentText = null;
    protected TextView tipText = null;

    /**
     * When any logging is enabled, this path logs the steps numbered 1 to 6 with stack traces, so
     * the log shows how far construction got.
     */
    public CommonDialog(Activity activity) {
        super(activity);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-KGCommonDialog", "1");
        }
        /* 布局文件*/
        setContentView(R.layout.common_dialog_layout);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-KGCommonDialog", "2");
        }
        container = findViewById(R.id.common_dialog_container);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-KGCommonDialog", "3");
        }
        titleBar = findViewById(R.id.common_dialog_title_bar);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-KGCommonDialog", "4");
        }
        titleBar.setVisibility(View.GONE);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-KGCommonDialog", "5");
        }
        contentText = findViewById(R.id.common_dialog_content_text);
        tipText = findViewById(R.id.common_dialog_tip_text);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-KGCommonDialog", "6");
        }
    }

    public CommonDialog(Context context) {
        this(context, null);
    }

    /**
     * info may be null, as it is when the Context-only constructor delegates here.
     */
    public CommonDialog(Context context, DialogInfoBean info) {
        super(context, info);
        setContentView(R.layout.common_dialog_layout);
        container = findViewById(R.id.common_dialog_container);
        titleBar = findViewById(R.id.common_dialog_title_bar);
        titleBar.setVisibility(View.GONE);
        contentText = findViewById(R.id.common_dialog_content_text);
        tipText = findViewById(R.id.common_dialog_tip_text);
    }

    /**
     * strId is a string resource id, so the int overload of setText is used and looks the text up.
     */
    public void setContentTextRes(int strId) {
        contentText.setText(strId);
    }

    public void setContentText(String content) {
        contentText.setText(content);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        cancelCallback = listener;
    }

    public void setNegativeText(String text) {
        cancelButton.setText(text);
    }

    public void setNegativeVisibility(int visibility) {
        cancelButton.setVisibility(visibility);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        okCallback = listener;
    }

    public void setPositiveText(String text) {
        okButton.setText(text);
    }

    public void setPositiveVisibility(int visibility) {
        okButton.setVisibility(visibility);
    }

    /**
     * Makes the title bar visible as well as setting its text, because construction leaves the bar
     * hidden.
     */
    public void setTitleText2(String title) {
        titleBar.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    /**
     * Routes the resource title into this layout's title bar and reveals the bar, rather than
     * using the base dialog's own title handling.
     */
    @Override
    public void setTitle(int strId) {
        titleBar.setVisibility(View.VISIBLE);
        titleText.setText(strId);
    }
}
