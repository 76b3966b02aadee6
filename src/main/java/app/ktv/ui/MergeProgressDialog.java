/*
 * A modal dialog showing merge progress as a bar and a percent label. show resets it to 0, and
 * callers push updates through setCurrentProgress.
 */
package app.ktv.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.DeviceInfoUtils;

public class MergeProgressDialog extends ControlDialog {

    private TextView progressText;
    private ProgressBar progressBar;
    private int currentProgress;
    private String mergeText;

    public MergeProgressDialog(Activity activity) {
        super(activity, R.style.Ktv_Dialog);
        setContentView(R.layout.ktv_record_merge_progress_dialog);
        initViews();
    }

    private void initViews() {
        progressText = (TextView) findViewById(R.id.ktv_record_merge_progress_tv);
        progressBar = (ProgressBar) findViewById(R.id.ktv_record_merge_progress_bar);
        progressBar.setProgressDrawable(DeviceInfoUtils.createCommonProgressDrawable(Color.parseColor("#e5e5e5")));
        // Taps outside the dialog do not cancel it while a merge runs.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 当前进度
     */
    public void setCurrentProgress(int progress) {
        // The check compares the raw input with the stored clamped value, so 150 arriving after
        // 100 is clamped again and redrawn as 100.
        if (this.currentProgress == progress) {
            return;
        }
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        // mergeText is only assigned here, so the label is always the default prefix followed by
        // the percent.
        if (TextUtils.isEmpty(mergeText)) {
            mergeText = "正在合成";
        }
        progressText.setText(mergeText + progress + "%");
        progressBar.setProgress(progress);
        this.currentProgress = progress;
    }

    @Override
    public void show() {
        super.show();
        setCurrentProgress(0);
    }
}
