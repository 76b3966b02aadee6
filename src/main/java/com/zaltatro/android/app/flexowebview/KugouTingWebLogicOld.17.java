package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.business.chiannet.util.ChianNetProxyPrefs;
import com.zaltatro.common.business.chinamobile.ChinaMobileProxyPrefs;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.useraccount.IEvleNiaBindAccUtil;
import com.zaltatro.common.useraccount.IEvleNiaForSSABindUtil;
import com.zaltatro.common.useraccount.IEvleNiaVerifyLoginAccUtil;
import com.zaltatro.common.userCenter.IdCountRecord;
import com.zaltatro.common.userCenter.UserRecordInfo;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.share.common.ShareUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import carrier.SimStatusInfo;
import app.chinamobile.ChinaMobileRequest;
import app.account3.Base64Codec;
import loadinfo.LoadInfoReporter;
import proxyflow.ProxyFlowRequest;
import carrier.proxy.SimUtils;
import songs.EmptySongArrays;
import tracker.WebResumeTracker;
import app.network8.TrafficMonitor;
import webhelper.WebPageHelper;
import app.brividor.MeetByAccidentLogic;
import app.singer2.WebRequestParams;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener,
        IKugouWebLogicCallbackEx, WebSegueListener {
    private static final String TAG;
    private TitleDelegate.OnBackClickCallback lastBackClickCallback;
    private WebPageHelper webPageHelper;
    private IEvleNiaVerifyLoginAccUtil verifyLoginAccUtil;
    private IEvleNiaBindAccUtil bindAccUtil;
    private IEvleNiaForSSABindUtil ssaBindUtil;
    private String imagePath;
    private boolean loadTimedOut;
    private boolean pageFinished;
    private boolean reloadPending;
    private String imageFlag = "";
    public String currentUrl;
    private Activity activity;
    private int uploadType;
    public DelegateFragment fragment;
    private Context context;
    private IKGFlexoWebEvent flexoWebEvent;
    private BackCallback backCallback;
    private MeetByAccidentLogic meetByAccidentLogic;
    public final WebBridgeManager bridgeManager;

    public void reportPageLoad(String info) {
        // If the switch table is set and the proxy reports the call as supported, the method
        // returns at once and none of the parsing below runs. The same guard opens most methods in
        // this class.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(info, this, 69569881296909L).isSupported) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(info);
            int optInt = jSONObject.optInt("status");
            JSONObject optJSONObject = jSONObject.optJSONObject("params");
            int i2 = 0;
            // A missing "params" object leaves loadType, the timeout flag and totalTime at 0. Only
            // isTimeOut == 1 counts as a timeout, so 2 does not. Only status 1 is reported as
            // success.
            int optInt2 = optJSONObject != null ? optJSONObject.optInt("loadType") : 0;
            int optInt3 = optJSONObject != null ? optJSONObject.optInt("isTimeOut", 0) : 0;
            int optInt4 = optJSONObject != null ? optJSONObject.optInt("totalTime", 0) : 0;
            LoadInfoReporter reporter = LoadInfoReporter.getInstance();
            boolean z = optInt == 1;
            String fragmentKey = WebRequestParams.getFragmentKey(this.fragment);
            String pageKey = WebRequestParams.getPageKey(this.fragment, this.currentUrl);
            if (optInt3 == 1) {
                i2 = 1;
            }
            reporter.report(z, fragmentKey, pageKey, optInt2, i2 == 1, optInt4, false, 0, 0, 0, "", 0, "", "", "");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public void updateFollowState(String info) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(info, this, 70978630590989L).isSupported) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(info);
            long optLong = jSONObject.optLong("user_id");
            boolean optBoolean = jSONObject.optBoolean("followed");
            // is_friend wins over followed. A friend posts state 3 with count (id, 1, 3). Followed
            // posts state 1 with (id, 1, 1). Anything else posts state 0 with (id, 2, 0). A
            // missing user_id is sent as 0.
            if (jSONObject.optBoolean("is_friend")) {
                EventBus.getDefault().post(new UserRecordInfo(0, optLong, 3));
                EventBus.getDefault().post(new IdCountRecord(optLong, 1, 3));
            } else if (optBoolean) {
                EventBus.getDefault().post(new UserRecordInfo(0, optLong, 1));
                EventBus.getDefault().post(new IdCountRecord(optLong, 1, 1));
            } else {
                EventBus.getDefault().post(new UserRecordInfo(0, optLong, 0));
                EventBus.getDefault().post(new IdCountRecord(optLong, 2, 0));
            }
        } catch (JSONException unused) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Bridge handlers see the result first; stop if one of them consumed it.
        boolean[] handled = {false};
        // A one-element array is used because the anonymous visitor can only capture effectively
        // final locals. The visitor never exits early, so one handler claiming the result does not
        // keep it from the others.
        this.bridgeManager.traverseHandlers(new WebBridgeManager.IHandlerTraverse() {
            @Override
            public void visit(JsBridgeHandler handler) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(handler, this, 69277823516681L).isSupported) {
                    return;
                }
                if (handler.onActivityResult(requestCode, resultCode, intent)) {
                    handled[0] = true;
                }
            }
        });
        if (handled[0]) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("tlmo_code", "onActivityResult" + requestCode + " " + resultCode);
        }
        // This runs before the success/failure split and does not depend on resultCode. "success"
        // sends ("1","0"), "fail" sends ("0","0") and "cancel" sends ("2","100011"). Any other
        // value sends nothing.
        if (intent != null && intent.hasExtra("pay_result") && requestCode == 10) {
            String payResult = intent.getExtras().getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                notifyPayResult("1", "0");
            } else if (payResult.equalsIgnoreCase("fail")) {
                notifyPayResult("0", "0");
            } else if (payResult.equalsIgnoreCase("cancel")) {
                notifyPayResult("2", "100011");
            }
        }
        ByteArrayOutputStream stream = null;
        // -1 is Activity.RESULT_OK. Request 17 returning 22 is also treated as success. Every
        // other result goes to the failure branch, which reports back according to the request
        // code.
        if (resultCode != -1 && (requestCode != 17 || resultCode != 22)) {
            if (requestCode == 3) {
                handleRecordResult(intent, "0");
            } else if (requestCode == 1) {
                sendUploadResult(buildUploadResult("0", "1", String.valueOf(0), "", "", "\u7528\u6237\u6ca1\u9009\u62e9\u56fe\u7247"));
            } else if (requestCode == 2) {
                sendUploadResult(buildUploadResult("0", "1", String.valueOf(0), "", "", "\u7528\u6237\u53d6\u6d88\u62cd\u7167"));
            } else if (requestCode == 4) {
                sendImageData(0, "");
            } else if (requestCode == 9) {
                onVideoSelected(null);
            } else if (uploadType == 3) {
            }
        } else {
            boolean dispatched;
            try {
                // dispatchActivityResult gets the first pick of a successful result. If it returns
                // true, or throws a NullPointerException, the method ends here and the account
                // utilities at the bottom never see the result.
                dispatched = dispatchActivityResult(requestCode, resultCode, intent);
            } catch (NullPointerException e) {
                return;
            }
            if (dispatched) {
                return;
            }
            if (requestCode == 3) {
                handleRecordResult(intent, "1");
            } else if (requestCode == 1) {
                if (intent == null) {
                    return;
                }
                Uri data = intent.getData();
                if (data == null) {
                    return;
                }
                // The album path replaces whatever imagePath a camera request left behind.
                uploadImage(imagePath = KugouWebUtils.getPathFromUri(context, data));
            } else if (requestCode == 2) {
                // The camera returns no data. The photo sits at the imagePath set just before the
                // capture was launched, so a null path means nothing was prepared.
                String path = imagePath;
                if (path == null) {
                    return;
                }
                uploadImage(path);
            } else if (requestCode == 4) {
                if (intent == null) {
                    sendImageData(0, "");
                    return;
                }
                try {
                    // The image is compressed as JPEG at quality 50, Base64-encoded and sent as a
                    // data URI. A compression failure or an empty encoding reports status 0 with
                    // empty data.
                    stream = new ByteArrayOutputStream();
                    getBitmapFromIntent(intent).compress(Bitmap.CompressFormat.JPEG, 50, stream);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    sendImageData(0, "");
                    return;
                }
                String encode = Base64Codec.encode(stream.toByteArray());
                if (StringUtils2.isEmpty(encode)) {
                    sendImageData(0, "");
                    return;
                }
                sendImageData(1, "data:image/jpg;base64," + encode);
            } else if (requestCode != 6 && requestCode != 7) {
                if (requestCode == 8) {
                    if (intent != null) {
                        handleSelectResult(intent);
                    }
                } else if (requestCode == 9) {
                    onVideoSelected(intent.getStringExtra("data_video"));
                } else if (requestCode == 4002) {
                    if (intent != null) {
                        // Only type 0 (the default when the extra is absent) is forwarded.
                        // Requests 4002, 4004 and 4003 each answer returnEditMeetUserInfo with
                        // type sign, hobby or profession and status 1.
                        String sign = (String) intent.getCharSequenceExtra("data");
                        if (intent.getIntExtra("type", 0) == 0) {
                            try {
                                String json = new JSONObject().put("type", "sign").put("status", 1)
                                        .put("data", sign).toString();
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair(TAG, "returnEditMeetUserInfo json: " + json);
                                }
                                this.webCallback.loadUrl("javascript:KgWebMobileCall.returnEditMeetUserInfo(" + json + ")");
                            } catch (JSONException ignored) {
                            }
                        }
                    }
                } else if (requestCode == 4004) {
                    if (intent != null) {
                        String hobby = (String) intent.getCharSequenceExtra("data");
                        try {
                            String json = new JSONObject().put("type", "hobby").put("status", 1)
                                    .put("data", hobby).toString();
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(TAG, "returnEditMeetUserInfo json: " + json);
                            }
                            this.webCallback.loadUrl("javascript:KgWebMobileCall.returnEditMeetUserInfo(" + json + ")");
                        } catch (JSONException ignored) {
                        }
                    }
                } else if (requestCode == 4003) {
                    if (intent != null) {
                        String profession = intent.getStringExtra("data");
                        try {
                            String json = new JSONObject().put("type", "profession").put("status", 1)
                                    .put("data", profession).toString();
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(TAG, "returnEditMeetUserInfo json: " + json);
                            }
                            this.webCallback.loadUrl("javascript:KgWebMobileCall.returnEditMeetUserInfo(" + json + ")");
                        } catch (JSONException ignored) {
                        }
                    }
                } else if (requestCode != 31 && requestCode != 32 && requestCode != 33 || intent == null) {
                    if (requestCode == 30 && intent != null) {
                        String action = intent.getAction();
                        if (!TextUtils.isEmpty(action) && "inline-data".equals(action)) {
                            TextUtils.isEmpty(intent.getStringExtra("data"));
                        }
                    } else if (requestCode == 34 && intent != null) {
                        String action = intent.getAction();
                        if (!TextUtils.isEmpty(action) && "inline-data".equals(action)) {
                            TextUtils.isEmpty(intent.getStringExtra("data"));
                        }
                    } else if (requestCode == 10001) {
                        if (intent == null) {
                            return;
                        }
                        BaseBundle extras = intent.getExtras();
                        if (extras == null || !intent.hasExtra("_weibo_resp_errcode")) {
                            return;
                        }
                        int errCode = extras.getInt("_weibo_resp_errcode");
                        // The temporary multi-image files are deleted whatever error code the
                        // share returned.
                        if (!CollectionUtils.isEmpty(ShareUtils.multiImgListPath)) {
                            for (String path : ShareUtils.multiImgListPath) {
                                if (FileUtil.isFileExists(path)) {
                                    FileUtil.deleteFile(new File(path));
                                }
                            }
                        }
                        String statusJson;
                        // Code 0 reports shareStatus("1","04"). Codes 1 (cancel) and 2 (failure)
                        // report ("0","04") with different toasts. Any other code leaves
                        // statusJson null, and the page is called with the literal text null.
                        if (errCode != 0) {
                            if (errCode != 1) {
                                if (errCode != 2) {
                                    statusJson = null;
                                } else {
                                    ToastUtil.showErrorToast(context, com.zaltatro.common.R.string.share_failure);
                                    statusJson = buildShareStatus("0", "04");
                                }
                            } else {
                                ToastUtil.showCancelToast(context, "\u53d6\u6d88\u5206\u4eab");
                                statusJson = buildShareStatus("0", "04");
                            }
                        } else {
                            ToastUtil.showSuccessToast(context, com.zaltatro.common.R.string.share_success);
                            statusJson = buildShareStatus("1", "04");
                        }
                        this.webCallback.loadUrl("javascript:KgWebMobileCall.shareStatus(" + statusJson + ")");
                    }
                } else {
                    List<ImageEntry> images = (List<ImageEntry>) intent.getSerializableExtra("key_send_multi_images");
                    int min = Math.min(5, images.size());
                    ArrayList<Uri> uris = new ArrayList<>(min);
                    // Only entries whose file still exists become URIs, in list order.
                    for (ImageEntry entry : images) {
                        if (new File(entry.getPath()).exists()) {
                            uris.add(Uri.parse(entry.getPath()));
                        }
                    }
                    // Request 31 stops after building the list and only logs when the list was
                    // empty. Requests 32 and 33 stop with a toast when no file exists.
                    if (requestCode == 31) {
                        if (images.isEmpty()) {
                            DebugLog.logWarning(TAG, "list empty");
                        }
                        return;
                    }
                    if (uris.isEmpty()) {
                        ToastUtil.showInvalidFileToast(activity, "\u65e0\u6548\u6587\u4ef6\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                        return;
                    }
                }
            }
        }
        // Only paths that fall through reach these forwards. Every early return above skips all
        // three.
        IEvleNiaVerifyLoginAccUtil verifyUtil = verifyLoginAccUtil;
        if (verifyUtil != null) {
            verifyUtil.onActivityResult(requestCode, resultCode, intent);
        }
        IEvleNiaBindAccUtil bindUtil = bindAccUtil;
        if (bindUtil != null) {
            bindUtil.onActivityResult(requestCode, resultCode, intent);
        }
        IEvleNiaForSSABindUtil ssaUtil = ssaBindUtil;
        if (ssaUtil != null) {
            ssaUtil.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onFinish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70824011766281L).isSupported) {
            return;
        }
        // Every bridge handler is told when the page finishes.
        bridgeManager.traverseHandlers(new WebBridgeManager.IHandlerTraverse() {
            @Override
            public void visit(JsBridgeHandler handler) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(handler, this, 76093936716812L).isSupported) {
                    return;
                }
                handler.onFinish();
            }
        });
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70991515493384L).isSupported) {
            return;
        }
        MeetByAccidentLogic logic = this.meetByAccidentLogic;
        if (logic != null) {
            logic.onFragmentResume();
        }
    }

    @Override
    public void onResume() {
        MeetByAccidentLogic logic = this.meetByAccidentLogic;
        if (logic != null) {
            logic.onResume();
        }
        WebResumeTracker.track(this);
    }

    public String buildChinaMobileProxyStatsCallMethod() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70454644573195L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        SimStatusInfo simStatusInfo = new SimStatusInfo();
        ChinaMobileProxyPrefs prefs = ChinaMobileProxyPrefs.getInstance();
        TrafficMonitor monitor = TrafficMonitor.getInstance();
        ProxyFlowRequest request = new ChinaMobileRequest();
        long time = monitor.getCurrentTime();
        // A network type above 2 fetches fresh flow, but only when the proxy is available.
        // Otherwise the stored flow is restored.
        if (SystemUtils.getNetworkType(this.context) > 2) {
            if (UnicomProxyManager.isChinaMobileAvailable()) {
                request.requestFlow(time, prefs);
            }
        } else {
            request.restoreFlow(prefs);
        }
        // The date is updated before the counters are read and again after, so the prefs end up
        // stamped with the current time.
        prefs.updateDate(time);
        long dayFlow = prefs.getDayFlow();
        long monthFlow = prefs.getMonthFlow();
        long dayBaseFlow = prefs.getDayBaseFlow();
        long monthBaseFlow = prefs.getMonthBaseFlow();
        // The base is subtracted only when start and record fall in the same day or month. For
        // example, dayFlow 5000 with base 1200 reports 3800, but a record from an earlier day
        // reports the raw 5000.
        if (SimUtils.isSameDay(prefs.getDayStart(), prefs.getDayRecord())) {
            dayFlow -= dayBaseFlow;
        }
        if (SimUtils.isSameMonth(prefs.getMonthStart(), prefs.getMonthRecord())) {
            monthFlow -= monthBaseFlow;
        }
        prefs.updateDate(time);
        // Status is "1" only when the proxy state is exactly 1.
        simStatusInfo.status = prefs.getProxyState() == 1 ? "1" : "0";
        simStatusInfo.account = prefs.getAccount();
        simStatusInfo.packageType = prefs.getPackageType();
        simStatusInfo.dayFlow = dayFlow;
        simStatusInfo.monthFlow = monthFlow;
        return simStatusInfo.toJson();
    }

    public KGMusic[] toMusicArray(List<KGMusic> musicList) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(musicList, this, 70566313724429L);
            if (result.isSupported) {
                return (KGMusic[]) result.result;
            }
        }
        // Null or empty input returns the shared EmptySongArrays.EMPTY rather than a new array.
        if (musicList == null || musicList.size() <= 0) {
            return EmptySongArrays.EMPTY;
        }
        // Copies the element references in list order, so the array holds the same KGMusic objects
        // as the list.
        KGMusic[] kGMusicArr = new KGMusic[musicList.size()];
        for (int index = 0; index < musicList.size(); index++) {
            kGMusicArr[index] = musicList.get(index);
        }
        return kGMusicArr;
    }

    public void parsePageType(String musicJson) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(musicJson, this, 71047350068749L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(musicJson)) {
            return;
        }
        try {
            new JSONObject(musicJson).optInt("pageType");
        } catch (Exception e2) {
            DebugLog.reportException(e2);
        }
    }

    public void notifyMvImage(int status, String uri) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(status, uri, this, 70961450721801L).isSupported) {
            return;
        }
        try {
            // Sends {"status", "img"} to the page's onMVImageCallback.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("status", status);
            jSONObject.put("img", uri);
            this.webCallback.loadUrl("javascript:KgWebMobileCall.onMVImageCallback(" + jSONObject.toString() + ")");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public void handleTitleConfig(String config) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(config, this, 70059507575823L).isSupported) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(config);
            // isSave defaults to 1, so a non-empty linkUrl is pushed unless the page sends a
            // different isSave.
            int optInt = jSONObject.optInt("isSave", 1);
            String optString = jSONObject.optString("linkUrl");
            String optString2 = jSONObject.optString("title");
            int optInt2 = jSONObject.optInt("type", 0);
            if (optInt == 1 && !StringUtils2.isEmpty(optString)) {
                getStringStack().push(optString);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfo("jkd log \u5206\u7c7b\u52a0\u5165\u7f51\u5740\uff1a" + optString);
                }
            }
            if (!TextUtils.isEmpty(optString2)) {
                this.fragment.getTitleDelegate().setTitle(optString2);
            }
            if (optInt2 == 2) {
                this.backCallback.setMessage(jSONObject.optString("msg"));
            }
            // Type 3 saves the title bar's current back callback before the line below replaces
            // it. Any other type clears the saved one.
            if (optInt2 == 3) {
                this.backCallback.setCallback(jSONObject.optString("cb"));
                this.lastBackClickCallback = this.fragment.getTitleDelegate().getBackClickCallback();
            } else {
                this.lastBackClickCallback = null;
            }
            // The type (default 0) becomes the back state, and backCallback is always installed,
            // even when the title is unchanged.
            this.backCallback.setState(optInt2);
            this.fragment.getTitleDelegate().setBackClickCallback(this.backCallback);
        } catch (JSONException unused) {
            // Malformed config falls back to state 1 with backCallback still installed.
            this.backCallback.setState(1);
            this.fragment.getTitleDelegate().setBackClickCallback(this.backCallback);
        }
    }

    public String buildChianNetProxyStatsCallMethod() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70458939540492L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        SimStatusInfo simStatusInfo = new SimStatusInfo();
        ChianNetProxyPrefs prefs = ChianNetProxyPrefs.getInstance();
        TrafficMonitor monitor = TrafficMonitor.getInstance();
        ProxyFlowRequest request = new ProxyFlowRequest();
        long time = monitor.getCurrentTime();
        if (SystemUtils.getNetworkType(this.context) > 2) {
            if (UnicomProxyManager.isChianNetAvailable()) {
                request.requestFlow(time, prefs);
            }
        } else {
            request.restoreFlow(prefs);
        }
        prefs.updateDate(time);
        long dayFlow = prefs.getDayFlow();
        long monthFlow = prefs.getMonthFlow();
        long dayBaseFlow = prefs.getDayBaseFlow();
        long monthBaseFlow = prefs.getMonthBaseFlow();
        if (SimUtils.isSameDay(prefs.getDayStart(), prefs.getDayRecord())) {
            dayFlow -= dayBaseFlow;
        }
        if (SimUtils.isSameMonth(prefs.getMonthStart(), prefs.getMonthRecord())) {
            monthFlow -= monthBaseFlow;
        }
        prefs.updateDate(time);
        simStatusInfo.phone = prefs.getPhone();
        simStatusInfo.packageType = prefs.getPackageType();
        simStatusInfo.status = prefs.getProxyStatus();
        simStatusInfo.dayFlow = dayFlow;
        simStatusInfo.monthFlow = monthFlow;
        return simStatusInfo.toJson();
    }

    public void handleImageUpload(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 70613558365704L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(json);
            if (jSONObject.has("type")) {
                // "type" must be a numeric string. A non-numeric value throws, is caught below and
                // opens nothing. Without "type" nothing happens at all.
                int type = Integer.parseInt(jSONObject.getString("type"));
                if (jSONObject.has("flag")) {
                    // flag changes only when present, so an earlier flag survives a request
                    // without one.
                    imageFlag = jSONObject.getString("flag");
                }
                // Type 2 picks from the album, anything else takes a photo.
                if (type == 2) {
                    // Request code 1 matches the album branch of onActivityResult.
                    chooseImage(1);
                } else {
                    openCamera();
                }
            }
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
    }

    public void checkNotEmpty(String tag) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tag, this, 70570608691726L).isSupported) {
            return;
        }
        TextUtils.isEmpty(tag);
    }

    public void onCallbackIgnored(String tag) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(tag, this, 70080982412812L);
        }
    }

    public void onNoop() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 70377335160841L);
        }
    }

    public String getDefaultString() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70858371505161L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    public void openCamera() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70609263397903L).isSupported) {
            return;
        }
        // Low storage shows a toast. A device without a camera returns silently, and so does a
        // finishing or missing activity.
        if (!SystemUtils.hasEnoughStorage()) {
            ToastUtil.showErrorToast(this.context, com.zaltatro.common.R.string.no_enough_space);
            return;
        }
        if (!this.context.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            return;
        }
        Activity currentActivity = this.activity;
        if (currentActivity != null && !currentActivity.isFinishing()) {
            PermissionHandler.requestPermission(this.activity, "android.permission.CAMERA",
                    com.zaltatro.common.R.string.kg_edit_information_select_camera_fail, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The same file in the image cache is reused for every capture, so a new photo
                    // overwrites the last one.
                    KugouTingWebLogicOld.this.imagePath = GlobalEnv.IMAGE_CACHE_DIR + "web_upload_image.jpg";
                    intent.putExtra("output", Uri.fromFile(new PathFile(KugouTingWebLogicOld.this.imagePath)));
                    // Request code 2 matches the camera branch of onActivityResult, which uploads
                    // from imagePath.
                    KugouTingWebLogicOld.this.fragment.startActivityForResult(intent, 2);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Permission denied only shows a toast, and no result reaches the page.
                    ToastUtil.showToastText(KugouTingWebLogicOld.this.context,
                            KugouTingWebLogicOld.this.context.getString(com.zaltatro.common.R.string.kg_edit_information_select_camera_fail));
                }
            });
        }
    }
}
