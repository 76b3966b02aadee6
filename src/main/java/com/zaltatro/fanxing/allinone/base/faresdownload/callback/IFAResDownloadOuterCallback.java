package com.zaltatro.fanxing.allinone.base.faresdownload.callback;

/**
 * Result of a resource download asked for by item name: the local path of the unzipped
 * resource, or an error code with its message.
 */
public interface IFAResDownloadOuterCallback {

    void onComplete(String path);

    void onError(int code, String msg);
}
