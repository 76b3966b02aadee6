/*
 * Drives one native ad, drawn by a Mosaic template engine, from a show request to a visible view
 * and later tears it down. show checks its input, posts a main-thread timeout and moves to a
 * worker thread. There, initEngine creates the engine and blocks until the engine reports back or
 * loadTimeout passes. Later steps on the UI thread inject loaders and an optional video player,
 * and bindEngineView and createMosaicView ask the engine for the view. Each outcome ends in
 * onShowSuccess or reportShowFailure, which cancel the timeout and give the ShowResultListener at
 * most one result; failures and JS error events lead to clear, which destroys the engine a second
 * later. An exposure checker built in the constructor marks the ad exposed and forwards that to
 * the close handler.
 */
package com.qq.e.comm.plugin.nativeadunified.MosaicUnifiedNativeAd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.plugin.Metric.MetricReporter;
import com.qq.e.comm.plugin.base.ad.model.NativeAdInfo;
import com.qq.e.comm.plugin.base.ad.services.ExposureChecker;
import com.qq.e.comm.plugin.base.media.evvivo.TGEvvivoVideoView;
import com.qq.e.comm.plugin.nativeadunified.AdReporter;
import com.qq.e.comm.plugin.nativeadunified.MosaicUnifiedNativeAd.image.MosaicImageLoader;
import com.qq.e.comm.plugin.nativeadunified.MosaicUnifiedNativeAd.video.MosaicVideoLoader;
import com.qq.e.comm.plugin.nativeadunified.handler.CloseMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.handler.InfoMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.handler.ShowMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.handler.ViewMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.listener.AdError2;
import com.qq.e.comm.plugin.nativeadunified.listener.ShowResultListener;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.ContextUtils;
import com.qq.e.comm.plugin.util.DebugConfig;
import com.qq.e.comm.plugin.util.ThreadManager2;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.nativ.widget.NativeAdContainer;
import com.tencent.ams.dsdk.core.DKBundleManager;
import com.tencent.ams.dsdk.core.DKCustomAbilityProvider;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.core.mosaic.OnCreateMosaicEngineListener;
import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.dsdk.view.video.glvideo.DKGLVideoPlayer;
import com.tencent.ams.dsdk.view.webview.DKWebView;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.mosaic.MosaicEvent;
import com.tencent.ams.mosaic.MosaicEventCenter;
import com.tencent.ams.mosaic.MosaicEventHandler;
import com.tencent.ams.mosaic.jsengine.JSEngine;
import com.tencent.ams.mosaic.utils.DebugUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts as the ViewHandlerCallback that CloseMethodHandler queries through hasContainerView. It is
 * also the MosaicEventHandler that receives JS engine events once onViewCreate registers it with
 * the event center.
 */
public class MosaicUnifiedNativeAdController implements CloseMethodHandler.ViewHandlerCallback, MosaicEventHandler {
    static final CloudLogger logger = CloudLogger.of("native_unified"); // 类静态：key= native_unified

    /**
     * Null until onEngineInitialized assigns it and again after clear's delayed teardown. It is
     * volatile because it is written from engine callbacks and read from the worker and UI
     * threads.
     */
    private volatile DKMosaicEngine engine;
    private WeakReference<Context> contextRef; // 类成员变量 不是静态 每个CONTROLLER一份
    /**
     * Assigned only in onViewCreate on success; releaseContainerView and clear set it back to null
     * on the UI thread.
     */
    volatile View containerView; // 创建成功后 产出的UNIFIED VIEW， 应该和CONTROLLER一一对应
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks; // 手动通知对应的mosaic view去触发前后台切换生命周期
    /**
     * Used only as the monitor for the double-checked engine creation in initEngine.
     */
    private final byte[] lock = new byte[0];
    /**
     * Set in show and nulled right after the first onSuccess or onFailure call on the UI thread,
     * so whichever outcome runs first is the only one the caller sees.
     */
    private volatile ShowResultListener showListener;
    /**
     * Together with the next three handlers, stays null until registerMethodHandlers runs after
     * the engine initializes; until then the null checks in dispatchExposure and onViewCreate skip
     * them.
     */
    private ShowMethodHandler showHandler;
    ViewMethodHandler viewHandler;
    CloseMethodHandler closeHandler;
    private InfoMethodHandler infoHandler;
    private JSONObject config;
    private boolean debugEnabled;
    private TangramExposureCallback exposureCallback; // 曝光
    private ExposureChecker exposureChecker; // 检查曝光
    /**
     * Set to true only by exposureCallback and never reset.
     */
    private boolean exposed; // 是否曝光
    private TGEvvivoVideoView videoView; // 视频播放
    NativeAdInfo adData; // 广告数据

    MosaicEventCenter eventCenter; // 从JS引擎取得的事件中心
    /**
     * Carries timeoutTask; every place that finishes a show removes the task from this handler.
     */
    private volatile Handler mainHandler = new Handler(Looper.getMainLooper()); // 主线程

    /**
     * 加载超时（默认5s） 直接走错误流程
     */
    private final Runnable timeoutTask = new Runnable() {
        // Posted by show with the loadEvvivoViewTimeout setting (default 5000 ms) and removed by
        // onShowSuccess, reportShowFailure and clear. If it still fires, the show fails with code
        // 100, which also clears the controller.
        @Override
        public void run() {
            GDTLogger.w("MosaicUnifiedNativeAdController: init timeout.");
            AdError2 error = new AdError2(100, "mosaic init timeout!");
            reportShowFailure(error);
        }
    };

    /**
     * Gates only the foreground event in onActivityResumed; the background event in
     * onActivityStopped is sent whatever this value is.
     */
    private boolean backgroundEnabled;

    /**
     * Read once in the constructor from the same setting as the show timeout, and used as the
     * upper bound of the latch wait in initEngine.
     */
    private long loadTimeout;

    /**
     * Passed to every method handler when they are created and read in createMosaicView; clear
     * sets it to null.
     */
    private volatile com.qq.e.comm.plugin.nativeadunified.listener.AdEventListener adListener;

    @Override
    public void onEvent(MosaicEvent event) {
        // A null event is ignored. Only the four JS failure keys below act; every other key falls
        // through the default case.
        if (event != null) {
            String eventKey = event.getEventKey();
            switch (eventKey) {
                case "onInjectPropFailed":
                case "onCallJsFunctionFailed":
                case "onJsEngineInitFailed": // js引擎初始化失败
                case "onJsEvaluateFailed":
                    logger.logError("MosaicUnifiedNativeAdController: js event failed, eventKey="
                            + event.getEventKey());
                    // js失败 终止所有行为
                    if (videoView != null) {
                        // The player is stopped first, because clear only tears the engine down
                        // after a delay.
                        videoView.stop();
                    }
                    // This path calls clear directly, not reportShowFailure, so the show listener
                    // gets no failure here; clear's delayed task drops it along with the timeout.
                    clear();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示成功
     */
    final void onShowSuccess() {
        // Reachable both from onViewInitialized and from ShowMethodHandler's onShow callback;
        // nulling the listener after the first call keeps the second call from reporting success
        // twice.
        logger.log("MosaicUnifiedNativeAdController: show success");
        // Cancelling the timeout here stops a late timeoutTask from turning a shown ad into a
        // failure.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        // The listener is always invoked on the UI thread, the same thread reportShowFailure uses,
        // so the two paths cannot both notify it.
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onSuccess(engine);
                    showListener = null;
                }
            }
        });
    }

    /**
     * 删除容器
     */
    private void releaseContainerView() {
        // Runs on the UI thread; used for a close request from JS and by clear, and leaves the
        // engine alive.
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtil.removeView(containerView);
                containerView = null;
            }
        });
    }

    final String getPosId() {
        // Empty string when there is no ad data, so the metric reports always get a non-null
        // position id.
        return adData != null ? adData.getPosId() : "";
    }

    private boolean isLocalDebuggable() {
        // Debugging is on when the global debug flag is set or when a local debug IP setting is
        // non-empty.
        boolean debuggable = DebugConfig.isDebuggable() || !TextUtils.isEmpty(getDebugLocalIp());
        GDTLogger.i("MosaicUnifiedNativeAdController: isUnifiedDynamicLocalDebuggable :" + debuggable);
        return debuggable;
    }

    private void configureDebugIp() {
        // Address preference order: DebugConfig's IP, then the local IP setting, then a fixed
        // fallback address. Nothing happens unless debugEnabled was set in the constructor.
        if (debugEnabled) {
            String address = DebugConfig.getDebugIp();
            if (TextUtils.isEmpty(address)) {
                address = getDebugLocalIp();
            }
            GDTLogger.i("MosaicUnifiedNativeAdController: setDebugIpAdress address = " + address);
            if (!TextUtils.isEmpty(address)) {
                DebugUtils.getInstance().setDebugIpAddress(address);
            } else {
                DebugUtils.getInstance().setDebugIpAddress("203.0.113.10");
            }
        }
    }

    private String getDebugLocalIp() {
        // Returns an empty string when the setting is absent, which isLocalDebuggable treats as
        // "no local debug IP".
        String debugLocalIp = SettingsManager.getString(null, "debugLocalIPAddress", "");
        GDTLogger.i("getWUJIDebugLocalIpAddress :" + debugLocalIp);
        return debugLocalIp;
    }

    private void unregisterLifecycle() {
        GDTLogger.d("MosaicUnifiedNativeAdController: unregisterActivityLifecycle");
        // Only an Application context can carry the callbacks; registerLifecycle checks for the
        // same thing, so anything it registered can be removed here.
        if (!ContextUtils.isValid(contextRef)) {
            return;
        }
        Application application = contextRef.get() instanceof Application ? (Application) contextRef.get() : null;
        Application.ActivityLifecycleCallbacks lifecycleCallbacks = this.lifecycleCallbacks;
        if (application != null && lifecycleCallbacks != null) {
            try {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            } catch (Throwable t) {
                GDTLogger.e("MosaicUnifiedNativeAdController: unregisterActivityLifecycleCallbacks error.", t);
            }
            // The field is cleared even when unregistering throws, which lets a later
            // registerLifecycle call register a fresh callbacks object.
            this.lifecycleCallbacks = null;
        }
    }

    public boolean isExposed() {
        return exposed;
    }

    public void checkExposure() {
        if (exposureChecker != null) {
            // Passes a weak reference to the current container view; before onViewCreate succeeds
            // that view is still null.
            exposureChecker.startCheck(new WeakReference<>(getContainerView())); // 开启曝光检测
        }
    }

    public View getContainerView() {
        return containerView;
    }

    /**
     * 清理： 0、清理主线程消息 1、清理监听 2、清理事件中心/UNIFIED VIEW 3、注销MEHTOD 4、清理ENGINE和VIEW
     */
    public void clear() {
        // Teardown happens in two stages. onDestroy is sent to the template at once on the calling
        // thread while the engine is still alive, and the rest runs on the UI thread after 1000
        // ms.
        GDTLogger.i("MosaicUnifiedNativeAdController: clear");
        if (engine != null) {
            engine.sendEvent("onDestroy", null);
        }

        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole delayed teardown is wrapped, so a failure in one step is logged and
                // the later steps for that pass are skipped.
                try {
                    adListener = null;
                    showListener = null;
                    releaseContainerView();
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(timeoutTask);
                    }
                    // Stops the foreground and background events from reaching an engine that is
                    // about to be destroyed.
                    unregisterLifecycle();

                    if (eventCenter != null) {
                        eventCenter.unregisterHandler(MosaicUnifiedNativeAdController.this);
                    }

                    // A local copy of the volatile field, so the null check and the calls after it
                    // use the same instance.
                    DKMosaicEngine engine = MosaicUnifiedNativeAdController.this.engine;
                    if (engine != null) {
                        engine.onDestroy();
                        engine.unregisterMethodHandler(viewHandler);
                        engine.unregisterMethodHandler(closeHandler);
                        engine.unregisterMethodHandler(infoHandler);
                    }
                    // With the engine nulled, a later initEngine call builds a new engine instead
                    // of reusing this one.
                    MosaicUnifiedNativeAdController.this.engine = null;
                    containerView = null;
                    eventCenter = null;
                } catch (Throwable t) {
                    GDTLogger.e("MosaicUnifiedNativeAdController: [clear] error: " + t.getMessage(), t);
                }
            }
        }, 1000L);
    }

    @Override
    public boolean hasContainerView() {
        if (containerView != null) {
            return true;
        }
        GDTLogger.e("MosaicUnifiedNativeAdController: containerView = null,view is not visible");
        return false;
    }

    public int getVideoPosition() {
        // Returns 0 when no player was created, which is the case when the ad has no video URL.
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    public void dispatchExposure(boolean isExposure) {
        // A no-op until registerMethodHandlers has created the close handler.
        if (closeHandler != null) {
            closeHandler.onExposure(isExposure);
        }
    }

    public void setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }

    public ExposureChecker getExposureChecker() {
        return exposureChecker;
    }

    private void reportShowFailure(final AdError2 error) {
        // The error may be null; the log then shows -1 for both codes.
        logger.logError("MosaicUnifiedNativeAdController: show failed, errorCode=" + (error != null ? error.getErrorCode() : -1)
                + ", subErrorCode=" + (error != null ? error.getSubErrorCode() : -1));
        if (mainHandler != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        // Notifying the listener and nulling it happen on the UI thread; clear then schedules its
        // own teardown one second later.
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onFailure(error);
                    showListener = null;
                }
                clear();
            }
        });
    }

    public void show(
            WeakReference<Context> contextRef,
            final String moduleId,
            final ShowResultListener showListener,
            final NativeAdContainer container,
            final Activity activity
    ) {
        // Entry point. Its result arrives only through showListener, either from an early input
        // check here or later from the engine and view callbacks.
        logger.log("MosaicUnifiedNativeAdController: show start, hasContext=" + ContextUtils.isValid(contextRef)
                + ", hasModuleId=" + !TextUtils.isEmpty(moduleId)
                + ", hasActivity=" + (activity != null));
        // The listener is stored before validation so that an input error can still be reported
        // through it.
        this.showListener = showListener;
        this.contextRef = contextRef;
        // An invalid context or an empty module id fails with code 101; nothing is queued and no
        // timeout is posted.
        if (!ContextUtils.isValid(contextRef) || TextUtils.isEmpty(moduleId)) {
            GDTLogger.w("MosaicUnifiedNativeAdController: activity is null or data is null");
            AdError2 error = new AdError2(101, "init input params error!");
            reportShowFailure(error);
            return;
        }
        // Engine creation blocks on a latch, so it runs on a background executor and not on the
        // caller's thread.
        ThreadManager2.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                showDynamicView(moduleId, container, activity);
            }
        });
        if (mainHandler != null) {
            // The overall timer uses the same setting as loadTimeout, but it also covers view
            // creation. For example, with 5000 ms, an engine ready at 4000 ms leaves only about
            // 1000 ms for the view before code 100 fires.
            mainHandler.postDelayed(timeoutTask, SettingsManager.getInt("loadEvvivoViewTimeout", 5000));
        }
    }

    private void showDynamicView(final String mModuleId, final NativeAdContainer container,final Activity activity) {
        GDTLogger.i("MosaicUnifiedNativeAdController: showDynamicView with mModuleId = " + mModuleId);
        // Runs on the worker thread; a missing activity fails with code 103 before any engine work
        // starts.
        if (!ContextUtils.isValid(contextRef) || activity == null) {
            GDTLogger.w("MosaicUnifiedNativeAdController: showDynamicView activity is null");
            AdError2 error = new AdError2(103, "showDynamicView activity is null");
            reportShowFailure(error);
            return;
        }
        // Blocks this worker thread for up to loadTimeout while the engine initializes.
        engine = initEngine(mModuleId, activity);
        // Missing ad data is reported with the same code 104 as a missing engine. If the null
        // comes from onEngineInitializeError, that callback has already notified the listener, so
        // this call only logs and clears.
        if (engine == null || adData == null) {
            GDTLogger.w("MosaicUnifiedNativeAdController: engine is null");
            AdError2 error = new AdError2(104, "engine is null!");
            reportShowFailure(error);

            AdReporter.report(1600003, adData);
            MetricReporter.report(30098L, getPosId(), 1L, 0L);
            return;
        }

        // Loaders, the player and the view must be set up on the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again, because the context or the engine may have gone while this
                    // runnable waited in the queue.
                    if (!ContextUtils.isValid(contextRef) || activity == null) {
                        GDTLogger.w("MosaicUnifiedNativeAdController: UIThread showDynamicView activity is null");
                        AdError2 error = new AdError2(103, "showDynamicView activity is null");
                        reportShowFailure(error);
                        return;
                    }
                    final Application application = contextRef.get() instanceof Application ? (Application) contextRef.get() : null;
                    if (engine == null || adData == null) {
                        AdError2 error = new AdError2(104, "engine is null!");
                        reportShowFailure(error);
                        return;
                    }

                    // 注入图片和视频加载器
                    MosaicImageLoader imageLoader = new MosaicImageLoader(adData.getPosId());
                    MosaicVideoLoader videoLoader = new MosaicVideoLoader(adData.getPosId());
                    engine.setImageLoader(imageLoader);
                    engine.setVideoLoader(videoLoader);

                    // 视频播放器 没有视频地址时不创建
                    if (!TextUtils.isEmpty(adData.getVideoUrl())) {
                        videoView = new TGEvvivoVideoView(application);
                    }

                    // Captured once, so every request from the engine gets this same instance and
                    // not a player created later.
                    final DKVideoPlayer player = videoView;
                    // 打包成DKCustomAbilityProvider 注入到UNIFIED VIEW
                    engine.setCustomAbilityProvider(new DKCustomAbilityProvider() {
                        @Override
                        public DKWebView getDKWebView(Context context) {
                            return null;
                        }

                        @Override
                        public DKVideoPlayer getDKVideoPlayer(Context context) {
                            return player;
                        }

                        @Override
                        public DKGLVideoPlayer getDKGLVideoPlayer(Context context) {
                            return null;
                        }

                        @Override
                        public DKDownloadManager getDownloadManager(Context context) {
                            return null;
                        }
                    });

                    bindEngineView(engine, container, activity);
                } catch (Throwable t) {
                    logger.logError("MosaicUnifiedNativeAdController: show mosaic view exception", t);
                    AdError2 error = new AdError2(120, "unknown error!");
                    reportShowFailure(error);
                }
            }
        });
    }

    /**
     * 引擎创建成功后 创建视图并处理视图回调
     * @param engine    引擎
     * @param container 广告容器
     * @param activity  当前组件
     */
    private void bindEngineView(final DKMosaicEngine engine,
                                final NativeAdContainer container,
                                final Activity activity) {
        // Creation results come back through this listener: success only in onViewCreate with a
        // view, while onViewInitialized or onViewInitializeError end the show.
        createMosaicView(this.engine, new DKEngine.OnViewCreateListener() {
            long startTime;

            private MosaicEventCenter getEventCenter(DKMosaicEngine engine) {
                if (engine == null) {
                    return null;
                }
                JSEngine jsEngine = engine.getJsEngine();
                return jsEngine != null ? jsEngine.getEventCenter() : null;
            }

            @Override
            public boolean onInterceptViewCreate(View view, int errorCode, Runnable continueRunnable) {
                return false;
            }

            @Override
            public void onViewCreate(View view, int errorCode) {
                LogUtil.i("MosaicUnifiedNativeAdController: ", "[MOSAIC] onViewCreate view: " + view + ", code:" + errorCode);
                // Only a non-null view together with errorCode 9000 counts as created; anything
                // else fails with code 105.
                if (view != null && errorCode == 9000) {
                    // The view is handed to the close and view handlers so that JS method calls
                    // act on this view.
                    containerView = view;
                    eventCenter = getEventCenter(engine);
                    if (closeHandler != null) {
                        closeHandler.view = view;
                    }
                    if (viewHandler != null) {
                        viewHandler.setView(view);
                    }

                    // Registered only after the view exists, from then on onEvent receives the JS
                    // failure events that trigger clear.
                    if (eventCenter != null) { // 注册事件
                        eventCenter.registerHandler(MosaicUnifiedNativeAdController.this);
                    }

                    // Exposure checking starts on the UI thread and only when a container was
                    // supplied.
                    DynamicUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (container != null) { // 开始曝光检测
                                checkExposure();
                            }
                        }
                    });
                } else {
                    logger.logError("MosaicUnifiedNativeAdController: view create failed, errorCode="
                            + errorCode);
                    AdError2 error = new AdError2(105, "view create error!");
                    reportShowFailure(error);
                }
            }

            @Override
            public void onViewCreateStart() {
                startTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onViewInitializeError(int errorCode) { // 初始化失败
                LogUtil.w("MosaicUnifiedNativeAdController: ", "[MOSAIC] onViewInitializeError: " + errorCode);
                // Uses code 106 and keeps the engine's own code as the sub code.
                AdError2 error = new AdError2(106, errorCode, "on view initialize error!");
                AdReporter.report(1600005, adData);
                MetricReporter.report(30100L, getPosId(), 1L, 0L);
                reportShowFailure(error);
            }

            @Override
            public void onViewInitialized() { // 初始化成功
                LogUtil.i("MosaicUnifiedNativeAdController: ", "[MOSAIC] onViewInitialized");
                AdReporter.report(1600004, adData);
                MetricReporter.report(30099L, getPosId(), 1L, 0L);
                onShowSuccess();
            }

            @Override
            public void onViewLoadComplete() { // 加载完成
                LogUtil.i("MosaicUnifiedNativeAdController: ", "[MOSAIC] onViewLoadComplete");
            }
        }, container, activity);
    }

    /**
     * 在主线程中创建模板视图
     */
    private void createMosaicView(final DKMosaicEngine engine,
                                  final DKEngine.OnViewCreateListener listener,
                                  final NativeAdContainer container,
                                  final Activity activity) {
        // The engine's createView is called on the UI thread; its result comes back through the
        // listener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again on the UI thread, failing with code 103 if the context, the
                    // activity or the ad data is gone.
                    if (!ContextUtils.isValid(contextRef) || activity == null || adData == null) {
                        GDTLogger.i("MosaicUnifiedNativeAdController: init mosaicView error. activity is null");
                        AdError2 error = new AdError2(103, "showDynamicView activity is null");
                        reportShowFailure(error);
                        return;
                    }
                    if (contextRef.get() instanceof Application && contextRef != null) {
                        Application application = (Application) contextRef.get();
                    }
                    // The view is built in the activity's context and placed into the given
                    // container.
                    DKEngine.CreateViewInfo info = new DKEngine.CreateViewInfo();
                    info.context = activity;
                    info.container = container;
                    // View parameters use the same module name as initEngine's bizInfo. The
                    // template id and the ad id default to empty strings, and the module version
                    // is read from the bundle manager.
                    Map<String, String> params = new HashMap<>();
                    params.put("PKAN", "explicit-ad-lgt");
                    params.put("PKAT", "8");
                    params.put("PKTID", !TextUtils.isEmpty(adData.getTemplateId()) ? adData.getTemplateId() : "");
                    params.put("PKDV", DKBundleManager.getModuleVersion("explicit-ad-lgt"));
                    // Needs adListener to be non-null; once clear has nulled it, the exception
                    // lands in the catch below as code 120.
                    params.put("PKAI", !TextUtils.isEmpty(adListener.getAdId()) ? adListener.getAdId() : "");
                    info.params = params;
                    info.onViewCreateListener = listener;
                    engine.createView(info);
                    LogUtil.i("MosaicUnifiedNativeAdController: ", "[MOSAIC] mosaicEngine.createView");
                } catch (Throwable t) {
                    logger.logError("MosaicUnifiedNativeAdController: create view exception", t);
                    AdError2 error = new AdError2(120, "unknown error!");
                    reportShowFailure(error);
                }
            }
        });
    }

    /**
     * Returns the existing engine if there is one. Otherwise it builds one and waits at most
     * loadTimeout ms for its callback, returning null on error or timeout.
     */
    private DKMosaicEngine initEngine(final String moduleId, final Activity activity) {
        if (!ContextUtils.isValid(contextRef)) {
            GDTLogger.i("MosaicUnifiedNativeAdController: init engine error. activity is null");
            return null;
        }
        // Null when the context is not an Application; it is passed to createEngine as it is.
        Application application = contextRef.get() instanceof Application ? (Application) contextRef.get() : null;
        // A fast path without the lock, which works because the engine field is volatile.
        if (engine != null) {
            GDTLogger.i("MosaicUnifiedNativeAdController: engine exits.");
            return engine;
        }

        synchronized (lock) {
            GDTLogger.i("MosaicUnifiedNativeAdController: initEngine");
            // The second check inside the lock keeps two concurrent callers from creating two
            // engines.
            if (engine != null) {
                return engine;
            }
            final DKMosaicEngine mosaicEngine = new DKMosaicEngine();

            Map<String, String> bizInfo = new HashMap<>();
            bizInfo.put("PKAN", "explicit-ad-lgt");
            bizInfo.put("PKAT", "3");
            // Debug flags and parameters must be in place before createEngine reads bizInfo.
            applyDebugConfig(mosaicEngine, bizInfo);

            // 等待引擎初始化 最多等待loadTimeout毫秒
            final CountDownLatch latch = new CountDownLatch(1);
            try {
                mosaicEngine.createEngine(application, bizInfo, new OnCreateMosaicEngineListener() {
                    long startTime;

                    @Override
                    public void onEngineInitializeError(int errorCode) {
                        LogUtil.w("MosaicUnifiedNativeAdController: ", "preWarmMosaicEngine - onEngineInitializeError: " + errorCode);
                        // Reports code 102 with the engine's code as the sub code, then releases
                        // the waiting thread with engine still null.
                        AdError2 error = new AdError2(102, errorCode, "engine initialize error!");
                        reportShowFailure(error);
                        engine = null;
                        unregisterLifecycle();
                        latch.countDown();

                        AdReporter.report(1600003, adData);
                        MetricReporter.report(30098L, getPosId(), 1L, 0L);
                    }

                    @Override
                    public void onEngineInitialized() {
                        LogUtil.i("MosaicUnifiedNativeAdController: ", "preWarmMosaicEngine - onEngineInitialized cost: "
                                + (SystemClock.elapsedRealtime() - startTime) + "ms");
                        // The engine is assigned before countDown, so the waiting thread sees it
                        // when await returns.
                        engine = mosaicEngine;
                        registerLifecycle(activity); // 注册前后台生命周期
                        latch.countDown();
                        registerMethodHandlers(mosaicEngine, activity); // 注册方法处理器

                        AdReporter.report(1600002, adData);
                        MetricReporter.report(30097L, getPosId(), 1L, 0L);
                    }

                    @Override
                    public void onSoLoadFailed(int errorCode) {
                        LogUtil.i("MosaicUnifiedNativeAdController: ", "preWarmMosaicEngine - onSoLoadFailed :" + errorCode);
                    }

                    @Override
                    public void onSoLoadStart() {
                        LogUtil.i("MosaicUnifiedNativeAdController: ", "preWarmMosaicEngine - onSoLoadStart");
                    }

                    @Override
                    public void onSoLoadSuccess(int mosaicVersion) {
                        LogUtil.i("MosaicUnifiedNativeAdController: ", "preWarmMosaicEngine - onSoLoadSuccess :" + mosaicVersion);
                    }

                    @Override
                    public void onWillCreateEngine() {
                        LogUtil.i("MosaicUnifiedNativeAdController: ", "preWarmMosaicEngine - onWillCreateEngine");
                    }
                });
                // A timeout here is not an error; the method just returns whatever engine holds at
                // that moment.
                latch.await(loadTimeout, TimeUnit.MILLISECONDS);
            } catch (Throwable t) {
                // Any exception during creation or the wait leaves the result null, so
                // showDynamicView reports code 104.
                GDTLogger.e("MosaicUnifiedNativeAdController: init engine error.", t);
                engine = null;
            }
            return engine;
        }
    }

    /**
     * 调试模式下开启JS和模板调试
     * @param engine  引擎
     * @param bizInfo 引擎参数
     */
    private void applyDebugConfig(DKMosaicEngine engine, Map<String, String> bizInfo) {
        // Only has an effect when the constructor found debugging enabled; it turns on JS and
        // template debugging and sets the debug address.
        if (debugEnabled) {
            engine.setDebugJs(true);
            engine.setDebugTemplate(true);
            bizInfo.put("PKIDM", null); // clear key first
            bizInfo.put("PKIDM", "1");
            configureDebugIp();
        }
    }

    /**
     * 模拟前后台监听
     * @param activity 组件
     */
    private void registerLifecycle(final Activity activity) {
        // Uses the Application context only, and the lifecycleCallbacks null check means at most
        // one callbacks object per controller.
        GDTLogger.d("MosaicUnifiedNativeAdController: registerActivityLifecycle");
        try {
            if (!ContextUtils.isValid(contextRef)) {
                return;
            }
            Application application = contextRef.get() instanceof Application ? (Application) contextRef.get() : null;
            if (application == null) {
                return;
            }
            if (lifecycleCallbacks == null) {
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity targetActivity, Bundle savedInstanceState) {
                        GDTLogger.d("MosaicUnifiedNativeAdController: onActivityCreated, activity: " + targetActivity);
                    }

                    @Override
                    public void onActivityDestroyed(Activity targetActivity) {
                        GDTLogger.d("MosaicUnifiedNativeAdController: onActivityDestroyed, activity: " + targetActivity
                                + ", ref: " + activity);
                    }

                    @Override
                    public void onActivityPaused(Activity targetActivity) {
                        GDTLogger.d("MosaicUnifiedNativeAdController: onActivityPaused, activity: " + targetActivity
                                + ", ref: " + activity);
                    }

                    @Override
                    public void onActivityResumed(Activity targetActivity) {
                        GDTLogger.d("MosaicUnifiedNativeAdController: onActivityResumed, activity: " + targetActivity
                                + ", ref: " + activity);
                        DKMosaicEngine engine = MosaicUnifiedNativeAdController.this.engine;
                        // The template is told about the foreground only for the ad's own
                        // activity, only while an engine exists, and only when backgroundEnabled
                        // is set.
                        if (targetActivity.equals(activity) && engine != null && backgroundEnabled) {
                            engine.sendEvent("onSwitchForeground", null);
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity targetActivity, Bundle outState) {
                    }

                    @Override
                    public void onActivityStarted(Activity targetActivity) {
                        GDTLogger.d("MosaicUnifiedNativeAdController: onActivityStarted, activity: " + targetActivity);
                    }

                    @Override
                    public void onActivityStopped(Activity targetActivity) {
                        GDTLogger.d("MosaicUnifiedNativeAdController: onActivityStopped, activity: " + targetActivity
                                + ", ref: " + activity);
                        DKMosaicEngine engine = MosaicUnifiedNativeAdController.this.engine;
                        // The background event depends only on the activity matching and an engine
                        // existing.
                        if (targetActivity.equals(activity) && engine != null) {
                            engine.sendEvent("onSwitchBackground", null);
                        }
                    }
                });
            }
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
    }

    /**
     * 注册JS方法处理器
     * @param engine 引擎
     * @param activity 组件
     */
    private void registerMethodHandlers(DKMosaicEngine engine, Activity activity) {
        // Called from onEngineInitialized after the latch is released; it builds the four handlers
        // around the current adListener.
        if (engine == null) {
            return;
        }
        viewHandler = new ViewMethodHandler(adListener);
        // The JS show method is a second success path that leads into onShowSuccess.
        showHandler = new ShowMethodHandler(adListener, new ShowMethodHandler.ShowCallback() {
            @Override
            public void onShow() {
                onShowSuccess();
            }
        });
        // A close request from JS only removes the view; the engine stays alive until clear.
        closeHandler = new CloseMethodHandler(adListener, new CloseMethodHandler.CloseCallback() {
            @Override
            public void onClose() {
                GDTLogger.d("MosaicUnifiedNativeAdController: closeUnifiedNative");
                releaseContainerView();
            }
        });
        // Lets the close handler call back into hasContainerView.
        closeHandler.viewHandlerCallback = this;
        infoHandler = new InfoMethodHandler(adListener);

        engine.registerMethodHandler(viewHandler);
        engine.registerMethodHandler(showHandler);
        engine.registerMethodHandler(closeHandler);
        engine.registerMethodHandler(infoHandler);
    }

    public MosaicUnifiedNativeAdController(
            com.qq.e.comm.plugin.nativeadunified.listener.AdEventListener listener,
            NativeAdInfo adData,
            JSONObject config) {
        GDTLogger.i("MosaicUnifiedNativeAdController: DKUnifiedNativeAdController, thread: "
                + Thread.currentThread() + ", isMainThread: "
                + (Looper.getMainLooper() == Looper.myLooper()));

        // Used as the engine wait bound in initEngine, with a default of 5000 ms.
        loadTimeout = SettingsManager.getInt("loadEvvivoViewTimeout", 5000);
        adListener = listener;
        this.adData = adData;
        this.config = config;

        // Decided once here; later changes to the debug settings do not affect this controller.
        debugEnabled = isLocalDebuggable();

        // On exposure it marks the ad exposed, stops further checking and forwards true to the
        // close handler.
        exposureCallback = new TangramExposureCallback() {
            @Override
            public void onExposure(WeakReference<View> view) {
                exposed = true;
                if (exposureChecker != null) { // 曝光时 释放曝光监测
                    exposureChecker.onExposureDestroy();
                }
                dispatchExposure(exposed); // 派发
            }
        };

        // Without ad data no checker is created, so checkExposure does nothing and
        // getExposureChecker returns null.
        if (this.adData != null) {
            // 创建曝光检测实例
            long frequency = SettingsManager.getInt(this.adData.getPosId(), "unifiedDymamicPlayDetectionFrequency", 100);
            int area = SettingsManager.getInt(this.adData.getPosId(), "unifiedDymamicPlayDetectionArea", 100);
            this.exposureChecker = ExposureChecker.create(this.config,
                    new WeakReference<>(exposureCallback), this.adData.getPosId(), frequency, area);
        }
    }
}
