// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): the SDK's downloader; it has no network service here, so every download reports failure (code -1) and the success block is never called.
package com.lordaren.ixvato.lib.base.util.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SimpleDownloader {
    public static final int ERROR_NOT_AVAILABLE = -1;

    public void downloadToString(String url, FailCallback failCallback, Function1<? super String, Unit> onSuccess) {
        if (failCallback != null) {
            failCallback.onError(ERROR_NOT_AVAILABLE, "downloader not available: " + url, false);
        }
    }
}
