/*
 * Builds an Android Bundle of share parameters from the wrapped ShareEntity. An image share
 * returns only a request type and a local image path. Any other share gets a title, target URL,
 * summary, app name and one image entry, with each text field added only when it is non-empty.
 */
package com.zaltatro.shortvideo.share.entity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QQShareBundle extends AbsReqBundle<Bundle> implements PtcBaseEntity {

    @Override
    public Bundle getBundle() {
        // As in the base getter, a supported proxy result is returned before any bundle is built.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310002149501985L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        Bundle bundle = new Bundle();
        //分享类型
        if (getEntity().shareType == 1) {//图片
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", getEntity().bmpPath);
            return bundle;
        }

        String title = ShareEntity.getQQTitle(getEntity());
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        if (!TextUtils.isEmpty(getEntity().shortUrl)) {
            bundle.putString("targetUrl", getEntity().shortUrl);
        }
        String summary = ShareEntity.getShareString(getEntity(), true, 4);
        if (!TextUtils.isEmpty(summary)) {
            bundle.putString("summary", summary);
        }
        bundle.putString("appName", "Cylevel\u672a\u97f3");

        if (getEntity().bmpPath.startsWith("http://")) {
            bundle.putString("imageUrl", getEntity().bmpPath);
        } else {
            bundle.putString("imageLocalUrl", getEntity().bmpPath);
        }
        return bundle;
    }

    public QQShareBundle(ShareEntity entity) {
        super(entity);
    }
}
