package com.zaltatro.android.pag;

/**
 * Result of PagSoDownloader.downloadAsync: onLoadSuccess when the PAG native libraries are
 * downloaded and loaded, then onDownloadSuccess or onDownloadFailed.
 */
public interface IPagDownloadListener {

    void onLoadSuccess();

    void onDownloadSuccess();

    void onDownloadFailed();
}
