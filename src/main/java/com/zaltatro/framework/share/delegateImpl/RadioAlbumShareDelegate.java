/*
 * Shares straight to one preselected channel without showing a picker. The constructor stores an
 * optional link and an item type, and createDialog looks up that type's position and clicks it
 * directly. Each channel override first checks that the target app is installed, hands the link to
 * that platform's entry as an image, and then defers to the base share. WeChat and QQ report back
 * through the two listeners built in the constructor, whose outcomes, like the missing-app paths,
 * end in finishShareDelay closing the hosting activity on the UI thread.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.context2.AppState;
import app.share.ui2.QQShareController;
import app.share.ui2.ShareCallbackAdapter;
import app.share.ui2.ShareToQQ;
import app.share.proxy.ShareLauncher;
import app.share.apm.LyricPosterConfig2;

import com.zaltatro.common.R;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.share.entry.QQResponseCallback;
import com.norratra.venus.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

public class RadioAlbumShareDelegate extends BaseShareDelegate<ShareCustomContent> {
    private WXEntryActivity.WXShareResultListener wxShareListener;
    /**
     * A single callback that both shareQQFriend and shareQQZone attach, so outcomes from either QQ
     * channel reach the same private handlers.
     */
    private QQResponseCallback qqCallback;
    /**
     * Handed out by reference from getShareItemList and never filled in this class, so indexOfItem
     * only finds a type once items are added through that returned list.
     */
    private List<ShareItem> shareItems;
    /**
     * When null or empty, hasShareLink is false and every channel override skips its image step,
     * leaving only the base share call.
     */
    private String shareLink;
    /**
     * Compared with ShareItem.getType in createDialog to pick the item that is clicked
     * automatically.
     */
    private int selectedItemType;

    public RadioAlbumShareDelegate(ShareCustomContent shareCustomContent, String str, int i) {
        super(shareCustomContent);
        this.wxShareListener = new WXEntryActivity.WXShareResultListener() {
            @Override
            public void shareResult(int i) {
                // Maps WeChat result codes: -4 is a failure, -2 is a cancel, and 0 shows a success
                // toast. Any other code is ignored and leaves the activity open.
                if (i == -4) {
                    onShareFail();
                } else if (i == -2) {
                    onShareCancel();
                } else if (i == 0) {
                    ToastUtil.showToastForce(AppState.getContext(), "分享成功");
                    onShareSuccess();
                }
            }
        };
        this.qqCallback = new QQResponseCallback() {
            @Override
            public void onSuccess() {
                onShareSuccess();
            }

            @Override
            public void onCancel() {
                onShareCancel();
            }

            @Override
            public void onFail() {
                onShareFail();
            }
        };
        this.shareItems = new ArrayList<>();
        this.shareLink = str;
        this.selectedItemType = i;
    }

    /**
     * The three outcome handlers behave the same and close the activity through finishShareDelay;
     * they differ only in the debug message.
     */
    private void onShareCancel() {
        finishShareDelay();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RadioAlbumCustomDelegate", "shareCancel");
        }
    }

    private void onShareFail() {
        finishShareDelay();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RadioAlbumCustomDelegate", "shareFail");
        }
    }

    private void onShareSuccess() {
        finishShareDelay();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RadioAlbumCustomDelegate", "shareSuccess");
        }
    }

    /**
     * Returns the first position whose type matches, or -1 when nothing matches or the list is
     * empty. For example, with item types [3, 5] and i = 5 it returns 1.
     */
    private int indexOfItem(int i) {
        for (int i2 = 0; i2 < this.shareItems.size(); i2++) {
            if (i == this.shareItems.get(i2).getType()) {
                return i2;
            }
        }
        return -1;
    }

    private boolean hasShareLink() {
        return !TextUtils.isEmpty(this.shareLink);
    }

    // No dialog is shown; the preselected share item is triggered directly.
    @Override
    protected ShareAdDialog createDialog() {
        // The base dialog is built, but its result is discarded and null is returned, so nothing
        // is displayed.
        super.createDialog();
        // The position, which is -1 when the type is absent, goes straight to the click handler,
        // so the share starts at the point where a dialog would normally appear.
        OnAbsShareActivityContainerClick(indexOfItem(this.selectedItemType));
        return null;
    }

    public void finishShareDelay() {
        // The close is posted to the UI thread whichever thread reports the outcome. The
        // isFinishing check stops a second close when several paths end the share.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.close();
                }
            }
        });

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RadioAlbumCustomDelegate", "finishShareDelay：" + (DebugLog.getStackTraceEnabled() ? DebugLog.currentStackTrace() : ""));
        }
    }

    @Override
    public ShareToQQ getQQEntry() {
        // Builds the QQ entry with a name formed from the app's package name plus a fixed
        // ".file.path.share" suffix.
        return getCommBaseHelper().getLyricEntry(getContext().getPackageName() + ".file.path.share");
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        return this.shareItems;
    }

    protected String getSinaExtra() {
        throw null;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Full-screen (-1 is MATCH_PARENT), fully transparent (color 0) content, so a tap anywhere
        // outside the platform UI cancels the share.
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        frameLayout.setBackgroundColor(0);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clickability is switched off before finishing so that a second tap cannot repeat
                // the cancel toast and finish.
                frameLayout.setClickable(false);
                ToastUtil.showToast(mActivity, "取消分享");
                finish();
            }
        });
        setContentView(frameLayout);
    }

    @Override
    public boolean onFinish() {
        // Closes the activity before letting the base class run its own finish handling.
        mActivity.close();
        return super.onFinish();
    }

    @Override
    protected boolean onShareItemClick(ShareItem shareItem) {

        // When the device check fails, the click shows the no-network message, closes the activity
        // and returns true, so the base click never runs.
        if(!SystemUtils.isLegacySpecialDevice(getContext())){
            ToastUtil.showToastRes(getContext(), R.string.no_network);
            finishShareDelay();
            return true;
        }
        return super.onShareItemClick(shareItem);
    }

    @Override
    protected void onShareSinaCallBack(Intent intent, Object obj) {
        super.onShareSinaCallBack(intent, obj);
        finishShareDelay();
    }

    @Override
    public boolean preShareClick(ShareItem shareItem) {
        // Without a network it shows a message and dismisses the progress dialog but leaves the
        // activity open. Returning true stops the base pre-click handling.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            ToastUtil.showToastRes(AppState.getContext(), R.string.kg_no_available_network);
            mActivity.dismissProgressDialog();
            return true;
        }
        return super.preShareClick(shareItem);
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        // Bails out with a toast and closes when QQ is missing. Otherwise the link is set as the
        // image and the callback is attached before the base share runs, so the result comes back
        // to qqCallback.
        if (!getQQEntry().isQqInstalled()) {
            ToastUtil.showToast(this.mActivity, "请安装QQ客户端");
            finishShareDelay();
            return true;
        }
        ShareToQQ qqEntry = getQQEntry();
        if (hasShareLink()) {
            qqEntry.shareImage(this.shareLink);
        }
        qqEntry.setQqCallback(this.qqCallback);
        return super.shareQQFriend(shareItem);
    }

    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        // The installed check comes from ShareLauncher rather than the QQ entry. On failure it
        // shows the localized no-QQ-Zone message and closes.
        if (ShareLauncher.isInstalled(this.mActivity)) {
            QQShareController qqZoneEntry = getQQZoneEntry();
            if (hasShareLink()) {
                qqZoneEntry.shareCylevel(null, this.shareLink);
            }
            qqZoneEntry.setResponseCallback(this.qqCallback);
            return super.shareQQZone(shareItem);
        }
        ToastUtil.showToast(this.mActivity, LBookUtils.getStringRes(R.string.share_lyric_no_qzone));
        finishShareDelay();
        return true;
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        if (!LyricPosterConfig2.isWeiboInstalled(this.mActivity)) {
            ToastUtil.showToastRes(this.mActivity, R.string.kg_sina_weibo_not_exist);
            finishShareDelay();
            return true;
        }
        // The Weibo image share receives the link together with the extra string from
        // getSinaExtra.
        if (hasShareLink()) {
            ShareCallbackAdapter sinaEntry = getSinaEntry();
            String sinaExtra = getSinaExtra();
            sinaEntry.shareImage(this.shareLink, sinaExtra);
        }
        return super.shareSina(shareItem);
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean z) {
        // The listener is registered statically on WXEntryActivity before sharing, so a result
        // delivered to that activity reaches this delegate. The scaled-image call receives the
        // inverse of z.
        boolean z2 = !z;
        WXEntryActivity.setWxShareResultListener(this.wxShareListener);
        if (hasShareLink()) {
            getWeiXinEntry().shareImageScaled(this.shareLink, getActivity(), null, null, z2);
        }
        return super.shareWeixin(shareItem, z);
    }
}
