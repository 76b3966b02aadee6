package com.zaltatro.framework.valrenix.oblevel.voiceplayer;

/**
 * A FeeResDownloadManager listener that is also told when a resource download ends, with the
 * resource's url (null when unknown).
 */
public interface IFeeResDownloadSucessOrFailCallback extends IFeeResDownloadCallback {

    void onDownloadFinished(String resUrl);
}
