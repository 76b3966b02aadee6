/*
 * Extends IBasicOpt with calls that record frames and scores, configure uploading through a white
 * list, debug, pause and per-scene switches, report summaries, and attach the IKGUpload listener.
 */
package com.zaltatro.monitorupload;

import app.tordevia.TordeVia;

import java.util.List;

public interface IServerOpt extends IBasicOpt {
    void setWhiteList(List<String> whiteList);

    void setDebug(boolean isDebug);

    void setUploadEnabled(boolean isCover, String scene);

    void reportSummary(boolean isCover, String url, String content, TordeVia.JankyEntity jankyEntity);

    void setUploadListener(IKGUpload listener);

    void recordFrame(Object input, boolean isFrameJank, float fpsRatio, int configVer);

    /**
     * Takes the same arguments as IKGUpload.onResult, just as onTaskFinished takes those of
     * IKGUpload.onFinish.
     */
    void onServerResult(boolean ret, boolean includeNoImage, String tag, String report);

    void recordScore(Object input, float expScore, int configVer);

    boolean isUploading();

    void setPaused(boolean isPaused);

    void onTaskFinished(boolean isCancel, boolean finishSuccess, String msg);
}
