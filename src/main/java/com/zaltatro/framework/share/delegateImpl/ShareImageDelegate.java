/*
 * Shares an image named by customText instead of a card built from the content fields, reusing the
 * type dispatch of ShareActivityDelegate. The QQ, QQ Zone and WeChat paths pass customText to
 * their platform entries. The system share passes customText in place of the link. QQ and QQ Zone
 * return false, so the activity stays open after dispatch, while WeChat and the system share
 * return true. Xhs sets the activity result and shows its outcome as a toast two seconds later.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.context2.AppState;
import app.share.ui2.ShareToQQ;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.share.common.ShareUtils;
import com.xingin.xhssharesdk.callback.XhsShareCallback;

import java.util.ArrayList;
import java.util.List;

public class ShareImageDelegate extends ShareActivityDelegate {
    /**
     * Passed as the image to each platform. For Xhs an empty value falls back to the content's
     * share link.
     */
    private String customText;
    protected boolean shareFlag;
    protected IKugouBaseWebCallback webCallback;

    public ShareImageDelegate(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int shareType, ShareCustomContent shareContent, String str, boolean z, IKugouBaseWebCallback webCallback) {
        super(shareType, shareContent);
        this.customText = str;
        this.shareFlag = z;
        this.webCallback = webCallback;
    }

    @Override
    public ShareToQQ getQQEntry() {
        return getCommBaseHelper().getLyricEntry(getContext().getPackageName() + ".file.path.share");
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        // Returning false keeps dispatchShare from finishing the activity while the QQ share is in
        // progress.
        ShareToQQ qqEntry = getQQEntry();
        qqEntry.shareImage(this.customText);
        return false;
    }

    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        getQQZoneEntry().shareCylevel(null, this.customText);
        return false;
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        return super.shareSina(shareItem);
    }

    @Override
    public boolean shareOther(ShareItem shareItem) {
        // customText takes the place of the link in the custom share, with the last flag set to
        // false.
        ShareUtils.shareCustom(mActivity, shareContent.getContentType(), shareContent.getText(), this.customText, shareContent.getDesc(), false);
        return true;
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean z) {
        getWeiXinEntry().shareImageScaled(this.customText, getActivity(), null, null, !z);
        return true;
    }

    @Override
    public void show(Context context, @NonNull Initiator initiator, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int i) {
        showForResult(context, initiator, null, i);
    }

    @Override
    protected void onShareSinaCallBack(Intent intent, Object obj) {
        super.onShareSinaCallBack(intent, obj);
    }

    @Override
    public boolean shareXhs(ShareCustomContent shareCustomContent) {
        Intent intent = new Intent();
        intent.putExtra("type", "07");
        List<String> arrayList = new ArrayList<>();
        // Exactly one entry: customText, or the share link when customText is null or empty.
        arrayList.add(TextUtils.isEmpty(this.customText) ? this.shareContent.getShareLink() : this.customText);
        getXhsModel().share(mActivity, shareCustomContent.getShareTitle(), shareCustomContent.getShareText(), arrayList, new XhsShareCallback() {
            @Override
            public void onError(String str, int errorCode, String errorMessage, Throwable th) {
                String str2 = "分享失败";
                // Error codes choose the message: -10000003 asks for the latest client, -10000013
                // and -10000014 count as a cancel, and any other code shows the generic failure
                // text.
                if (errorCode == -10000003) {
                    str2 = "请安装最新版本的小红书客户端";
                } else {
                    if (errorCode == -10000013 || errorCode == -10000014) {
                        str2 = "取消分享";
                    }
                }
                showDelayedToast(str2);

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("OneShareImageDelegateLog", "onError:" + errorCode);
                }
                if (mActivity != null) {
                    mActivity.setResult(0, intent);
                }
                // The error path finishes through finishOnUiThread, while success calls finish
                // directly.
                finishOnUiThread();
            }

            @Override
            public void onSuccess(String str) {
                showDelayedToast("分享成功");
                if (mActivity != null) {
                    mActivity.setResult(-1, intent);
                }
                finish();
            }
        });
        return false;
    }

    private void showDelayedToast(final String toastString) {
        // Delayed 2000 ms and shown with the application context, so the toast does not depend on
        // the share activity still existing.
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(AppState.getContext(), toastString);
            }
        }, 2000L);
    }
}
