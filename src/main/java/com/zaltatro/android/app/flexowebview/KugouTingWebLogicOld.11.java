package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.userfeedback.history.FeedbackListFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.qrcodescan.QRCodeScanFragment;
import com.zaltatro.android.setting.activity.privacy.OtherPrivacySettingFragment;
import com.zaltatro.android.useraccount.vippage.VipJsonHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MainThreadPoster;
import com.zaltatro.common.utils.NetworkUtil;
import com.zaltatro.common.utils.StringUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKey;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.WebShakeUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.jalderel.android.KGJalderelRenderActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo;

import de.greenrobot.event.EventBus;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.context2.AppState;
import app.account3.Base64Decoder;
import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;
import app.realtime.ConfigManager2;
import app.redpacket.scan.RedRecognizeUtils;
import refresh.RefreshEvent;
import studentauth.CloseStudentAuthEvent;
import app.stats.EasyTraceReporter;
import vip.VipOperationResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener, IKugouWebLogicCallbackEx, WebSegueListener {
    private static final String logTag;
    public int currentIndex = -1;
    public DelegateFragment fragment;
    public boolean enabled = false;
    protected boolean backEnabled2 = false;
    public final WebBridgeManager bridgeManager;
    public String webUrl;
    private Activity activity;
    private StatusBarTintHelper helper;
    private MediaMetadataRetriever metadataRetriever;
    private Context context;
    private BackClickHandler backCallback;
    private String lastUrl = "";
    private String lastPayResult = "";
    private String jsCallbackName;
    private boolean isPaused;
    private boolean isLoadingPage, isDownloading, hasPendingShare, payResultPending, destroyed;
    private String currentUrl, cachedUrl;
    private int requestCode, errorCount;

    private void checkSupportedCall(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 70175471694858L).isSupported) {
            return;
        }
    }

    /**
     * A null or empty map gives "{}". With org.json, null values are dropped, and a NaN or
     * infinite number throws. That ends the loop, and the entries put so far are still returned.
     */
    private String mapToJson(HashMap<String, Object> params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71012990329869L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject jsonObject = new JSONObject();
        if (params != null && params.size() > 0) {
            try {
                for (Map.Entry<String, Object> element : params.entrySet()) {
                    jsonObject.put(element.getKey(), element.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    private void saveBase64Image(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 70437464703503L).isSupported) {
            return;
        }
        // Status stays 0 on any failure (bad JSON, bad Base64, failed write), and the callback is
        // still invoked. If params don't parse, callbackId is still null at that call.
        int status = 0;
        String callbackId = null;
        try {
            JSONObject json = new JSONObject(params);
            String imgStr = json.optString("imageData");
            callbackId = json.optString("callback");
            // ";base64," is 8 characters, so the substring starts right after it:
            // "data:image/png;base64,AAAA" leaves "AAAA". Input without the prefix is decoded
            // whole.
            int dataPropertyIndex = imgStr.indexOf(";base64,");
            if (dataPropertyIndex >= 0) {
                imgStr = imgStr.substring(dataPropertyIndex + 8, imgStr.length());
            }
            byte[] imgBytes = Base64Decoder.decode(imgStr);
            File rootPic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The file name is web_<current millis>.jpg under the public Pictures folder, whatever
            // image type the data prefix names.
            String filePath = rootPic.getAbsolutePath() + "/kugou/web_" + System.currentTimeMillis() + ".jpg";
            boolean writeStatus = FileUtil.writeBytesToFile(imgBytes, filePath);
            File file = new File(filePath);
            // Status becomes 1 only when the write reports success and the file is really there.
            // The media-scan broadcast makes the new file visible to gallery apps.
            if (writeStatus && file.exists()) {
                Intent temp = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                temp.setData(Uri.fromFile(file));
                AppState.getContext().sendBroadcast(temp);
                status = 1;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        invokeJsCallback(callbackId, json.toString());
    }

    private void parseOpenArgs(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 70970040656395L).isSupported) {
            return;
        }
        try {
            new JSONObject(params);
            new Bundle();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openPrivacySettings() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70012262935052L).isSupported) {
            return;
        }
        // The network is checked before login, so an offline user only sees the toast and is never
        // sent to the login page.
        if (!SystemUtils.isNetworkConnected(fragment.getActivity())) {
            fragment.showToast(R.string.no_network);
        } else {
            if (!CommonEnvManager.isLogin()) {
                NavigationUtils.startLoginFragment(fragment, "\u5176\u4ed6");
            } else {
                TopFragmentProvider.startFragment(OtherPrivacySettingFragment.class, null);
            }
        }
    }

    private String getConfigValues(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 69496866851852L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject json = new JSONObject(params);
            JSONArray keys = json.getJSONArray("keys");
            // getJSONArray throws when "keys" is missing or not an array, which ends in "". An
            // empty array also returns "", not "{}". Blank keys are skipped.
            if (keys != null && keys.length() > 0) {
                json = new JSONObject();
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.optString(i);
                    if (!TextUtils.isEmpty(key)) {
                        json.put(key, ConfigManager2.getInstance().getValue(new ConfigKey(key)));
                    }
                }
                return json.toString();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    private void handlePayStatus(String status, String errorCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(status, errorCode, this, 71060234971144L).isSupported) {
            return;
        }
        // Nothing at all happens unless a pay result is pending.
        if (payResultPending) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("KtvVipInfoHelper", "loadPayStatus status = " + status + ", errorCode = " + errorCode);
            }
            // Only the exact string "1" counts as success; null or any other code is a failure.
            boolean payStatus = "1".equals(status);
            reportRecordState(false, "", payStatus, errorCode);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("lzj_vip", "\u5904\u7406\u652f\u4ed8\u7ed3\u679c isSuccess " + payStatus);
            }
            if (payStatus) {
                // On success, VipOperationResult is posted on the IO thread after 1000 ms.
                // Failures post nothing.
                MainThreadPoster.runOnIoAfterDelay(new Runnable() {

                    @Override
                    public void run() {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack("lzj_vip", "\u652f\u4ed8\u6210\u529f\u53d1\u9001 VipPayEvent");
                        }
                        EventBus.getDefault().post(new VipOperationResult(true));
                    }
                }, 1000L);
            }
        }
    }

    private void closeWithTicket(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69750269925903L).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject(params);
            int close = json.optInt("close");
            String ticket = json.optString("ticket");
            // A missing "close" reads as 0, so the ticket is handed over unless close is exactly
            // 1. It must be set before finish() is called.
            if (close != 1 && fragment instanceof KGFelxoWebFragment) {
                KGFelxoWebFragment flexoWebFragment = (KGFelxoWebFragment) KGFelxoWebFragment.class.cast(fragment);
                flexoWebFragment.setVerifyTicket(ticket);
            }
            fragment.finish();
            // With no delegate the fragment cannot close itself, so the hosting activity is
            // finished as well.
            if (fragment.getDelegate() == null) {
                fragment.getActivity().finish();
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    private void setEqualizerValues(int remoteMode, int playbackMode, int playbackIndex) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(remoteMode, playbackMode, playbackIndex, this, 70703752679949L).isSupported) {
            return;
        }
        PlaybackServiceUtil.setRemoteMode(remoteMode);
        PlaybackServiceUtil.setPlaybackMode3(playbackMode);
        PlaybackServiceUtil.setPlaybackIndex2(playbackIndex);
        // The pref slots do not follow the argument order: remoteMode goes to Int1, playbackMode
        // to Int3 and playbackIndex to Int2. Keep this mapping when changing either side.
        EqManager.saveDefaultPrefInt1(context, remoteMode);
        EqManager.saveDefaultPrefInt3(context, playbackMode);
        EqManager.saveDefaultPrefInt2(context, playbackIndex);
    }

    private void registerShake(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69466802080269L).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject(params);
            // A missing "type" counts as 1 (start). 0 stops, and any other value does nothing.
            // Start also needs webCallback to be non-null.
            int type = json.optInt("type", 1);
            if (type == 0) {
                // The same object is passed to startShaker and stopShaker, so a stop undoes this
                // instance's own start.
                WebShakeUtil.stopShaker(this);
            } else if (type == 1 && webCallback != null) {
                WebShakeUtil.startShaker(AppState.getContext(), this, new WebShakeUtil.OnShakeCallback() {

                    @Override
                    public void onShake() {
                        // Inside this callback, "this" is the anonymous callback, not the web
                        // logic.
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67783174875149L).isSupported) {
                            return;
                        }
                        EasyTraceReporter.reportSimple(EasyTraceKeys.SHAKE_CALLBACK);
                        webCallback.loadUrl("javascript:KgWebMobileCall.shakeCallback()");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getAccountInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 69672960513549L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return VipJsonHelper.getStatusJson(false);
    }

    private String getFeeConfigContent(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 69492571884555L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject json = new JSONObject(params);
            JSONArray keys = json.getJSONArray("keys");
            // Same contract as getConfigValues, but keys whose fee config has no value (null
            // default) are left out of the result.
            if (keys != null && keys.length() > 0) {
                json = new JSONObject();
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.optString(i);
                    if (!TextUtils.isEmpty(key)) {
                        String value = FeeConfigManager.getInstance().getString(new FeeConfigKey(key), null);
                        if (value != null) {
                            json.put(key, value);
                        }
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("KugouTingWebLogic", "getLocalFeeConfigContent:" + json.toString());
                }
                return json.toString();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    private void handleMeetByAccident(int type, String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(type, msg, this, 69883413914126L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MeetByAccident", "handleMeetByAccident");
        }
        initSwordSupport();
    }

    private void onPlaybackChanged(int index) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(index, this, 69887708881423L).isSupported) {
            return;
        }
    }

    private void callJsWithList(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70793946994698L).isSupported) {
            return;
        }
        // No stored callback name means nothing is sent to the page at all.
        String callbackName = this.jsCallbackName;
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // Empty data gives {"status":0} with no list. If data is not a JSON array, "status" is
            // already 1 when the array parse throws, so the page gets {"status":1} with no "list".
            if (TextUtils.isEmpty(data)) {
                json.put("status", 0);
            } else {
                json.put("status", 1);
                json.put("list", new JSONArray(data));
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        String part1 = EncodeUtils.encodeUrl("#");
        // The payload is encoded twice before it is handed to the page
        String part2 = EncodeUtils.encodeUrl(EncodeUtils.encodeUrl(json.toString()));
        callbackName = "javascript:" + callbackName + "('" + part2 + "','" + part1 + "')";
        webCallback.loadUrl(callbackName);
    }

    private void openUrl(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69471097047566L).isSupported) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(fragment.getContext())) {
            return;
        }
        try {
            JSONObject json = new JSONObject(params);
            String url = json.optString("url");
            json.optInt("show_progress");
            // An empty url opens nothing. Offline calls return earlier without any feedback.
            if (!StringUtil.isEmptyString(url)) {
                Bundle args = new Bundle();
                KugouWebUtils.startWebPageWithBundle(fragment.getContext(), args, url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resetEqualizer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70695162745355L).isSupported) {
            return;
        }
        EqManager.disableViper();
    }

    private String getSdkLevel(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 69526931623435L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            // The level is sent as a string, e.g. {"level":"33"}.
            json.put("level", String.valueOf(Build.VERSION.SDK_INT));
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return json.toString();
    }

    private void resetUserSetting() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69715910187023L).isSupported) {
            return;
        }
        CommonSettingPrefs.getInstance().setLastUserFlag(CommonEnvManager.getUserId(), false);
        EventBus.getDefault().post(new CloseStudentAuthEvent());
    }

    private void onUnusedCall(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 71000105427978L).isSupported) {
            return;
        }
    }

    /**
     * Example: func "cb", status 1, feeHash "x" runs javascript:cb({"status":1,"operation":"x"}).
     * A null feeHash leaves "operation" out. The same JSON is built twice: once for the log and
     * once for the call.
     */
    private void callJsWithStatus(String func, int status, String feeHash) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(func, status, feeHash, this, 69818989403663L).isSupported) {
            return;
        }
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "javascript:" + func + "(" + new JSONObject().put("status", status).put("operation", feeHash).toString() + ")");
            }
            webCallback.loadUrl("javascript:" + func + "(" + new JSONObject().put("status", status).put("operation", feeHash).toString() + ")");
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    private void postRefreshEvent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70342975421961L).isSupported) {
            return;
        }
        EventBus.getDefault().post(new RefreshEvent());
    }

    private String getVersionInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 70291435813389L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return buildStatus("v3");
    }

    private void openNfcVerifyPage(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69445327243784L).isSupported) {
            return;
        }
        JalderelRouterInfo info = new JalderelRouterInfo();
        info.setPageName("nfc_verify");
        KGJalderelRenderActivity.startWithRouterInfo(activity, info, true);
    }

    private void stopEqualizer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70708047647246L).isSupported) {
            return;
        }
        // When backEnabled2 is set, stopping is skipped while playback is running. pauseEqualizer
        // instead checks whether the service is ready.
        if (backEnabled2 && PlaybackServiceUtil.isPlaying2()) {
            return;
        }
        EqManager.setViperEnableForMode(-2);
    }

    private void checkStringCall(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69857644110344L).isSupported) {
            return;
        }
    }

    private String getPlaceholder(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 70269960976904L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    private String setRecordCount(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 69806104501772L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject json = new JSONObject(params);
            // A missing "count" passes 0. The method returns "" on success and on failure alike.
            int count = json.optInt("count", 0);
            FlexoWebRecorder.getInstance().finishRecent(count);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    private String buildFaceResultJson(int status, int flag, String token, String faceData, String tag) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(status, flag, token, faceData, tag, this, 70729522484235L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            // err_code is sent as a string even though flag is an int. token goes under err_msg
            // and tag under biz_token; the page reads these keys, so keep the mapping. Null
            // strings leave their key out.
            json.put("err_code", String.valueOf(flag));
            json.put("err_msg", token);
            json.put("meglive_data", faceData);
            json.put("biz_token", tag);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return json.toString();
    }

    private String getDefaultResult() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 70338680454664L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    private void pauseEqualizer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70712342614543L).isSupported) {
            return;
        }
        // When backEnabled2 is set, pausing is skipped whenever the playback service is ready,
        // even if nothing is playing.
        if (backEnabled2 && PlaybackServiceUtil.isServiceReady()) {
            return;
        }
        EqManager.setViperEnableForMode(-1);
    }

    private void sendCancellationBroadcast(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69612830970383L).isSupported) {
            return;
        }
        // Empty params send no broadcast. A parse failure is dropped silently. Missing fields go
        // out as 0, 0 and "".
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                long kugouId = json.optLong("kugouid", 0L);
                int status = json.optInt("status", 0);
                String fr = json.optString("fr");
                Intent intent = new KGIntent("com.zaltatro.android.cancellation_account");
                intent.putExtra("kugouid", kugouId);
                intent.putExtra("status", status);
                intent.putExtra("fr", fr);
                BroadcastUtils.sendBroadcast(intent);
            } catch (Exception e) {
            }
        }
    }

    private String getInstalledShoppingApps() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 70334385486863L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            // Each flag is 1 when the package is installed and 0 otherwise, e.g.
            // {"tmall":0,"taobao":1,"jd":0,"pdd":0}.
            json.put("tmall", SystemUtils.isAppInstalled("com.tmall.wireless") ? 1 : 0);
            json.put("taobao", SystemUtils.isAppInstalled("com.taobao.taobao") ? 1 : 0);
            json.put("jd", SystemUtils.isAppInstalled("com.jingdong.app.mall") ? 1 : 0);
            json.put("pdd", SystemUtils.isAppInstalled("com.xunmeng.pinduoduo") ? 1 : 0);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return json.toString();
    }

    private void openFeedbackList() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70811126863886L).isSupported) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), FeedbackListFragment.class);
        fragment.getActivity().startActivity(intent);
    }

    private void openQrScanFragment(String arguments) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(arguments, this, 69617125938184L).isSupported) {
            return;
        }
        int newView = 0;
        Bundle bundle = null;
        if (!TextUtils.isEmpty(arguments)) {
            try {
                JSONObject json = new JSONObject(arguments);
                // newView is set before buildBundle runs, so it can be 1 even if building the
                // bundle then throws.
                newView = json.optInt("new_view", 0) == 1 ? 1 : 0;
                bundle = RedRecognizeUtils.buildBundle(json);
            } catch (Exception e) {
            }
        }
        // If parsing failed, or buildBundle gave null, a bundle carrying only the fragment's
        // source path is used.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("key_identifier", fragment.getSourcePath());
        }
        // new_view == 1 pushes the scanner on top; any other value replaces the current fragment.
        if (newView != 0) {
            fragment.startFragment(QRCodeScanFragment.class, bundle);
        } else {
            fragment.replaceFragment(QRCodeScanFragment.class, bundle);
        }
    }
}
