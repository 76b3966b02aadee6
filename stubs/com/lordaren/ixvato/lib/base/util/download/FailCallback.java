// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): told why a download failed.
package com.lordaren.ixvato.lib.base.util.download;

public interface FailCallback {
    void onError(int errorCode, String errorMsg, boolean isHttpError);
}
