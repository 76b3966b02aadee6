/*
 * Receives the callbacks the WeChat SDK delivers to the app and routes them. Each incoming intent,
 * from onCreate or onNewIntent, goes through IWXAPI.handleIntent, which calls onReq for messages
 * opened from WeChat and onResp for results of requests the app sent. onReq decodes the message's
 * extension string into a target URI and relaunches the main media activity through launchUri or
 * openHomePage. onResp sorts results by transaction into KTV, login and share paths, fires
 * one-shot static listeners and EventBus events, then finishes. The two static listeners are
 * process-wide state, set before a request and cleared after one use.
 */
package com.zaltatro.android.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.broadcast.BroadcastUtils;
import app.core2.MediaActivityLauncher;
import app.font.ShareContext;
import app.belrivik.VipEvent;
import app.share.apm.ShareApmReporter;
import app.share.apm.ShareResultHelper;
import app.trace.report.TraceParam;

import com.zaltatro.android.share.WXShareMiniProgramEvent;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.shortvideo.player.event.ShareSongCompleteEvent;
import com.zaltatro.fanxing.shortvideo.player.event.WXShareCompleteEvent;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 第三方应用发送到微信的请求处理后的响应结果，会回调到该activity
 * 
 */
public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;

    /**
     * Set through setWXLoginResultListener before a login request; onResp calls it once for the
     * transaction "weixin_login" and then nulls it, so each login needs a fresh registration.
     */
    public static WXLoginResultListener mWXLoginResultListener;

    /**
     * One-shot share callback; handleShareResult invokes it with the error code and clears it,
     * whichever share path reached that method.
     */
    public static WXShareResultListener wxShareResultListener;

    public WXEntryActivity() {
        // Records this component's start with the tracer at construction, before onCreate runs.
        AutoStartOriginTracer.getInstance().onComponentStart(getClass().getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Dispatches the launching intent to onReq or onResp of this handler.
        wxApi.handleIntent(getIntent(), this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wxApi != null) {
            wxApi.detach();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent returns the new intent for handleIntent; without
        // it the original launch intent would be dispatched again.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DeviceInfoUtils.hideSoftInput(this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Only ShowMessageFromWX requests are routed; any other request, or null, just finishes
        // the activity.
        if (req != null && req instanceof ShowMessageFromWX.Req) {
            if (((ShowMessageFromWX.Req) req).message != null && ((ShowMessageFromWX.Req) req).message.mediaObject != null) {
                // Music-video messages carry their target in messageExt. A start.weixin value
                // passes through parseFanxingUrl unchanged, because it lacks the start.fanxing?
                // prefix, and is launched as is; anything else opens the home page.
                if (((ShowMessageFromWX.Req) req).message.mediaObject instanceof WXMusicVideoObject) {
                    String extInfo = null;
                    if (!((ShowMessageFromWX.Req) req).message.messageExt.startsWith("kugou://start.weixin")) {
                        openHomePage();
                    } else {
                        extInfo = ((ShowMessageFromWX.Req) req).message.messageExt;
                        String targetUrl = parseFanxingUrl(extInfo);
                        launchUri(targetUrl, null);
                    }
                } else {
                    // Any other media object is cast to WXAppExtendObject and extInfo is
                    // dispatched by prefix: fanxing and ktv links are decoded, h5 links become a
                    // web address or a KTV URI, start.weixin goes through decodeKtvUrl, which
                    // leaves it unchanged, and anything else is read as JSON.
                    String extInfo = ((WXAppExtendObject) ((ShowMessageFromWX.Req) req).message.mediaObject).extInfo;
                    if (extInfo.startsWith("kugouURL://start.fanxing")) {
                        String targetUrl = parseFanxingUrl(((WXAppExtendObject) ((ShowMessageFromWX.Req) req).message.mediaObject).extInfo);
                        launchUri(targetUrl, null);
                    } else if (extInfo.startsWith("kugouURL://start.h5")) {
                        String targetUrl = parseH5Url(extInfo);
                        Intent intent = new Intent();
                        // For a non-KTV target, the original extInfo stays the intent data and the
                        // decoded web address travels in the "url" extra; a KTV target becomes the
                        // data itself.
                        if (!isKtvUrl(targetUrl)) {
                            intent.putExtra("url", targetUrl);
                            launchUri(extInfo, intent);
                        } else {
                            launchUri(targetUrl, intent);
                        }
                    } else if (extInfo.startsWith("kugouURL://start.ktv")) {
                        String targetUrl = decodeKtvUrl(extInfo);
                        launchUri(targetUrl, null);
                    } else if (extInfo.startsWith("kugou://start.weixin")) {
                        String targetUrl = decodeKtvUrl(extInfo);
                        launchUri(targetUrl, null);
                    } else {
                        if (!SystemUtils.isLegacySpecialDevice(this)){
                            ToastUtil.show(this, R.string.no_network);
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(extInfo);
                            int cmd = jsonObject.optInt("cmd");
                            // Only cmd 321 is acted on: the tplid from its jsonStr object is
                            // passed as template_id to an activity loaded by class name, so the
                            // class resolves at runtime. Other commands and parse failures fall
                            // through to finishRequest.
                            if (cmd == 321) {
                                JSONObject jsonstr = jsonObject.optJSONObject("jsonStr");
                                int tplid = jsonstr.optInt("tplid");
                                Intent intent = new Intent(this, Class.forName("com.zaltatro.android.veldario.VeldaRioActivity"));
                                intent.putExtra("template_id", tplid);
                                startActivity(intent);
                                finish();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finishRequest(req);
                    }
                }
            } else {
                // With no media object, a messageExt carrying the start.weixin prefix is launched
                // unchanged, since parseFanxingUrl does not alter it; otherwise the home page
                // opens.
                if (((ShowMessageFromWX.Req) req).message != null
                        && ((ShowMessageFromWX.Req) req).message.messageExt.startsWith("kugou://start.weixin")) {
                    String extInfo = ((ShowMessageFromWX.Req) req).message.messageExt;
                    launchUri(parseFanxingUrl(extInfo), null);
                } else {
                    openHomePage();
                }
            }

        } else {
            finishRequest(req);
        }
    }

    /**
     * Returns true only for a mini-program launch response whose extMsg has the start.weixin
     * prefix, after posting a TraceParam with extMsg and finishing; false lets onResp continue
     * with the generic handling.
     */
    private boolean handleMiniProgramLaunchResp(BaseResp resp) {
        if (resp instanceof WXLaunchMiniProgram.Resp) {
            String extra = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            if (!StringUtils2.isEmpty(extra) && extra.startsWith("kugou://start.weixin")) {
                if (DebugLog.isDebug) {
                    DebugLog.e("devlog_wx_song", "extraData: " + extra);
                }
                EventBus.getDefault().post(new TraceParam(extra));
                finish();
                return true;
            }
        }
        return false;
    }

    private void postMiniProgramShareEvent(BaseResp resp) {
        // Only responses whose transaction carries the H5 prefix post the event, with "1" when
        // errCode is 0 and "0" otherwise; a user cancel, for example, yields "0".
        if (resp != null
                && !TextUtils.isEmpty(resp.transaction)
                && resp.transaction.startsWith("KUGOU_H5")
                ) {
            EventBus.getDefault().post(new WXShareMiniProgramEvent(resp.errCode == 0 ? "1" : "0"));
        }
    }

    private void openHomePage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // With no media activity, which counts as logged out, the launch carries need_update_logo.
        if (isUserLoggedOut()) {
            intent.putExtra("need_update_logo", true);
        }
        MediaActivityLauncher.startMediaActivity(getApplicationContext(), intent, false);
        finish();
    }

    private String decodeKtvUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("kugouURL://start.ktv?")) {
            try {
                // Decodes the whole string, prefix included, and only for the start.ktv? form; a
                // decoding failure or any other input returns the string unchanged.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return url;
    }

    private String parseFanxingUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("kugouURL://start.fanxing?")) {
            try {
                // substring(25) drops the 25-character start.fanxing? prefix. The rest is
                // URL-decoded and read as JSON, and real_content replaces the URL only when
                // is_start_weixin is true and real_content is non-empty; a parse failure or any
                // other input returns the original string.
                String targetUrl = URLDecoder.decode(url.substring(25, url.length()), "UTF-8");
                JSONObject jsonObject = new JSONObject(targetUrl);
                boolean isStartWeiXin = jsonObject.optBoolean("is_start_weixin", false);
                if (isStartWeiXin) {
                    String realUrl = jsonObject.optString("real_content");
                    if (!TextUtils.isEmpty(realUrl)) {
                        return realUrl;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                DebugLog.e("log.test", e.getMessage());
            } catch (JSONException e) {
                DebugLog.e("log.test", e.getMessage());
            }
        }
        return url;
    }

    private String parseH5Url(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("kugouURL://start.h5?")) {
            try {
                // substring(20) drops the 20-character start.h5? prefix. A url= parameter yields
                // its decoded value, so url=a%20b becomes "a b"; a bare KTV link is returned
                // undecoded; anything else returns null.
                String targetUrl = url.substring(20, url.length());
                if (targetUrl != null && targetUrl.length() > 0) {
                    if (targetUrl.startsWith("url=")) {
                        return URLDecoder.decode(targetUrl.substring(4, targetUrl.length()), "UTF-8");
                    }
                    if (isKtvUrl(targetUrl)) {
                        return targetUrl;
                    }
                }
            } catch (UnsupportedEncodingException e) {

            }
        }
        return null;
    }

    private boolean isKtvUrl(String url) {
        if (url != null) {
            // Matches the prefix in its original case or fully lowercased; other mixed-case
            // spellings are not treated as KTV URLs.
            if (url.startsWith("kugouURL://start.ktv") || url.startsWith("kugouURL://start.ktv".toLowerCase()))
                return true;
        }
        return false;
    }

    /**
     * Treats the absence of a media activity as the logged-out state.
     */
    private boolean isUserLoggedOut() {
        return null == VipEvent.getMediaActivity();
    }

    private void finishRequest(BaseReq req) {
        finish();
    }

    // 分享的结果
    private void handleShareResult(BaseResp resp) {
        // Each known outcome reports to the share APM flow and sendX5Share and settles pending
        // messages: denied resets them, success flushes them, cancel clears them. Other error
        // codes skip all three but still reach the listener.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            // 不允许授权
            SystemUtils.sendX5Share("0", "01");
            ShareApmReporter.failWholeFlow("E5", 8, ShareApmReporter.CODE_WHOLE_FLOW);
            ShareResultHelper.resetPendingMessage();
            break;
        case BaseResp.ErrCode.ERR_OK:
            ShareApmReporter.successWholeFlow();
            SystemUtils.sendX5Share("1", "01");
            ShareResultHelper.flushPendingMessage();
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            // 用户取消
            ShareApmReporter.failWholeFlow("E6", 8, ShareApmReporter.CODE_THIRD_PARTY);
            SystemUtils.sendX5Share("0", "01");
            ShareResultHelper.clearPendingMessage();
            break;
        }

        // The listener is cleared after one call, so it fires once per registration.
        if (wxShareResultListener != null) {
            wxShareResultListener.shareResult(resp.errCode);
            wxShareResultListener = null;
        }
    }

    private void launchUri(String url, Intent intent) {
        // Reuses the caller's intent so extras such as "url" survive; an empty url leaves the data
        // unset. The media activity is then started from the application context and this activity
        // finishes.
        if (intent == null) {
            intent = new Intent();
        }
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        if (isUserLoggedOut()) {
            intent.putExtra("need_update_logo", true);
        }
        intent.setAction(Intent.ACTION_VIEW);
        MediaActivityLauncher.startMediaActivity(getApplicationContext(), intent, false);
        finish();
    }

    @Override
    public void onResp(final BaseResp resp) {
        // 优惠券回调
        if (resp.getType() == 9) {
            handleCardCallback(resp);
            finish();
            return;
        }

        if (resp.getType() == 19) {
            if (handleMiniProgramLaunchResp(resp)) {
                return;
            }
            // When not consumed, the raw response is posted on EventBus and processing continues
            // into transaction routing.
            EventBus.getDefault().post(resp);
        }

        final BaseResp final1Resp = resp;
        if (!TextUtils.isEmpty(resp.transaction)) {
            // A KTV transaction prefix forwards the response to the KTV module's WX handler once
            // its manager is available, with DexLoadErrorAction receiving load errors. final1Resp
            // is the captured reference the callback uses.
            if (resp.transaction.startsWith("KTV")) { // ktv的回调
                KtvModule.observeManagerImmediate("WXEntryActivity.java#onResp").subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager ktvTargetManager) {
                        ktvTargetManager.getWxApiHandler().onResp(final1Resp);
                    }
                }, new DexLoadErrorAction());
            } else if (resp.transaction.equals("weixin_login")) {  // 登录回调
                if (mWXLoginResultListener != null) {
                    mWXLoginResultListener.onLoginResult(final1Resp);
                    mWXLoginResultListener = null;
                }
            } else { // 分享到微信的回调
                // Transactions containing setWxStatus skip share handling, as does any share while
                // ShareContext reports the share listener exposed. The priribex report still runs
                // in both cases.
                if (!resp.transaction.contains("setWxStatus")) {
                    if (!ShareContext.isShareListenExpose()) {
                        handleShareResult(resp);
                    }
                }
                reportPriribexShare(resp);
            }
        } else { // 分享
            // A response with no transaction is treated as a share result.
            handleShareResult(resp);
        }
        // These events, the finish and the main-activity relaunch run for every response that
        // reaches this point, whichever branch above was taken.
        postMiniProgramShareEvent(resp);
        EventBus.getDefault().post(new WXShareCompleteEvent(resp.errCode));
        EventBus.getDefault().post(new ShareSongCompleteEvent(ShareSongCompleteEvent.SHARE_TYPE_WECHAT, true));
        finish();

        // 再拉起主界面
        MediaActivityLauncher.startMediaActivity(getApplicationContext(), new Intent(), false);
    }

    private void reportPriribexShare(BaseResp resp) {
        boolean isSuccess = resp.errCode == BaseResp.ErrCode.ERR_OK;
        // Only priribex share transactions are reported; a failure also adds the fs parameter
        // before the flag and time are recorded.
        if (resp.transaction.startsWith("KUGOUshare_priribex")) {
            if (!isSuccess) {
                ApmMgrDelegate.getInstance().addParam(ApmDataEnum.PRIRIBEX_SHARE, "fs", "4211102");
            }
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PRIRIBEX_SHARE, isSuccess);
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PRIRIBEX_SHARE, -2L);
        }
    }

    private void handleCardCallback(BaseResp resp) {
        AddCardToWXCardPackage.Resp cardResp = ((AddCardToWXCardPackage.Resp) resp);
        int success = 0; // 未领取
        // success stays 0 unless the request succeeded and the first card item has cardState 1.
        // Only the first item is checked, and the status is broadcast either way.
        if (cardResp.errCode == 0) {
            List<AddCardToWXCardPackage.WXCardItem> arrays = cardResp.cardArrary;
            if (arrays != null && arrays.size() > 0) {
                if (arrays.get(0).cardState == 1) { //领取成功
                    success = 1;
                }
            }
        }
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.wx_card_callback_status").putExtra("wx_card_status", success));
    }

    /**
     * Replaces any pending login listener; onResp consumes it on the next "weixin_login" response.
     */
    public static void setWXLoginResultListener(WXLoginResultListener listener) {
        mWXLoginResultListener = listener;
    }

    /**
     * Replaces any pending share listener; handleShareResult consumes it on the next share result.
     */
    public static void setWxShareResultListener(WXShareResultListener listener) {
        wxShareResultListener = listener;
    }

    public interface WXLoginResultListener {

        void onLoginResult(BaseResp resp);
    }

    public interface WXShareResultListener {

        void shareResult(int errorCode);
    }

}
