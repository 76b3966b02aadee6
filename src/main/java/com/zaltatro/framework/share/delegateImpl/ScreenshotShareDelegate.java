/*
 * Shares one screenshot image, whose path is the delegate's data, to the channel picked by the
 * item type given to the constructor, and keeps a full-screen empty layout as its only view.
 * onCreate looks up the matching ShareItem and runs onShareItemClick on the activity's work looper
 * while a progress dialog is shown. Each per-channel share method broadcasts
 * "com.zaltatro.android.save_share_voice_pic" with its channel name before deferring to the base
 * class. screenshotReceiver, registered only between onResume and onPause, does the platform share
 * named in a "com.zaltatro.android.share_voice_screenshot" broadcast. Most paths end in
 * finishShareDelay, which closes the host activity.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;

import com.zaltatro.android.syvavo.SyvaVoBottomView;
import com.zaltatro.common.R;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.share.common.ShareUtils;

import app.broadcast.BroadcastUtils;
import app.alarm.store.AdConfig;
import app.share.ui2.ShareToQQ;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享截图分享流程
 *
 * @param <T>
 */
public class ScreenshotShareDelegate<T extends String> extends BaseShareDelegate<String> {

    /**
     * Cache of the available share items, filled from getShareItemList on the first lookup that
     * finds it empty.
     */
    private List<ShareItem> shareItems = new ArrayList<>();
    /**
     * Type of the ShareItem that onCreate launches, compared against ShareItem.getType().
     */
    private int itemType = 0;

    public ScreenshotShareDelegate(String data, @IntRange(from = 0) int type) {
        super(data);
        itemType = type;
    }

    /**
     * Returning null means this delegate supplies no ShareAdDialog of its own.
     */
    @Override
    protected ShareAdDialog createDialog() {
        return null;
    }

    /**
     * Closes the host activity on the UI thread. It skips the close when the activity is null or
     * already finishing, because several listeners and paths can call this for the same share.
     */
    public void finishShareDelay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.close();
                }
            }
        });
    }

    @Override
    public ShareToQQ getQQEntry() {
        // The authority is the app package name plus ".file.path.share", so package "a.b" gives
        // "a.b.file.path.share". It is passed to the shared helper's getLyricEntry.
        return getCommBaseHelper().getLyricEntry(getContext().getPackageName() + ".file.path.share");
    }

    /**
     * Linear scan that returns the first cached item whose type equals the argument. It returns
     * null when the list is empty or nothing matches, and onCreate then closes the screen.
     */
    public ShareItem getShareItemByType(@IntRange(from = 0) int type) {
        if (CollectionUtils.isEmpty(shareItems)) {
            shareItems = getShareItemList();
        }
        if (!CollectionUtils.isEmpty(getShareItemList())) {
            for (int i = 0; i < shareItems.size(); i++) {
                ShareItem item = shareItems.get(i);
                if (item != null && item.getType() == type) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public boolean nextShareClick(ShareItem shareItem) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout frameLayout = new FrameLayout(getContext());
        // -1 by -1 is MATCH_PARENT in both directions, so the layout covers the whole window and
        // any tap on it counts as a cancel.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing clickable before finishing keeps a second quick tap from showing the
                // toast and calling finish again.
                frameLayout.setClickable(false);
                ToastUtil.showShortTextToast(mActivity, "取消分享");
                finish();
            }
        });
        setContentView(frameLayout);
        final ShareItem item = getShareItemByType(itemType);
        if (item != null) {
            mActivity.showProgressDialog(381736261, 43);
            // The handler runs on the activity's work looper, so onShareItemClick runs off the
            // main thread. The dialog dismissal and close are posted back with runOnUiThread.
            final Handler handler = new SafeHandler(mActivity.getWorkLooper()) {
                @Override
                public void handleMessage(Message message) {
                    final boolean onShareItemClick = onShareItemClick(item);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity != null) {
                                mActivity.dismissProgressDialog();
                            }
                            // A true result means the click path has already arranged its own
                            // close, as onShareItemClick does on each path that returns true. Only
                            // false closes the screen here.
                            if (!onShareItemClick) {
                                finishShareDelay();
                            }
                        }
                    });
                }
            };
            // Items of type 3 are started after a 200 ms delay, and every other type is started at
            // once.
            if (item.getType() == 3) {
                handler.sendEmptyMessageDelayed(0, 200);
            } else {
                handler.sendEmptyMessage(0);
            }
        } else {
            finishShareDelay();
        }
    }

    @Override
    public boolean onFinish() {
        // Closes the host activity before the base class runs its own finish handling.
        mActivity.close();
        return super.onFinish();
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so the receiver only acts while this delegate
        // is resumed.
        BroadcastUtils.unregisterReceiver(this.screenshotReceiver);
    }

    @Override
    public void onResume() {
        IntentFilter screenshotFilter = new IntentFilter("com.zaltatro.android.share_voice_screenshot");
        BroadcastUtils.registerLocalReceiver(this.screenshotReceiver, screenshotFilter);
    }

    /**
     * Same broadcast without the optional QR code extra.
     */
    private void sendScreenshotBroadcast(String str, String str2) {
        sendScreenshotBroadcastWithQr(str, str2, null);
    }

    /**
     * "show" is always true. The "miniProQRCode" extra is only added for a non-empty value, so a
     * null or "" argument leaves it out. Every caller in this class passes "" for the url.
     */
    private void sendScreenshotBroadcastWithQr(String str, String str2, String str3) {
        Intent intent = new KGIntent("com.zaltatro.android.save_share_voice_pic");
        intent.putExtra("show", true);
        intent.putExtra("url", str);
        intent.putExtra("channel", str2);
        if (!TextUtils.isEmpty(str3)) {
            intent.putExtra("miniProQRCode", str3);
        }
        BroadcastUtils.sendBroadcast(intent);
    }

    @Override
    protected boolean onShareItemClick(ShareItem shareItem) {
        // When this device check returns false, the user sees the no-network toast and the screen
        // closes. Returning true stops onCreate from scheduling a second close.
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            ToastUtil.showShortToast(getContext(), R.string.no_network);
            finishShareDelay();
            return true;
        }
        // Only ad-free users reach the base share here. For everyone else, an offline-setting
        // dialog is shown and no share starts. Every button and the dialog's dismissal close the
        // screen, and true is returned because that close is already arranged.
        if (AdConfig.isAdFreeUser()) {
            return super.onShareItemClick(shareItem);
        }
        SystemUtils.showOfflineSettingDialogOnDismiss(getContext(), new DialogOfflineSetting.ButtonClickListener() {
            @Override
            public void onCancelClick() {
                finishShareDelay();
            }

            @Override
            public void onOKClick() {
                finishShareDelay();
            }

            @Override
            public void onOptionClick(int i) {
                finishShareDelay();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finishShareDelay();
            }
        });
        return true;
    }

    @Override
    public boolean shareOther(ShareItem shareItem) {
        // Each channel method sends its own channel string: "weibo" here, then "qq_client",
        // "qzone", "sina", and "wechat" or "wechat_group". screenshotReceiver switches on the same
        // strings.
        sendScreenshotBroadcast("", "weibo");
        return super.shareOther(shareItem);
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        sendScreenshotBroadcast("", "qq_client");
        return super.shareQQFriend(shareItem);
    }

    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        sendScreenshotBroadcast("", "qzone");
        return super.shareQQZone(shareItem);
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        sendScreenshotBroadcast("", "sina");
        return super.shareSina(shareItem);
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean isWxFriend) {
        // isWxFriend true maps to "wechat" and false to "wechat_group". The receiver turns these
        // back into shareToWeixin(true) and shareToWeixin(false).
        sendScreenshotBroadcast("", isWxFriend ? "wechat" : "wechat_group");
        return super.shareWeixin(shareItem, isWxFriend);
    }

    /**
     * Package-private receiver that does the actual platform share once a matching screenshot
     * broadcast arrives.
     */
    BroadcastReceiver screenshotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean z = false;
            boolean screenshot = intent.getBooleanExtra("screenshot", false);
            String channel = intent.getStringExtra("channel");
            String file = intent.getStringExtra("file");
            // It acts only when the action matches and the "screenshot" extra is true. A channel
            // outside the listed cases falls to default and nothing happens.
            if ("com.zaltatro.android.share_voice_screenshot".equals(action) && screenshot) {
                switch (channel) {
                    case "sina":
                        // The "sina", "wechat", "wechat_group", "qq_client" and "qzone" branches
                        // each post a BottomViewEvent with their own label and number after
                        // sharing. The "weibo" branch posts none.
                        getSinaEntry().shareImage(mActivity, (String) mShareData, "");
                        EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 1, "微博", 3));
                        break;
                    case "weibo":
                        // Only this branch uses the broadcast's "file" extra. The other branches
                        // share the path held in mShareData.
                        ShareUtils.shareCustom(mActivity, "来听听我的专属AI人声吧", "来听听我的专属AI人声吧", file, "", true);
                        break;
                    case "wechat_group":
                        // z is still false here, so "wechat_group" shares with isWxFriend false.
                        // The "wechat" case sets it to true first.
                        shareToWeixin(z);
                        EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 1, "朋友圈", 1));
                        break;
                    case "wechat":
                        z = true;
                        shareToWeixin(z);
                        EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 1, "微信", 2));
                        break;
                    case "qq_client":
                        ShareToQQ qqEntry = getQQEntry();
                        qqEntry.shareImage((String) mShareData);
                        EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 1, "QQ", 4));
                        break;
                    case "qzone":
                        // Shares the path in mShareData to the QQ zone entry along with fixed
                        // title and description text.
                        getQQZoneEntry().shareWithTitle("", "Vemus未音", "来听听我的专属AI人声吧", "", (String) mShareData, 3);
                        EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 1, "QQ空间", 5));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void shareToWeixin(boolean isWxFriend) {
        // Passes the image path held in mShareData to the scaled-image share, with the friend flag
        // chosen by the receiver.
        getWeiXinEntry().shareImageScaled((String) mShareData, mActivity, null, null, isWxFriend);
    }

}
