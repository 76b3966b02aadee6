/*
 * Confirms and then deletes a cached music video off the UI thread. A positive click shows a
 * non-cancelable progress dialog and queues instruction 3 on a private worker thread. The worker
 * reads a job flag keyed by the video's update time and deletes the matching download task rows.
 * It then posts message 1 for success or 2 for failure to the shared handler. The handler shows a
 * toast, broadcasts a completion action on success, releases the progress dialog and queued work,
 * and closes the dialog.
 */
package app.delete.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.database.DownloadTaskDao;
import app.broadcast.BroadcastUtils;
import app.download.manager.FileManagerFacade;

public class DeleteMvDialog extends AlertDialogView {
    private View contentView;
    private Context context;
    private TextView contentText;
    private MV mv = null;
    ProgressDialog progressDialog = null;
    private DeleteMvWorker worker = null;
    private Handler handler;

    public DeleteMvDialog(Context context, MV musicVideo) {
        super(context);
        // Runs on the thread that built the dialog. Any message other than 1 or 2 shows no toast
        // but still releases resources and dismisses.
        Handler resultHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                int i = message.what;
                if (i != 1) {
                    if (i == 2) {
                        ToastUtil.show(DeleteMvDialog.this.getContext(), "删除MV缓存失败");
                    }
                } else {
                    ToastUtil.show(DeleteMvDialog.this.getContext(), "删除MV缓存成功");
                    // Only the success path broadcasts, so listeners hear about completed
                    // deletions only.
                    BroadcastUtils.sendGlobalBroadcast(new KGIntent("com.zaltatro.android.action_delete_mv_over"));
                }
                DeleteMvDialog.this.releaseResources();
                DeleteMvDialog.this.dismiss();
            }
        };
        this.handler = resultHandler;
        this.context = context;
        this.mv = musicVideo;
        this.contentText = (TextView) findViewById(R.id.content_txt);
        // The worker reads mv and handler through the outer instance, so both must be set before
        // any instruction is sent.
        this.worker = new DeleteMvWorker("DeleteMV thread");
    }

    /**
     * Called from the result handler on every outcome. It closes the progress dialog if one was
     * created, then asks the worker to drop anything still queued.
     */
    private void releaseResources() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        WorkScheduler workScheduler = this.worker;
        if (workScheduler != null) {
            workScheduler.removeCallbacksAndInstructions(null);
        }
    }

    /**
     * Reuses a single ProgressDialog across clicks. Because it cannot be cancelled by back or by
     * an outside touch, it stays up until the handler's result arrives.
     */
    private void showProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.context);
        }
        this.progressDialog.setMessage(getContext().getString(R.string.waiting));
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    public void setContentText(String str) {
        this.contentText.setText(str);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected View makeBodyView() {
        this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.setting_confirm_dialog_content_layout, null);
        return this.contentView;
    }

    @Override
    protected void onPositiveBtnClick() {
        showProgress();
        // Removing any pending instruction 3 first keeps repeated clicks down to one queued
        // delete.
        this.worker.removeInstructions(3);
        this.worker.sendEmptyInstruction(3);
    }

    @Override
    protected void onNegativeBtnClick() {
        // The guard avoids dismissing a dialog that is not on screen.
        if (isShowing()) {
            dismiss();
        }
    }

    private class DeleteMvWorker extends WorkScheduler {
        public DeleteMvWorker(String str) {
            super(str);
        }

        @Override
        public void handleInstruction(WorkInstruction workInstruction) {
            super.handleInstruction(workInstruction);
            // The update time serves both as the key for the job flag and as the file id for the
            // delete.
            long updateTime = DeleteMvDialog.this.mv.getUpdateTime();
            KGLogger.getInstance().log(DeleteMvDialog.this.mv.getUrl(), "DelHandler,用户手动删除mv缓存", false, true);
            // The flag is computed before the delete call, and it alone decides whether success or
            // failure is reported.
            boolean checkJobFlag = FileManagerFacade.checkJobFlag(updateTime, 7);
            DownloadTaskDao.deleteByFileIdArray(new long[]{updateTime});
            if (checkJobFlag) {
                // Clearing an unhandled message of the same kind before sending leaves at most one
                // pending result of each type.
                DeleteMvDialog.this.handler.removeMessages(1);
                DeleteMvDialog.this.handler.sendEmptyMessage(1);
                return;
            }
            DeleteMvDialog.this.handler.removeMessages(2);
            DeleteMvDialog.this.handler.sendEmptyMessage(2);
        }
    }
}
