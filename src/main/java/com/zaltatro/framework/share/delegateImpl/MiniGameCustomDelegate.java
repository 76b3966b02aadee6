/*
 * Runs the share panel for a mini game whose payload is a ShareCustomContent. It offers four
 * channel items: QQ and Qzone taps are handed to EmptyShareActivity, while the WeChat taps go
 * through the base click flow with a helper bound to the current activity. When customShareData is
 * non-empty, the QQ, Qzone and WeChat senders send it in place of the fields copied by
 * buildShareContent. Request 10 results reach gameCallback, and onDestroy posts a CloseShareEvent
 * on the default EventBus.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.share.entry.QQResponseCallback;
import com.zaltatro.framework.share.miniapp.EmptyShareActivity;
import com.norratra.venus.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.alarm.store.AdConfig;
import app.context2.AppState;
import app.share.proxy.ShareLauncher;
import app.share.ui2.QQShareController;
import app.share.ui2.ShareToQQ;
import shareevent.CloseShareEvent;

public class MiniGameCustomDelegate extends BaseShareDelegate<ShareCustomContent> {
    private  WXEntryActivity.WXShareResultListener wxShareListener;
    private  QQResponseCallback qqResponseCallback;
    private ShareGameCallback gameCallback;
    private static WeakReference<MiniGameCustomDelegate> instanceRef;
    /**
     * When this is non-empty, hasCustomData is true and the senders use it instead of the
     * mShareData fields.
     */
    private String customShareData;

    /**
     * Copies each field of mShareData across to a fresh ShareCustomContent slot by slot, so the
     * senders never modify mShareData itself.
     */
    private ShareCustomContent buildShareContent() {
        ShareCustomContent shareContent = new ShareCustomContent();
        //标题
        shareContent.setContentType(mShareData.getContentType());
        //内容
        shareContent.setTitleText(mShareData.getText());
        //链接
        shareContent.setDesc(mShareData.getDesc());
        //封面图片
        shareContent.setLinkUrl(mShareData.getLinkUrl());
        return shareContent;
    }

    public static WeakReference<MiniGameCustomDelegate> getCurrentInstance() {
        return instanceRef;
    }


    private boolean  hasCustomData() {
        return !TextUtils.isEmpty(customShareData);
    }
    /**
     * Unlike the mini app callback, it carries no channel code, only success or failure.
     */
    public interface ShareGameCallback {
        void onSuccess();
        void onFail();

    }
    protected MiniGameCustomDelegate() {
        super(null);
    }
    private void notifyShareFailed() {
        gameCallback.onFail();
    }

    private void notifyShareSucceeded() {
        gameCallback.onSuccess();
    }


    @Override
    protected ShareAdDialog createDialog() {
        // Beyond hiding the title and divider, this turns off skin switching with skin_dialog_bg
        // and paints the bold bottom divider in the skin_line color.
        mDialog = super.createDialog();
        mDialog.findViewById(R.ViewIdResources.common_share_bottom_tv_title).setVisibility(View.GONE);
        mDialog.findViewById(R.ViewIdResources.titleAreaDivider).setVisibility(View.GONE);
        mDialog.setSupportSkinChange(false,com.zaltatro.common.R.drawable.skin_dialog_bg);
        View bottomLine = mDialog.getContentLayer().findViewById(R.ViewIdResources.kg_dialog_bottom_divider_bold);
        bottomLine.setBackgroundColor(getResources().getColor(com.zaltatro.common.R.color.skin_line));
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return mDialog;
    }
    /**
     * Binds a helper to the caller's activity and calls the base click directly, skipping the
     * device, account and QQ-install checks in onShareItemClick.
     */
    public void shareItemFromActivity(Activity callerActivity, ShareItem item) {
        mCommBaseHelper = new ShareDelegate<>(callerActivity);
        super.onShareItemClick(item);
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        List<ShareItem> dataList = new ArrayList<>(6);
        //微信 朋友圈 QQ 空间
        dataList.add(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_weixin_selector, "微信好友", 1));
        dataList.add(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_friend_selector, "微信朋友圈", 0));
        dataList.add(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_qq_selector, "QQ好友", 3));
        dataList.add(new ShareItem(com.zaltatro.common.R.drawable.comm_share_logo_qzone_selector, "QQ空间", 4));
        return dataList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10 is handled: RESULT_OK reports success, any other result reports failure,
        // and both finish on the UI thread.
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    notifyShareSucceeded();

                } else {
                    notifyShareFailed();
                }
                finishOnUiThread();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted after the base teardown, so subscribers hear of the close once the delegate is
        // destroyed.
        EventBus.getDefault().post(new CloseShareEvent());
    }

    @Override
    protected boolean onShareItemClick(ShareItem shareItem) {
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            ToastUtil.showToastRes(getContext(), com.zaltatro.common.R.string.no_network);
            return true;
        }

        if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(getContext());
            return true;
        }
        // QQ types 3 and 4 need ShareLauncher to report an install. They are then handed to
        // EmptyShareActivity with the item under "key_game_custom", and true is returned without
        // the base click.
        int type = shareItem.getType();
        if (type == 3 || type == 4) {
            if (!ShareLauncher.isInstalled(getContext())) {
                ToastUtil.showToast(AppState.getContext(), "请安装QQ客户端");
                return true;
            }
            Intent intent = new Intent(getContext(), EmptyShareActivity.class);
            intent.putExtra("key_game_custom", shareItem);
            startActivity(intent);
        } else {
            // Every other type gets a fresh helper bound to the current activity before the base
            // flow runs.
            mCommBaseHelper = new ShareDelegate<>(getActivity());
            return super.onShareItemClick(shareItem);
        }
        return true;
    }

    @Override
    public boolean preShareClick(ShareItem shareItem) {
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtil.showToastRes(AppState.getContext(), com.zaltatro.common.R.string.kg_no_available_network);
            mActivity.dismissProgressDialog();
            return true;
        }
        return super.preShareClick(shareItem);
    }


    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        // Uses getQQEntry with no path argument, unlike the mini app delegate.
        ShareToQQ mShareToQQ = getQQEntry();
        if (hasCustomData()) {
            mShareToQQ.shareImage(customShareData);
        } else {
            mShareToQQ.shareCustomContentNow( buildShareContent());
        }
        mShareToQQ.setQqCallback(qqResponseCallback);
        return super.shareQQFriend(shareItem);
    }


    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        QQShareController mShareToQQ;
        if (ShareLauncher.isInstalled(mActivity)) {
            mShareToQQ = getQQZoneEntry();
            if (hasCustomData()) {
                mShareToQQ.shareCylevel(null, customShareData);
            } else {
                mShareToQQ.setCustomContent( buildShareContent());
            }
            mShareToQQ.setResponseCallback(qqResponseCallback);
        } else {
            // When ShareLauncher reports no install, message 4 goes to the UI handler. The base
            // shareQQZone runs either way.
            getUIHandler().sendEmptyMessage(4);
        }
        return super.shareQQZone(shareItem);
    }



    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean timeline) {
        // Inverted just as in the mini app delegate. The negation in the final base call passes
        // the caller's original value back.
        timeline = !timeline;
        WXEntryActivity.setWxShareResultListener(wxShareListener);
        if (hasCustomData()) {
            getWeiXinEntry().shareImage(customShareData, getActivity(), null, null, timeline);
        } else {
            getWeiXinEntry().shareWebPage(mActivity, timeline, mShareData.getContentType(), mShareData.getText(), mShareData.getLinkUrl(), mShareData.getDesc());
        }
        return super.shareWeixin(shareItem, !timeline);
    }
}
