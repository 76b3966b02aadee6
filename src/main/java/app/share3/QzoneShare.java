/*
 * Shares a title, summary, link and images to Qzone through the Tencent SDK and reports the
 * outcome to a caller listener and, for some sources, to APM metrics. The share overloads fill in
 * defaults and funnel into startShare, which stores every argument in fields and posts doShare to
 * the UI thread, where a Bundle is built and sent to the SDK. The SDK answers through qqListener,
 * directly or via onActivityResult, and those callbacks read the same fields, so each share
 * overwrites the state of the one before. initTencent or initTencentWithExtra must run before any
 * share.
 */
package app.share3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.net.protocol.PriribexShareNotifier;
import app.share.wechat2.ShareCancel;
import app.share.wechat2.ShareError;
import app.share.wechat2.ShareResult;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.share.model.IShareUiListener;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QzoneShare {

    private Tencent tencent;
    private Activity activity;
    private IShareUiListener listener;
    private String title;
    private String summary;
    private String targetUrl;
    private String imageUrl;
    private String openId;
    private String shareSource;
    private ArrayList<String> imageUrls;
    /**
     * Chooses the Bundle key for images in doShare: false sends them under "imageUrl" and true
     * under "imageLocalUrl".
     */
    private boolean useLocalImage = false;
    /**
     * One callback serves every share made by this instance, and it reads listener, shareSource
     * and openId as they stand when the SDK calls back, not as they were when the share began.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onCancel() {
            reportShareCancel();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebug("IRequestListener.onCancel: ");
            }
            if (listener != null) {
                listener.onShareCancel(new ShareCancel());
            }
        }

        @Override
        public void onComplete(Object o) {
            // Reported before "ret" is parsed, so any completed callback counts as success for the
            // priribex report.
            reportShareSuccess();
            DebugLog.logDebug("IRequestListener.onComplete: " + o.toString());

            // If the response is not JSON or lacks "ret", the catch leaves this result unfilled
            // and it is still delivered through onShareSuccess.
            ShareResult result = new ShareResult();
            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                int ret = jsonObject.getInt("ret");

                // map the Qzone "ret" code onto the result state
                switch (ret) {
                    // Example: a response of {"ret":0} gives media type 1, while 100031 and 1001
                    // give type 2 with a fixed message as the title.
                    case 0:
                        result.setMediaType(1);
                        break;

                    case -73:
                        result.setMediaType(4);
                        break;

                    case -20:
                    case -21:
                    case -22:
                    case -23:
                    case -24:
                    case 100014:
                    case 100015:
                    case 100016:
                        result.setMediaType(4);
                        break;

                    case 100030:
                        result.setMediaType(4);
                        break;

                    case 100031:
                        result.setMediaType(2);
                        result.setTitle("第三方应用没有对该api操作的权限");
                        break;

                    case 1001:
                        result.setMediaType(2);
                        result.setTitle("QQ服务器繁忙, 请稍后重试");
                        break;

                    default:
                        result.setMediaType(2);
                        result.setMediaType(4);
                        result.setTitle(o.toString());
                        break;
                }
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            // Every parsed code, failure codes included, reaches the caller through
            // onShareSuccess, and the caller tells them apart by media type.
            if (listener != null) {
                listener.onShareSuccess(result);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebug("IRequestListener.onError: " + uiError.errorMessage);
            }
            // With a null listener the call below throws, the catch swallows it, and
            // reportShareError does not run.
            try {
                ShareError shareError = new ShareError();
                shareError.setUrl(uiError.errorMessage);
                listener.onShareFailure(shareError);
                reportShareError();
            } catch (NullPointerException e) {

            }
        }

        @Override
        public void onWarning(int i) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebug("IRequestListener.onWarning: " + i);
            }
        }
    };

    /**
     * doShare calls tencent with no null check, so one of the two init methods must run first;
     * each call replaces any earlier instance.
     */
    public void initTencent() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppState.getContext());
    }

    public void initTencentWithExtra(String extra) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppState.getContext(), extra);
    }

    /**
     * Uses request type 1 and a null share source, so none of the APM reports fire for this share.
     */
    public void shareToQzone(Activity activity, IShareUiListener listener, String title, String summary, String targetUrl, String imageUrl) {
        shareToQzoneWithSource(activity, null, listener, title, summary, targetUrl, imageUrl, 1);
    }

    public void shareToQzoneWithSource(Activity activity, String shareSource, IShareUiListener listener, String title, String summary, String targetUrl, String imageUrl, final int reqType) {
        // Passes an empty openId, which is what the priribex notifier then receives on success.
        shareToQzoneWithAction(activity, shareSource, listener, title, summary, targetUrl, imageUrl, reqType, "");
    }

    /**
     * openId is passed on to the priribex share notification after a successful share.
     */
    public void shareToQzoneWithAction(Activity activity, String shareSource, IShareUiListener listener, String title, String summary, String targetUrl, String imageUrl, final int reqType, String openId) {
        // A null image list makes doShare fall back to the single imageUrl.
        startShare(activity, shareSource, listener, title, summary, targetUrl, imageUrl, reqType, openId, null);
    }

    /**
     * The fields are set on the calling thread before doShare is posted, and runOnUiThread runs it
     * at once when the caller is already on the UI thread; activity must be non-null because it is
     * dereferenced here.
     */
    public void startShare(Activity activity, String shareSource, IShareUiListener listener, String title, String summary, String targetUrl, String imageUrl, final int reqType, String openId, ArrayList<String> imageUrls) {

        this.activity = activity;
        this.shareSource = shareSource;
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.openId = openId;
        this.listener = listener;
        this.imageUrls = imageUrls;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doShare(reqType);
            }
        });
    }

    private void doShare(int reqType) {
        // When the activity is gone or finishing, nothing is sent to the SDK, so the listener gets
        // no callback at all.
        if (activity == null || activity.isFinishing()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("P2QQZoneModel", "doShare activity is no running.");
            }
            return;
        }

        // An empty or null title, targetUrl or summary is left out of the Bundle rather than sent
        // blank.
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", reqType);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            bundle.putString("targetUrl", targetUrl);
        }
        if (!TextUtils.isEmpty(summary)) {
            bundle.putString("summary", summary);
        }

        final String appName = "Vemus未音";
        bundle.putString("appName", appName);

        // A non-empty imageUrls list wins; otherwise imageUrl is wrapped in a one-element list,
        // even when it is null or empty.
        if (CollectionUtils.isNotEmpty(imageUrls)) {
            if (!useLocalImage) {
                bundle.putStringArrayList("imageUrl", imageUrls);
            } else {
                bundle.putStringArrayList("imageLocalUrl", imageUrls);
            }
        } else {
            ArrayList<String> imgUrls = new ArrayList<String>(1);
            imgUrls.add(imageUrl);
            if (!useLocalImage) {
                bundle.putStringArrayList("imageUrl", imgUrls);
            } else {
                bundle.putStringArrayList("imageLocalUrl", imgUrls);
            }
        }

        // Request type 3 goes to publishToQzone; any other value, such as the default 1, goes
        // through shareToQzone with the type carried in "req_type".
        if (reqType == 3) {
            tencent.publishToQzone(activity, bundle, qqListener);
        } else {
            tencent.shareToQzone(activity, bundle, qqListener);
        }
    }

    /**
     * The host activity has to forward its results here so the SDK can deliver the outcome to
     * qqListener; other request codes and a null tencent are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10104 is the Qzone share request code
        if (tencent != null && requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * Cancel and error both set a false flag and record their own "fs" code, while success sets
     * the flag true and also sends openId to PriribexShareNotifier; all three record the same time
     * value.
     */
    private void reportShareCancel() {
        // Only sources starting with "share_priribex" are reported.
        if (!TextUtils.isEmpty(shareSource) && shareSource.startsWith("share_priribex")) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PRIRIBEX_SHARE, false);
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PRIRIBEX_SHARE, "fs", "4211102");
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PRIRIBEX_SHARE, -2L);
        }
    }

    private void reportShareError() {
        if (!TextUtils.isEmpty(shareSource) && shareSource.startsWith("share_priribex")) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PRIRIBEX_SHARE, false);
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PRIRIBEX_SHARE, "fs", "4211103");
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PRIRIBEX_SHARE, -2L);
        }
    }

    private void reportShareSuccess() {
        if (!TextUtils.isEmpty(shareSource) && shareSource.startsWith("share_priribex")) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PRIRIBEX_SHARE, true);
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PRIRIBEX_SHARE, -2L);
            PriribexShareNotifier.notifyShareFromJson(openId);
        }
    }
}
