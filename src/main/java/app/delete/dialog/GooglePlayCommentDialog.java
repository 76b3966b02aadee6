/*
 * Prompts the user to rate this app in the Play Store. Callers check shouldShowRateDialog before
 * showing it. Showing the dialog records that it was shown and reports a trace event. The OK
 * button opens this app's store listing, and the cancel button reports a refusal.
 */
package app.delete.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.dialog.base.AbstractKGComfirmDialog;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import app.realtime.ConfigManager2;

public class GooglePlayCommentDialog extends AbstractKGComfirmDialog {
    private Context context;
    private String marketPackage = "com.android.vending";

    public GooglePlayCommentDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Takes the store app's launch intent, retargets it to the store's URL handler activity, and
     * sets a market details URI for the given package id. If the store has no launch intent,
     * nothing is started.
     */
    private void openStoreListing(String str) {
        Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(this.marketPackage);
        ComponentName componentName = new ComponentName(this.marketPackage, "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
        if (launchIntentForPackage != null) {
            launchIntentForPackage.setComponent(componentName);
            launchIntentForPackage.setData(Uri.parse("market://details?id=" + str));
            this.context.startActivity(launchIntentForPackage);
        }
    }

    public boolean shouldShowRateDialog() {
        // All four conditions must hold: the store package is installed, the dialog was never
        // shown, the remote switch equals "1", and at least 259200000 ms have passed since
        // install, which is 3 days (3 × 86400000). Because show() sets the shown flag, this
        // returns false from then on.
        return SystemUtils.isPackageInstalled(this.context, this.marketPackage) && !SettingPrefs.getInstance().isGooglePlayCommentShown() && ConfigManager2.getInstance().getConfig(KGConfigKeys.commonSwitchGoogleplaygrade).equals("1") && System.currentTimeMillis() - SettingPrefs.getInstance().getInstallDate() >= 259200000;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_google_play_comment_activity);
        ((TextView) findViewById(R.id.message_text)).setText("五星乐听五星服务，希望您为乐听投上五星好评！");
        setTitleText("给乐听好评");
        this.okButton.setText("去评分");
        this.cancelButton.setText("残忍的拒绝");
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // The flag is set on show rather than on a button click, so closing the dialog any way
        // still counts as shown.
        SettingPrefs.getInstance().setGooglePlayCommentShown(true);
        BackgroundServiceUtil.reportTask(new WidgetTraceTask(this.context, EasyTraceEvent.GOOGLE_PLAY_COMMENT_SHOW));
    }

    @Override
    protected void onCancelClicked(View view) {
        super.onCancelClicked(view);
        BackgroundServiceUtil.reportTask(new WidgetTraceTask(this.context, EasyTraceEvent.GOOGLE_PLAY_COMMENT_REFUSE));
    }

    @Override
    protected void onOkClicked(View view) {
        super.onOkClicked(view);
        // Passing this app's own package name sends the user to its own listing.
        openStoreListing(this.context.getPackageName());
        BackgroundServiceUtil.reportTask(new WidgetTraceTask(this.context, EasyTraceEvent.GOOGLE_PLAY_COMMENT_RATE));
    }
}
