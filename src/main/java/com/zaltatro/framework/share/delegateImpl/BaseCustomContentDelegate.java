/*
 * Holds three alternative share payloads and sends the generic, QQ friend and QQ zone shares
 * through whichever one is in mShareData at the time. The base class is built with the primary
 * payload, so a subclass has to reassign mShareData before a share call for the other two to be
 * used.
 */
package com.zaltatro.framework.share.delegateImpl;

import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.framework.share.common.ShareUtils;

public class BaseCustomContentDelegate<T extends ShareCustomContent> extends BaseShareDelegate<ShareCustomContent> {

    /**
     * Kept apart from mShareData so subclasses can swap mShareData for each clicked item and still
     * reach all three payloads.
     */
    protected ShareCustomContent contentPrimary;
    protected ShareCustomContent contentSecondary;
    protected ShareCustomContent contentTertiary;

    public BaseCustomContentDelegate(ShareCustomContent contentPrimary, ShareCustomContent contentSecondary, ShareCustomContent contentTertiary) {
        super(contentPrimary);
        this.contentPrimary = contentPrimary;
        this.contentSecondary = contentSecondary;
        this.contentTertiary = contentTertiary;
    }

    @Override
    public boolean shareOther(ShareItem shareItem) {
        // Each override does its platform work first and then returns the base-class result, so
        // the base decides whether the click counts as handled.
        ShareUtils.shareCustom(getActivity(), mShareData.getContentType(), mShareData.getText(), mShareData.getLinkUrl(), mShareData.getDesc());
        return super.shareOther(shareItem);
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        getQQEntry().shareCustomContentNow(mShareData);
        return super.shareQQFriend(shareItem);
    }

    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        getQQZoneEntry().setCustomContent(mShareData);
        return super.shareQQZone(shareItem);
    }
}
