/*
 * Runs one share of custom mini-app content without showing a share panel: the dialog is stripped
 * of its title, dividers and cancel button, and the item list view is hidden. Building the phone
 * view triggers the share for shareItemType directly. Each share method attaches imagePath only
 * when it is non-empty and registers the target's result listener. QQ and QQ Zone shares are
 * routed through EmptyShareActivity. Results for request code 10 are reported to shareCallback,
 * and destroying the delegate posts a CloseShareEvent.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.share.entry.QQResponseCallback;
import com.zaltatro.framework.share.miniapp.EmptyShareActivity;
import com.norratra.venus.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import app.share.ui2.QQShareController;
import app.share.ui2.ShareToQQ;
import shareevent.CloseShareEvent;

public class MiniAppCustomDelegate extends BaseShareDelegate<ShareCustomContent> {
    /**
     * Static weak reference returned by getInstance. Callers must check both the reference and its
     * get() result, since the referent can be collected.
     */
    private static WeakReference<MiniAppCustomDelegate> instanceRef;
    private String imagePath;
    private ShareAppCallback shareCallback;
    private com.norratra.venus.wxapi.WXEntryActivity.WXShareResultListener wxShareListener;
    private QQResponseCallback qqResponseCallback;
    private int shareItemType;

    protected MiniAppCustomDelegate() {
        super(null);
    }

    /**
     * 分享结果回调
     */
    public interface ShareAppCallback {
        /**
         * 分享成功回调
         */
        void onSuccess();

        /**
         * 分享失败回调
         */
        void onFail();
    }


    public static WeakReference<MiniAppCustomDelegate> getInstance() {
        return instanceRef;
    }

    private boolean hasImagePath() {
        return !TextUtils.isEmpty(imagePath);
    }


    /**
     * shareCallback is dereferenced without a check, so it must be set before a request-code-10
     * result arrives.
     */
    private void notifyFail() {
        shareCallback.onFail();
    }

    private void notifySuccess() {
        shareCallback.onSuccess();
    }


    @Override
    protected ShareAdDialog createDialog() {
        // The dialog is kept in mDialog, and its title, divider, bold divider and cancel button
        // are hidden. Skin changes are turned off with the dialog background drawable.
        mDialog = super.createDialog();
        mDialog.findViewById(R.ViewIdResources.common_share_bottom_tv_title).setVisibility(View.GONE);
        mDialog.findViewById(R.ViewIdResources.titleAreaDivider).setVisibility(View.GONE);
        mDialog.setSupportSkinChange(false, com.zaltatro.common.R.drawable.skin_dialog_bg);
        mDialog.hideBoldDivider();
        mDialog.hideNegativeBtn();
        return mDialog;
    }

    @Override
    protected View createPhoneView() {
        View view = super.createPhoneView();
        // The list is hidden, and the click for shareItemType is fired at once, so the share
        // starts without the user choosing an item.
        view.setVisibility(View.GONE);
        OnAbsShareActivityContainerClick(shareItemType);
        return view;
    }

    /**
     * Calls the base onShareItemClick directly, which skips this class's network check and QQ
     * redirect. A new ShareDelegate is bound to the given activity first.
     */
    public void shareItemWithActivity(Activity activity, ShareItem item) {
        mCommBaseHelper = new ShareDelegate<>(activity);
        super.onShareItemClick(item);
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        // Fixed five targets with types 1, 0, 3, 4 and 5; the base item list is not used.
        List<ShareItem> items = new ArrayList<>(6);
        items.add(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_weixin_selector, "微信好友", 1));
        items.add(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_friend_selector, "微信朋友圈", 0));
        items.add(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_qq_selector, "QQ好友", 3));
        items.add(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_qzone_selector, "QQ空间", 4));
        items.add(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_weibo_selector, "新浪微博", 5));
        return items;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first. For request 10, only RESULT_OK counts as
        // success; any other code, including a user cancel, reports failure before the screen
        // closes.
        if (10 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                notifySuccess();
            } else {
                notifyFail();
            }
            finishOnUiThread();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts a CloseShareEvent so that listeners on the default EventBus learn the share flow
        // has ended.
        EventBus.getDefault().post(new CloseShareEvent());
    }

    @Override
    protected boolean onShareItemClick(ShareItem shareItem) {
        // Without a network a toast is shown and the click is consumed, so no share helper is
        // created.
        if (!SystemUtils.isNetworkConnected(getContext())) {
            ToastUtil.showToastRes(getContext(), com.zaltatro.common.R.string.no_network);
            return true;
        }
        // Items other than 3 and 4 get a fresh ShareDelegate for the current activity on every
        // click before the base routing runs.
        if (shareItem.getType() != 3 && shareItem.getType() != 4) {
            mCommBaseHelper = new ShareDelegate<>(getActivity());
            return super.onShareItemClick(shareItem);
        }
        // QQ 与 QQ空间 通过中转页分享
        Intent intent = new Intent(getContext(), EmptyShareActivity.class);
        intent.putExtra("key_app_custom", shareItem);
        startActivity(intent);
        return true;
    }

    @Override
    public boolean preShareClick(ShareItem shareItem) {
        // A second connectivity check runs before sharing. When it fails, it also dismisses the
        // activity's progress dialog and consumes the click.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtil.showToastRes(AppState.getContext(), com.zaltatro.common.R.string.kg_no_available_network);
            mActivity.dismissProgressDialog();
            return true;
        }
        return super.preShareClick(shareItem);
    }

    @Override
    public boolean shareQQFriend(ShareItem item) {
        // The QQ entry gets a file path string built from the package name. The response callback
        // is attached even when no image is set.
        ShareToQQ toQQEntry = getQQEntry(AppState.getPackageName() + ".file.path.share");
        if (hasImagePath()) {
            toQQEntry.shareImage(imagePath);
        }
        toQQEntry.setQqCallback(qqResponseCallback);
        return super.shareQQFriend(item);
    }


    @Override
    public boolean shareQQZone(ShareItem item) {
        QQShareController toQQZoneEntry = getQQZoneEntry(AppState.getPackageName() + ".file.path.share");
        if (hasImagePath()) {
            toQQZoneEntry.shareCylevel(null, imagePath);
        }
        toQQZoneEntry.setResponseCallback(qqResponseCallback);
        return super.shareQQZone(item);
    }

    @Override
    public boolean shareSina(ShareItem item) {
        if (hasImagePath()) {
            // The image is shared with an empty text string.
            getSinaEntry().shareImage(imagePath, "");
        }
        return super.shareSina(item);
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean isMoments) {
        boolean toWeixinFriend = isMoments ? false : true;
        // The WeChat result listener is registered on WXEntryActivity before every share, whether
        // or not an image is sent.
        WXEntryActivity.setWxShareResultListener(wxShareListener);
        if (hasImagePath()) {
            getWeiXinEntry().shareImage(imagePath, getActivity(), null, null, toWeixinFriend);
        }
        return super.shareWeixin(shareItem, isMoments);
    }
}
