/*
 * Starts a share to one channel, chosen by a numeric type, as soon as the activity is created,
 * without showing a picker. onCreate hands dispatchShare to a background executor, which maps the
 * type to a channel method. Each channel method passes the stored ShareCustomContent to a platform
 * entry obtained from one lazily created ShareDelegate helper. The boolean a channel method
 * returns decides whether the activity finishes at once. The Xhs path returns false and finishes
 * from its SDK callback instead. Activity results are forwarded to the helper so platform entries
 * receive them.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.sharev2.tools.BaseShareActivity;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.share.common.ShareUtils;
import com.xingin.xhssharesdk.callback.XhsShareCallback;

import java.util.ArrayList;
import java.util.List;

import app.share.ui2.QQShareController;
import app.share.ui2.ShareCallbackAdapter;
import app.share.ui2.ShareToQQ;
import app.share.apm.LyricPosterConfig2;
import app.share.wechat.WeiXinShareHelper;
import app.share.wechat2.SinaWeiboModel;

public class ShareActivityDelegate extends BaseShareActivity {
    protected int shareType;
    protected ShareCustomContent shareContent;
    /**
     * Created on first use by getCommBaseHelper. Every entry getter goes through it, so all
     * channels share one helper and one set of platform entries.
     */
    private ShareDelegate commBaseHelper;

    public ShareActivityDelegate(int shareType, ShareCustomContent shareContent) {
        this.shareType = shareType;
        this.shareContent = shareContent;
    }

    @Override
    protected boolean onShareItemClick(ShareItem shareItem) {
        return false;
    }

    protected ShareDelegate getCommBaseHelper() {
        if (commBaseHelper == null) {
            commBaseHelper = new ShareDelegate<>(mActivity);
        }
        return commBaseHelper;
    }

    public ShareToQQ getQQEntry() {
        return getCommBaseHelper().getLyricEntry();
    }

    protected QQShareController getQQZoneEntry() {
        return getCommBaseHelper().getSecondaryEntry();
    }

    public ShareCallbackAdapter getSinaEntry() {
        return getCommBaseHelper().getEventHelper();
    }

    @Override
    protected SinaWeiboModel getSinaWeiboModel() {
        return null;
    }

    public WeiXinShareHelper getWeiXinEntry() {
        return getCommBaseHelper().getAppHelper();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs the share on the executor rather than the main thread. That includes the Xhs base64
        // decoding and file write, and every channel method called from dispatchShare.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                dispatchShare(shareType, shareContent);
            }
        });
    }

    // Shares to the channel of the given type; the activity is finished unless the channel reports back later.
    private void dispatchShare(int i, ShareCustomContent shareCustomContent) {
        this.shareContent = shareCustomContent;
        boolean finish = true;

        // Type mapping: 1 is WeChat moments, 2 is WeChat chat, 3 is QQ friend, 4 is Sina, 5 is QQ
        // Zone, 6 is the system share, 9 is web video and 7 is Xhs. Any other value keeps finish
        // true, so the activity closes without sharing.
        switch (i) {
            case 1:
                finish = shareWechatMoments(null);
                break;
            case 2:
                finish = shareWeChat(null);
                break;
            case 3:
                finish = shareQQFriend(null);
                break;
            case 4:
                finish = shareSina(null);
                break;
            case 5:
                finish = shareQQZone(null);
                break;
            case 6:
                finish = shareOther(null);
                break;
            case 9:
                finish = shareWebVideo(null);
                break;
            case 7:
                finish = shareXhs(shareCustomContent);
                break;
            default:
                break;
        }
        if (finish) {
            mActivity.finish();
        }
    }

    @Override
    public boolean shareOther(ShareItem shareItem) {
        // The shared text is the content type, a space and the description. For example, "music"
        // and "abc" give "music abc".
        ShareUtils.shareTextByIntent(getContext(), shareContent.getContentType() + " " + shareContent.getDesc());
        return super.shareOther(shareItem);
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        getQQEntry().shareCustomContentNow(shareContent);
        return super.shareQQFriend(shareItem);
    }

    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        getQQZoneEntry().setCustomContent(shareContent);
        return super.shareQQZone(shareItem);
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        getSinaEntry().shareWithDefault(getActivity(), shareContent.getContentType(), shareContent.getText(), shareContent.getLinkUrl(), shareContent.getDesc());
        getSinaWeiboModel();
        return super.shareSina(shareItem);
    }

    @Override
    public boolean shareWeChat(ShareItem shareItem) {
        // Chat passes true and moments passes false. shareWeixin negates the flag, so the helper
        // receives true for moments.
        return shareWeixin(shareItem, true);
    }

    @Override
    public boolean shareWechatMoments(ShareItem shareItem) {
        return shareWeixin(shareItem, false);
    }

    protected boolean shareWeixin(ShareItem shareItem, boolean z) {
        getWeiXinEntry().shareMusicWithType(mActivity, !z, shareContent.getContentType(), shareContent.getText(), shareContent.getLinkUrl(), shareContent.getImageUrl(), shareContent.getDesc());
        return true;
    }

    protected boolean shareWebVideo(ShareItem shareItem) {
        // Shares the content text through WeChat under the fixed "web_video" type.
        getWeiXinEntry().shareByUrl(mActivity, "web_video", shareContent.getText());
        return true;
    }

    protected boolean shareXhs(ShareCustomContent shareCustomContent) {
        boolean z;
        List<String> arrayList = new ArrayList<>();
        // A non-empty image URL is treated as base64 image data. It is decoded, written as a JPEG
        // to a temporary path, and the bitmap is recycled after saving. The path is added only
        // when the write succeeded.
        if (TextUtils.isEmpty(this.shareContent.getImageUrl())) {
            z = false;
        } else {
            String r;
            r = StringUtils2.getTempImagePath();
            Bitmap base64ToBitmap = SystemUtils.base64ToBitmap(this.shareContent.getImageUrl());
            if (base64ToBitmap != null) {
                z = ImageUtil.saveBitmap(base64ToBitmap, r, Bitmap.CompressFormat.JPEG);
                base64ToBitmap.recycle();
            } else {
                z = false;
            }
            if (z) {
                arrayList.add(r);
            }
        }
        // Falls back to the share link when no image file could be written.
        if (!z) {
            arrayList.add(this.shareContent.getShareLink());
        }
        // The same intent, carrying the extra type "07", becomes the activity result: code 0
        // (RESULT_CANCELED) on error and -1 (RESULT_OK) on success.
        Intent intent = new Intent();
        intent.putExtra("type", "07");
        getXhsModel().share(mActivity, this.shareContent.getShareTitle(), this.shareContent.getShareText(), arrayList, new XhsShareCallback() {
            @Override
            public void onError(String str, int i, String str2, Throwable th) {
                LyricPosterConfig2.showErrorToast(i, str2);
                if (mActivity != null) {
                    mActivity.setResult(0, intent);
                }
                ShareActivityDelegate.this.finishOnUiThread();
            }

            @Override
            public void onSuccess(String str) {
                LyricPosterConfig2.showShareFailToast();
                if (mActivity != null) {
                    mActivity.setResult(-1, intent);
                }
                ShareActivityDelegate.this.finishOnUiThread();
            }
        });
        // Returns false so that dispatchShare does not finish the activity; the Xhs callback
        // finishes it through finishOnUiThread.
        return false;
    }

    @Override
    public void show(Context context, @NonNull Initiator initiator, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int i) {
        // Opens the share screen for a result, passing null as the third argument.
        showForResult(context, initiator, null, i);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // After the base handling, results go to the helper so that its platform entries can
        // complete their callbacks.
        getCommBaseHelper().dispatchActivityResult(i, i2, intent);
    }
}
