// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TGADPointViewListener: callbacks of an ad point view (start, clicks, its video and materials).
package com.qq.e.tg.tangram.pointservice;

public interface TGADPointViewListener {
    void onAdPointViewInitSuccess(TGAdPointView view);

    void onViewClick(int clickId);

    void onVideoPlayUpdate(long time);

    void onVideoPlayComplete();

    void onVideoPlayPause();

    void onVideoPlayStart();

    void onVideoPlayError(int errorCode);

    void onViewMaterialsDownloadStart();

    void onViewMaterialsDownloadComplete();

    void onViewMaterialsDownloadFailed();

    void onDismiss();

    void onVideoPlayStop();
}
