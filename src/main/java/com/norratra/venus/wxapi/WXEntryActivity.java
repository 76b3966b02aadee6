/*
 * Receives WeChat SDK callbacks for this app. onCreate and onNewIntent hand the current intent to
 * an IWXAPI handle, which calls back onReq for messages opened from WeChat or onResp for replies
 * to requests the app sent. onReq picks a target from the message's extension string by its scheme
 * prefix and relaunches the media activity through openUrlIntent or openMainApp. onResp routes by
 * response type and transaction tag to card, mini-program, KTV, login and share handlers, posts
 * completion events on the EventBus, and restarts the media activity. Two static one-shot
 * listeners carry login and share results back to whoever registered them. Every method body
 * except the constructor's first asks SwordProxy: when SwordSwitches.switches6 is set and the
 * proxy reports isSupported, the body is skipped or the proxy's result is returned.
 */
package com.norratra.venus.wxapi;

import app.share.apm.ShareApmReporter;
import app.share.apm.ShareResultHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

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
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.broadcast.BroadcastUtils;

import app.belrivik.VipEvent;

import app.trace.report.TraceParam;

import org.json.JSONException;
import org.json.JSONObject;

import app.core2.MediaActivityLauncher;

import rx.functions.Action1;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import app.font.ShareContext;

/**
 * 微信入口
 */

public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and used again by onNewIntent and onDestroy, both of which check it for
     * null.
     */
    private IWXAPI wxApi;
    /**
     * Callback for a login reply. It is registered through setWXLoginResultListener and fired by
     * onResp for the weixin_login transaction.
     */
    public interface WXLoginResultListener {
        void onLoginResult(BaseResp resp);
    }
    /**
     * Receives the raw errCode after handleShareResult has done its own reporting.
     */
    public interface WXShareResultListener {
        void shareResult(int errCode);
    }

    /**
     * Static, so a listener set before WeChat is opened is still there when a new instance of this
     * activity gets the reply. onResp clears it after one call, so each registration is delivered
     * at most once.
     */
    public static WXLoginResultListener mWXLoginResultListener;
    /**
     * Follows the same one-shot rule as the login listener and is cleared by handleShareResult
     * after it is notified.
     */
    public static WXShareResultListener wxShareResultListener;

    /**
     * Reports this component's class name to the start-origin tracer as soon as an instance is
     * built, before any lifecycle callback.
     */
    public WXEntryActivity() {
        AutoStartOriginTracer.getInstance().onComponentStart(getClass().getName());
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(savedInstanceState, this, 560115275672115L).isSupported) {

            super.onCreate(savedInstanceState);
            // The handle must exist before handleIntent, which reads the WeChat extras in the
            // launching intent and calls back onReq or onResp on this activity.
            wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",false);
            wxApi.handleIntent(this.getIntent(), this);

        }
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 560209764954161L).isSupported) {

            super.onDestroy();
            // The null check covers the case where onCreate's body was skipped and the handle was
            // never created.
            if (null != wxApi) wxApi.detach();

        }
    }

    /** {@inheritDoc} */
    @Override
    public void onNewIntent(Intent intent) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(intent, this, 560123865606709L).isSupported) {

            super.onNewIntent(intent);
            // setIntent must come first so that getIntent below returns the new intent rather than
            // the one that first launched the activity.
            setIntent(intent);
            if (null != wxApi) wxApi.handleIntent(this.getIntent(), this);

        }
    }

    /** {@inheritDoc} */
    @Override
    public void onPause() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 560205469986864L).isSupported) {

            super.onPause();
            // Closes any open soft keyboard before the activity leaves the foreground.
            DeviceInfoUtils.hideSoftInput(this);

        }
    }

    /**
     * 作为入口应用启动时调用
     *
     * @param req the request
     */
    @Override
    public void onReq(BaseReq req) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(req, this, 560132455541303L).isSupported) {

            // Only messages opened from WeChat are routed. Any other request type, or a null
            // request, just finishes the activity.
            if (req != null && req instanceof ShowMessageFromWX.Req) {
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                WXMediaMessage mediaMessage = showReq.message;
                if (mediaMessage != null && mediaMessage.mediaObject != null) {
                    // A music-video object carries its target in messageExt. Every other media
                    // object is treated as an app-extend object whose extInfo holds the target.
                    if (mediaMessage.mediaObject instanceof WXMusicVideoObject) {
                        String urlStr = mediaMessage.messageExt;
                        if (urlStr.startsWith("cylevel://start.weixin")) {
                            // The whole string, prefix included, becomes the intent data here,
                            // unlike the app-extend branch, which unwraps it with
                            // parseWeixinStartUrl first.
                            openUrlIntent(urlStr, null);
                        } else {
                            openMainApp();
                        }

                    } else {
                        String messageExt = ((WXAppExtendObject) mediaMessage.mediaObject).extInfo;
                        if (messageExt.startsWith("cylevel://start.weixin")) {
                            // parseWeixinStartUrl swaps the string for its real_content when the
                            // embedded JSON asks for it; otherwise the original string is opened.
                            openUrlIntent(parseWeixinStartUrl(((WXAppExtendObject) showReq.message.mediaObject).extInfo), null);
                        } else if (messageExt.startsWith("kugouURL://start.h5")) {
                            String h5Url = extractH5Url(messageExt);
                            Intent intent = new Intent();
                            // For a plain h5 page, the decoded address goes in the url extra and
                            // the full message becomes the intent data. A KTV target returned by
                            // extractH5Url is instead opened directly as the data.
                            if (!isKtvUrl(h5Url)) {
                                intent.putExtra("url", h5Url);
                                openUrlIntent(messageExt, intent);
                            } else {
                                openUrlIntent(h5Url, intent);
                            }

                        } else if (messageExt.startsWith("kugouURL://start.ktv")) {
                            // Converts the start.ktv? form with decodeKtvUrl before it is used as
                            // the launch data.
                            String urlStr = decodeKtvUrl(messageExt);
                            openUrlIntent(urlStr, null);
                        } else if (messageExt.startsWith("kugou://start.weixin") ) {
                            String urlStr = decodeKtvUrl(messageExt);
                            openUrlIntent(urlStr, null);
                        }else {
                            // messageExt 按 JSON 格式数据解析
                            if (!SystemUtils.isLegacySpecialDevice(WXEntryActivity.this)) {
                                // The toast and return happen whenever isLegacySpecialDevice is
                                // false, before any JSON is read.
                                ToastUtil.showToast(WXEntryActivity.this, R.string.no_network);
                                return;
                            }
                            try {
                                JSONObject object = new JSONObject(messageExt);
                                int cmd = object.optInt("cmd");
                                // Only cmd 321 is acted on. Its nested jsonStr object supplies
                                // tplid, which is passed as template_id to an activity loaded by
                                // class name. Any other cmd, a missing jsonStr, a missing class or
                                // bad JSON falls through to finishOnUnhandledReq.
                                if (cmd == 321) {
                                    JSONObject jsonStr = object.optJSONObject("jsonStr");
                                    int templateId = jsonStr.optInt("tplid");
                                    Intent intent = new Intent(this, Class.forName("com.zaltatro.android.veldario.VeldaRioActivity"));
                                    intent.putExtra("template_id", templateId);
                                    startActivity(intent);
                                    // Returning here keeps finishOnUnhandledReq from running once
                                    // the template screen has been started.
                                    finish();
                                    return;
                                }
                            } catch(Exception e){
                                e.printStackTrace();
                            }
                            finishOnUnhandledReq(req);
                        }
                    }
                } else if (mediaMessage != null) {
                    // A message with no media object is routed by its own messageExt.
                    String messageExt = mediaMessage.messageExt;
                    if (messageExt.startsWith("kugou://start.weixin")) {
                        openUrlIntent(parseWeixinStartUrl(messageExt), null);
                    } else {
                        openMainApp();
                    }
                } else {
                    // A request with no message at all just opens the main screen.
                    openMainApp();
                }
            } else {
                finishOnUnhandledReq(req);
            }

        }
    }

	/**
	 * 打开主界面
	 * 
	 * @see WXEntryActivity#onReq(BaseReq)
	 */
	private void openMainApp() {
        // Relaunches the media activity through MediaActivityLauncher with a bare VIEW intent and
        // no data. need_update_logo is added when isNotLoggedIn is true. The activity then
        // finishes.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 560136750509104L).isSupported) {

            //MediaActivity 不存在时，触发更新图片
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (isNotLoggedIn()) intent.putExtra("need_update_logo", true);
            MediaActivityLauncher.startMediaActivity(
                    getApplicationContext(),
                    intent,false
            );
            finish();

        }
	}

    /**
     * Returns the input unchanged unless it begins with the start.ktv? query prefix. In that case
     * the whole string, prefix included, is URL-decoded as UTF-8, so a tail of id%3D7 becomes
     * id=7. An encoding failure keeps the original string.
     */
    private String decodeKtvUrl(String ktvUrl) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ktvUrl, this, 560145340443698L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String resultUrl = ktvUrl;
        final String prefix = "kugouURL://start.ktv?";
        if (!TextUtils.isEmpty(resultUrl) && resultUrl.startsWith(prefix)) {
            try {
                resultUrl = URLDecoder.decode(resultUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                //ignore
            }
        }
        return resultUrl;
    }

    /**
     * Strips the start.weixin? prefix, URL-decodes the rest and parses it as JSON. For example, a
     * tail that decodes to {"is_start_weixin":true,"real_content":"x"} yields x. A false flag, an
     * empty real_content, another prefix or a parse error yields the input unchanged.
     */
    private String parseWeixinStartUrl(String kgUrl) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgUrl, this, 560158225345589L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String noWeixinPrefixUrl = kgUrl;
        final String prefix = "cylevel://start.weixin?";
        if (!TextUtils.isEmpty(noWeixinPrefixUrl) && noWeixinPrefixUrl.startsWith(prefix)) {
	        try {
		       	String jsonUrl = noWeixinPrefixUrl.substring(prefix.length(), noWeixinPrefixUrl.length());
		       	jsonUrl = URLDecoder.decode(jsonUrl, "UTF-8");
		        JSONObject json = new JSONObject(jsonUrl);
		        boolean isWeixin = json.optBoolean("is_start_weixin", false);
		        if (isWeixin) {
			        String realContent = json.optString("real_content");
			        if (!TextUtils.isEmpty(realContent)) {
				    	return realContent;
			        }
                }
	        } catch (UnsupportedEncodingException e) {
		        DebugLog.logDebugPair("log.test", e.getMessage());
	        } catch (JSONException e) {
		        DebugLog.logDebugPair("log.test", e.getMessage());
	        }
        }
        return kgUrl;
    }

	/**
	 * Returns null unless the input starts with the start.h5? prefix. The remaining text is either
	 * url= followed by an encoded address, which is URL-decoded (url=a%2Fb gives a/b), or a KTV
	 * URL returned as is. Anything else, including an empty tail, gives null.
	 */
	private String extractH5Url(String h5UrlMsg) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(h5UrlMsg, this, 560149635410995L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        final String h5Prefix = "kugouURL://start.h5?";
        if (TextUtils.isEmpty(h5UrlMsg) || !h5UrlMsg.startsWith(h5Prefix)) {
            return null;
        }
        try {
            String h5Url = h5UrlMsg.substring(h5Prefix.length(), h5UrlMsg.length());
            if (h5Url != null && h5Url.length() > 0) {
                final String urlPrefix = "url=";
                String h5Url2;
                if (h5Url.startsWith(urlPrefix)) {
                    h5Url2 = h5Url.substring(urlPrefix.length(), h5Url.length());
                    return URLDecoder.decode(h5Url2, "UTF-8");
                } else if (isKtvUrl(h5Url)) {
                    return h5Url;
                }
            }
        } catch (UnsupportedEncodingException e) {

        }
        return null;
	}

	private boolean isKtvUrl(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 560153930378292L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // A null url counts as false. The second check matches the all-lowercase spelling of the
        // same prefix, so that form also counts, while other mixed-case spellings do not.
        return url != null && (url.startsWith("kugouURL://start.ktv") || url.startsWith("kugouURL://start.ktv".toLowerCase()));
    }

    /**
     * True exactly when VipEvent.getMediaActivity() returns null. Callers then add
     * need_update_logo to the launch intent.
     */
    private boolean isNotLoggedIn() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 560119570639412L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return null == VipEvent.getMediaActivity();
    }

    /**
     * The request is used only by the proxy gate; otherwise the activity just closes.
     */
    private void finishOnUnhandledReq(BaseReq req) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(req, this, 560162520312886L).isSupported) {
            finish();
        }
    }

    /**
     * 作为启动应用后回调 <br/>
     * 请使用{@link IWXAPI#sendReq(BaseReq)}接口发消息到微信，发送成功后微信会呼起这个接口 <br/>
     * 微信发来的请求将分别调用到{@link IWXAPIEventHandler#onReq(BaseReq)} 和{@link IWXAPIEventHandler#onResp(BaseResp)}
     *
     * @param resp
     *            the resp
     */
    @Override
    public void onResp(final BaseResp resp) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(resp, this, 560166815280183L).isSupported) {

            // 9: 添加卡券到微信卡包
            if (resp.getType() == 9) {
                handleWxCardCallback(resp);
                // Card replies stop here and skip the transaction dispatch, completion events and
                // media relaunch below.
                this.finish();
                return;
            // 19: 启动小程序
            } else if (resp.getType() == 19) {
                // A mini-program reply whose extMsg starts with the start.weixin scheme is
                // consumed by handleMiniProgramResp, which has already finished the activity. Any
                // other type-19 reply is posted on the EventBus as is and then continues through
                // the shared handling below.
                boolean handled = handleMiniProgramResp(resp);
                if (handled) { return; }

                EventBus.getDefault().post(resp);
            }

            // Replies of any type other than 9 or 19 go straight to this dispatch on the
            // transaction tag.
            if (!TextUtils.isEmpty(resp.transaction)) {
                if (resp.transaction.startsWith("KTV")) {
                    // KTV-tagged replies are forwarded to the KTV module's own WeChat handler once
                    // its manager is delivered. DexLoadErrorAction receives any error from that
                    // subscription.
                    KtvModule.observeManagerImmediate("WXEntryActivity.java#onResp").subscribe(new Action1<IKtvTargetManager>() {
                        @Override
                        public void call(IKtvTargetManager mgr) {
                            if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(mgr, this, 560110980704818L).isSupported) {
                                mgr.getWxApiHandler().onResp(resp);
                            }
                        }
                    }, new DexLoadErrorAction());

                } else if (resp.transaction.equals("weixin_login")) {
                    // The login listener is called and then cleared. A login reply that arrives
                    // with no listener registered is dropped.
                    if (mWXLoginResultListener != null) {
                        mWXLoginResultListener.onLoginResult(resp);
                        mWXLoginResultListener = null;
                    }
                } else {
                    // Share results are handled here unless the transaction contains setWxStatus
                    // or ShareContext.isShareListenExpose() is true.
                    if (!resp.transaction.contains("setWxStatus") && !ShareContext.isShareListenExpose()) {
                        handleShareResult(resp);
                    }

                    // Called for every other transaction, but it only acts on the
                    // "KUGOUshare_priribex" prefix.
                    reportPriribexShareApm(resp);
                }
            } else {
                // A reply with a null or empty transaction is always treated as a share result.
                handleShareResult(resp);
            }

            // Every reply that reaches this point goes on to the same steps: the mini-program
            // check, the two completion events and the media relaunch. This includes login and KTV
            // replies, and type-19 replies not consumed above.
            postMiniProgramShareEvent(resp);

            EventBus.getDefault().post(new WXShareCompleteEvent(resp.errCode));
            EventBus.getDefault().post(new ShareSongCompleteEvent(ShareSongCompleteEvent.SHARE_TYPE_WECHAT, true));

            // finish runs before the media activity is started, and the launch intent carries no
            // data or extras.
            finish();
            MediaActivityLauncher.startMediaActivity(
                    getApplicationContext(),
                    new Intent(),false
            );

        }
    }

    /** 仅对小程序分享有效 */
    private void postMiniProgramShareEvent(BaseResp resp)    {
        // Posts only for transactions starting with the H5 share prefix checked below. errCode 0
        // is sent as "1" and any other code as "0".
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(resp, this, 560175405215281L).isSupported) {

            if (resp != null && resp.transaction != null && resp.transaction.startsWith("KUGOU_H5")) {
                EventBus.getDefault().post(new WXShareMiniProgramEvent(resp.errCode==0 ? "1" : "0"));
            }
        }
    }

    /** 启动小程序后的界面处理 */
    private boolean handleMiniProgramResp(BaseResp resp)  {
        // Returns true only for a WXLaunchMiniProgram.Resp whose extMsg starts with the
        // start.weixin scheme. It then posts that text as a TraceParam and finishes the activity,
        // so onResp must return at once. An empty extMsg, another prefix or another response class
        // returns false.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resp, this, 560171110247984L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (resp instanceof WXLaunchMiniProgram.Resp) {

            String extraData = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            if (StringUtils2.isEmpty(extraData) || !extraData.startsWith("kugou://start.weixin")) {
                return false;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_wx_song", "extraData: "+extraData);
            }
            EventBus.getDefault().post(new TraceParam(extraData));
            finish();
            return true;
        }

        return false;
    }

    /**
     * 分享结果处理
     */
    private void handleShareResult(BaseResp resp) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(resp, this, 560196880051766L).isSupported) {


            // Each known code updates the APM flow, the X5 share report and the pending share
            // message. Auth denied (-4) resets the pending message, success (0) flushes it, and
            // cancel (-2) clears it. Any other code does none of this, yet the listener below is
            // still told.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED: //'-4'
                    //分享授权失败
                    SystemUtils.sendX5Share("0", "01");
                    ShareApmReporter.failWholeFlow("E5", 8, ShareApmReporter.CODE_WHOLE_FLOW);
                    ShareResultHelper.resetPendingMessage();
                    break;

                case BaseResp.ErrCode.ERR_OK://'0'
                    //分享成功
                    ShareApmReporter.successWholeFlow();
                    SystemUtils.sendX5Share("1", "01");
                    ShareResultHelper.flushPendingMessage();
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL: //'-2'
                    //分享取消
                    ShareApmReporter.failWholeFlow("E6", 8, ShareApmReporter.CODE_THIRD_PARTY);
                    SystemUtils.sendX5Share("0", "01");
                    ShareResultHelper.clearPendingMessage();

                    break;
                default:
                    break;
            }
            // The listener gets the raw errCode and is then dropped, so one registration sees one
            // result.
            if (wxShareResultListener != null) {
                wxShareResultListener.shareResult(resp.errCode);
                wxShareResultListener = null;
            }

        }
    }

	private void openUrlIntent(String url,Intent intent) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(url, intent, this, 560141045476401L).isSupported) {

            // Callers pass either null or an intent already holding extras such as url. The data,
            // the need_update_logo flag and the VIEW action are added on top before the media
            // activity is started.
            if (null == intent) intent = new Intent();
            // An empty url leaves the intent without data.
            if (!TextUtils.isEmpty(url)) { intent.setData(Uri.parse(url)); }
            if (isNotLoggedIn()) {
                //MediaActivity 不存在时，触发更新图片
                 intent.putExtra("need_update_logo", true);
            }
            intent.setAction(Intent.ACTION_VIEW);
            MediaActivityLauncher.startMediaActivity(
                getApplicationContext(),
                intent,false
            );
            finish();

        }
	}

    /**
     * 酷群分享的APM上报
     */
    private void reportPriribexShareApm(BaseResp resp) {
        // The caller reaches this only with a non-empty transaction, so startsWith is never called
        // on null. For the priribex share prefix, a failure first adds fs=4211102; the success
        // flag is then set and the time recorded with -2L.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(resp, this, 560201175019063L).isSupported) {
            final boolean isSuccess = (resp.errCode == BaseResp.ErrCode.ERR_OK);//分享成功
            if (resp.transaction.startsWith("KUGOUshare_priribex")) {
                if (!isSuccess)  ApmMgrDelegate.getInstance().addParam(ApmDataEnum.PRIRIBEX_SHARE, "fs","4211102");
                ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PRIRIBEX_SHARE, isSuccess);
                ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PRIRIBEX_SHARE, -2L);
            }
        }
    }

    /**
     * 处理微信卡券的回调
     *
     * @param resp
     */
    private void handleWxCardCallback(BaseResp resp) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(resp, this, 560179700182578L).isSupported) {

            // Status stays 0 unless the reply is ERR_OK, its card list is non-empty and the first
            // card's cardState is 1. Only that first card is checked. The cast relies on onResp
            // calling this only for type 9.
            int status = 0x0;
            AddCardToWXCardPackage.Resp addresp = (AddCardToWXCardPackage.Resp) resp;
            if (addresp.errCode == BaseResp.ErrCode.ERR_OK && addresp.cardArrary != null && addresp.cardArrary.size() > 0 && addresp.cardArrary.get(0).cardState == 0x1) {
                //卡券领取成功
                status = 0x1;
            }

            // Receivers of the wx_card_callback_status action read the result, 0 or 1, from
            // wx_card_status.
            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.wx_card_callback_status").putExtra("wx_card_status", status));
        }
    }

	/**
	 * Replaces any listener that has not fired yet. Passing null cancels delivery of the next
	 * login result.
	 */
	public static void setWXLoginResultListener(WXLoginResultListener loginResultListener) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(loginResultListener, null, 560188290117172L).isSupported) {

            mWXLoginResultListener = loginResultListener;

        }
	}

    /**
     * Replaces any pending share listener. Passing null means the next share result reaches no
     * listener.
     */
    public static void setWxShareResultListener(WXShareResultListener resultListener) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(resultListener, null, 560192585084469L).isSupported) {

            wxShareResultListener = resultListener;

        }
    }
}
