/*
 * Receives share-related commands from a web page through the JS bridge and turns them into native
 * actions. These include a general share through ShareUtils.shareFromWeb, multi-picture shares,
 * WeChat mini program launch and share, WeChat channel video share, and storing top-right share
 * bar data in preferences. Results go back to the page by loading "javascript:KgWebMobileCall.*"
 * URLs on mWebCallback. The constructor registers the handler on EventBus and onDestroy
 * unregisters it, so the two onEventMainThread methods relay posted share events to the page only
 * while the handler is alive. The QZone and Xiaohongshu models are created lazily, kept in fields,
 * and later reused by onActivityResult and onDestroy.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.bumptech.glide.Glide;

import com.zaltatro.android.R;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.share.WXShareMiniProgramEvent;
import com.zaltatro.android.share.WxMiniProgramStat;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.share.ShareWeiBoMultiContent;
import com.zaltatro.common.share.model.IShareUiListener;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.share.common.ShareUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.xingin.xhssharesdk.callback.XhsShareCallback;

import de.greenrobot.event.EventBus;

import app.payload.BooleanHolder;

import app.share3.QzoneShare;

import app.realtime.ConfigManager2;

import app.share.apm.ApmParams;
import app.share.apm.LyricPosterConfig2;
import app.share.apm.ShareApmReporter;

import app.share.ui2.ShareCallbackAdapter;

import app.artist.CollectionUtils;

import app.context2.AppState;
import app.so.X86SoChecker;

import app.share.wechat2.ShareCancel;
import app.share.wechat2.ShareError;
import app.share.wechat2.ShareResult;
import app.share.wechat2.XhsModel;

import model.misc.IntHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@WebBridgeSupport
public class ShareBridgeHandler extends JsBridgeHandler {

    /**
     * Created on first use by getP2QQZoneModel and kept, so onActivityResult can forward results
     * to the same instance that started a QZone share.
     */
    QzoneShare mP2QQZoneModel;

    /**
     * Created on first use by getXhsModel; onDestroy releases it only when it was created.
     */
    private XhsModel xhsModel;

    /**
     * Like most methods here, it first asks SwordProxy when SwordSwitches.switches1 is set, and
     * returns the proxy's result instead of running the body when isSupported is true.
     */
    public QzoneShare getP2QQZoneModel() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 75664439981064L);
            if (result.isSupported) {
                return (QzoneShare) result.result;
            }
        }
        if (mP2QQZoneModel == null) {
            mP2QQZoneModel = new QzoneShare();
        }
        return mP2QQZoneModel;
    }

    public XhsModel getXhsModel() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 75681619850252L);
            if (result.isSupported) {
                return (XhsModel) result.result;
            }
        }
        if (xhsModel == null) {
            xhsModel = new XhsModel();
        }
        return xhsModel;
    }

    public void onEventMainThread(WXShareMiniProgramEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 75720274556429L).isSupported) {
            return;
        }
        // Without a web callback there is no page to notify, so the event is dropped.
        if (mWebCallback == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("status", event.status);
            // Here plat is the string "06", while shareNewStatus below sends plat as an int.
            params.put("plat", "06");
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        // The page receives an object such as {"status":<event.status>,"plat":"06"}; shareCallback
        // also uses this shareStatus function.
        mWebCallback.loadUrl("javascript:KgWebMobileCall.shareStatus(" + params.toString() + ")");
    }

    public void onEventMainThread(IntHolder event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 75724569523726L).isSupported) {
            return;
        }
        if (mWebCallback == null) {
            return;
        }
        int sharePlat;
        // Remaps the posted value to the plat number the page expects. For example, 4 becomes 5
        // and 5 becomes 4. The value 2 and any value not listed fall to the default, 6.
        switch (event.getValue()) {
            case 0:
                sharePlat = 1;
                break;
            case 1:
                sharePlat = 2;
                break;
            case 3:
                sharePlat = 3;
                break;
            case 4:
                sharePlat = 5;
                break;
            case 5:
                sharePlat = 4;
                break;
            default:
                sharePlat = 6;
                break;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("plat", sharePlat);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        mWebCallback.loadUrl("javascript:KgWebMobileCall.shareNewStatus(" + params.toString() + ")");
    }


    public ShareBridgeHandler(int what, String callbackId, IKugouBaseWebCallback callback, DelegateFragment delegateFragment, WebBridgeManager.HandlerConfig bridgeConfig) {
        super(what, callbackId, callback, delegateFragment, bridgeConfig);
        // Registering here is what makes the onEventMainThread methods receive events on the main
        // thread; onDestroy must unregister, or the bus keeps a reference to this handler.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds a launch request from "id", "path" and "ver". optString yields "" and optInt yields 0
     * for missing keys, so a request is sent even when keys are missing. Returns silently on null
     * params.
     */
    private void miniProgramCallingOut(JSONObject params) throws Exception {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 75711684621835L).isSupported) {
            return;
        }
        if (params == null) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = params.optString("id"); // 填小程序原始id
        req.path = params.optString("path");////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = params.optInt("ver");// 可选打开 开发版，体验版和正式版
        // A new IWXAPI is created on each call, with signature checking off (third argument
        // false).
        IWXAPI wxapi = WXAPIFactory.createWXAPI(AppState.getContext(), "WX_APP_ID_PLACEHOLDER", false);
        wxapi.sendReq(req);
        // 统计
        WxMiniProgramStat.reportClick(req.userName, req.miniprogramType, req.path, "", "h5");
    }

    /**
     * h5分享拉起微信分享小程序
     */
    public static void miniProgramSharing(Context context, JSONObject data) throws Exception {
        // Returns with no effect when data is null or "pic" is empty.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, data, null, 75715979589132L).isSupported) {
            return;
        }
        if (data == null) {
            return;
        }

        String shareUrl = data.optString("pic");
        if (TextUtils.isEmpty(shareUrl))
            return;
        // Glide loads the picture at original size, and get() blocks the calling thread until the
        // bitmap is ready or throws; miniProgramRelating calls this from a Runnable handed to
        // TaskExecutor.
        Bitmap bitmap = Glide.with(context).load(shareUrl).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = data.optString("url"); // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = data.optInt("ver");// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = data.optString("id");     // 小程序原始id
        // The page URL is appended as a query parameter. For example, path "p" and url "u" give
        // "p?url=" followed by UrlUtils.encodeUrl("u").
        miniProgramObj.path = data.optString("path") + "?url=" + UrlUtils.encodeUrl(miniProgramObj.webpageUrl);            //小程序页面路径
        // Remote config decides whether a share ticket is requested; false when the key is absent.
        miniProgramObj.withShareTicket = ConfigManager2.getInstance().getBoolean(KGConfigKeys.wxshareWithShareTicket, false);
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = data.optString("title");                    // 小程序消息title
        msg.description = data.optString("doc");               // 小程序消息desc
        msg.thumbData = ImageUtil.bitmapToBytes(bitmap, false);                      // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag combines a fixed prefix with the current time in milliseconds, so
        // calls in different milliseconds get different tags.
        String str = "_webpage" + System.currentTimeMillis();
        req.transaction = "KUGOU_H5" + str;
        req.message = msg;
        // WXSceneSession sends the card to a WeChat chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(AppState.getContext(), "WX_APP_ID_PLACEHOLDER", false);
        api.sendReq(req);
        WxMiniProgramStat.reportClick(miniProgramObj.userName, miniProgramObj.miniprogramType, miniProgramObj.path, miniProgramObj.webpageUrl, "h5分享微信小程序");
    }

    /**
     * Both cmd 115 and cmd 610 run the same shareMax path and answer the bridge at once with "";
     * share outcomes reach the page later through JavaScript calls.
     */
    @WebCallCmd(
            cmdCode = 115
    )
    public String shareMax115(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 75638670176778L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        shareMax(params);
        return "";
    }

    @WebCallCmd(
            cmdCode = 610
    )
    public String shareMax610(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 75651555078669L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        shareMax(params);
        return "";
    }

    /**
     * Cmd 1110032 passes the raw JSON string to shareWXVideo and returns "" at once.
     */
    @WebCallCmd(
            cmdCode = 1110032
    )
    public String shareWXChannelVideo(final String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 75642965144075L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        shareWXVideo(params);
        return "";
    }

    @WebCallCmd(
            cmdCode = 803
    )
    public String dialogType(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 75694504752143L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    @WebCallCmd(
        cmdCode = 1384
    )
    public String shareMusicHonor(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 75647260111372L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
            return "";
    }

    /**
     * 分享多图到微博、QQ空间或小红书
     */
    @WebCallCmd(
            cmdCode = 294
    )
    public String shareMultiPic(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 75660145013263L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The progress dialog is shown only when the host activity is an AbsFrameworkActivity;
        // otherwise frameworkActivity stays null and is passed as null to the QZone and
        // Xiaohongshu shares.
        AbsFrameworkActivity frameworkActivity = null;
        if (mDelegateFragment.getActivity() instanceof AbsFrameworkActivity) {
            frameworkActivity = (AbsFrameworkActivity) mDelegateFragment.getActivity();
            frameworkActivity.showProgressDialog(381736261, 43);
        }
        // The dialog is dismissed right after ShareUtils.saveFile returns, so it covers only the
        // step that turns params into share content.
        ShareWeiBoMultiContent content = ShareUtils.saveFile(params);
        // These APM tags are read back by ShareApmReporter.buildApmParams in the weibo branch.
        content.apmPara = "20";
        content.apmTab = "12";
        content.setExtraInfo("内嵌页");
        if (frameworkActivity != null) {
            frameworkActivity.dismissProgressDialog();
        }
        // The content type picks the target: "weibo", "qqzone" or "xiaohongshu". Any other type
        // shares nothing and returns "".
        if ("weibo".equals(content.getContentType())) {
            // The weibo share runs only when X86SoChecker reports ready, but the APM start report
            // below runs either way when buildApmParams returns non-null.
            if (X86SoChecker.isSoReady()) {
                ShareCallbackAdapter adapter = new ShareCallbackAdapter(mDelegateFragment.getActivity());
                adapter.shareMultiple(mDelegateFragment.getActivity(), content.getTitle(), content.getContent(),
                        content.getItemList(), content.getLinkUrl());
            }

            ApmParams apmParams = ShareApmReporter.buildApmParams(content);
            if (apmParams != null) {
                ShareApmReporter.startShareToThirdParty(apmParams.getPara(), apmParams.getTab(), "8");
            }
        } else if ("qqzone".equals(content.getContentType())) {
            // QZone needs at least one item, because the first item is passed as the image below;
            // an empty list returns "" without sharing.
            if (!CollectionUtils.isNotEmpty(content.getItemList())) {
                return "";
            }
            mP2QQZoneModel = getP2QQZoneModel();
            mP2QQZoneModel.initTencentWithExtra(AppState.getPackageName() + ".file.path.share");
            // Maps QZone outcomes to shareCallback: success sends status 1 with the result title,
            // failure sends 0 with the error URL, and cancel sends 0 with the cancel message.
            IShareUiListener shareUiListener = new IShareUiListener() {
                @Override
                public void onShareSuccess(ShareResult result) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 75784699066892L).isSupported) {
                        return;
                    }
                    shareCallback(1, 0, result.getTitle());
                }

                @Override
                public void onShareFailure(ShareError error) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(error, this, 75780404099595L).isSupported) {
                        return;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.e("jdoe_share", "uiError : " + error.getUrl());
                    }
                    shareCallback(0, 0, error.getUrl());
                }

                @Override
                public void onShareCancel(ShareCancel cancel) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(cancel, this, 75788994034189L).isSupported) {
                        return;
                    }
                    shareCallback(0, 0, "取消分享");
                }
            };
            // A new ArrayList copy of the item list is passed along with the first item.
            mP2QQZoneModel.startShare(frameworkActivity, null, shareUiListener, content.getTitle(),
                    content.getContent(), content.getLinkUrl(), content.getItemList().get(0), 3,
                    "", new ArrayList<>(content.getItemList()));
        } else if ("xiaohongshu".equals(content.getContentType())) {
            // Uses the item list when it is non-empty, otherwise falls back to the content's URL
            // list.
            getXhsModel().share(frameworkActivity, content.getTitle(),
                    content.getContent(), CollectionUtils.isNotEmpty(content.getItemList()) ? content.getItemList() : content.getUrlList(), new XhsShareCallback() {
                        @Override
                        public void onError(String url, int errorlevel, String msg, Throwable throwable) {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy4Arg(url, errorlevel, msg, throwable, this, 75634375209481L).isSupported) {
                                return;
                            }
                            // The error level doubles as the err_code given to the page.
                            LyricPosterConfig2.showErrorToast(errorlevel, msg);
                            shareCallback(0, errorlevel, msg);
                        }

                        @Override
                        public void onSuccess(String url) {
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 75630080242184L).isSupported) {
                                return;
                            }
                            LyricPosterConfig2.showShareFailToast();
                            // Success reports status 1 with the returned url as err_msg.
                            shareCallback(1, 0, url);
                        }
                    });
        }

        return "";

    }

    /**
     * Built once in shareMax and reused for every later share, so each share reports screenshot
     * results through the same listener.
     */
    private IKGFlexoWebScreenShotEvent mIKGFlexoWebScreenShotEvent;

    public void shareMax(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 75698799719944L).isSupported) {
            return;
        }
        // If params is not valid JSON, the exception is reported, this flag stays false, and the
        // full share below still runs with the raw string.
        boolean isInitShareContent = false;
        try {
            JSONObject object = new JSONObject(params);
            // optString returns "" for a missing action, so equals never sees null.
            isInitShareContent = object.optString("action").equals("onlyInitMsg");
            // An "onlyInitMsg" action only stores shareData for later and returns without sharing.
            // If shareData is missing, the flag is already true, so the method still returns.
            if (isInitShareContent) {
                JSONObject shareData = object.getJSONObject("shareData");
                updateRankShareMap(shareData);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        if (isInitShareContent) {
            return;
        }

        if (mIKGFlexoWebScreenShotEvent == null) {
            mIKGFlexoWebScreenShotEvent = new IKGFlexoWebScreenShotEvent() {
                @Override
                public void onScreenShotResult(boolean isSuccess) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isSuccess, this, 75625785274383L).isSupported) {
                        return;
                    }
                    if (mWebCallback != null) {
                        JSONObject json = new JSONObject();
                        try {
                            // The page gets the status as the string "1" or "0", not as a number.
                            json.put("status", isSuccess ? "1" : "0");
                        } catch (JSONException e) {
                            DebugLog.reportException(e);
                        }
                        mWebCallback.loadUrl("javascript:KgWebMobileCall.shareScreenshot(" + json.toString() + ")");
                    }
                }
            };

        }

        // A fragment without a title delegate passes a null title.
        TitleDelegate titleDelegate = mDelegateFragment.getTitleDelegate();
        // Hands the full params string, web callback, web event, the view found by play_page_id
        // and the screenshot listener to ShareUtils.shareFromWeb, which performs the share.
        ShareUtils.shareFromWeb(mDelegateFragment.getActivity(), this.mWebCallback, mDelegateFragment.getContext(), mPublicHelper.createInitiator(null),
                params, titleDelegate != null ? titleDelegate.getTitleText() : null,
                this.mExtraObjects.webEvent, mDelegateFragment.findViewById(R.ViewIdResources.play_page_id), this.mIKGFlexoWebScreenShotEvent);
    }

    /**
     * 更新排行榜分享数据
     */
    private void updateRankShareMap(JSONObject obj) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(obj, this, 75703094687241L).isSupported) {
            return;
        }
        String tabId = obj.optString("tabid");
        // A missing, empty or "0" tabid stores nothing.
        if (TextUtils.isEmpty(tabId) || "0".equals(tabId)) {
            return;
        }
        // 以tabid为key存储排行榜分享数据
        try {
            // Read-modify-write of one JSON map in preferences keyed by tabid. For example, stored
            // {"5":{...}} plus tabid "7" gives {"5":{...},"7":{...}}, while a repeated tabid
            // replaces its entry. If the stored string is not valid JSON, the exception is
            // reported and nothing is written.
            String shareMapStr = PreferenceUtils.getString(mDelegateFragment.getActivity(),
                    "kg_felxo_web_fragment_rank_share_map", "");
            JSONObject shareMap;
            if (TextUtils.isEmpty(shareMapStr)) {
                shareMap = new JSONObject();
            } else {
                shareMap = new JSONObject(shareMapStr);
            }
            shareMap.put(tabId, obj);
            PreferenceUtils.putString(mDelegateFragment.getActivity(),
                    "kg_felxo_web_fragment_rank_share_map", shareMap.toString());
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    @WebCallCmd(cmdCode = 709)
    public String showHideRightTopShareBar(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 75690209784846L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject object = new JSONObject(params);
            // isShow defaults to 0, so a missing flag clears the stored bar data.
            int isShow = object.optInt("isShow", 0);
            // getJSONObject throws when shareInfo is missing; the catch then reports it and leaves
            // the preference unchanged.
            JSONObject shareInfo = object.getJSONObject("shareInfo");
            String linkUrl = shareInfo.optString("linkUrl");
            String picUrl = shareInfo.optString("picUrl");
            String content = shareInfo.optString("content");
            String title = shareInfo.optString("title");

            StringBuilder data = new StringBuilder();
            // Joins the fields in the order title, content, picUrl, linkUrl with commas. For
            // example, "A", "B", "" and "L" give "A,B,,L", because optString yields "" for missing
            // fields.
            data.append(title).append(",").append(content).append(",").append(picUrl).append(",").append(linkUrl);
            if (isShow == 1) {//显示
                PreferenceUtils.putString(mDelegateFragment.getActivity(), "kg_felxo_web_fragment_show_hide_share", data.toString());
            } else {//隐藏
                PreferenceUtils.putString(mDelegateFragment.getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    @WebCallCmd(cmdCode = 629)
    public String svShowHideRightTopShareBar(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 75685914817549L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject object = new JSONObject(params);
            // optBoolean is false when the key is missing, which clears the stored data.
            boolean isShow = object.optBoolean("isShow");
            JSONObject shareData = object.getJSONObject("shareData");
            if (isShow) {
                PreferenceUtils.putString(mDelegateFragment.getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv", shareData.toString());
            } else {
                PreferenceUtils.putString(mDelegateFragment.getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv", "");
            }
            // The BooleanHolder event is posted only after the preference write; a missing
            // shareData throws first, so no event is sent.
            EventBus.getDefault().post(new BooleanHolder(isShow));
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    @WebCallCmd(cmdCode = 269)
    public String miniProgramRelating(final String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 75655850045966L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The work runs in a Runnable given to TaskExecutor because the share path blocks on the
        // Glide load; the bridge gets "" at once.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject(params);
                    int action = data.optInt("type");
                    // type 0 launches a mini program and type 1 shares one; other types do
                    // nothing.
                    switch (action) {
                        case 0: // 拉起小程序
                            miniProgramCallingOut(data);
                            break;
                        case 1: // 分享小程序
                            miniProgramSharing(getContext(), data);
                            break;
                    }
                } catch (Exception ex) {
                    // Parse or share failures are only logged, and only when logging is enabled;
                    // the page is not told.
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.i(ex.getMessage());
                    }
                }
            }
        });
        return "";
    }

    @Override
    public boolean onActivityResult(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int requestCode, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int resultCode, Intent data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(requestCode, resultCode, data, this, 75668734948361L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Forwards only when a QZone share created the model; the superclass result is returned in
        // all cases.
        if (mP2QQZoneModel != null) {
            mP2QQZoneModel.onActivityResult(requestCode, resultCode, data);
        }
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75673029915658L).isSupported) {
            return;
        }
        super.onDestroy();
        // Pairs with the registration in the constructor.
        EventBus.getDefault().unregister(this);
        if (xhsModel != null) {
            xhsModel.release();
        }
    }

    /**
     * 把分享结果回调给网页
     *
     * @param status          分享状态，1成功，0失败
     * @param errCode         错误码
     * @param errMsg          错误信息
     */
    private void shareCallback(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int status, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int errCode, String errMsg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(status, errCode, errMsg, this, 75677324882955L).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("err_code", errCode);
            json.put("err_msg", errMsg);
            // For example, shareCallback(0, 0, "取消分享") loads shareStatus with
            // {"status":0,"err_code":0,"err_msg":"取消分享"}.
            mWebCallback.loadUrl("javascript:KgWebMobileCall.shareStatus(" + json.toString() + ")");
        } catch (Exception e) {
        }
    }

    private void shareWXVideo(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 75707389654538L).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject(params);
            // showToast defaults to 1 and needWatermark to 0 when absent; missing videoId or url
            // become "".
            ShareWXVideoHelper.shareWxVideo(mDelegateFragment.getActivity(), mWebCallback, json.optString("videoId"), json.optString("url"), json.optInt("showToast", 1), json.optInt("needWatermark", 0));
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
