package com.zaltatro.common.share.lvcallback;

/**
 * Told when the work before handing a share to the target app (link fetch, checks) succeeded.
 */
public interface ShareAppPreCallback {

    void onSuccess();
}
