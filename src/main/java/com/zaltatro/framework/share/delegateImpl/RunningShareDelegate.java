/*
 * Shares a running-mode result. The message held in the ShortUrlResult goes to the QQ and Weixin
 * image helpers, and to the generic share with a fixed title and link. For Qzone it is handed to
 * the external app together with the short URL, and each override then calls the base
 * implementation.
 */
package com.zaltatro.framework.share.delegateImpl;

import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShortUrlResult;

import java.util.HashMap;

public class RunningShareDelegate<T extends ShortUrlResult> extends BaseShareDelegate<ShortUrlResult> {
    public RunningShareDelegate(ShortUrlResult mixShareData) {
        this(mixShareData, null);
    }

    public RunningShareDelegate(ShortUrlResult data, HashMap<String, Object> flags) {
        super(data, flags);
    }

    @Override
    public boolean shareOther(ShareItem item) {
        ShareUtils.shareCustom(getActivity(),
                "这是来自Tunely的跑步模式分享",
                "这是来自Tunely的跑步模式分享",
                mShareData.message, "http://www.musicapp.example", true);

        return super.shareOther(item);
    }

    @Override
    public boolean shareQQFriend(ShareItem item) {
        getQQEntry().shareImage(mShareData.message);
        return super.shareQQFriend(item);
    }

    @Override
    public boolean shareQQZone(ShareItem item) {
        // shareToOther hands off to the app with package "com.qzone"; on false the UI handler gets
        // message 4, and on success the activity finishes before the base call.
        if (!ShareUtils.shareToOther(mActivity, "com.qzone", "Tunely", mShareData.shortUrl, mShareData.message, "", true)) {
            getUIHandler().sendEmptyMessage(4);
        } else {
            mActivity.finish();
        }
        return super.shareQQZone(item);
    }

    @Override
    public boolean shareSina(ShareItem item) {
        // There is no running-specific Weibo content, so only the base behavior runs.
        return super.shareSina(item);
    }

    @Override
    protected boolean shareWeixin(ShareItem item, boolean toSession) {
        getWeiXinEntry().shareImageSimple(mShareData.message, mActivity, mShareData.sizes, !toSession);
        return super.shareWeixin(item, toSession);
    }
}
