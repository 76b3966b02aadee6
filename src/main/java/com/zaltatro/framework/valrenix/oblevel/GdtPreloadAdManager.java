/*
 * A process-wide singleton that keeps at most one preloaded ad data string and reports outcomes as
 * trace events. getPreloadAd takes the cached data through consumeAdData. It hands that data to
 * the callback only when the requested position id equals the stored adPositionId. Otherwise it
 * calls preloadAd, which runs requestAd on a TaskExecutor worker. The fields adData, appId, posId
 * and adPositionId are shared state, read by both the caller and the background tasks.
 */
package com.zaltatro.framework.valrenix.oblevel;

import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public class GdtPreloadAdManager {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile GdtPreloadAdManager instance;

    /**
     * Holds a single entry; consumeAdData replaces it with an empty string, so each cached ad can
     * be taken only once.
     */
    private String adData; //预加载广告数据 ，只提供一份

    private String appId;

    private String posId;

    private String adPositionId;

    private GdtPreloadAdManager() {

    }

    public static GdtPreloadAdManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 382136126312996L);
            if (result.isSupported) {
                return (GdtPreloadAdManager) result.result;
            }
        }
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two threads from each creating one.
        if (instance == null) {
            synchronized (GdtPreloadAdManager.class) {
                if (instance == null) {
                    instance = new GdtPreloadAdManager();
                }
            }
        }
        return instance;
    }

    public interface PreloadAdCallBack {

        void onAdLoaded(String adData);

    }

    private void requestAd(String adPositionId, @IntRange(from = 0) int count, PreloadAdCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(adPositionId, count, callBack, this, 382149011214887L).isSupported) {
            return;
        }
    }

    /**
     * 上报事件
     *
     * @param type
     * @param resultState
     */
    private void reportEvent(String type, String resultState) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(type, resultState, this, 382161896117282L).isSupported) {
            return;
        }
        // The runnable reads posId, appId and adPositionId when it runs, not when it is posted, so
        // it reports whatever those fields hold at that moment.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.GDT_PRELOAD_AD_RESULT)
                        .setSvar1(String.valueOf(posId))
                        .setSvar2(appId)
                        .setAbsSvar3(adPositionId)
                        .setAbsSvar5("41")
                        .setSvar4(type)
                        .setAbsSvar6(resultState)
                );
            }
        });
    }

    public void getPreloadAd(String adPositionId, PreloadAdCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(adPositionId, callBack, this, 382140421280293L).isSupported) {
            return;
        }
        //先判断预加载的广告是否存在
        String result = consumeAdData();
        // TextUtils.isEmpty treats both null and the empty string as no cached ad, which sends
        // control to the preload branch.
        if (!TextUtils.isEmpty(result)) {
            // With cached data but a null callback, the data is consumed and nothing is reported.
            if (callBack != null) {
                //当前位置和请求的位置一致。
                if (this.adPositionId.equals(adPositionId)) {
                    callBack.onAdLoaded(result);
                    reportEvent("1", "1");
                } else {
                    reportEvent("4", "0");
                }
            }
        } else {
            //做一次预加载
            preloadAd(adPositionId, 1, callBack);
        }
    }

    /**
     * 取一条缓存的广告数据。用完既消耗
     */
    public String consumeAdData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 382144716247590L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Reading and clearing are not synchronized with each other.
        String result = adData;
        adData = "";
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("GdtPreloadAdManager", " getPreloadAdData: adData :" + adData);
            DebugLog.logInfoWithStack("GdtPreloadAdManager", " getPreloadAdData: result :" + result);
        }
        return result;
    }

    /**
     * 预加载广告
     *
     * @param adPositionId 广告位id
     */
    public void preloadAd(String adPositionId, @IntRange(from = 0) int count, PreloadAdCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(adPositionId, count, callBack, this, 382157601149985L).isSupported) {
            return;
        }
        //分发到线程中处理
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    requestAd(adPositionId, count, callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed-result event is reported only when a callback was given; the
                    // exception event below is sent in every failure case.
                    if (callBack != null) {
                        reportEvent("4", "0");
                    }
                    EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.GDT_PRELOAD_AD_EXCEPTION)
                            .setSvar1(String.valueOf(posId))
                            .setSvar2(appId)
                            .setAbsSvar3(adPositionId)
                            .setSvar4("3")
                            .setAbsSvar5("41")
                    );
                }
            }
        });
    }

}
