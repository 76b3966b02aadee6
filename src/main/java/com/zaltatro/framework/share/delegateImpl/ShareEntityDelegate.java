/*
 * Shares a web entity through each platform entry while a ShareStatsTracker built on the same
 * mShareData records which channel was used. preShareClick resets the tracker's stats entry before
 * every click. That way the record calls and getStatsEntry in the share methods work on fresh
 * state for that click.
 */
package com.zaltatro.framework.share.delegateImpl;

import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareWebEntity;

import java.io.File;
import java.util.HashMap;

public class ShareEntityDelegate<T extends ShareWebEntity> extends BaseShareDelegate<ShareWebEntity> {

    private ShareStatsTracker shareHelper;

    public ShareEntityDelegate(ShareWebEntity data) {
        this(data, null);
        initShareHelper();
    }

    public ShareEntityDelegate(ShareWebEntity data, HashMap<String, Object> kugouInvokeInfo) {
        super(data, kugouInvokeInfo);
        initShareHelper();
    }

    /**
     * The tracker is given the mShareData set by the base constructor, so it must only be created
     * after super has run.
     */
    private void initShareHelper() {
        shareHelper = new ShareStatsTracker<>(mShareData);
    }

    @Override
    public boolean preShareClick(ShareItem shareItem) {
        shareHelper.initStatsEntry();
        shareItem.getType();
        return super.preShareClick(shareItem);
    }

    @Override
    public boolean shareOther(ShareItem shareItem) {
        // The generic path shares the entity's title together with a File built from the path that
        // saveShareImage returns.
        ShareUtils.shareContentByIntent(getContext(), mShareData.title, new File(mShareData.saveShareImage()), null);
        return super.shareOther(shareItem);
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        // Stats are recorded against the same QQ entry just before the share call on it.
        shareHelper.recordQqShare(getQQEntry());
        getQQEntry().sharePcList(mShareData);
        return super.shareQQFriend(shareItem);
    }

    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        shareHelper.recordQzoneShare(getQQZoneEntry());
        getQQZoneEntry().shareDefaultList(mShareData);
        return super.shareQQZone(shareItem);
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        // Unlike the other channels, Sina gets the stats entry passed straight into the share call
        // instead of through a record method.
        getSinaEntry().shareToWeibo(getActivity(), mShareData, shareHelper.getStatsEntry());
        return super.shareSina(shareItem);
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean isFriend) {
        // The WeiXin entry takes a timeline flag, which is the inverse of isFriend.
        boolean isTimeline = !isFriend;
        shareHelper.recordWeixinShare(isTimeline, getWeiXinEntry());
        getWeiXinEntry().shareEntity(getActivity(), isTimeline, mShareData);
        return super.shareWeixin(shareItem, isFriend);
    }
}
