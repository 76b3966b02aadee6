/*
 * Shares a title, summary, link and image, optionally with audio, to QQ through the Tencent SDK,
 * relays the outcome to an IShareUiListener, and reports priribex share metrics for matching
 * scenes. A public share method stores its arguments in instance fields and posts to the
 * activity's UI thread, where shareToQq or shareToQZone reads those fields into a Bundle and calls
 * mTencent.shareToQQ with qqListener. qqListener, also reached through onActivityResult, notifies
 * shareListener and then calls one of the report methods. initTencent or initTencentWithAuthority
 * must run before any share, since both share paths use mTencent. Fields are overwritten on each
 * call, so one helper serves one share at a time.
 */
package app.share3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.apm2.MonitorManager;
import app.context2.AppState;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.share.model.IShareUiListener;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.open.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import app.net.protocol.PriribexShareNotifier;
import app.share.wechat2.ShareCancel;
import app.share.wechat2.ShareError;
import app.share.wechat2.ShareResult;

import java.util.ArrayList;

public class QqShareHelper {

    public void initTencent() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 465750549341736L).isSupported) {
            return;
        }
        // Replaces any existing instance; the Context comes from AppState rather than from the
        // caller.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppState.getContext());
    }

    public void initTencentWithAuthority(String authority) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(authority, this, 465754844309033L).isSupported) {
            return;
        }
        // Same as initTencent but passes an authority string to the SDK's three-argument
        // createInstance.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppState.getContext(), authority);
    }

    private String title;
    private String summary;
    private String imageUrl;
    private String targetUrl;
    private String audioUrl;
    private String scene;
    private String trackId;
    private Activity activity;
    private IShareUiListener shareListener;
    private boolean useLocalImage = false;

    public void setUseLocalImage(boolean useLocalImage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(useLocalImage, this, 465810678884398L).isSupported) {
            return;
        }
        // Read only when the Bundle is built, so it must be set before the share's UI-thread task
        // runs to take effect.
        this.useLocalImage = useLocalImage;
    }
    private Tencent mTencent;


    /**
     * 分享文本形式到QQ
     */
    public void shareTextToQq(Activity activity, IShareUiListener shareListener, String title, String summary,String targetUrl, String imageUrl){
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(activity, shareListener, title, summary, targetUrl, imageUrl, this, 465759139276330L).isSupported) {
            return;
        }
        // These fields are read later on the UI thread by shareToQq; scene, trackId and audioUrl
        // are left as they were.
        this.activity=activity;
        this.title=title;
        this.summary=summary;
        this.imageUrl=imageUrl;
        this.targetUrl=targetUrl;
        this.shareListener=shareListener;
        // runOnUiThread runs shareToQq at once when already on the UI thread, otherwise it queues
        // it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareToQq();
            }
        });
    }

    /**
     * 分享音乐到QQ
     * @param scene 场景，以 share_priribex 开头时上报分享结果
     */
    public void shareMusicToQq(Activity activity, String scene, IShareUiListener shareListener, String title, String summary, String targetUrl, String imageUrl, String trackId){
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxyALotArgs(new Object[]{activity, scene, shareListener, title, summary, targetUrl, imageUrl, trackId}, this, 465767729210924L).isSupported) {
            return;
        }
        this.activity=activity;
        this.title=title;
        this.summary=summary;
        this.imageUrl=imageUrl;
        this.targetUrl=targetUrl;
        this.shareListener=shareListener;
        // scene decides in the report methods whether metrics are recorded; trackId is passed on
        // only by reportSuccess.
        this.scene=scene;
        this.trackId = trackId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareToQq();
            }
        });
    }

    private void shareToQq() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 465784909080616L).isSupported) {
            return;
        }
        // Null or empty title, targetUrl and summary are left out of the Bundle rather than sent
        // as empty strings, while appName is always set.
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(this.title)) {
            bundle.putString("title", this.title);
        }
        if (!TextUtils.isEmpty(this.targetUrl)) {
            bundle.putString("targetUrl", this.targetUrl);
        }
        if (!TextUtils.isEmpty(this.summary)) {
            bundle.putString("summary", this.summary);
        }
        bundle.putString("appName", "SampleMusic");
        // Image branches, worked through: useLocalImage false with a non-empty imageUrl sends it
        // as imageUrl; useLocalImage true with both imageUrl and targetUrl non-empty sends it as a
        // local path; useLocalImage true with imageUrl set but targetUrl empty falls to the last
        // branch, which sends imageLocalUrl with req_type 5. An empty imageUrl adds no image key
        // at all.
        if (!useLocalImage&&!TextUtils.isEmpty(this.imageUrl)) {
            bundle.putString("imageUrl", this.imageUrl);
        }else if(useLocalImage&&!TextUtils.isEmpty(this.imageUrl)&&!TextUtils.isEmpty(this.targetUrl)){
            // On Android 10 (API 29) and above the local path goes in the imageLocalUrlArray list;
            // on older versions it goes in the single imageLocalUrl string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ArrayList<String> path = new ArrayList<>();
                path.add(this.imageUrl);
                path.add(this.imageUrl);
                bundle.putStringArrayList("imageLocalUrlArray", path);
            } else {
                bundle.putString("imageLocalUrl", this.imageUrl);
            }
        }else if(!TextUtils.isEmpty(this.imageUrl)){
            bundle.putString("imageLocalUrl", this.imageUrl);
            bundle.putInt("req_type", 5);
        }
        // The two reportScenePage calls, true before and false after, bracket the SDK share call
        // under the qq_install scene.
        MonitorManager.reportScenePage("qq_install", true, false);
        mTencent.shareToQQ(activity, bundle, qqListener);
        MonitorManager.reportScenePage("qq_install", false, false);
    }

    /**
     * Shared by both share paths and by onActivityResult; it reads shareListener, so a share
     * method must have stored a listener before any callback arrives.
     */
    IUiListener qqListener = new IUiListener() {

        @Override
        public void onCancel() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 465660355026987L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("share_qq", "cancel share to qq");
            }
            // In every outcome the listener is notified before the priribex report is made.
            shareListener.onShareCancel(new ShareCancel());
            reportCancel();
        }

        @Override
        public void onComplete(Object response) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(response, this, 465668944961581L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("share_qq", "onComplete" + response.toString());
            }
            // The string form of the SDK response is carried in the ShareResult title field.
            ShareResult shareResult = new ShareResult();
            shareResult.setTitle(response.toString());
            shareListener.onShareSuccess(shareResult);
            reportSuccess();
        }

        @Override
        public void onError(UiError e) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(e, this, 465656060059690L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("share_qq", "onError:errorCode" + e.errorCode + "&&errorDetail:" + e.errorDetail + "&&errorMessage:" + e.errorMessage);
            }
            // Only errorCode -6 reaches shareListener and reportError, with errorMessage placed in
            // the ShareError url field; any other code is only logged, so the listener hears
            // nothing.
            if (e.errorCode == -6) {
                ShareError shareError = new ShareError();
                shareError.setUrl(e.errorMessage);
                shareListener.onShareFailure(shareError);
                reportError();
            }
        }

        @Override
        public void onWarning(int arg0) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(arg0, this, 465664649994284L).isSupported) {
                return;
            }
            // Warnings are logged only; neither the listener nor the reports see them.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWarning("share_qq", "warn share to qq: " + arg0);
            }
        }
    };

    /**
     * Static, so the proxy is given a null instance; the install check is bracketed by the same
     * qq_install reports as a share.
     */
    public static boolean isMobileQqInstalled(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 465780614112815L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        MonitorManager.reportScenePage("qq_install", true, false);
        boolean ok;
        // ok simply mirrors the result of checkMobileQQ.
        if (SystemUtils.checkMobileQQ(context)) {
            ok = true;
        } else {
            ok = false;
        }
        MonitorManager.reportScenePage("qq_install", false, false);
        return ok;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(requestCode, resultCode, data, this, 465776319145518L).isSupported) {
            return;
        }
        // 10103：QQ分享的请求码
        if (requestCode == 10103) {
            // Any other request code is ignored; for this one the SDK parses the result and calls
            // back into qqListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * 分享音频到QQ
     */
    public void shareAudioToQZone(Activity activity, IShareUiListener shareListener, String title, String summary, String targetUrl, String imageUrl, String audioUrl){
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy7Arg(activity, shareListener, title, summary, targetUrl, imageUrl, audioUrl, this, 465772024178221L).isSupported) {
            return;
        }
        // Same field setup as shareTextToQq plus audioUrl; scene and trackId are again left as
        // they were.
        this.activity=activity;
        this.title=title;
        this.summary=summary;
        this.imageUrl=imageUrl;
        this.targetUrl=targetUrl;
        this.shareListener=shareListener;
        this.audioUrl=audioUrl;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareToQZone();
            }
        });
    }

    private void shareToQZone() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 465789204047913L).isSupported) {
            return;
        }
        final Bundle params = new Bundle();
        // The bundle carries req_type 2 and is sent through mTencent.shareToQQ, the same call
        // shareToQq uses.
        params.putInt("req_type", 2);
        if (!TextUtils.isEmpty(this.title)) {
            params.putString("title", this.title);
        }
        if (!TextUtils.isEmpty(this.targetUrl)) {
            params.putString("targetUrl", this.targetUrl);
        }
        if (!TextUtils.isEmpty(this.summary)) {
            params.putString("summary", this.summary);
        }
        params.putString("appName", "SampleMusic");
        // Unlike shareToQq there is no API-level or targetUrl check: useLocalImage true with a
        // non-empty imageUrl always sends imageLocalUrl, false sends imageUrl, and an empty
        // imageUrl sends neither.
        if(!this.useLocalImage&&!TextUtils.isEmpty(this.imageUrl)) {
            params.putString("imageUrl", this.imageUrl);
        }else if(!TextUtils.isEmpty(this.imageUrl)){
            params.putString("imageLocalUrl",this.imageUrl);
        }
        // audio_url is added only when audioUrl is non-empty.
        if(!TextUtils.isEmpty(audioUrl)){
            params.putString("audio_url", this.audioUrl);
        }
        mTencent.shareToQQ(activity, params, qqListener);
    }

    private void reportCancel(){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 465797793982507L).isSupported) {
            return;
        }
        // Reporting happens only for scenes that start with share_priribex. Cancel and error differ
        // only in the fs value they record.
        if (!TextUtils.isEmpty(scene) && scene.startsWith("share_priribex")) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PRIRIBEX_SHARE,false);
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PRIRIBEX_SHARE,"fs","4211102");
            // Every outcome records the time as -2L, so only the flag and fs value tell the
            // outcomes apart.
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PRIRIBEX_SHARE, -2L);
        }
    }
    private void reportError() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 465793499015210L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(scene) && scene.startsWith("share_priribex")) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PRIRIBEX_SHARE,false);
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PRIRIBEX_SHARE,"fs","4211103");
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PRIRIBEX_SHARE, -2L);
        }
    }
    private void reportSuccess() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 465802088949804L).isSupported) {
            return;
        }
        // Success sets the flag to true, records no fs value, and passes trackId to
        // PriribexShareNotifier.
        if (!TextUtils.isEmpty(scene) && scene.startsWith("share_priribex")) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PRIRIBEX_SHARE,true);
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PRIRIBEX_SHARE, -2L);
            // Called only after the flag and time are recorded, and only for share_priribex
            // scenes.
            PriribexShareNotifier.notifyShareFromJson(this.trackId);
        }
    }

}
