package com.zaltatro.common.filemanager.downloadengine;

/**
 * Transfer mode of a download as the engine reports it. Statistics carry the mode as its ordinal,
 * so the order here is the wire order: unknown, HTTP, P2P, TP2P, huge (sliced) file.
 */
public enum DownloadMode {
    DOWNLOAD_MODE_UNKNOWN,
    DOWNLOAD_MODE_HTTP,
    DOWNLOAD_MODE_P2P,
    DOWNLOAD_MODE_TP2P,
    DOWNLOAD_MODE_HUGE
}
