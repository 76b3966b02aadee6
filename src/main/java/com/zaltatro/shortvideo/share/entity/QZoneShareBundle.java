/*
 * Builds an Android Bundle of share parameters from the wrapped ShareEntity, always with request
 * type 1. Title and target URL are set only when they are non-empty. The summary is the share text
 * with the short URL appended. The image list always ends up holding exactly one entry.
 */
package com.zaltatro.shortvideo.share.entity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class QZoneShareBundle extends AbsReqBundle<Bundle> implements PtcBaseEntity {

    @Override
    public Bundle getBundle() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309963494795808L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        String title = ShareEntity.getQQTitle(getEntity());
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        if (!TextUtils.isEmpty(getEntity().shortUrl)) {
            params.putString("targetUrl", getEntity().shortUrl);
        }
        // Unlike the QQ bundle, getShareString is called with false, and shortUrl is appended
        // straight onto its text.
        String sumary = ShareEntity.getShareString(getEntity(), false, 4);
        sumary += getEntity().shortUrl;
        if (!TextUtils.isEmpty(sumary)) {
            params.putString("summary", sumary);
        }
        params.putString("appName", "Cylevel\u672a\u97f3");
        ArrayList<String> imageUrls = new ArrayList<>(1);
        String bmpPath = getEntity().bmpPath;
        // A null or empty bmpPath adds nothing, so the next check substitutes the fixed default
        // image address.
        if (!TextUtils.isEmpty(bmpPath)) {
            imageUrls.add(bmpPath);
        }
        if (imageUrls.isEmpty()) {//默认图片
            imageUrls.add("http://p18.qhimg.com/dm/180_300_/t01a41d19e1e85517fe.png");
        }
        // The image goes under "imageUrl" as a one-element string list rather than as a single
        // string.
        params.putStringArrayList("imageUrl", imageUrls);
        return params;
    }

    public QZoneShareBundle(ShareEntity entity) {
        super(entity);
    }
}
