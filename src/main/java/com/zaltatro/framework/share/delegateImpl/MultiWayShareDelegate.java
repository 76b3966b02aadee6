/*
 * Picks one of the three payloads for each clicked share item before the base click handling runs.
 * The Sina and WeiXin shares then send the chosen payload's text and link.
 */
package com.zaltatro.framework.share.delegateImpl;

import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;

public class MultiWayShareDelegate extends BaseCustomContentDelegate<ShareCustomContent> {

    public MultiWayShareDelegate(ShareCustomContent contentPrimary, ShareCustomContent contentSecondary, ShareCustomContent contentTertiary) {
        super(contentPrimary, contentSecondary, contentTertiary);
    }

    @Override
    public boolean preShareClick(ShareItem shareItem) {
        int itemType = shareItem.getType();

        // Types 0, 1, 3 and 4 use the secondary content and types 5 and 6 the tertiary. Any other
        // type, for example 2, falls back to the primary.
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

            case 6:
                mShareData = contentTertiary;
                break;
        }
        // The swap happens before super so that later share calls read the chosen payload.
        return super.preShareClick(shareItem);
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        String text = mShareData.getText();
        // The description argument is empty here, while the WeiXin path below sends getDesc.
        getSinaEntry().shareWebPage(getActivity(), mShareData.getContentType(), text, mShareData.getLinkUrl(), "");
        return super.shareSina(shareItem);
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean isFriend) {
        String text = mShareData.getText();
        // The text fills both the title and text arguments. The negated isFriend is the timeline
        // flag, as ThreeWayShareDelegate names it.
        getWeiXinEntry().shareContent(mActivity, !isFriend, text, text, mShareData.getLinkUrl(), mShareData.getDesc());
        return super.shareWeixin(shareItem, isFriend);
    }
}
