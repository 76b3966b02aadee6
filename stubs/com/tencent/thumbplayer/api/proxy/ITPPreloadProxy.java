// Stand-in for the ThumbPlayer video player SDK (com.tencent.thumbplayer, no registry serves it): the
// preload manager of the SDK's download proxy (TPP2PProxyFactory makes one).
package com.tencent.thumbplayer.api.proxy;

public interface ITPPreloadProxy {
    interface IPreloadListener {
        void onPrepareSuccess();

        void onPrepareError();

        void onPrepareDownloadProgressUpdate(int playableDurationMS, int downloadSpeedKBs, long currentDownloadSizeByte,
                long totalFileSizeByte, String extraInfo);
    }

    boolean isAvailable();

    void setPreloadListener(IPreloadListener listener);

    int startPreload(String fileId, TPDownloadParamData downloadParam);
}
