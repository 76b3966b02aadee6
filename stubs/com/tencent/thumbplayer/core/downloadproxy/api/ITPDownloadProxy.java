// Stand-in for the ThumbPlayer download proxy (com.tencent.thumbplayer.core.downloadproxy, no registry
// serves it): one download proxy per service type (TPDownloadProxyFactory hands it out).
package com.tencent.thumbplayer.core.downloadproxy.api;

import android.content.Context;

public interface ITPDownloadProxy {
    int init(Context context, TPDLProxyInitParam param);

    void deinit();
}
