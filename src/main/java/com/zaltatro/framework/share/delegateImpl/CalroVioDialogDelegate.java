/*
 * Runs a single share with no chooser dialog; the constructor fixes which item type to share.
 * onCreate shows a full-screen frame that cancels on tap, looks the item up in a fixed list of
 * seven, and runs the click on the activity's work looper. If the item is missing, the click
 * returns false, or a Sina, QQ or Qzone callback arrives, finishShareDelay closes the activity on
 * the UI thread. QQ friend and Qzone shares install a shared callback that also posts
 * ShareFinishedEvent on success.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.alarm.store.AdConfig;
import app.share.ui2.ShareToQQ;

import com.zaltatro.common.R;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.share.entity.ShareMiniProgram;
import com.zaltatro.framework.share.entry.QQResponseCallback;

import de.greenrobot.event.BaseEventBusEvent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CalroVioDialogDelegate extends CalroVioDelegate<ShareMiniProgram> {
    /**
     * Cache filled by getShareItemByType from getShareItemList when empty.
     */
    private List<ShareItem> shareItems = new ArrayList<>();
    /**
     * Matched against ShareItem.getType; for example, 3 is QQ friends and 21 is Xiaohongshu in
     * getShareItemList.
     */
    private int shareItemType = 0;

    @Override
    protected ShareAdDialog createDialog() {
        return null;
    }

    public CalroVioDialogDelegate(ShareMiniProgram shareData, int shareType) {
        super(shareData);
        this.shareItemType = shareType;
    }

    @Override
    protected void onShareSinaCallBack(Intent intent, Object flag) {
        super.onShareSinaCallBack(intent, flag);
        finishShareDelay();
    }

    /**
     * Shared by QQ friend and Qzone shares. Every outcome closes the activity, but only success
     * also posts ShareFinishedEvent.
     */
    private final QQResponseCallback qqCallback = new QQResponseCallback() {
        @Override
        public void onSuccess() {
            CalroVioDialogDelegate.this.postShareFinishedEvent();
            CalroVioDialogDelegate.this.finishShareDelay();
        }

        @Override
        public void onCancel() {
            CalroVioDialogDelegate.this.finishShareDelay();
        }

        @Override
        public void onFail() {
            CalroVioDialogDelegate.this.finishShareDelay();
        }
    };

    public void postShareFinishedEvent() {
        EventBus.getDefault().post(new ShareFinishedEvent());
    }

    public static class ShareFinishedEvent extends BaseEventBusEvent {
    }

    @Override
    protected boolean shareWeixin(ShareItem item, boolean byPass) {
        // Returns true whatever the parent returns.
        super.shareWeixin(item, byPass);
        return true;
    }

    @Override
    public boolean shareQQFriend(ShareItem item) {
        getQQEntry().setQqCallback(this.qqCallback);
        return super.shareQQFriend(item);
    }

    @Override
    public boolean shareQQZone(ShareItem item) {
        getQQZoneEntry().setResponseCallback(this.qqCallback);
        return super.shareQQZone(item);
    }

    /**
     * Posts the close to the UI thread with no added delay, and skips it when the activity is null
     * or already finishing.
     */
    public void finishShareDelay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CalroVioDialogDelegate.this.mActivity != null && !CalroVioDialogDelegate.this.mActivity.isFinishing()) {
                    CalroVioDialogDelegate.this.mActivity.close();
                }
            }
        });
    }

    @Override
    public ShareToQQ getQQEntry() {
        // Looks up the entry by the package name plus ".file.path.share".
        return getCommBaseHelper().getLyricEntry(getContext().getPackageName() + ".file.path.share");
    }

    /**
     * Linear search by type that returns null when nothing matches; onCreate treats null as
     * nothing to share. Example: type 5 gives the Sina Weibo item and type 6 the download item.
     */
    public ShareItem getShareItemByType(int type) {
        if (CollectionUtils.isEmpty(this.shareItems)) {
            this.shareItems = getShareItemList();
        }
        if (!CollectionUtils.isEmpty(getShareItemList())) {
            for (int i = 0; i < this.shareItems.size(); i++) {
                ShareItem shareIem = this.shareItems.get(i);
                if (shareIem != null && shareIem.getType() == type) {
                    return shareIem;
                }
            }
        }
        return null;
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        // Builds seven items, so the capacity of 6 only sizes the initial array. Both WeChat icons
        // depend on isUseNewWxStyle.
        List<ShareItem> itemList = new ArrayList<>(6);
        itemList.add(new ShareItem(isUseNewWxStyle() ? R.drawable.kg_share_wx_icon_new : R.drawable.comm_share_logo_weixin_selector, "微信好友", 1));
        itemList.add(new ShareItem(isUseNewWxStyle() ? R.drawable.kg_share_wx_friend_ico_new : R.drawable.comm_share_logo_friend_selector, "微信朋友圈", 0));
        itemList.add(new ShareItem(R.drawable.comm_share_logo_qq_selector, "QQ好友", 3));
        itemList.add(new ShareItem(R.drawable.comm_share_logo_qzone_selector, "QQ空间", 4));
        itemList.add(new ShareItem(R.drawable.comm_share_logo_weibo_selector, "小红书", 21));
        itemList.add(new ShareItem(R.drawable.comm_share_logo_weibo_selector, "新浪微博", 5));
        itemList.add(new ShareItem(com.zaltatro.android.R.drawable.kg_share_download_img, "下载", 6));
        return itemList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout contentFrame = new FrameLayout(getContext());
        // -1 is MATCH_PARENT for width and height, so the frame covers the screen and any tap on
        // it cancels.
        contentFrame.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are disabled first so that a second tap cannot run the cancel again.
                contentFrame.setClickable(false);
                ToastUtil.showText(CalroVioDialogDelegate.this.mActivity, "取消分享");
                CalroVioDialogDelegate.this.finish();
            }
        });
        setContentView(contentFrame);
        final ShareItem shareItem = getShareItemByType(this.shareItemType);
        if (shareItem != null) {
            this.mActivity.showProgressDialog(381736261, 43);
            // The share runs on the work looper; the UI is updated afterwards on the main thread
            Handler handler = new SafeHandler(this.mActivity.getWorkLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // A false result means the click did not schedule its own close, so the UI
                    // task closes the activity.
                    final boolean result = CalroVioDialogDelegate.this.onShareItemClick(shareItem);
                    CalroVioDialogDelegate.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CalroVioDialogDelegate.this.mActivity != null) {
                                CalroVioDialogDelegate.this.mActivity.dismissProgressDialog();
                            }
                            if (!result) {
                                CalroVioDialogDelegate.this.finishShareDelay();
                            }
                        }
                    });
                }
            };
            // QQ friend shares (type 3) start after 200 ms; all other types start at once.
            if (shareItem.getType() == 3) {
                handler.sendEmptyMessageDelayed(0, 200);
            } else {
                handler.sendEmptyMessage(0);
            }
        } else {
            // No matching item, so the activity is closed without sharing.
            finishShareDelay();
        }
    }

    @Override
    public boolean onFinish() {
        // Closes the activity before the base finish handling runs.
        this.mActivity.close();
        return super.onFinish();
    }

    @Override
    protected boolean onShareItemClick(ShareItem shareItem) {
        // Every path that returns true here has already arranged its own close, so onCreate does
        // not close a second time.
        if (!SystemUtils.isNetworkAvailable(getContext())) {
            ToastUtil.show(getContext(), R.string.no_network);
            finishShareDelay();
            return true;
        } else if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showOfflineSettingDialogOnDismiss(getContext(), new DialogOfflineSetting.ButtonClickListener() {
                @Override
                public void onCancelClick() {
                    CalroVioDialogDelegate.this.finishShareDelay();
                }

                @Override
                public void onOKClick() {
                    CalroVioDialogDelegate.this.finishShareDelay();
                }

                @Override
                public void onOptionClick(int optionViewId) {
                    CalroVioDialogDelegate.this.finishShareDelay();
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CalroVioDialogDelegate.this.finishShareDelay();
                }
            });
            return true;
        } else if (super.onShareItemClick(shareItem)) {
            return true;
        } else {
            return false;
        }
    }
}
