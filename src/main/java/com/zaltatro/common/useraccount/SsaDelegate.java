/*
 * Singleton that holds a network interceptor's verification callback until a verification flow
 * reaches an outcome, then reports pass or fail. initVerificationListener installs onVerify on
 * VerificationInterceptor. onVerify records the url and eventId, may open SsaFuncDialogActivity,
 * and then waits on lock. Local broadcasts handled by resultReceiver, and the RxJava requests
 * started by requestVerify and handleBindResult, set verifyPassed and notify lock to release it.
 * washStatus comes from the vType of a common result; the callbacks ignore or fail results while
 * it is -1, and it is reset after each wait. verifyData and encryptVerifyData feed the VerifyData
 * header that getHeaders builds.
 */
package com.zaltatro.common.useraccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.CommonResponse;
import com.zaltatro.common.network.RequestFoManager;
import com.zaltatro.common.network.intercept.OnVerificationListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.account3.AesCipher;
import app.account3.SignUtils;
import app.account3.SubscriptionUtils;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.model12.TextHolder;
import app.network7.VerificationInterceptor;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.verify.VerifyUserInfoApi;

public class SsaDelegate extends BaseDelegate {

    /**
     * -1 is the idle value. isNotWashing tests for it, the common-result broadcast sets the field
     * from "vType" (default -1), both server requests send it, and onVerify puts it back to -1
     * after each wait.
     */
    private int washStatus = -1;
    /**
     * Set when the common result's "vde" equals 1; it decides whether getHeaders encrypts
     * verifyData.
     */
    private boolean encryptVerifyData;

    private Context context;
    /**
     * url and eventId describe the request being verified now. onVerify overwrites them on every
     * call, and the server requests read them when they run on the IO thread.
     */
    private String url;//请求的url

    /**
     * Only the latest server request is kept; each new one drops the previous one before replacing
     * it.
     */
    private Subscription subscription;

    /**
     * Sent as the key argument of every verifyUserInfo request.
     */
    private final String appKey = "xxxxxx";//申请key

    private String eventId;//请求id

    /**
     * Written on broadcast and IO threads and read by the thread returning from onVerify; every
     * writer sets it before it notifies lock.
     */
    private volatile boolean verifyPassed = false;//是否通过校验
    private String verifyData;

    /**
     * Monitor on which onVerify waits; each path that settles an outcome notifies it.
     */
    private final Object lock = new Object();

    private static volatile SsaDelegate instance;

    /**
     * Read only by onBindPhoneResult to pick a statistics label: 1 picks the phone-only text, 2
     * the phone-or-WeChat text.
     */
    private int bindPopupType = 2;//绑定弹窗的类型

    /**
     * Registering in the constructor works because resultReceiver is a field initializer, and Java
     * assigns it before the constructor body runs.
     */
    private SsaDelegate(Context context) {
        this.context = context;
        registerReceiver();
    }

    private void registerReceiver() {
        // When SwordProxy reports the call as supported, the body is skipped; the same guard opens
        // every method in this class.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 439001492623404L).isSupported) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("SsaDelegate_login_success");
        filter.addAction("SsaDelegate_let_pass_through");
        filter.addAction("SsaDelegate_receive_slide_code_result");
        filter.addAction("SsaDelegate_receive_bind_phone_result");
        filter.addAction("SsaDelegate_receive_bind_wechat_result");
        filter.addAction("SsaDelegate_receive_common_result");
        // Registered once for the singleton; each of the six actions maps to one branch of
        // resultReceiver.
        BroadcastUtils.registerLocalReceiver(resultReceiver, filter);
    }

    private void resetWashStatus() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 439035852362284L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("SsaDelegate", "resetWashStatus");
        // Back at -1, the result callbacks ignore or fail late results until a new common result
        // sets a vType.
        washStatus = -1;
    }

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 441556998202415L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("SsaDelegate",
                        "onReceive:" + action + "/isNotWashing:" + isNotWashing() + "/isSupport:" + AppState.isMasterProcess());
            // This action ends the wait with verifyPassed false.
            if ("SsaDelegate_let_pass_through".equals(action)) {
                failVerification();
            } else if ("SsaDelegate_receive_slide_code_result".equals(action)) {//滑动校验码回调
                // A missing extra defaults to false, so a slide result without "success" counts as
                // a failure.
                boolean success = intent.getBooleanExtra("success", false);
                String ticket = intent.getStringExtra("ticket");
                String source = intent.getStringExtra("source");
                onSlideCodeResult(success, ticket, source);
            } else if ("SsaDelegate_receive_bind_phone_result".equals(action)) {
                boolean success = intent.getBooleanExtra("bindSuccess", false);
                onBindPhoneResult(success);
            } else if ("SsaDelegate_receive_bind_wechat_result".equals(action)) {
                boolean success = intent.getBooleanExtra("bindSuccess", false);
                int type = intent.getIntExtra("type", 0);
                onBindWechatResult(success, type);
            } else if ("SsaDelegate_login_success".equals(action)) {//登录成功
                passVerification();
            } else if ("SsaDelegate_receive_common_result".equals(action)) {
                String ticket = intent.getStringExtra("ticket");
                String source = intent.getStringExtra("source");
                // Example: the ticket {"status":1,"vType":3,"vde":1,"verify_data":"d"} sets
                // washStatus to 3, verifyData to "d" and encryptVerifyData to true, then calls
                // onCommonResult(true, source). Whether it passes depends on isDialogType(3) and
                // on the source.
                if (!TextUtils.isEmpty(ticket)) {
                    try {
                        JSONObject jsonObject = new JSONObject(ticket);
                        int status = jsonObject.optInt("status");
                        // washStatus is assigned before onCommonResult so its checks see this
                        // result's vType; a ticket with no vType leaves -1 and is failed there.
                        washStatus = jsonObject.optInt("vType", -1);
                        int errorCode = jsonObject.optInt("error_code");
                        String errorMsg = jsonObject.optString("error_msg");
                        verifyData = jsonObject.optString("verify_data");
                        encryptVerifyData = 1 == jsonObject.optInt("vde", 0);
                        onCommonResult(status == 1, source);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failVerification();
                    }
                } else {
                    failVerification();
                }
            }
        }
    };

    //登录成功后放行
    private void passVerification() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 439010082557998L).isSupported) {
            return;
        }
        // Set before the notify, so the woken waiter reads true.
        verifyPassed = true;
        synchronized (lock) {
            lock.notify();
        }
    }

    //跳转验证页面(公用)
    private void startVerifyDialog(String verifyPageUrl) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(verifyPageUrl, this, 439022967460393L).isSupported) {
            return;
        }
        try {
            Intent intent = new Intent(AppState.getContext(), SsaFuncDialogActivity.class);
            // The activity is started from AppState.getContext() and not from an Activity, and
            // Android requires NEW_TASK in that case.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("is_support_process", AppState.isMasterProcess());
            // The dialog receives both the intercepted request's url and the verify page url built
            // in onVerify.
            intent.putExtra(SsaFuncUtils.verifyRequestUrlKey, url);
            intent.putExtra(SsaFuncUtils.verifyCommonUrlKey, verifyPageUrl);
            // The process name is sent only when AppState.isSupportProcess() is true; otherwise
            // the extra is an empty string.
            intent.putExtra(SsaFuncUtils.verifyIsMiniappKey, AppState.isSupportProcess() ? AppState.getProcessName() : "");
            AppState.getContext().startActivity(intent);
        } catch (Exception e) {
            // If the activity cannot be started, the wait ends in failure instead of staying
            // blocked.
            failVerification();
        }
    }

    public static SsaDelegate getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 438971427851821L);
            if (result.isSupported) {
                return (SsaDelegate) result.result;
            }
        }
        // Double-checked locking: because instance is volatile, the unsynchronized first check
        // sees a fully built object. The listener is installed only when the singleton is first
        // created.
        if (instance == null) {
            synchronized (SsaDelegate.class) {
                if (instance == null) {
                    instance = new SsaDelegate(AppState.getContext());
                    instance.initVerificationListener();
                }
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("SsaDelegate", "getInstance:" + AppState.processName);
        return instance;
    }

    public void onCommonResult(boolean success, String source) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(success, source, this, 438992902688810L).isSupported) {
            return;
        }
        // Fails when no common result has set washStatus, or when SsaFuncUtils.isDialogType
        // accepts the current value.
        if (isNotWashing()) {
            failVerification();
            return;
        }

        if (SsaFuncUtils.isDialogType(washStatus)) {
            failVerification();
            return;
        }

        // An empty source returns without notifying lock, so onVerify keeps waiting for another
        // path.
        if (TextUtils.isEmpty(source)) {
            DebugLog.logError("SsaDelegate", "sorry! no source");
            return;
        }
        // Only a result tagged with this class's fully qualified name, compared
        // case-insensitively, decides the outcome; any other source fails.
        if ("com.zaltatro.common.useraccount.SsaDelegate".equalsIgnoreCase(source)) {
            verifyPassed = success;
            synchronized (lock) {
                lock.notify();
            }
        } else {
            failVerification();
        }
    }

    //图形验证码校验回调
    public void onSlideCodeResult(boolean success, String ticket, String source) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(success, ticket, source, this, 438988607721513L).isSupported) {
            return;
        }
        // These early returns do not notify lock, unlike those in onCommonResult, so the waiting
        // thread stays blocked until another callback ends the wait.
        if (isNotWashing()) return;
        if (TextUtils.isEmpty(source)) {
            DebugLog.logError("SsaDelegate", "sorry! no source");
            return;
        }
        if (success) {
            // Successful slide results are reported to statistics whatever their source.
            BackgroundServiceUtil.reportTask(UserStatisticsTasks.createZeTask(context)
                    .setSvar1(UserStatisticsTasks.describeState(url)));
        }
        if ("com.zaltatro.common.useraccount.SsaDelegate".equalsIgnoreCase(source)) {
            // A failed slide result reaches requestVerify with close false and fails at once; a
            // successful one sends the ticket to the server.
            requestVerify(success, ticket);
        }
    }

    //无感验证初始化,开始监听和处理【无感验证】
    public void initVerificationListener() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 439027262427690L).isSupported) {
            return;
        }
        // getInstance calls this once, right after construction.
        VerificationInterceptor.getInstance().setSsaEnabled(true);

        VerificationInterceptor.getInstance().setListener(new OnVerificationListener() {
            @Override
            public boolean onVerify(String url, String eventId) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(url, eventId, this, 439615672955947L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                if (DebugLog.getReportLogEnabled())
                    DebugLog.logDebugPair("SsaDelegate", "url:" + url + " eventId:" + eventId);
                SsaDelegate.this.eventId = eventId;
                SsaDelegate.this.url = url;
                String encodeUrl = url;
                // Example: "host/path?x=1" has "?" at index 9 and becomes "host/path"; a url with
                // no "?", or with "?" at index 0, is kept whole.
                int questionMarkIndex = url.indexOf("?");//过滤掉参数
                if (questionMarkIndex > 0) {
                    encodeUrl = url.substring(0, questionMarkIndex);
                }
                // The page path carries eventId and the query-free url, URL-encoded.
                String verifyPageUrl = "https://h5.verify.example/apps/verify/dist/#/index/" + eventId + "/" + UrlUtils.encodeUrl(encodeUrl);//验证页面地址
                boolean flag;
                // When checkNetMode() is true the dialog always opens; otherwise RequestFoManager
                // decides for each url. If no dialog opens, the thread still waits below for
                // another path to notify.
                if (!CommonEnvManager.checkNetMode()) {
                    flag = RequestFoManager.INSTANCE.shouldCheckOnline(url);
                } else {
                    flag = true;
                }
                if (flag) startVerifyDialog(verifyPageUrl);//启动验证弹窗

                EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.SSA_VERIFY)
                        .setSvar1(eventId)
                        .setSvar2(UrlUtils.encodeUrl(encodeUrl)));
                synchronized (lock) {
                    try {
                        // Blocks with no timeout until the next notify on lock.
                        lock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt is reported, and the method goes on to return whatever
                        // verifyPassed holds.
                        DebugLog.reportException(e);
                    }
                }
                // Reset before returning, so the next intercepted request starts from the idle
                // state.
                resetWashStatus();
                return verifyPassed;
            }

            @Override
            public Headers getHeaders() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 439619967923244L);
                    if (result.isSupported) {
                        return (Headers) result.result;
                    }
                }
                // Stays null when verifyData is empty, so no header is added; otherwise the result
                // carries one VerifyData header.
                Headers headers = null;
                if (!TextUtils.isEmpty(verifyData)) {
                    Headers.Builder builder = new Headers.Builder();
                    if (encryptVerifyData) {
                        try {
                            long ts = System.currentTimeMillis();
                            String aesKey = SignUtils.generateKey();
                            JSONObject object = new JSONObject();
                            object.put("clienttime_ms", ts);
                            object.put("key", aesKey);
                            // The value has the form "params=" plus verifyData encrypted with a
                            // fresh SignUtils key, then ";pk=" plus a JSON of clienttime_ms and
                            // that key, encrypted by AesCipher with the tunedAppRsa config value.
                            String data = "params=" + SignUtils.encrypt(verifyData, aesKey) + ";pk=" + AesCipher.encrypt(object.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
                            builder.set("VerifyData", data);
                        } catch (Exception e) {
                            // On any exception the builder stays empty, so an empty Headers is
                            // returned, not null.
                            e.printStackTrace();
                        }
                    } else {
                        builder.set("VerifyData", verifyData);
                    }
                    headers = builder.build();
                }
                return headers;
            }
        });
    }

    //校验上传数据
    private void requestVerify(final boolean close, final String data) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(close, data, this, 438997197656107L).isSupported) {
            return;
        }
        // close is the slide result's success flag; false fails the wait immediately.
        if (close) {
            // The previous request is cancelled before it is replaced, so only the newest response
            // notifies lock.
            if (subscription != null) subscription.unsubscribe();
            subscription = Observable.create(new Observable.OnSubscribe<CommonResponse<TextHolder>>() {
                @Override
                public void call(Subscriber<? super CommonResponse<TextHolder>> emitter) {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(emitter, this, 440908458131496L).isSupported) {
                        return;
                    }

                    // eventId, washStatus and appKey are read when the request runs on the IO
                    // thread, not when it is created; the slide ticket is sent as the data.
                    emitter.onNext(new VerifyUserInfoApi().verifyUserInfo(eventId, appKey, washStatus, data));

                    emitter.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<CommonResponse<TextHolder>>() {
                        @Override
                        public void call(CommonResponse<TextHolder> response) {
                            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(response, this, 441144681335855L).isSupported) {
                                return;
                            }
                            // The response's isSuccess alone sets the outcome, and a single notify
                            // then releases onVerify.
                            if (response.isSuccess()) {
                                verifyPassed = true;
                            } else {
                                verifyPassed = false;
                            }

                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // A request error fails the wait instead of leaving onVerify blocked.
                            failVerification();//请求出错,结束本次请求
                        }
                    });
        } else {
            //校验未通过,结束本次请求
            failVerification();
        }
    }

    //判断是否正常
    private boolean isNotWashing() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 439040147329581L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // -1 is the value set at construction and by resetWashStatus.
        return washStatus == -1;
    }

    //校验失败,本次请求结束
    private void failVerification() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 439014377525295L).isSupported) {
            return;
        }
        // Releases the waiter the same way passVerification does, but with false.
        verifyPassed = false;
        synchronized (lock) {
            lock.notify();
        }
    }

    //绑定手机回调
    public void onBindPhoneResult(boolean success) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(success, this, 438975722819118L).isSupported) {
            return;
        }
        // Ignored while washStatus is -1, so a bind result outside a verification does nothing.
        if (isNotWashing()) return;

        String result = "";
        // With the initial value 2, the label is the phone-or-WeChat text.
        if (bindPopupType == 1) {
            result = "绑定手机单独弹窗";
        } else if (bindPopupType == 2) {
            result = "绑定手机或微信弹窗";
        }

        // Only successful binds are reported, together with the url's state and the popup label.
        if (success) {
            BackgroundServiceUtil.reportTask(UserStatisticsTasks.createVeTask(context)
                    .setSvar1(UserStatisticsTasks.describeState(url))
                    .setSvar2(result));
        }
        handleBindResult(success);
    }

    //绑定微信回调
    public void onBindWechatResult(boolean success, int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(success, type, this, 438980017786415L).isSupported) {
            return;
        }
        if (isNotWashing()) return;

        String result = "";
        // type comes from the broadcast's "type" extra; its default 0 leaves the label empty.
        if (type == 1) {//只显示微信
            result = "绑定微信单独弹窗";
        } else if (type == 2) {//显示手机+微信
            result = "绑定手机或微信弹窗";
        }
        if (success) {
            BackgroundServiceUtil.reportTask(UserStatisticsTasks.createXeTask(context)
                    .setSvar1(UserStatisticsTasks.describeState(url))
                    .setSvar2(result));
        }
        // Phone and WeChat bind results share the same server check.
        handleBindResult(success);
    }

    //绑定手机或者微信以后处理校验数据;
    public void handleBindResult(final boolean bindSuccess) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bindSuccess, this, 438984312754216L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("ssa-log", "onBindPhoneOrWechatResultInternal bindSuccess:" + bindSuccess);
        // After a successful bind the server is asked to verify with an empty data string; a
        // failed bind fails the wait.
        if (bindSuccess) {
            // The previous request is passed to SubscriptionUtils.unsubscribeArray before this one
            // replaces it.
            SubscriptionUtils.unsubscribeArray(subscription);
            subscription = Observable.create(new Observable.OnSubscribe<CommonResponse<TextHolder>>() {
                @Override
                public void call(Subscriber<? super CommonResponse<TextHolder>> emitter) {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(emitter, this, 439053032231976L).isSupported) {
                        return;
                    }

                    emitter.onNext(new VerifyUserInfoApi().verifyUserInfo(eventId, appKey, washStatus, ""));

                    emitter.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<CommonResponse<TextHolder>>() {
                        @Override
                        public void call(CommonResponse<TextHolder> response) {
                            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(response, this, 441561293170216L).isSupported) {
                                return;
                            }
                            // As in requestVerify, isSuccess sets verifyPassed before the single
                            // notify.
                            if (response.isSuccess()) {
                                verifyPassed = true;
                            } else {
                                verifyPassed = false;
                            }

                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // A request error releases onVerify with a failure.
                            failVerification();//请求出错,结束本次请求
                        }
                    });
        } else {
            //绑定失败,结束本次请求
            failVerification();
        }
    }

}
