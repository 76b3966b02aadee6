/*
 * A full-screen dialog that tracks accompaniment downloads for a segue flow. It records each
 * result in the SegueLyricDelegate2 taken from the listener. handleDownloadInfo stores the path on
 * success, or flags the failure and keeps the info. It then hides the dialog or starts the next
 * download. showRetryDialog reads a stored failure to offer removing or deleting the task.
 */
package app.ktv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.segue.listener.SegueDelegateListener;

import app.ktv.segue.SegueLyricDelegate2;

import app.recordplay.DownloadSongHelper;

import app.lorlarix.KtvDownloadManager;

import resids.ColorRes2;

public class SegueDownloadDialog extends ControlDialog {

    private TextView progressText;
    private ProgressBar progressBar;
    /**
     * Null when built from a non-Activity context; showRetryDialog then uses the owner activity.
     */
    private Activity activity;
    private int currentProgress;
    private SegueLyricDelegate2 downloadState;
    private SegueDelegateListener segueListener;

    public SegueDownloadDialog(Context context, SegueDelegateListener segueListener) {
        super(context);
        setContentView(R.layout.ktv_segue_download_dialog);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.segueListener = segueListener;
        downloadState = segueListener.getSegueCallback();
        progressText = (TextView) findViewById(R.id.ktv_download_progress);
        progressBar = (ProgressBar) findViewById(R.id.ktv_record_merge_progress_bar);
        progressBar.setProgressDrawable(DeviceInfoUtils.createCommonProgressDrawable(Color.parseColor("#e5e5e5")));
    }

    /**
     * With no hashes and isLastTime false, a success sets songKey and, because flacHash is empty,
     * hides and dismisses the dialog if it is showing.
     */
    public boolean startDownload(KtvDownloadInfo downloadInfo) {
        return handleDownloadInfo(downloadInfo, null, null, false);
    }

    /**
     * Returns true only when the info has a file with a non-empty path. Returns false and changes
     * nothing when the state or listener is null. A successful last-time result sets only
     * subtitle and leaves songKey and accompanyFailed as they were.
     */
    public boolean handleDownloadInfo(KtvDownloadInfo ktvDownloadInfo, String flacHash, String beatHash, boolean isLastTime) {
        if (downloadState != null && segueListener != null) {
            boolean success = ktvDownloadInfo != null && ktvDownloadInfo.getFileInfo() != null && !TextUtils.isEmpty(ktvDownloadInfo.getFileInfo().getFilePath());
            if (!success) {
                ToastUtil.showToast(activity, "伴奏下载失败");
                // The failed info is kept so showRetryDialog can read its error code and task id.
                downloadState.songKey = "";
                downloadState.accompanyFailed = true;
                downloadState.downloadInfo = ktvDownloadInfo;
            } else {
                if (isLastTime) {
                    downloadState.subtitle = ktvDownloadInfo.getFileInfo().getFilePath();
                } else {
                    downloadState.songKey = ktvDownloadInfo.getFileInfo().getFilePath();
                    downloadState.accompanyFailed = false;
                }
                // Clearing the info on success stops showRetryDialog from offering a retry for a
                // finished task.
                downloadState.downloadInfo = null;
            }
            if (success) {
                // Example: a success with flacHash "f" and beatHash "b", not last time, starts the
                // next accompaniment download. With beatHash empty, nothing more happens and the
                // dialog stays open.
                if (isLastTime || TextUtils.isEmpty(flacHash)) {
                    if (isShowing()) {
                        // The listener is told before the dialog is dismissed.
                        segueListener.onSegueHidden();
                        dismiss();
                    }
                } else if (!TextUtils.isEmpty(flacHash) && !TextUtils.isEmpty(beatHash)) {
                    // Both hashes known: go on with the next accompaniment download
                    KtvDownloadManager.getInstance(activity).downloadAccompanyWithPermission(flacHash, beatHash);
                }
            }
            return success;
        }
        return false;
    }

    public void showRetryDialog() {
        // A retry is offered only for a stored info that is flagged failed or carries a positive
        // error code.
        if (segueListener != null && downloadState != null && downloadState.downloadInfo != null && (downloadState.accompanyFailed || downloadState.downloadInfo.getDownloadingInfo().getErrorCode() > 0)) {
            DownloadSongHelper.showDownloadErrorDialog(activity == null ? getOwnerActivity() : activity, downloadState.downloadInfo.getDownloadingInfo().getErrorCode(), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This listener removes the task but keeps the stored info and leaves the
                    // dialog open.
                    KtvDownloadManager.getInstance(getContext()).removeDownload(downloadState.downloadInfo.getTaskId());
                }
            }, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Re-checked at click time. The info is cleared after its task is deleted, so
                    // a later showRetryDialog finds nothing to retry.
                    if (downloadState != null && downloadState.downloadInfo != null) {
                        KtvDownloadManager.getInstance(getContext()).deleteDownload(downloadState.downloadInfo.getTaskId());
                        downloadState.downloadInfo = null;
                    }
                    dismiss();
                }
            });
        }
    }

    public void setCurrentProgress(int progress) {
        // The label is written on every call with the raw value, before the duplicate check and
        // clamping. Only the bar is clamped to 0–100, so 120 shows 120% with a full bar.
        progressText.setText(progress + "%");
        if (this.currentProgress == progress) {
            return;
        }
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        progressBar.setProgress(progress);
        this.currentProgress = progress;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.getDecorView()
                    .setPadding(0, 0, 0, 0);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            // After showing, the window is stretched to fill the screen, with zero decor padding
            // and a resource background colour.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.getDecorView()
                    .setBackgroundColor(getContext().getResources()
                            .getColor(ColorRes2.colorRes07));
            window.setAttributes(lp);
        }
    }
}
