/*
 * Presenter for a web page fragment that opens offline H5 packages. onJsEvent resolves the target
 * URL, registers a request id with the fragment's OfflinePageTracker, and fetches the route entity
 * on an IO thread through OfflinePageLoader. The result comes back on the main thread, where
 * loadH5Pkg or handleLoadError drops stale offline-package results by request id. Otherwise they
 * load the local package URL, fall back to the online page, or show the retry bar. The presenter
 * also registers gyroscope and accelerometer listeners on demand, serves their last readings as
 * JSON, and unregisters them on pause and destroy. attachView must run before anything else,
 * because every other method reads view.
 */
package com.zaltatro.android.app.flexowebview;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.broadcast.BroadcastUtils;
import app.dialog3.MessageDialog;
import app.miniapp.H5PackageResolver;
import app.report.PageLoadParams;
import app.reward.RewardAdObleVelJumpUtils;
import app.sensor.SensorHelper;

import com.zaltatro.android.app.miniapp.engine.download.PreloadHelper;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.utils.H5OfflinePkgManager;
import com.zaltatro.android.app.miniapp.utils.MiniAppLinkHandler;
import com.zaltatro.android.app.miniapp.utils.MiniAppPathUtils;
import com.zaltatro.android.app.miniapp.utils.OfflinePageLoader;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.web.IKugouBaseWebCallback;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * EvleNiaView 页面的 presenter
 */
class EvleNiaPresenter<T> implements IFlexContract.IPresenter<IFlexContract.IView> {
    /**
     * Held while registerSensors changes the two active flags, so concurrent callers do not
     * register the same sensor twice.
     */
    private final Object syncLock = new Object();
    @NonNull
    private IFlexContract.IView view;
    /**
     * Each flag holds the value returned by SensorHelper registration in registerSensors, and the
     * JSON getters turn it into status and isSupport.
     */
    private boolean gyroscopeActive;
    private boolean accelerometerActive;
    /**
     * Version of the last package loaded from local files in loadH5Pkg; null until then.
     */
    private String localVersion;

    /**
     * One instance is used for both registering and unregistering, so the unregister calls match
     * the registered listener.
     */
    private final SensorListener sensorListener = new SensorListener();

    @NonNull
    private IKugouBaseWebCallback webCallback;

    @Override
    public void attachView(@NonNull IFlexContract.IView view) {


        this.view = view;
        // The web callback wraps the fragment and is returned unchanged by getWebCallback.
        this.webCallback = new FlexoWebCallbackImpl(view.getEvleNiaFragment());
    }

    @Override
    public void onCreate() {

    }


    /**
     * 解析目标页面地址并登记页面请求编号，异步获取离线包信息后，
     * 由 offlinePage.isCurrentRequest 判断响应到达时是否要继续。
     */
    @Override
    public void onJsEvent(String appId, String data) {

        String currentUrl = view.getEvleNiaArgs().getUrlInfo().getUrl();
        if (TextUtils.isEmpty(currentUrl) && RewardAdObleVelJumpUtils.isEnabledSwitch()) {
            currentUrl = view.getEvleNiaArgs().getUrlInfo().getUrl();
        }
        // An empty result from resolveReferrer leaves decodedUrl as the empty string instead of
        // decoding it.
        String redirectUrl = MiniAppLinkHandler.resolveReferrer(appId, currentUrl, data);
        String decodedUrl;
        if (TextUtils.isEmpty(redirectUrl)) {
            decodedUrl = "";
        } else {
            decodedUrl = Uri.decode(redirectUrl);
        }

        OfflinePageTracker offlinePage = view.getEvleNiaFragment().offlinePage;
        // Each call gets a new id; callbacks later compare it with isCurrentRequest, so results
        // from an earlier onJsEvent are dropped once a newer page load has begun.
        long pageRequestId = offlinePage.beginPageLoad(appId, decodedUrl);

        // Captured before the async work, so both callbacks see the setting as it was when the
        // load started.
        final boolean useNewPreloader = H5OfflinePkgManager.isOfflinePkg(appId);
        // Final copies for the lambdas below.
        final String pid = appId;
        final OfflinePageTracker pageTracker = offlinePage;
        final long requestId = pageRequestId;
        final String pageUrl = decodedUrl;
        final String oldUrl = redirectUrl;

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("H5OfflinePkg",
                    "【进入H5页面】 pid=" + pid + "，页面请求编号=" + pageRequestId
                            + "，需要协调包读写=" + useNewPreloader);
            DebugLog.logDebugPair("log.test.h5.path", decodedUrl + " --- " + currentUrl);
        }

        // The gate lambda lets the loader ask whether this request is still current. Loading runs
        // on the IO scheduler and results arrive on the main thread, because the handlers touch
        // the fragment and WebView.
        Observable<AppRouteEntity> observable = OfflinePageLoader
                .loadPageWithGate(pid, currentUrl, pageUrl, () -> isPageValid(pageTracker, requestId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // The subscription is not stored, so it is not cancelled here; stale results are filtered
        // by request id in the two handlers instead.
        observable.subscribe(entity -> loadH5Pkg(useNewPreloader, pid, pageTracker, requestId, pageUrl, oldUrl, entity),
                th -> handleLoadError(useNewPreloader, pid, pageTracker, requestId, th));

    }

    /** Loads the package for {@code presenter} as the subscription in this class does (for callers outside it, e.g. PresenterCallAction). */
    static void invokeLoadH5Pkg(EvleNiaPresenter presenter, boolean useNewPreloader, String pid, OfflinePageTracker pageTracker, long requestId, String url, String oldUrl, AppRouteEntity entity) {
        presenter.loadH5Pkg(useNewPreloader, pid, pageTracker, requestId, url, oldUrl, entity);
    }

    /**
     * 离线包信息回到主线程后：
     * 需要协调包读写且当前请求编号已过期时丢弃；
     * 页面已不存活或没有包信息时不处理；
     * 否则加载本地页面，本地入口不可用时降级到在线页面。
     */
    private void loadH5Pkg(boolean useNewPreloader, String pid, OfflinePageTracker pageTracker, long requestId, String url, String oldUrl, AppRouteEntity entity) {
        // The staleness check applies only to offline-package pids, whether flagged at start or
        // now. For other pids, even an outdated result goes on to the checks below.
        if (useNewPreloader || H5OfflinePkgManager.isOfflinePkg(pid)) {
            if (!pageTracker.isCurrentRequest(requestId)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg",
                            "【页面加载结果】 丢弃已过期的成功回调，pid=" + pid
                                    + "，页面请求编号=" + requestId);
                }
                return;
            }
        }

        final boolean pageAlive = view.getEvleNiaFragment().isAlive();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("H5OfflinePkg",
                    "【页面加载结果】 pid=" + pid + "，页面请求编号=" + requestId
                            + "，页面仍存活=" + pageAlive
                            + "，已取得包信息=" + (entity != null));
        }
        // With no entity or a dead fragment, nothing loads and no fallback is requested.
        if (entity == null || !pageAlive) {
            return;
        }

        // 获取到版本信息后，更新请求 url 为重定向后目标
        String entityRedirectUrl = view.getEvleNiaArgs().getUrlInfo().getUrl();
        // When the args URL differs from the entity's redirect URL, the view gets the args URL,
        // but only inside an AbsFrameworkActivity.
        if (!TextUtils.equals(entityRedirectUrl, entity.getRedirectUrl())) {
            if (view.getEvleNiaFragment().getActivity() instanceof AbsFrameworkActivity) {
                view.updateUrl(view.getEvleNiaArgs().getUrl());
            }
        }
        // 根据包信息解析本地入口地址
        String localUrl = MiniAppPathUtils.getLocalUrl(view.getEvleNiaFragment().getContext(), url, entity);

        // packageDirReady and localUrlOk together decide between the local branch and the online
        // fallback.
        final boolean packageDirReady = FileUtil.exists(entity.getAppPath());
        final boolean localUrlOk = localUrl != null && localUrl.startsWith("/");
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("log.test.h5.path", "LocalUrl --- " + localUrl);
        }

        if (!TextUtils.isEmpty(localUrl) && packageDirReady && !localUrlOk) {

            String preparedUrl = null;

            // A prepared URL from the fragment arguments is used only for pids that
            // H5OfflinePkgManager does not manage.
            if (!H5OfflinePkgManager.getInstance().isPidManaged(pid)) {
                if (view.getEvleNiaFragment().getArguments() != null) {
                    preparedUrl = WebLoadUtils.getPreparedUrl(view.getEvleNiaFragment().getArguments());
                }

            }
            DebugLog.logDebugPair("离线包preparePath: ", "preparePath：" + preparedUrl);
            // entity is non-null after the check above, so localUrl is rebuilt from pid and url by
            // buildH5pkgUrl.
            if (hasOfflineEntity(entity)) {
                localUrl = H5PackageResolver.buildH5pkgUrl(pid, url);
            }
            // A downloaded package overrides any prepared URL with localUrl plus isFirstLoading=1
            // and sets the isfirstloading load parameter. Otherwise an empty prepared URL falls
            // back to localUrl.
            if (entity.isFromDownload()) {
                PageLoadParams.getInstance().putInt("isfirstloading", 1);
                // 来自下载流程的包标记为首次加载
                preparedUrl = MiniAppPathUtils.appendQuery(localUrl, "isFirstLoading=1");
            } else if (TextUtils.isEmpty(preparedUrl)) {
                preparedUrl = localUrl;
            }

            DebugLog.logDebug("loadH5Pkg finalLocalUrl: " + preparedUrl);
            // Stored before loading so getLocalVersion reports the version now shown.
            localVersion = entity.getVersion();


            // 仅 content/file 协议的本地包地址追加 supportOffline=1
            String safeLocalUrl = appendSupportOffline(preparedUrl);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg",
                        "【加载本地页面】 pid=" + pid + "，页面请求编号=" + requestId
                                + "，版本=" + localVersion
                                + "，来自下载流程=" + entity.isFromDownload());
            }
            view.execLoadUrl(safeLocalUrl, false);

            // A background preload starts only when the download did not fail and PreloadHelper
            // finds no first path segment in the unresolved referrer URL.
            if (!entity.isDownloadFail()) {
                String pluginId = PreloadHelper.getFirstPathSegment(oldUrl);
                if (TextUtils.isEmpty(pluginId)) {
                    PreloadHelper.preloadInBackground(entity);
                }
            }
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg",
                        "【页面降级】 本地入口不可用，准备转在线页面，pid=" + pid
                                + "，页面请求编号=" + requestId
                                + "，包目录存在=" + packageDirReady
                                + "，下载失败=" + entity.isDownloadFail());
            }
            DebugLog.logDebugPair("h5:loading:log EvleNiaPresenter.loadH5Pkg", "本地无对应离线包文件，离线包下载失败：" + entity.isDownloadFail());
            // Reached when localUrl is empty, the package directory is missing, or localUrl starts
            // with "/".
            view.getEvleNiaFragment().fallback2webFromH5Pkg();
        }
    }

    /**
     * 包下载失败：
     * 需要协调包读写且当前请求编号已过期时仅记录日志后返回；
     * 否则按网络情况降级到在线页面或显示重试界面。
     */
    private void handleLoadError(boolean useNewPreloader, String pid, OfflinePageTracker pageTracker, long requestId, Throwable th) {
        // Same staleness rule as in loadH5Pkg, so an outdated failure cannot replace a newer page.
        if (useNewPreloader || H5OfflinePkgManager.isOfflinePkg(pid)) {
            if (!pageTracker.isCurrentRequest(requestId)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg",
                            "【页面加载结果】 丢弃已过期的失败回调，pid=" + pid
                                    + "，页面请求编号=" + requestId);
                }
                return;
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("H5OfflinePkg",
                    "【页面加载异常】 pid=" + pid + "，页面请求编号=" + requestId
                            + "，异常类型=" + th.getClass().getSimpleName());
        }
        DebugLog.logDebugPair("h5:loading:log EvleNiaPresenter.loadH5Pkg", "加载离线包失败");
        // With a network, the online page is requested; without one, the retry bar is shown
        // instead.
        if (NetworkUtils.isNetworkAvailable(view.getEvleNiaFragment().getContext())) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg",
                        "【页面降级】 网络可用，申请加载在线页面，pid=" + pid
                                + "，页面请求编号=" + requestId);
            }
            view.getEvleNiaFragment().fallback2webFromH5Pkg();
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg",
                        "【页面降级】 网络不可用，显示重试界面，pid=" + pid
                                + "，页面请求编号=" + requestId);
            }
            // The refresh bar is posted as a separate main-thread task through RefreshBarAction
            // rather than shown inline.
            AndroidSchedulers.mainThread()
                    .createWorker()
                    .schedule(new RefreshBarAction(this));
        }
        // The throwable is logged on both branches.
        DebugLog.logThrowable(th);
    }

    @Override
    public void onResume() {

    }

    /**
     * 本页面是否有可用的离线包入口。
     */
    private static boolean hasOfflineEntity(AppRouteEntity entity) {

        // True for any non-null entity.
        return entity != null;
    }

    /**
     * 协调包下载回到主线程时，检查本次请求是否仍是当前活动页面请求。
     */
    private static boolean isPageValid(OfflinePageTracker pageTracker, long requestId) {

        // Used as the gate passed to OfflinePageLoader, so the loader sees the same
        // current-request test as the callbacks.
        return pageTracker.isCurrentRequest(requestId);
    }

    /**
     * 当前页面的实际 WebView hit-test；供下载长按等 WebView 交互回调使用。
     */
    private WebView.HitTestResult getWebViewHitTest() {

        // Read at call time, so the hit test always reflects the WebView the view holds now.
        return view.getEvleNiaView().getHitTestResult();
    }

    /**
     * 为 content/file 协议的离线包入口追加 supportOffline=1；
     * 远程入口原样返回。
     */
    private static String appendSupportOffline(String url) {

        if (!TextUtils.isEmpty(url)
                && (url.startsWith("content://") || url.startsWith("file://"))
                && !url.contains("supportOffline=1")) {
            return MiniAppPathUtils.appendQuery(url, "supportOffline=1");
        }
        return url;
    }

    @Override
    public void onReceivedSslError(boolean isMainFrame, WebView webView, SslErrorHandler handler, SslError error) {
        // Handling of SSL errors is delegated to SslErrorHelper, with the view and the handler
        // passed along.
        SslErrorHelper.handleSslError(isMainFrame, view, handler, error);
    }

    @Override
    public void onDestroy() {
        // 取消传感器的监听
        SensorHelper.getInstance().unregisterSensorListener(sensorListener);
    }

    @Override
    public String getGyroscopInfo() {
        // Registers the sensors first, then returns the gyroscope JSON.
        registerSensors();
        // Registration happens on each request; registerSensors returns at once when both sensors
        // are already active.
        return sensorListener.getGyroscopeJson();
    }

    @Override
    public String getAccelerometerInfo() {
        registerSensors();
        return sensorListener.getAccelerometerJson();
    }

    @NonNull
    @Override
    public IKugouBaseWebCallback getWebCallback() {
        return webCallback;
    }

    @Override
    public void initWebView(WebView webView) {
        // One handler serves both download requests and long clicks on the WebView.
        WebViewDownloadHandler handler = new WebViewDownloadHandler(view.getEvleNiaFragment());
        webView.setDownloadListener(handler);
        webView.setOnLongClickListener(handler);
        try {
            // A failure while wiring the hit-test supplier is only logged, so WebView setup still
            // completes.
            handler.setHitTestSupplier(this::getWebViewHitTest);
        } catch (Exception ex) {
            DebugLog.logThrowable(ex);
        }
    }

    @Override
    public void onPause() {
        // 取消传感器的监听
        SensorHelper.getInstance().unregisterSensorListener(sensorListener);
    }

    @Override
    public void onPageFinished() {

        // Non-cancelable two-button dialog asking whether to abandon real-name verification.
        MessageDialog dialog = new MessageDialog.Builder(view.getEvleNiaFragment().getContext())
                .setCancelable(false)
                .setMessage("未完成实名认证，确定要取消认证？")
                .setNegativeHint("暂不认证")
                .setPositiveHint("继续认证")
                .setButtonMode(2)
                .setOnDialogClickListener(new OnPopDialogClickListener() {
                    @Override
                    public void onNegativeClick() {
                        // "暂不认证" clears the verifying flag, broadcasts real_name_verify_cancel and
                        // closes the page. The other two handlers do nothing.
                        view.getEvleNiaArgs().setRealNameVerifying(false);
                        BroadcastUtils.sendBroadcast(new KGIntent("real_name_verify_cancel"));
                        view.closeEvleNiaPage();
                    }

                    @Override
                    public void onPositiveClick() {
                    }

                    @Override
                    public void onOptionClick(OptionRow optionRow) {
                    }
                }).build();
        dialog.show();
    }

    public String getLocalVersion() {
        return localVersion;
    }

    /**
     * Static accessors used by SensorListener and RefreshBarAction to read presenter state.
     */
    static boolean isAccelerometerActive(EvleNiaPresenter p) {return p.accelerometerActive;}

    static boolean isGyroscopeActive(EvleNiaPresenter p) {return p.gyroscopeActive; }

    static IFlexContract.IView getView(EvleNiaPresenter p) {return p.view;}


    public void registerSensors() {
        // Fast path without the lock once both registrations have succeeded.
        if (accelerometerActive && gyroscopeActive) {
            return;
        }
        // The gyroscope is registered only while the accelerometer is inactive, and the
        // accelerometer only after the gyroscope succeeded. On a device where gyroscope
        // registration fails, the accelerometer is never registered, and both JSON getters report
        // status 0.
        synchronized (syncLock) {
            if (!accelerometerActive) {
                gyroscopeActive = SensorHelper.getInstance().registerSensorListener(sensorListener, Sensor.TYPE_GYROSCOPE);
            }
            if (gyroscopeActive) {
                accelerometerActive = SensorHelper.getInstance().registerSensorListener(sensorListener, Sensor.TYPE_ACCELEROMETER);
            }
        }
    }

    /**
     * 动态感应的监听
     */
    private class SensorListener implements SensorEventListener {
        /**
         * 陀螺仪
         */
        private float gyroGamma;
        private float gyroBeta;
        private float gyroAlpha;

        /**
         * 加速计
         */
        private float accelX;
        private float accelY;
        private float accelZ;

        /**
         * False until the first event of either sensor arrives.
         */
        private boolean sensorReady = false;

        private final Object readyLock = new Object();
        /**
         * A JSON getter takes this lock while sensorReady is false, and the first sensor event
         * sets sensorReady and releases it.
         */
        private Lock readyLatch = new ReentrantLock();

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // Gyroscope values[0..2] are stored as gamma, beta and alpha in that order.
                gyroGamma = event.values[0];
                gyroBeta = event.values[1];
                gyroAlpha = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Accelerometer values[0..2] are stored as x, y and z.
                accelX = event.values[0];
                accelY = event.values[1];
                accelZ = event.values[2];
            }
            // Checked without the lock first, so later events skip synchronization.
            if (!sensorReady) {
                synchronized (readyLock) {
                    sensorReady = true;
                    readyLatch.unlock();
                }
            }
        }

        /**
         * Returns status and isSupport, both 1 or 0 from accelerometerActive, plus the last x, y
         * and z. An inactive sensor therefore yields status 0 with zero or stale values, and a
         * JSONException yields the empty string.
         */
        String getAccelerometerJson() {
            synchronized (readyLock) {
                if (!sensorReady) {
                    readyLatch.lock();
                }
            }
            String result = "";
            JSONObject json = new JSONObject();
            try {
                if (isAccelerometerActive(EvleNiaPresenter.this)) {
                    json.put("status", 1);
                    json.put("isSupport", 1);
                } else {
                    json.put("status", 0);
                    json.put("isSupport", 0);
                }
                json.put("x", accelX);
                json.put("y", accelY);
                json.put("z", accelZ);
                result = json.toString();
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            return result;
        }

        /**
         * Same shape as the accelerometer JSON, with gamma, beta and alpha and the gyroscope flag.
         */
        String getGyroscopeJson() {
            synchronized (readyLock) {
                if (!sensorReady) {
                    readyLatch.lock();
                }
            }
            String result = "";
            JSONObject json = new JSONObject();
            try {
                if (isGyroscopeActive(EvleNiaPresenter.this)) {
                    json.put("status", 1);
                    json.put("isSupport", 1);
                } else {
                    json.put("status", 0);
                    json.put("isSupport", 0);
                }
                json.put("gamma", gyroGamma);
                json.put("beta", gyroBeta);
                json.put("alpha", gyroAlpha);
                result = json.toString();
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            return result;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int ignored) {
            // do nothing
        }
    }

}
