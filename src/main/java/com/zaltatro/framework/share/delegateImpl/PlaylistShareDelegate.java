/*
 * Builds the share panel for a playlist collection and sends the collection to WeChat, QQ, QQ Zone
 * or Sina Weibo. The constructor reads the collection name from the content type of the share data
 * and derives a description and a Weibo title from it. Each platform override first rewrites the
 * shared data: it swaps in the derived description and tags the desc with a "&channel=" suffix. It
 * then hands the data to that platform's entry and finally calls the base method.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.share.ui.ShareItemAdapter;
import com.zaltatro.android.common.widget.ListImageLoader;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ShareNetworkConfig;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.share.ui2.QQShareController;
import app.share.ui2.ShareToQQ;

/**
 * 歌单合集分享
 */
public class PlaylistShareDelegate<T extends ShareCustomContent> extends BaseShareDelegate<ShareCustomContent> {

    /**
     * Collection name, read from the content type of the data passed to the constructor. The two
     * fields below are built from it once, so later changes to the data do not update them.
     */
    private String playlistName;
    private String folderDescription;
    private String shareTitle;

    /**
     * With content type "Jazz", folderDescription becomes "歌单合集：Jazz" and shareTitle becomes
     * "分享歌单合集《Jazz》".
     */
    public PlaylistShareDelegate(ShareCustomContent data) {
        super(data);
        playlistName = data.getContentType();
        folderDescription = "歌单合集：" + playlistName;
        shareTitle = "分享歌单合集《" + playlistName + "》";
    }

    @Override
    protected ShareAdDialog createDialog() {
        // The base dialog is reused and only restyled here: its negative button gets the theme
        // background and a background is forced.
        ShareAdDialog dialog = super.createDialog();
        dialog.applyNegativeButtonThemeBackground();
        dialog.setForcedBackground(true);
        return dialog;
    }

    @Override
    protected View createPhoneView() {
        View cust_view = LayoutInflater.from(mActivity).inflate(R.layout.comm_share_playlist_folder_layout, null);
        GridView grid = (GridView) cust_view.findViewById(R.id.share_grid_id);
        // Five columns match the five items from getShareItemList, so all platforms sit in one
        // row.
        grid.setNumColumns(5);
        mAdapter = new ShareItemAdapter(mActivity, getShareItemList(), new ShareItemAdapter.OnContainerClickListener() {
            @Override
            public void OnContainerClick(int item) {
                // When checkNetwork returns false the click is dropped and no share handling runs.
                if (!NetworkUtils.checkNetwork(getContext())) {
                    return;
                }
                OnAbsShareActivityContainerClick(item);
            }
        });
        grid.setAdapter(mAdapter);
        return cust_view;
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        // The third ShareItem argument is the item id: 1 WeChat friend, 0 Moments, 3 QQ friend, 4
        // QQ Zone, 5 Weibo.
        List<ShareItem> shareItemList = new ArrayList<>(5);
        shareItemList.add(new ShareItem(R.drawable.ic_sharepopup_wechat, "微信好友", 1));
        shareItemList.add(new ShareItem(R.drawable.ic_sharepopup_moment, "微信朋友圈", 0));
        shareItemList.add(new ShareItem(R.drawable.ic_sharepopup_qq, "QQ好友", 3));
        shareItemList.add(new ShareItem(R.drawable.ic_sharepopup_qzone, "QQ空间", 4));
        shareItemList.add(new ShareItem(R.drawable.ic_sharepopup_weibo, "新浪微博", 5));
        return shareItemList;
    }

    @Override
    public boolean preShareClick(ShareItem shareItem) {
        return super.preShareClick(shareItem);
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        // The content type is replaced by the derived description, so the QQ entry shows
        // "歌单合集：name" and not the bare name.
        mShareData.setContentType(folderDescription);
        // The suffix is appended to the current desc each time this runs on the same data.
        mShareData.setDesc(mShareData.getDesc() + "&channel=qq");
        ShareToQQ qqEntry = getQQEntry();
        qqEntry.shareCustomContentNow((ShareCustomContent) mShareData);
        return super.shareQQFriend(shareItem);
    }


    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        mShareData.setContentType(folderDescription);
        mShareData.setDesc(mShareData.getDesc() + "&channel=qqzone");
        QQShareController controller = getQQZoneEntry();
        controller.setCustomContent((ShareCustomContent) mShareData);
        return super.shareQQZone(shareItem);
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        // 把原地址中的图片加载到磁盘，然后分享该磁盘图片
        mShareData.setDesc(mShareData.getDesc() + "&channel=sina");
        // The image at the link URL is downloaded with the current network type, then written as a
        // full-quality JPEG to the same temp path. That local file is what Weibo receives.
        final Bitmap bitmap = ListImageLoader.downloadBitmap(mShareData.getLinkUrl(), StringUtils2.getTempImagePath(), ShareNetworkConfig.getNetworkType());
        final String filepath = StringUtils2.getTempImagePath();
        // On a failed save no share is started and only a toast is shown, but the base method
        // still runs below.
        if (ImageUtil.saveBitmap(bitmap, filepath, Bitmap.CompressFormat.JPEG, 100)) {
            getSinaEntry().shareLocalImage(filepath, shareTitle, mShareData.getText(), mShareData.getDesc());
        } else {
            showToastOnUiThread("分享失败请重试");
        }
        return super.shareSina(shareItem);
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean hasCallListener) {
        // hasCallListener false means the WeChat friend item: the channel becomes "wechat_friend"
        // and true is passed as the second shareWebPage argument. Otherwise the channel is
        // "wechat".
        boolean isWxfriend = !hasCallListener;
        mShareData.setContentType(folderDescription);
        mShareData.setDesc(mShareData.getDesc() + "&channel=" + (isWxfriend ? "wechat_friend" : "wechat"));
        getWeiXinEntry().shareWebPage(mActivity, !hasCallListener, mShareData.getContentType(), mShareData.getText(),
                mShareData.getLinkUrl(), mShareData.getDesc());
        return super.shareWeixin(shareItem, hasCallListener);
    }

    @Override
    public void show(Context context, @NonNull @NotNull Initiator initiator) {
        // The title is set before the base show runs, so the dialog opens with "分享到".
        setShareTitle("分享到");
        super.show(context, initiator);
    }
}
