/*
 * Shares short-video content where each platform's text, link and description come from
 * mShareData.contentMap under a fixed key string. The same keys in mShareData.idList can limit and
 * order the items shown. Each platform method looks up its entry and returns false without
 * reaching the base class when the data, the map or the entry is missing. Otherwise it hands the
 * content to that platform's entry and then defers to the base implementation. Image sharing
 * returns false.
 */
package com.zaltatro.framework.share.delegateImpl;

import com.zaltatro.common.R;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.model.ShareShortVideoContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.share.common.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 短视频分享流程
 *
 * @param <T> ShareShortVideoContent
 */
public class ShortVideoShareDelegate<T extends ShareShortVideoContent> extends BaseShareDelegate<ShareShortVideoContent> {

    /**
     * These strings serve both as idList entries that choose share items and as contentMap keys
     * that supply each platform's content.
     */
    private final String imageKey = "onShareImage";//图片分享
    private final String wechatKey = "onShareWechat";//微信好友
    private final String timelineKey = "onShareTimeline";//微信朋友圈
    private final String qqKey = "onShareQQ";//QQ
    private final String qzoneKey = "onShareQzone";//Qzone
    private final String sinaKey = "onShareSina";//新浪微博
    private final String otherKey = "onShareOther";//其他平台

    public ShortVideoShareDelegate(ShareShortVideoContent data, boolean multiCallback, IKugouBaseWebCallback kugouBaseWebCallback) {
        // Chains with a null choosePanel, so both callback fields are set only after the base
        // constructor has run.
        this(data, null);
        this.kugouBaseWebCallback = kugouBaseWebCallback;
        this.multiCallBack = multiCallback;
    }

    public ShortVideoShareDelegate(ShareShortVideoContent data, HashMap<String, Object> choosePanel) {
        super(data, choosePanel);

    }

    /**
     * Maps a key to a ShareItem with a fixed type: image 11, wechat 1, timeline 0, QQ 3, Qzone 4,
     * Sina 5, other 6. An unknown or null key returns null.
     */
    private ShareItem createShareItem(String text) {
        if (imageKey.equals(text)) {
            return new ShareItem(R.drawable.comm_share_logo_imgshare_selector, "图片分享", 11);
        } else if (wechatKey.equals(text)) {
            return new ShareItem(R.drawable.comm_share_logo_weixin_selector, "微信好友", 1);
        } else if (timelineKey.equals(text)) {
            return new ShareItem(R.drawable.comm_share_logo_friend_selector, "微信朋友圈", 0);
        } else if (qqKey.equals(text)) {
            return new ShareItem(R.drawable.comm_share_logo_qq_selector, "QQ好友", 3);
        } else if (qzoneKey.equals(text)) {
            return new ShareItem(R.drawable.comm_share_logo_qzone_selector, "QQ空间", 4);
        } else if (sinaKey.equals(text)) {
            return new ShareItem(R.drawable.comm_share_logo_weibo_selector, "新浪微博", 5);
        } else if (otherKey.equals(text)) {
            return new ShareItem(R.drawable.comm_share_logo_other_selector, "其他平台", 6);
        }
        return null;
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        // The result keeps idList order, drops unknown keys and repeats duplicates. For example,
        // ["onShareQQ", "x", "onShareQQ"] gives two QQ items. If every key is unknown, the list
        // comes back empty instead of falling back to the base list.
        if (mShareData != null && mShareData.idList != null && !mShareData.idList.isEmpty()) {//根据idList配置分享类型
            List<ShareItem> list = new ArrayList();
            ShareItem item;
            for (int i = 0; i < mShareData.idList.size(); i++) {
                item = createShareItem(mShareData.idList.get(i));
                if (item != null) {
                    list.add(item);
                }
            }
            return list;
        } else {
            return super.getShareItemList();
        }
    }

    @Override
    public boolean shareImage(ShareItem item) {
        return false;
    }


    @Override
    public boolean shareOther(ShareItem item) {
        if (mShareData == null || mShareData.contentMap == null) {
            return false;
        }
        ShareCustomContent content = mShareData.contentMap.get(otherKey);
        if (content == null) {
            return false;
        }
        // The shared text is contentType, a space, then desc. For example, "video" and "hi" become
        // "video hi".
        ShareUtils.shareTextByIntent(getContext(), content.getContentType() + " " + content.getDesc());
        return super.shareOther(item);
    }


    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        if (mShareData == null || mShareData.contentMap == null) {
            return false;
        }
        ShareCustomContent content = mShareData.contentMap.get(qqKey);
        if (content == null) {
            return false;
        }
        // The QQ entry shares the content immediately, before the base class handles the click.
        getQQEntry().shareCustomContentNow(content);
        return super.shareQQFriend(shareItem);
    }

    @Override
    public boolean shareQQZone(ShareItem item) {
        if (mShareData == null || mShareData.contentMap == null) {
            return false;
        }
        ShareCustomContent content = mShareData.contentMap.get(qzoneKey);
        if (content == null) {
            return false;
        }
        // This only stores the content on the Qzone entry, and the base shareQQZone call then
        // carries it out.
        getQQZoneEntry().setCustomContent(content);
        return super.shareQQZone(item);
    }

    @Override
    public boolean shareSina(ShareItem item) {
        if (mShareData == null || mShareData.contentMap == null) {
            return false;
        }
        ShareCustomContent content = mShareData.contentMap.get(sinaKey);
        if (content == null) {
            return false;
        }
        // getSinaWeiboModel is only invoked when the multi-callback flag is on and a web callback
        // was supplied.
        if (multiCallBack && kugouBaseWebCallback != null) {
            getSinaWeiboModel();
        }

        getSinaEntry().shareWebPage(getActivity(), content.getContentType(), content.getText(), content.getLinkUrl(), content.getDesc());
        return super.shareSina(item);
    }

    @Override
    protected boolean shareWeixin(ShareItem item, boolean isWxFriend) {
        if (mShareData == null || mShareData.contentMap == null) {
            return false;
        }
        ShareCustomContent content;
        // isWxFriend picks the "onShareWechat" entry, and otherwise the "onShareTimeline" entry is
        // used.
        if (isWxFriend) {//微信好友
            content = mShareData.contentMap.get(wechatKey);
        } else {
            content = mShareData.contentMap.get(timelineKey);
        }
        if (content == null) {
            return false;
        }
        // The first flag passed is the inverse of isWxFriend, so a friend share passes false and a
        // timeline share passes true.
        getWeiXinEntry().shareMusicDefault(mActivity, !isWxFriend, content.getContentType(), content.getText(), content.getLinkUrl(), content.getDesc());
        return super.shareWeixin(item, isWxFriend);
    }
}
