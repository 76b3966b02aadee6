/*
 * Drives the share panel for a mini app. It builds a horizontal row of five channel items, then
 * sends a tapped item through network and account checks and on to the WeChat, QQ, Qzone or Weibo
 * senders, each building its payload from the MiniAppShareInfo held in mShareData.
 * onShareItemClick stores a channel code in resultCode, and onActivityResult later hands that code
 * to shareCallback when request 10 comes back. createPhoneView has to build the panel before
 * loadShareBitmap runs, because the avatar callback writes into the adapter that the panel
 * creates. Each sender hands its payload to the channel entry first and calls its base counterpart
 * last.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.share.ShareStyleDialog;
import com.zaltatro.android.share.countersign.entity.MiniAppShareInfo;
import com.zaltatro.android.share.countersign.utils.ShareFriendIconLoader;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.share.ui.ShareItemChannelListRecyclerAdapter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.share.entry.QQResponseCallback;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.norratra.venus.wxapi.WXEntryActivity;

import app.alarm.store.AdConfig;
import app.context2.AppState;
import app.share.proxy.ShareLauncher;
import app.share.ui2.QQShareController;
import app.share.ui2.ShareToQQ;
import app.user.CommonEnvManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MiniAppDelegate extends BaseShareDelegate<MiniAppShareInfo> {
    /**
     * wxShareListener is registered with WXEntryActivity at the start of each WeChat share, and
     * qqResponseCallback is attached to the QQ and Qzone entries before they send.
     */
    private  WXEntryActivity.WXShareResultListener wxShareListener;
    private  QQResponseCallback qqResponseCallback;
    /**
     * Receives the resultCode channel code from the notify methods, which call it without a null
     * check, so it must be set before request 10 returns.
     */
    private ShareAppCallback shareCallback;
    /**
     * A weak reference, so holding it through getCurrentInstance does not keep the delegate alive.
     */
    private static WeakReference<MiniAppDelegate> instanceRef;
    /**
     * Channel code recorded by onShareItemClick for the last tapped item, or 0 when the item type
     * has no mapping, and reported by the notify methods.
     */
    private int resultCode;
    private ShareFriendIconLoader shareHelper;
    /**
     * Stored under the "ivar1" key of the map that onShareItemClick builds for each tap.
     */
    private String shareTag;

    /**
     * Copies the mini app fields into a fresh ShareCustomContent: the title into the content-type
     * slot, the content into the title text, the share URL into the description and the icon URL
     * into the link URL. shareSina reads these slots back by the same getters, so remapping one
     * side means changing the other.
     */
    private ShareCustomContent buildShareContent() {
        ShareCustomContent shareContent = new ShareCustomContent();
        //标题
        shareContent.setContentType(mShareData.getTitle());
        //内容
        shareContent.setTitleText(mShareData.getContent());
        //链接
        shareContent.setDesc(mShareData.getShareUrl());
        //封面图片
        shareContent.setLinkUrl(mShareData.getIconUrl());
        return shareContent;
    }

    public static WeakReference<MiniAppDelegate> getCurrentInstance() {
        return instanceRef;
    }

    /**
     * Returns false, so each sender takes its ShareCustomContent or web-page branch and never
     * reaches the getOriginData branches.
     */
    private boolean useOriginData() {
        return false;

    }

    /**
     * The channel passed in is the resultCode value, for example 2 after a 微信好友 tap or 5 after
     * QQ空间.
     */
    public interface ShareAppCallback {
        void onSuccess(int channel);

        void onFail(int channel);

    }

    protected MiniAppDelegate() {
        super(null);
    }


    /**
     * Runs only for logged-in users. The avatar load emits on the main thread, and failures are
     * swallowed, so the panel simply keeps its five items.
     */
    private void loadShareBitmap() {
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }

        shareHelper.loadShareAvatars().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                // The bitmap can arrive after the dialog is dismissed, so the item is inserted at
                // index 2 only while the dialog is still showing and the bitmap is non-null.
                if (MiniAppDelegate.this.mDialog != null && MiniAppDelegate.this.mDialog.isShowing() && bitmap != null) {
                    mRecyclerAdapter.addKgFriendItem(2, bitmap, shareHelper.getHasMultipleAvatars());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                //加载失败 不管
            }
        });
    }

    private void notifyShareFailed() {
        shareCallback.onFail(resultCode);
    }

    private void notifyShareSucceeded() {
        shareCallback.onSuccess(resultCode);
    }


    @Override
    protected ShareAdDialog createDialog() {
        // Starts from the base dialog and hides its title and divider. The soft-input flags keep
        // the keyboard hidden and stop the window from resizing around it.
        mDialog = super.createDialog();
        mDialog.findViewById(R.ViewIdResources.common_share_bottom_tv_title).setVisibility(View.GONE);
        mDialog.findViewById(R.ViewIdResources.titleAreaDivider).setVisibility(View.GONE);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return mDialog;

    }


    @Override
    protected View createPhoneView() {
        // The panel must be built first, because loadShareBitmap's callback adds to the
        // mRecyclerAdapter assigned inside createSharePanelView.
        View phoneView = createSharePanelView();
        loadShareBitmap();
        return phoneView;
    }


    @Override
    protected View createSharePanelView() {
        // Both grids get horizontal layout managers, but only the top grid receives the adapter.
        // Item taps pass the item type to onRecyclerItemClick, and a title tap opens a
        // ShareStyleDialog.
        View mineAppShareDialogView = LayoutInflater.from(mActivity).inflate(com.zaltatro.common.R.layout.share_mini_app_layout, null);
        RecyclerView shareGridView = mineAppShareDialogView.findViewById(R.ViewIdResources.share_grid_id);
        RecyclerView mShareBottomGridView = mineAppShareDialogView.findViewById(com.zaltatro.common.R.id.share_bottom_grid_id);
        mineAppShareDialogView.findViewById(com.zaltatro.common.R.id.mini_app_share_line);
        shareGridView.setLayoutManager(getLayoutManager(shareGridView));
        mShareBottomGridView.setLayoutManager(getLayoutManager(mShareBottomGridView));
        mRecyclerAdapter = new ShareItemChannelListRecyclerAdapter(mActivity, getShareItemList(), new ShareItemChannelListRecyclerAdapter.OnContainerClickListener() {
            @Override
            public void OnContainerClick(int itemType) {
                onRecyclerItemClick(itemType);
            }
        });
        mRecyclerAdapter.setOnTitleClickListener(new ShareItemChannelListRecyclerAdapter.OnTitleClickListener() {
            @Override
            public void onTitleClick(int titlePosition) {
                ShareStyleDialog dialog = new ShareStyleDialog(mActivity);
                dialog.mDialogInfoBean = new DialogInfoBean("D-168").setDialogType(1);
                dialog.askShowWillBeBlock();
            }
        });
        // The 43 dp icon size is converted to pixels before it reaches the adapter, while the text
        // size is passed as a plain 11.
        mRecyclerAdapter.setIconSize(SystemUtils.dipToPx(43.0f));
        mRecyclerAdapter.setTextSize(11);
        shareGridView.setAdapter(mRecyclerAdapter);
        return mineAppShareDialogView;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager(RecyclerView shareGridView) {
        // Always returns a new horizontal, non-reversed manager, and styles the RecyclerView only
        // when one is given.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        if (shareGridView != null) {
            shareGridView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
            // Each call adds another decoration, so calling this twice on the same view stacks
            // them; every one of them sets zero left and right offsets.
            shareGridView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = SystemUtils.dipToPxWith(getContext(), 0);
                    outRect.right = SystemUtils.dipToPxWith(getContext(), 0);
                }
            });
            // The cast requires the grid's parent to be a LinearLayout, otherwise it throws
            // ClassCastException. The row ends up 85 dp high with a 10 dp bottom margin.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) shareGridView.getLayoutParams();
            lp.leftMargin = SystemUtils.dipToPxWith(shareGridView.getContext(), 0);
            lp.bottomMargin =  SystemUtils.dipToPxWith(shareGridView.getContext(),10);
            lp.height = SystemUtils.dipToPxWith(shareGridView.getContext(), 85);
            shareGridView.setLayoutParams(lp);
        }
        return linearLayoutManager;
    }


    @Override
    protected List<ShareItem> getShareItemList() {
        // The type codes here must match the switch in onShareItemClick: 1 微信好友, 0 微信朋友圈, 3 QQ好友,
        // 4 QQ空间, 5 新浪微博. The capacity of 6 leaves room for the avatar item.
        List<ShareItem> dataList = new ArrayList<>(6);
        //微信 朋友圈 QQ 空间 微博
        dataList.add(new ShareItem(com.zaltatro.common.R.drawable.ic_sharepopup_wechat, "微信好友", 1));
        dataList.add(new ShareItem(com.zaltatro.common.R.drawable.ic_sharepopup_moment, "微信朋友圈", 0));
        dataList.add(new ShareItem(com.zaltatro.common.R.drawable.ic_sharepopup_qq, "QQ好友", 3));
        dataList.add(new ShareItem(com.zaltatro.common.R.drawable.ic_sharepopup_qzone, "QQ空间", 4));
        dataList.add(new ShareItem(com.zaltatro.common.R.drawable.ic_sharepopup_weibo, "新浪微博", 5));
        return dataList;
    }

    /**
     * Binds a new helper to the caller's activity and then calls the base click directly. That
     * skips this class's device and account checks and leaves resultCode as it was.
     */
    public void shareItemFromActivity(Activity callerActivity, ShareItem item) {
        mCommBaseHelper = new ShareDelegate<>(callerActivity);
        super.onShareItemClick(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode parameter shadows the field, and the notify methods report the field set
        // at tap time. Request 10 reports success only on RESULT_OK, treats every other result as
        // failure and finishes in both cases.
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    notifyShareSucceeded();

                } else {
                    notifyShareFailed();
                }
                finishOnUiThread();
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
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected boolean onShareItemClick(ShareItem shareItem) {
        // Each early exit shows its message and returns true without recording a channel.
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            ToastUtil.showToastRes(getContext(), com.zaltatro.common.R.string.no_network);
            return true;
        }

        if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(getContext());
            return true;
        }

        // Resetting to 0 keeps a type outside the mapping, such as 11, from reporting the previous
        // tap's code. For example, QQ空间 (type 4) records 5, and 新浪微博 (type 5) records 4.
        resultCode = 0;
        String tag = "";
        switch (shareItem.getType()) {
            case 1:
                tag = "微信好友";
                resultCode = 2;
                break;
            case 0:
                tag = "微信朋友圈";
                resultCode = 1;
                break;
            case 3:
                tag = "QQ好友";
                resultCode = 3;
                break;
            case 4:
                tag = "QQ空间";
                resultCode = 5;
                break;
            case 5:
                tag = "新浪微博";
                resultCode = 4;
                break;
            case 11:
                tag = "卡片分享";
                break;
            case 8:
                tag = "未音好友";
                resultCode = 6;
                break;
            default:
                break;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("svar1", tag);
        dataMap.put("ivar1", shareTag);
        return false;
    }

    @Override
    protected void onShareSinaCallBack(Intent data, Object obj) {
        super.onShareSinaCallBack(data, obj);
    }


    @Override
    public boolean preShareClick(ShareItem shareItem) {
        // When there is no network, the progress dialog is dismissed and true is returned before
        // the base check runs.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtil.showToastRes(AppState.getContext(), com.zaltatro.common.R.string.kg_no_available_network);
            mActivity.dismissProgressDialog();
            return true;
        }
        return super.preShareClick(shareItem);
    }


    @Override
    public boolean shareImage(ShareItem shareItem) {
        return true;
    }


    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        // The entry is requested with the package name plus ".file.path.share", and the callback
        // is attached before the share call so that its response reaches qqResponseCallback.
        ShareToQQ mShareToQQ = getQQEntry(AppState.getPackageName() + ".file.path.share");
        mShareToQQ.setQqCallback(qqResponseCallback);
        if (useOriginData()) {
            mShareToQQ.shareImage(mShareData.getOriginData());
        } else {
            mShareToQQ.shareCustomContentNow( buildShareContent());
        }
        return super.shareQQFriend(shareItem);
    }


    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        QQShareController mShareToQQ;
        // When ShareLauncher reports no install, message 4 goes to the UI handler instead. The
        // base shareQQZone is called in both cases.
        if (ShareLauncher.isInstalled(mActivity)) {
            mShareToQQ = getQQZoneEntry(AppState.getPackageName() + ".file.path.share");
            mShareToQQ.setResponseCallback(qqResponseCallback);
            if (useOriginData()) {
                mShareToQQ.shareCylevel(null, mShareData.getOriginData());
            } else {
                mShareToQQ.setCustomContent( buildShareContent());
            }
        } else {
            getUIHandler().sendEmptyMessage(4);
        }
        return super.shareQQZone(shareItem);
    }


    @Override
    public boolean shareSina(ShareItem shareItem) {
        // This guard has to come before buildShareContent, which reads mShareData.
        if (mShareData == null) {
            return false;
        }
        ShareCustomContent shareCustomContent = buildShareContent();
        if (multiCallBack && kugouBaseWebCallback != null) {
            getSinaWeiboModel();
        }
        if (useOriginData()) {
            getSinaEntry().shareImage(mShareData.getOriginData(), shareCustomContent.getContentType() + " " + shareCustomContent.getText() + " " + shareCustomContent.getDesc());
        } else {
            // Passes the title, then the title and text joined by a space, then the LinkUrl slot
            // (icon URL) and the Desc slot (share URL).
            getSinaEntry().shareWebPage(getActivity(), shareCustomContent.getContentType(), shareCustomContent.getContentType() + " " + shareCustomContent.getText(), shareCustomContent.getLinkUrl(), shareCustomContent.getDesc());
        }
        return super.shareSina(shareItem);
    }


    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean timeline) {
        // The flag is inverted locally. A call with true therefore tries the mini-program path,
        // and a call with false sends a web page with true.
        timeline = !timeline;
        WXEntryActivity.setWxShareResultListener(wxShareListener);
        if (!timeline) {
            try {
                // A non-empty mpData is parsed as JSON and sent as a mini program, returning
                // early. A parse failure is caught and falls through to the web-page share.
                if (!TextUtils.isEmpty(mShareData.getMpData())) {
                    JSONObject object = new JSONObject(mShareData.getMpData());
                    getWeiXinEntry().shareMiniProgram(mActivity, object);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (useOriginData()) {
            getWeiXinEntry().shareImage(mShareData.getOriginData(), mActivity, null, null, timeline);
        } else {
            getWeiXinEntry().shareWebPage(mActivity, timeline, mShareData.getTitle(), mShareData.getContent(), mShareData.getIconUrl(), mShareData.getShareUrl());
        }
        // Negating the local flag passes the caller's original value back to the base.
        return super.shareWeixin(shareItem, !timeline);
    }
}
