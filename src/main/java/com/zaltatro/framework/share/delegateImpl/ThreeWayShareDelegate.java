/*
 * Like MultiWayShareDelegate, it picks one of three payloads for each clicked item, but only type
 * 5 uses the tertiary one. The Sina and WeiXin shares send the chosen payload's content type,
 * text, link and description, and skip the platform call when mShareData is null.
 */
package com.zaltatro.framework.share.delegateImpl;

import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;

public class ThreeWayShareDelegate extends BaseCustomContentDelegate<ShareCustomContent> {

    public ThreeWayShareDelegate(ShareCustomContent contentPrimary, ShareCustomContent contentSecondary, ShareCustomContent contentTertiary) {
        super(contentPrimary, contentSecondary, contentTertiary);
    }

    @Override
    public boolean preShareClick(ShareItem shareItem) {
        int itemType = shareItem.getType();

        // Types 0, 1, 3 and 4 map to the secondary payload and 5 to the tertiary. Anything else,
        // including 6, falls back to the primary.
        switch (itemType) {
            default:
                mShareData = contentPrimary;
                break;

            case 0:
            case 1:
            case 3:
            case 4:
                mShareData = contentSecondary;
                break;

            case 5:
                mShareData = contentTertiary;
                break;
        }
        return super.preShareClick(shareItem);
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        // A null payload, such as a null constructor argument picked above, skips the share but
        // still returns the base result.
        if (mShareData != null) {
            getSinaEntry().shareWebPage(getActivity(), mShareData.getContentType(), mShareData.getText(), mShareData.getLinkUrl(), mShareData.getDesc());
        }
        return super.shareSina(shareItem);
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean isFriend) {
        boolean isTimeline = !isFriend;
        if (mShareData != null) {
            getWeiXinEntry().shareContent(mActivity, isTimeline, mShareData.getContentType(), mShareData.getText(), mShareData.getLinkUrl(), mShareData.getDesc());
        }
        return super.shareWeixin(shareItem, isFriend);
    }
}
