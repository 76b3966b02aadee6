/*
 * Listener for an upload task's lifecycle, from start through progress, results and failures to
 * finish, plus a metrics-report hook whose boolean result the caller receives.
 */
package com.zaltatro.monitorupload;

import java.util.List;

public interface IKGUpload {
        void onStart(String tag);

        void onResult(boolean ret, boolean includeNoImage, String tag, String report);

        void onFilesReady(List<String> filePaths);

        boolean reportMetrics(boolean isCover, String url, String content, float score, float fpsRatio, float expScore, int configVer);

        void onFailure(int code, String msg);

        void onProgress(String msg);

        void onFinish(boolean isCancel, boolean finishSuccess, String msg);
}
