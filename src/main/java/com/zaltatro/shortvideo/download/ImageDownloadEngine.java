/*
 * Adapts the image utility's download-to-file stream to ImageDownloader's callback: downloadFile
 * starts downloading url into destPath, logs the Boolean result, passes destPath to onSuccess for
 * the emitted value and forwards any error to onError.
 */
package com.zaltatro.shortvideo.download;

import subscriber.ResultSubscriber;

import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.functions.Func1;

public class ImageDownloadEngine implements IDownloadEngine {
    @Override
    public void downloadFile(final String url, final String destPath, final ImageDownloader.ImageDownloadCallback callback) {
        // When the proxy reports support, the method returns before downloading and the callback
        // is never called.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(url, destPath, callback, this, 309293479887396L).isSupported) {
            return;
        }
        ImageUtil.downloadToFile(url, destPath).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean result) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, this, 309284889952802L);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                DebugLog.logDebug("获取视频Url封面结果：" + result + "，url：" + url + "，保存路径：" + destPath);
                if (result.booleanValue()) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        }).subscribe(new ResultSubscriber<Boolean>() {
            @Override
            public void onError(Throwable e) {
                // The callback runs before super.onError, so ImageDownloader's error handler
                // releases its semaphore permit at this point.
                callback.onError(e);
                super.onError(e);
            }

            @Override
            public void onNext(Boolean result) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(result, this, 309387969169442L).isSupported) {
                    return;
                }
                callback.onSuccess(destPath);
            }
        });
    }
}
