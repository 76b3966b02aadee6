/*
 * Runs one share of shareText to the target picked by a type code as soon as onCreate is called.
 * shareByType checks that the target app is installed and shows a toast if it is not. Otherwise it
 * launches the share through a WeChat helper, ShareCallbackAdapter, or lazily created QQ objects,
 * and it finishes the delegate in the cases that don't return early. Results come back through
 * wxShareListener, qqShareListener and onActivityResult. Each listener reports a WidgetTraceTask
 * tagged with source and a target label, then shows a toast.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.context2.AppState;
import app.share.apm.LyricPosterConfig2;
import app.share.proxy.ShareLauncher;
import app.share.ui2.ShareCallbackAdapter;
import app.share.wechat.WeiXinShareHelper;
import app.share.wechat2.ShareBaseRequest;
import app.share.wechat2.ShareBaseResponse;
import app.share.wechat2.ShareCancel;
import app.share.wechat2.ShareError;
import app.share.wechat2.ShareResult;
import app.share.wechat2.SinaWeiboModel;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.share.model.IShareUiListener;
import com.zaltatro.common.sharev2.delegateImpl.ShareDialogDelegate;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.norratra.venus.wxapi.WXEntryActivity;

import toast.ToastHelper;

public class ShareDelegate extends ShareDialogDelegate {
    private String shareText;
    private int shareType;
    private String source;
    protected Context context;
    private ShareBaseRequest qqShare;
    private ShareBaseResponse qzoneShare;

    /**
     * Keeps the activity as context for toasts and resources. Types other than 0, 1, 3, 4 and 5
     * make onCreate do nothing.
     */
    public ShareDelegate(Activity activity,String shareText,int type,String source) {
        super();
        this.context = activity;
        this.shareText = shareText;
        this.shareType = type;
        this.source = source;
    }

    /**
     * Created on first use and reused after that, so the object that started a QQ share is the one
     * onActivityResult forwards to. Reset and setEnabled run only at creation.
     */
    private ShareBaseRequest getQqShare() {
        if (qqShare != null) {
            return qqShare;
        }
        qqShare = new ShareBaseRequest();
        qqShare.reset();
        this.qqShare.setEnabled(true);
        return qqShare;
    }

    /**
     * Same lazy pattern as getQqShare; start runs only when the object is first created.
     */
    private ShareBaseResponse getQzoneShare() {
        if (qzoneShare != null) {
            return qzoneShare;
        }
        qzoneShare = new ShareBaseResponse();
        qzoneShare.start();
        return qzoneShare;
    }

    /**
     * Type 1 and type 0 use WeiXinShareHelper with session and timeline checks, type 5 checks
     * isWeiboInstalled, type 3 uses getQqShare and type 4 uses getQzoneShare. Types 5, 3 and 4
     * return right after launching. Types 1 and 0 reach finishOnUiThread even on success, as do
     * all not-installed cases, and an unknown type returns without finishing. Example: type 3 with
     * no QQ client shows the toast, then finishes.
     */
    private void shareByType(int type) {
        if (type == 1) {
            WeiXinShareHelper weiXinShareHelper = new WeiXinShareHelper(getActivity());
            if (!weiXinShareHelper.canShareToSession()) {
                ToastHelper.makeText(
                        context,
                        context.getResources().getString(R.string.share_lyric_no_weixin),
                        1
                ).show();
            } else {
                // The listener is set on WXEntryActivity before sharing so that the WeChat result
                // can reach this delegate.
                WXEntryActivity.setWxShareResultListener(wxShareListener);
                weiXinShareHelper.share(shareText, getActivity(), null, null, 8, false);

            }
        } else if (type == 0) {
            WeiXinShareHelper weiXinShareHelper = new WeiXinShareHelper(getActivity());
            if (!weiXinShareHelper.canShareToTimeline()) {
                ToastHelper.makeText(
                        context,
                        context.getResources().getString(R.string.share_lyric_no_weixin),
                        1
                ).show();

            } else {
                WXEntryActivity.setWxShareResultListener(wxShareListener);
                weiXinShareHelper.share(shareText, getActivity(), null, null, 8, true);
            }
        } else if (type == 5) {
            if (LyricPosterConfig2.isWeiboInstalled(mActivity)) {
                new ShareCallbackAdapter(getActivity()).shareImage(shareText, "未音扫一扫，加我为好友");
                return;
            } else {
                ToastUtil.showToastRes(AppState.getContext(), R.string.kg_sina_weibo_not_exist);

            }
        } else if (type == 3) {
            if (isQqInstalled()) {
                getQqShare().share(mActivity, qqShareListener, null, null,
                        null, shareText);
                return;
            } else {
                ToastUtil.showToast(AppState.getContext(), "请安装QQ客户端");
            }
        } else if (type == 4) {
            if (isQqInstalled()) {
                getQzoneShare().share(getActivity(), "", qqShareListener,
                        "Vemus未音", "", null, shareText, 3);
                return;
            } else {
                ToastUtil.showToast(AppState.getContext(), "请安装QQ客户端");
            }
        } else {
            return;
        }
        finishOnUiThread();
    }

    /**
     * Codes -4 and -2 both log a failed share and show a cancel toast, 0 logs success, and any
     * other code is ignored. The label is 微信 only for shareType 1, so type 0 is reported as 朋友圈.
     */
    WXEntryActivity.WXShareResultListener wxShareListener = new WXEntryActivity.


            WXShareResultListener() {
        @Override
        public void shareResult(int code) {
            switch (code) {
                case -4:
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.SHARE_RESULT)
                            .setSvar1(shareType == 1 ? "微信" : "朋友圈")
                            .setFs("分享失败")
                            .setFo(source));
                    ToastUtil.showToast(getContext(), "分享取消");
                    // 分享被拒绝
                    break;
                case -2:
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.SHARE_RESULT)
                            .setSvar1(shareType == 1 ? "微信" : "朋友圈")
                            .setFs("分享失败")
                            .setFo(source));
                    // 取消分享
                    ToastUtil.showToast(getContext(), "分享取消");
                    break;
                case 0:
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.SHARE_RESULT)
                            .setSvar1(shareType == 1 ? "微信" : "朋友圈")
                            .setFs("分享成功")
                            .setFo(source));
                    ToastUtil.showToast(getContext(), "分享成功");
                    // 分享成功
            }
        }

    };

    /**
     * Used by both type 3 and type 4; it checks ShareLauncher.isInstalled on mActivity.
     */
    protected boolean isQqInstalled() {
        boolean qqClientExist = ShareLauncher.isInstalled(mActivity);
        if (!qqClientExist) {
            return false;
        }
        return true;
    }

    @Override
    protected ShareAdDialog createDialog() {
        return null;
    }

    @Override
    protected SinaWeiboModel getSinaWeiboModel() {
        return null;
    }

    /**
     * Forwards request code 10104 to the Qzone object and 10103 to the QQ object, and either
     * getter creates its object if it is missing. Every result, including unrelated codes, ends in
     * finishOnUiThread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10104) {
            getQzoneShare().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 10103) {
            getQqShare().onActivityResult(requestCode, resultCode, data);
        }
        finishOnUiThread();
    }

    @Override
    public boolean onFinish() {
        return false;
    }

    @Override
    protected void onShareSinaCallBack(Intent intent, Object response) {
        super.onShareSinaCallBack(intent, response);

    }

    /**
     * Starts the share right after the base onCreate, so the constructor arguments fix what is
     * shared.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        shareByType(shareType);


    }

    /**
     * A cancel is logged with the same failure status as a failure but shows a cancel toast. The
     * label is QQ only for shareType 3 and QQ空间 otherwise.
     */
    private IShareUiListener qqShareListener = new IShareUiListener() {
        @Override
        public void onShareFailure(ShareError result) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.SHARE_RESULT)
                    .setSvar1(shareType == 3 ? "QQ" : "QQ空间")
                    .setFs("分享失败")
                    .setFo(source));
            ToastUtil.showToast(getContext(), "分享失败");
        }

        @Override
        public void onShareSuccess(ShareResult result) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.SHARE_RESULT)
                    .setSvar1(shareType == 3 ? "QQ" : "QQ空间")
                    .setFs("分享成功")
                    .setFo(source));
            ToastUtil.showToast(getContext(), "分享成功");

        }

        @Override
        public void onShareCancel(ShareCancel cancel) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.SHARE_RESULT)
                    .setSvar1(shareType == 3 ? "QQ" : "QQ空间")
                    .setFs("分享失败")
                    .setFo(source));
            ToastUtil.showToast(getContext(), "分享取消");
        }

    };


}
