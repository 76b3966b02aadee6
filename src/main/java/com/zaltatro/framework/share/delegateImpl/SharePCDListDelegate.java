/*
 * Shares a page entry (index, name, link, icon) from SharePCDList through WeChat, QQ, Qzone, Weibo
 * and a generic "other" path. Each channel receives the same four fields through its own
 * list-sharing method before the base sender runs. The constructor fills a blank page link with a
 * placeholder so that no channel sends an empty one.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.text.TextUtils;

import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.SharePCDList;

import java.util.List;

import app.share.ui2.QQShareController;
import app.share.ui2.ShareToQQ;

public class SharePCDListDelegate<T extends SharePCDList> extends BaseShareDelegate<SharePCDList> {

    public SharePCDListDelegate(SharePCDList shareEntity) {
        super(shareEntity);
        fillEmptyUserName();
    }

    /**
     * Only the trimmed copy decides whether the link is blank; the stored value is not trimmed. "
     * " becomes "未音用户", while " abc " stays " abc ".
     */
    private void fillEmptyUserName() {
        String userName = ((SharePCDList)mShareData).getPageLink();
        if(!TextUtils.isEmpty(userName)){
           userName = userName.trim();
        }
        if (mShareData != null && TextUtils.isEmpty(userName)) {
            ((SharePCDList)mShareData).setPageLink("未音用户");
        }
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        return super.getShareItemList();
    }

    @Override
    public boolean preShareClick(ShareItem shareItem) {
        return super.preShareClick(shareItem);
    }

    @Override
    public boolean shareOther(ShareItem shareItem) {
        ShareUtils.doSharePCDefaultList(mActivity, ((SharePCDList)mShareData).getPageIndex(), ((SharePCDList)mShareData).getPageName(),
                ((SharePCDList)mShareData).getPageLink(), ((SharePCDList)mShareData).getPageIcon());
        return super.shareOther(shareItem);
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        ShareToQQ qqEntry = getQQEntry();
        // QQ, Qzone and Weibo each receive the same four fields plus a channel tag: "qq_client"
        // here, "qzone" and "sina" below.
        qqEntry.sharePcDefault(mActivity, ((SharePCDList)mShareData).getPageIndex(), ((SharePCDList)mShareData).getPageName(),
                ((SharePCDList)mShareData).getPageLink(), ((SharePCDList)mShareData).getPageIcon(), "qq_client");
        return super.shareQQFriend(shareItem);
    }

    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        QQShareController qqEntry = getQQZoneEntry();
        qqEntry.sharePcDefaultList(mActivity, ((SharePCDList)mShareData).getPageIndex(), ((SharePCDList)mShareData).getPageName(),
                ((SharePCDList)mShareData).getPageLink(), ((SharePCDList)mShareData).getPageIcon(), "qzone");
        return super.shareQQZone(shareItem);
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        getSinaEntry().sharePcList(mActivity, ((SharePCDList)mShareData).getPageIndex(), ((SharePCDList)mShareData).getPageName(),
                ((SharePCDList)mShareData).getPageLink(), ((SharePCDList)mShareData).getPageIcon(), "sina");
        return super.shareSina(shareItem);
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean timeline) {
        // The entry receives the inverted flag while the base receives the caller's value, so a
        // call with true passes false here and true to the base.
        getWeiXinEntry().sharePcList(mActivity, timeline == false, ((SharePCDList)mShareData).getPageIndex(), ((SharePCDList)mShareData).getPageName(),
                ((SharePCDList)mShareData).getPageLink(), ((SharePCDList)mShareData).getPageIcon());
        return super.shareWeixin(shareItem, timeline);
    }
}
