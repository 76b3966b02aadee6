/*
 * Handles download callbacks for fee resources and passes finished downloads on to
 * FeeResDownloadManager. A success that has both a file key and a local path reports that path. A
 * failure with a nonzero error code reports the key as finished. Progress callbacks never reach
 * the manager.
 */
package app.fee.resource;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download6.DownloadState;
import ixvezo.Logger2;

public class FeeResDownloadListener extends IDownloadListener.DownloadListenerBase {

    @Override
    public void onProgressChanged(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long taskId,
                                  KGDownloadingInfo kgDownloadingInfo) {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy2Arg(taskId, kgDownloadingInfo, this, 382647227428899L).isSupported;
        }
    }

    @Override
    public void onStateChanged(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long taskId,
                               KGDownloadingInfo kgDownloadingInfo,
                               @IntRange(from = -2147483648L) int error) {
        // When the switch is set and the proxy reports the call as supported, the proxy has
        // handled it and the rest of the method is skipped.
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(taskId, kgDownloadingInfo, error, this, 382651522396196L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("FeeResDownloadListenerLog",
                    "onStateChanged state:" + kgDownloadingInfo.getDownloadState2() + ",error:" + error + ",fileKey:"
                            + kgDownloadingInfo.getFileKey() + ",path:" + kgDownloadingInfo.getAvailablePath());
        }
        // Only SUCCEEDED and FAILED lead to a manager call; any other state falls through without
        // action.
        DownloadState downloadState = kgDownloadingInfo.getDownloadState2();
        if (downloadState == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
            // onSucceeded
            if (!TextUtils.isEmpty(kgDownloadingInfo.getFileKey()) && !TextUtils.isEmpty(kgDownloadingInfo.getAvailablePath())) {
                // Both key and path must be non-empty; a success that lacks either is dropped
                // without any notice.
                FeeResDownloadManager.onResDownloaded(kgDownloadingInfo.getFileKey(), kgDownloadingInfo.getAvailablePath());
            }
        } else {
            // notifyDownloadFinished needs both a FAILED state and a nonzero error, so FAILED with
            // error 0 is ignored.
            if (error != 0 && downloadState == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                // onFailed
                if (!TextUtils.isEmpty(kgDownloadingInfo.getFileKey())) {
                    FeeResDownloadManager.notifyDownloadFinished(kgDownloadingInfo.getFileKey());
                }
            }
        }
    }
}
