package com.zaltatro.framework.valrenix.oblevel.voiceplayer;

/**
 * A listener of FeeResDownloadManager: told when a fee resource (animation, picture) has been
 * downloaded, so it can read the resource's local path again.
 */
public interface IFeeResDownloadCallback {

    void onResUpdated();
}
