package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import app.alarm.store.AdConfig;
import app.singer2.VipPayHelper;
import app.dialogs2.ConfirmDialogs;
import app.mv.MvPlaylistHelper;
import paycode.ErrorCodeMapper;
import app.playback2.PayBiReporter;
import app.trace2.VipSettings;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.android.useraccount.vippage.VipPromptDialog;
import com.zaltatro.common.alipay.MobileSecurePayerV2;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.useraccount.IEvleNiaVerifyLoginAccUtil;
import com.zaltatro.common.useraccount.LoginNavigator;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.fanxing.util.H5AlipayHelper;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.venus.wxapi.WXPayEntryActivity;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles web-page bridge calls: Alipay and WeChat payment, login and register, MV and song
 * playback, menu visibility and share settings.
 */
@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener,
        IKugouWebLogicCallbackEx, WebSegueListener {

    private Activity activity;
    private String cachedUrl;
    private IEvleNiaVerifyLoginAccUtil evleNiaAccountUtil;
    private Context context;
    public int currentIndex = -1;
    public String webUrl;
    public boolean enabled = false;
    protected boolean backEnabled2 = false;
    public final WebBridgeManager bridgeManager;
    public DelegateFragment fragment;
    protected int errorCode = -3;
    private String currentUrl;
    private PlayStateListenerAdapter playerManager;
    private String lastCallbackName;
    private boolean destroyed2;
    private String lastPayResult = "";
    private int displayMode;
    private IKGFlexoWebEvent webEvent;
    private IKGFlexoWebScreenShotEvent screenShotEvent;

    /**
     * 内嵌页支付宝支付
     */
    public void startPayment(final String url, final int payway, final boolean isSafe, final boolean isAuto, final PayResultHandler mHandler) {
        // When the proxy reports the call as supported, the local body is skipped entirely. Every
        // method guarded this way follows the same rule.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(url, payway, isSafe, isAuto, mHandler, this, 70476119410184L).isSupported) {
            return;
        }
        // Cleared on every call; only the auto-pay branch sets it again, so a previous URL never
        // carries over to another pay path.
        lastCallbackName = "";

        if (isAuto) {
            if (!TextUtils.isEmpty(url)) {
                lastCallbackName = url;
                PayBiReporter.instance.showEvent("payByZhimago", url, "" + isSafe).setExtra("" + payway).setSourceId("142").send();
                Uri uri = Uri.parse(url);
                // Clearing the component and selector after adding CATEGORY_BROWSABLE makes the
                // page-supplied URL resolve only through ordinary browsable-activity matching.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                fragment.getActivity().startActivity(intent);
            }
        } else if (isSafe) {
            // Payway 3 always returns inside this block, on success or on exception, so it never
            // reaches the signing or direct Alipay paths below. A failure to start the helper
            // reports no status.
            if (payway == 3) {
                try {
                    H5AlipayHelper.INSTANCE.pay(activity, url, new H5AlipayHelper.Callback() {

                        @Override
                        public void onPayResult(@NonNull String resultStatus, @NonNull String resultInfo) {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy2Arg(resultStatus, resultInfo, this, 68358700501515L).isSupported) {
                                return;
                            }
                            try {
                                // First argument to reportPayStatus: "1" for 9000, "2" for 6001
                                // with code 100009, and "0" with a mapped error code for anything
                                // else. The other Alipay callbacks in this class follow the same
                                // scheme.
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    reportPayStatus("1", "0");
                                } else if (TextUtils.equals(resultStatus, "6001")) {
                                    reportPayStatus("2", "100009");
                                } else {
                                    reportPayStatus("0", ErrorCodeMapper.errorCodeOfStatus(resultStatus));
                                }
                            } catch (Exception e11) {
                                e11.printStackTrace();
                            }
                        }
                    });
                    return;
                } catch (Exception e11) {
                    return;
                }
            }
            //ALi签约
            if (payway == 2) {
                fragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        PayBiReporter.instance.showEvent("payByAliNewAutoPay", url, "" + isSafe).setExtra("" + payway).setSourceId("142").send();
                        new MobileSecurePayerV2().payNewAutoPay(fragment.getActivity(), new MobileSecurePayerV2.NewSdkCallBack() {
                            @Override
                            public void onResult(int result, String msg, Bundle extraData) {
                                if (SwordSwitches.switches1 != null
                                        && SwordProxy.proxy3Arg(result, msg, extraData, this, 71584220988938L).isSupported) {
                                    return;
                                }
                                if (result == 9000) {
                                    // A 9000 here only means the SDK returned. The signing outcome
                                    // is read from this JSON: 10000 counts as success and 60001 is
                                    // treated like 6001. A missing or unparsable response falls to
                                    // the catch and reports 100013.
                                    String resultStr = extraData.getString("alipay_user_agreement_page_sign_response");
                                    try {
                                        JSONObject jsonObject = new JSONObject(resultStr);
                                        int resultCode = jsonObject.getInt("code");
                                        if (resultCode == 10000) {
                                            reportPayStatus("1", "0");
                                        } else if (resultCode == 60001) {
                                            reportPayStatus("2", "100009");
                                        } else {
                                            reportPayStatus("0", "" + ErrorCodeMapper.errorCodeOf(resultCode));
                                        }
                                    } catch (Exception e11) {
                                        reportPayStatus("0", "100013");
                                    }
                                } else if (result == 4001) {
                                    // Result 4001 is handled as Alipay not installed: a prompt is
                                    // shown and the record state is dispatched with 100002, the
                                    // same code the direct-pay branch uses.
                                    PayBiReporter.instance.failEvent("NOT_INSTALLED_ALI", url, "" + isSafe, PayBiReporter.instance.getPayType()).setExtra("" + payway).setSourceId("142").send();
                                    VipPromptDialog dialog = new VipPromptDialog(fragment.getActivity(), new DialogInfoBean("BI-709"));
                                    dialog.setTitleVisible(false);
                                    dialog.setButtonMode(0);
                                    dialog.setNegativeHint("我知道了");
                                    dialog.setContentText("你暂未安装支付宝客户端，无法使用支付宝支付");
                                    dialog.show();
                                    dispatchRecordState(KugouTingWebLogicOld.this, false, "", false, "100002");
                                } else if (result == 6001) {
                                    reportPayStatus("2", "100009");
                                } else {
                                    reportPayStatus("0", "" + ErrorCodeMapper.errorCodeOf(result));
                                }
                            }
                        }, url);
                    }
                });
            } else {
                // 直接支付宝支付
                if (VipPayHelper.isAppInstalled(fragment.getActivity(), "com.eg.android.AlipayGphone")) {
                    String appId = "";
                    String payUrl = "";
                    try {
                        // For this path the url argument is a JSON object carrying "appid" and
                        // "url", not a link. If parsing fails, payUrl stays empty: the BI event is
                        // still sent, but nothing is launched and no status is reported.
                        JSONObject jsonObject = new JSONObject(url);
                        appId = jsonObject.getString("appid");
                        payUrl = jsonObject.getString("url");
                    } catch (Exception e11) {
                        DebugLog.reportException(e11);
                    }
                    PayBiReporter.instance.showEvent("payByAlipayGphone", url, "" + isSafe).setExtra("" + payway).setSourceId("142").send();
                    if (!TextUtils.isEmpty(payUrl)) {
                        // Only payUrl is encoded, because it is nested as a query value; appId is
                        // inserted as is.
                        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=" + appId + "&url=" + UrlUtils.encodeUrl(payUrl));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        fragment.getActivity().startActivity(intent);
                    }
                } else {
                    // The record state is reported right away and does not wait for the dialog,
                    // which is posted to the UI thread.
                    PayBiReporter.instance.failEvent("NOT_INSTALLED_ALI", url, "" + isSafe, PayBiReporter.instance.getPayType()).setExtra("" + payway).setSourceId("142").send();
                    fragment.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            VipPromptDialog dialog = new VipPromptDialog(fragment.getActivity(), new DialogInfoBean("BI-709"));
                            dialog.setTitleVisible(false);
                            dialog.setButtonMode(0);
                            dialog.setNegativeHint("我知道了");
                            dialog.setContentText("你暂未安装支付宝客户端，无法使用支付宝支付");
                            dialog.show();
                        }
                    });
                    reportRecordState(false, "", false, "100002");
                }
            }
        } else {
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    PayBiReporter.instance.showEvent("payByAli", url, "" + isSafe).setExtra("" + payway).setSourceId("142").send();
                    // Results come back through mHandler. PayResultHandler only handles messages
                    // whose what is 1.
                    new MobileSecurePayerV2().pay(fragment.getActivity(), mHandler, 1, url);
                }
            });
        }
    }

    public void notifyVisibility(boolean isVisible) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(isVisible, this, 70484709344778L).isSupported;
        }
    }

    public void notifyBackgroundEvent(int status, int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(status, type, this, 70841191635469L).isSupported) {
            return;
        }
        String parmas = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("type", type);
            parmas = jsonObject.toString();
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        // The JSON object is passed as a literal argument, for example
        // backBroundEvent({"status":1,"type":2}). If building it fails, parmas stays empty and the
        // function is called with no argument.
        webCallback.loadUrl("javascript:KgWebMobileCall.backBroundEvent(" + parmas + ")");
    }

    /**
     * 微信支付
     */
    public void startWeixinPay(String orderInfo, boolean isSafe, boolean isAuto) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(orderInfo, isSafe, isAuto, this, 70480414377481L).isSupported) {
            return;
        }

        // Sent before any install check, so every WeChat attempt is counted, including those that
        // then fail.
        PayBiReporter.instance.showEvent("payByWeixin", orderInfo, "" + isSafe).setExtra("" + isAuto).setSourceId("142").send();

        // Only the safe, non-auto path checks that WeChat is installed; the other path launches
        // WXPayEntryActivity without checking.
        if (isSafe && !isAuto) {
            if (VipPayHelper.isAppInstalled(fragment.getActivity(), "com.tencent.mm")) {
                Intent intent = new Intent(fragment.getActivity(), WXPayEntryActivity.class);
                intent.putExtra("pay_app_type", "player2");
                intent.putExtra("pay_req_json_str", orderInfo);
                intent.putExtra("pay_auto", orderInfo);
                intent.putExtra("allow_retry_start", FeeFunctionConfigUtils.isAllowRetryStart());
                fragment.getActivity().startActivity(intent);
            } else {
                VipSettings.getInstance().setNotInstallWxMs(System.currentTimeMillis());
                PayBiReporter.instance.failEvent("NOT_INSTALL_WX", orderInfo, "" + isSafe, PayBiReporter.instance.getPayType()).setPageUrl(webUrl).setMode("" + displayMode).setSourceId("142").send();
                fragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        ConfirmDialogs.show(fragment.getActivity(), fragment.getString(com.zaltatro.common.R.string.dialog_save_title), "请安装微信后使用");
                    }
                });
                // WeChat not installed uses 100003, while Alipay not installed uses 100002.
                reportRecordState(false, "", false, "100003");
            }
        } else {
            Intent intent = new Intent(fragment.getActivity(), WXPayEntryActivity.class);
            intent.putExtra("pay_app_type", "player2");
            intent.putExtra("pay_req_json_str", orderInfo);
            intent.putExtra("allow_retry_start", FeeFunctionConfigUtils.isAllowRetryStart());
            // The activity is started before orderInfo is parsed, so malformed JSON still launches
            // it and only skips the prepayid capture.
            fragment.getActivity().startActivity(intent);

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(orderInfo);
                if (jsonObject.has("prepayid")) {
                    // Kept only when "prepayid" is present; otherwise the previous value remains.
                    lastPayResult = jsonObject.optString("prepayid", "");
                }
            } catch (JSONException e11) {
                DebugLog.reportException(e11);
            }
        }

    }

    public void playMvList(String callBack) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callBack, this, 70128227053583L).isSupported) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(callBack);
            // A missing index defaults to 0.
            int indexOfMv = jsonObject.optInt("index");
            JSONArray jsonArray = jsonObject.optJSONArray("mvList");
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<MV> musicVideoList = new ArrayList<MV>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mvJson = jsonArray.optJSONObject(i);
                    MV mv = new MV(fragment.getSourcePath());
                    mv.setMvName(mvJson.optString("name"));
                    mv.setSingerName(mvJson.optString("singer"));
                    mv.setHash(mvJson.optString("mv_hash"));
                    mv.setImgUrl(mvJson.optString("pic"));
                    mv.setHeat(mvJson.optInt("history_heat"));
                    mv.setMvId(mvJson.optInt("id"));
                    mv.setDesc(mvJson.optString("description"));
                    mv.setPublishDate(mvJson.optString("publish"));
                    musicVideoList.add(mv);
                }
                String identifier = fragment.getIdentifier();
                // The placeholder source name is sent as an empty identifier.
                if (!TextUtils.isEmpty(identifier) && identifier.equals("未知来源")) {
                    identifier = "";
                }
                MvPlaylistHelper mvHelper = new MvPlaylistHelper();
                // The chosen index is applied through rotateList, and the result is played from
                // position 0, so the index is not passed as the start position.
                mvHelper.updateStatisticsPathAndPlay(MvPlaylistHelper.rotateList(musicVideoList, indexOfMv), fragment.getSourcePath(), 0, identifier, 2);
            }
        } catch (JSONException e11) {
            DebugLog.reportException(e11);
        }
    }

    public void onPageEvent(String eventStr) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(eventStr, this, 70965745689098L).isSupported;
        }
    }

    public void playMusicList(String callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callback, this, 70531953985549L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        List<KGMusic> musicList = parseSongs(callback);
        if (musicList != null && musicList.size() > 0) {
            // Only the first song is checked. If it passes isMusicPlayable, the call acts as a
            // toggle: pause when playing, otherwise stop. The list is started from index 0 only
            // when that check fails.
            KGMusic music = musicList.get(0);
            if (PlaybackServiceUtil.isMusicPlayable(music)) {
                if (PlaybackServiceUtil.isPlayingNow()) {
                    PlaybackServiceUtil.pause(32);
                } else {
                    PlaybackServiceUtil.stopPlayback4();
                }
            } else {
                PlaybackServiceUtil.playMusicList(context, toMusicArray(musicList), 0, -3L, createInitiator("82"), fragment.getContext().getValreNixDelegate());
            }
        }
    }

    public String openLogin(String classifyId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(classifyId, this, 70501889213966L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.e("H5Account", "内嵌页点击登录");
        }
        if (fragment.getTitleDelegate() != null && fragment.getTitleDelegate().getTitle() != null) {
            webEvent.onLoginClick(fragment.getTitleDelegate().getTitle());
        }
        // Despite its name, classifyId is a JSON string. When it is empty, the plain login page
        // opens with extra_return set to false.
        if (!TextUtils.isEmpty(classifyId)) {
            try {
                JSONObject jsonObject = new JSONObject(classifyId);
                String loginType = jsonObject.optString("loginType");
                Bundle bundle = new Bundle();
                bundle.putInt("activity_index_key", 18);
                bundle.putString("title_key", context.getString(com.zaltatro.common.R.string.user_login));
                bundle.putBoolean("from_flexoweb_key", true);
                if (fragment.getTitleDelegate() != null && fragment.getTitleDelegate().getTitle() != null) {
                    bundle.putString("title_from_flexoweb_key", fragment.getTitleDelegate().getTitle());
                }
                // A loginType of "weixin" additionally asks the login page for quick WeChat login.
                if ("weixin".equals(loginType)) {
                    bundle.putString("quick_login_from_web_type", "weixin");
                }
                LoginNavigator.startLogin(context, bundle, "H5");
            } catch (JSONException e11) {
                DebugLog.reportException(e11);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_return", false);
            bundle.putInt("activity_index_key", 18);
            bundle.putString("title_key", context.getString(com.zaltatro.common.R.string.user_login));
            bundle.putBoolean("from_flexoweb_key", true);
            bundle.putString("title_from_flexoweb_key", fragment.getTitleDelegate().getTitle());
            LoginNavigator.startLogin(context, bundle, "H5");
        }
        // The bridge always receives an empty string unless the proxy supplies a result.
        return "";
    }

    public void notifyPageState(String jsonString) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(jsonString, this, 70510479149064L).isSupported;
        }
    }

    public void saveShowHideSetting(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 70162586792463L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // the four 0/1 flags read together as one binary number
            int result = Integer.parseInt(jsonObject.optInt("history", 0) + "" + jsonObject.optInt("link", 1) + "" + jsonObject.optInt("browser", 1) + "" + jsonObject.optInt("refresh", 1), 2);
            String func = "kg_felxo_web_fragment_show_hide_fun";

            // Only when all four flags are 0 is the title menu hidden here.
            if (result == 0) {
                fragment.getTitleDelegate().setMenuVisible(false);
            }

            // The presence of the "history" key, not its value, selects the immersion preference
            // key. The same key is then handed to showWebMenu.
            if (jsonObject.has("history")) {
                func = "kg_immersion_web_fragment_show_hide_fun";
                PreferenceUtils.putInt(fragment.getActivity(), "kg_immersion_web_fragment_show_hide_fun", result);
            } else {
                PreferenceUtils.putInt(fragment.getActivity(), "kg_felxo_web_fragment_show_hide_fun", result);
            }

            showWebMenu(func);
        } catch (Exception e11) {
            DebugLog.reportException(e11);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(visible, this, 70604968430606L).isSupported;
        }
    }

    public void openRegister() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 70497594246669L).isSupported) {
            // Both checks must pass before the register click is reported or the register page is
            // opened.
            if (!SystemUtils.isLegacySpecialDevice(context)) {
                fragment.showToast(com.zaltatro.common.R.string.no_network);
                return;
            }
            if (!AdConfig.isAdFreeUser()) {
                SystemUtils.showDefaultDialog(context);
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.e("H5Account", "内嵌页点击注册");
            }
            webEvent.onRegisterClick(fragment.getTitleDelegate().getTitle());
            Bundle bundle = new Bundle();
            bundle.putInt("activity_index_key", 18);
            bundle.putBoolean("from_flexoweb_key", true);
            bundle.putString("title_from_flexoweb_key", fragment.getTitleDelegate().getTitle());
            bundle.putString("title_key", context.getString(com.zaltatro.android.R.string.user_register));
            LoginNavigator.startRegister(context, bundle);
        }
    }

    public void saveShareInfo(String shareInfoJson) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(shareInfoJson, this, 70111047184395L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(shareInfoJson);
            int isShow = jsonObject.optInt("isShow", 0);
            // "shareInfo" is required. Without it getJSONObject throws and the stored share string
            // is left unchanged.
            JSONObject shareJson = jsonObject.getJSONObject("shareInfo");
            String linkUrl = shareJson.optString("linkUrl");
            String picUrl = shareJson.optString("picUrl");
            String content = shareJson.optString("content");
            String title = shareJson.optString("title");

            StringBuilder builder = new StringBuilder();
            // Stored as "title,content,picUrl,linkUrl" in this order. A comma inside any field is
            // not escaped.
            builder.append(title).append(",").append(content).append(",").append(picUrl).append(",").append(linkUrl);

            // Any isShow other than 1 clears the stored share info.
            if (isShow == 1) {
                PreferenceUtils.putString(fragment.getActivity(), "kg_felxo_web_fragment_show_hide_share", builder.toString());
            } else {
                PreferenceUtils.putString(fragment.getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
            }

        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    private static class PayResultHandler extends SafeHandler {
        private KugouTingWebLogicOld oldLogic;

        public PayResultHandler(KugouTingWebLogicOld logic) {
            // Bound to the main looper, so payment results are handled on the UI thread whichever
            // thread posts them.
            super(Looper.getMainLooper());
            oldLogic = new WeakReference<>(logic).get();
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // No status is reported when no logic instance is held.
            if (oldLogic == null) {
                return;
            }
            if (message.what == 1) {
                String result = (String) message.obj;
                // skips "resultStatus={" so only the status code is left
                result = result.substring(result.indexOf("resultStatus=") + 14, result.indexOf("};memo="));
                if (result.equals("9000")) {
                    oldLogic.reportPayStatus("1", "0");
                } else {
                    // Any status other than "9000" must be numeric, or parseInt throws inside
                    // handleMessage.
                    int resultStatus = Integer.parseInt(result);
                    if (resultStatus == 6001) {
                        oldLogic.reportPayStatus("2", "100009");
                    } else {
                        oldLogic.reportPayStatus("0", "" + ErrorCodeMapper.errorCodeOf(resultStatus));
                    }
                }
            }
        }
    }
}
