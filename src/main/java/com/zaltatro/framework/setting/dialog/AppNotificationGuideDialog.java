/*
 * Shows a guide dialog with a close control and two images that Glide loads from remote addresses.
 * When it is built with showConfirm, it changes the title and shows a confirm button. Clicking
 * confirm sets a flag, dismisses the dialog, then calls the callback and reports a click trace
 * tagged with the source. Any other dismissal reports a separate close trace from onDismiss. Both
 * reports are sent only when a callback has been set.
 */
package com.zaltatro.framework.setting.dialog;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.widget.ActionItem;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.util.ArrayList;

import dialogbase.BaseDialog;

/**
 * 关闭应用内推送服务引导页
 */
public class AppNotificationGuideDialog extends BaseDialog {

    /**
     * Both trace reports check this for null, so without a callback the dialog reports nothing.
     */
    private CallBack callBack;
    /**
     * Sent as the first trace variable in both reports; it stays null if setSource is never
     * called.
     */
    private String source;
    /**
     * Set only by the confirm click and never reset. It is set before dismiss() so that onDismiss,
     * which checks it, skips the close report.
     */
    private boolean confirmed;

    public AppNotificationGuideDialog(Context context, boolean showConfirm) {
        super(context);
        setContentView(R.layout.app_notification_guide_dialog);
        setWindowAnimations(R.style.PlayerQueueListAnimation);
        findViewById(R.ViewIdResources.app_notification_guide_close).setContentDescription("关闭");
        findViewById(R.ViewIdResources.app_notification_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Glide loads the images asynchronously, so the views stay as the layout defines them
        // until each load finishes.
        Glide.with(context).load("http://img.example/commendpic/20230208/20230208173112117949.png")
                .into((ImageView) findViewById(R.ViewIdResources.app_notification_guide_bg1));
        Glide.with(context).load("http://img.example/commendpic/20230208/20230208173153861815.png")
                .into((ImageView) findViewById(R.ViewIdResources.app_notification_guide_bg2));

        View confirmButton = findViewById(R.ViewIdResources.app_notification_guide_confirm);
        // When showConfirm is false, the title text and the confirm button's visibility come from
        // the layout, and the button has no listener.
        if (showConfirm) {
            ((TextView)findViewById(R.ViewIdResources.app_notification_guide_title)).setText("关闭后以下场景无法接收消息");
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmed = true;
                    dismiss();
                    if (callBack != null) {
                        callBack.onConfirm();
                        // The confirm report is sent only after onConfirm returns, and only when a
                        // callback exists.
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.appNotificationGuideClick).setSvar1(source).setSvar2("确定关闭"));
                    }
                }
            });
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected void addActionItems(ArrayList<ActionItem> items) {

    }

    @Override
    protected void onSetupFinished() {

    }

    @Override
    protected void onDismiss() {
        // Covers the close button and any other dismissal path. The confirmed check keeps a
        // confirm click from also producing a close report.
        if (!confirmed && callBack != null) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.appNotificationGuideClick).setSvar1(source).setSvar2("关闭"));
        }
    }

    /**
     * Called at most once per confirm click, after the dialog has already been dismissed.
     */
    public interface CallBack {
        void onConfirm();
    }
}
