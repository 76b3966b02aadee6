/*
 * Manages sampling switches for method-level timing reports, all held in static state. onInit runs
 * only on gray channels with a non-zero rate from SwitchConfig. It loads saved custom and sampled
 * method ids, generates a fresh sampled set when none is saved, installs switches through
 * CalculateUtils and registers the AIDL timing adapter under key 1. noReport then decides per call
 * whether to skip reporting; on its sampling path each call uninstalls the method's switch and
 * removes it from the set. onPause persists the sampled set in the background when that count has
 * changed.
 */
package com.zaltatro.android.sword.patch;

import android.os.Looper;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.sword.patch.time.SwordTimeAidlAdapter;
import com.zaltatro.android.sword.patch.time.SwordTimeBaseAdapter;
import com.zaltatro.android.sword.patch.utils.CalculateUtils;
import com.zaltatro.android.sword.patch.utils.FuncSamplingUtil;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

import java.util.concurrent.ConcurrentHashMap;

public class SwordInit  {
    /**
     * Set true only at the end of a successful onInit; volatile, so a thread that reads true also
     * sees the state written before it.
     */
    public static volatile boolean isInit = false;
    /**
     * Method ids chosen for sampling; null until onInit loads or generates them.
     */
    public static ConcurrentHashMap<Integer, Integer> globalSampledMethodIds;
    /**
     * Starts at the loaded set's size and grows by one for each removal in noReport; a difference
     * from initmethodCount tells onPause to save.
     */
    public static long methodCount = 0;
    public static long initmethodCount = 0;
    public static boolean isReprot = false;
    public static long userId = 0;
    public static float funcRate = 0;
    public static int switchElementCounts = 24000;
    /**
     * Maps method ids to the key of an adapter in swordTimeBaseAdapterMap.
     */
    public static ConcurrentHashMap<Integer, Integer> customMethodIds;
    public static ConcurrentHashMap<Integer, SwordTimeBaseAdapter> swordTimeBaseAdapterMap = new ConcurrentHashMap<>();


    public static ConcurrentHashMap<Integer, Integer> getSampleMethodIds(){
        return globalSampledMethodIds;
    }

    public static boolean hasSampledMethodIds(@IntRange(to = Integer.MAX_VALUE)int key){
        return globalSampledMethodIds != null && globalSampledMethodIds.containsKey(key);
    }

    public static boolean noReport(Object[] args, Object inv, @IntRange(to = Integer.MAX_VALUE)int key){

        //非灰度渠道不上报
        if (!SystemUtils.isGrayChannel()) {
            DebugLog.debug("FuncSamplingUtil", " isGrayPackage " + funcRate);
            return true;
        }

        //自定义上报
        if (customMethodIds != null &&  swordTimeBaseAdapterMap != null) {
            // When both maps are set this branch always returns, so the sampling path below runs
            // only while customMethodIds is null. A key with a registered adapter delegates to it;
            // otherwise reporting goes ahead.
            Integer grayName = customMethodIds.get(key);
            if (grayName != null) {
                SwordTimeBaseAdapter swordTimeBaseAdapter = swordTimeBaseAdapterMap.get(grayName);
                if (swordTimeBaseAdapter != null) {
                    return swordTimeBaseAdapter.noReport(args, inv, key);
                }
            }
            return false;
        }

        //关闭该方法的采样，主线程之外的调用不上报
        boolean isMainLooper = Looper.myLooper() == Looper.getMainLooper();
        CalculateUtils.uninstallSwitchs(key);
        globalSampledMethodIds.remove(key);
        // Counting the removal here is what makes onPause persist the reduced set.
        methodCount++;
        return !isMainLooper;


    }

    public static void onInit() {
        try {
            //暂时只支持内测渠道
            if (!SystemUtils.isGrayChannel()) {
                DebugLog.debug("FuncSamplingUtil", " isGrayPackage " + funcRate);
                return;
            }

            // The rate defaults to 0.0001 when unset; a rate of 0 returns early, leaving isInit
            // false and no switches installed.
            funcRate = SwitchConfig.getInstance().getFloat("listen.otherparam.sword_func_rate", 0.0001F);
            DebugLog.debug("FuncSamplingUtil", " onInit funcRate " + funcRate);

            if (funcRate == 0) {
                return;
            }

            customMethodIds = SharedPreferencesForeProcess.getCustomMethodIds();

            globalSampledMethodIds = SharedPreferencesForeProcess.getSampledMethodIds();
            initmethodCount = globalSampledMethodIds != null ? globalSampledMethodIds.size() : 0;

            //aidl启动采样
            reigListAdapter(1, new SwordTimeAidlAdapter());

            DebugLog.debug("FuncSamplingUtil", " onInit " + initmethodCount + " funcRate " + funcRate);

            // The change counter starts equal to the loaded size, so onPause writes nothing until
            // noReport removes an id.
            methodCount = initmethodCount;
            if (globalSampledMethodIds == null)  {
                // With no saved set a new one is generated from funcRate; unlike a saved set, no
                // switches are installed for it here.
                globalSampledMethodIds = FuncSamplingUtil.INSTANCE.generateRandomValuesForUser(funcRate, true, 200000);
                DebugLog.debug("FuncSamplingUtil", " globalSampledMethodIds size " + globalSampledMethodIds.size());
            } else {
                CalculateUtils.installSwitchs(globalSampledMethodIds, false);
            }

            DebugLog.debug("FuncSamplingUtil", " customMethodIds " + customMethodIds);
            CalculateUtils.installSwitchs(customMethodIds, true);
            isInit = true;
            DebugLog.debug("FuncSamplingUtil", " globalSampledMethodIds " + globalSampledMethodIds);
        }catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public static void onPause() {
        Log.i("FuncSamplingUtil", " onPause " + initmethodCount + " methodCount " + methodCount);
        // Example: 50 ids loaded and three noReport removals make methodCount 53; since 53 differs
        // from 50, the set is saved on a TaskExecutor thread and initmethodCount becomes 53, so
        // the next pause skips the write until another removal.
        if (initmethodCount != methodCount) {
            if (methodCount > 0 && globalSampledMethodIds != null) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override public void run() {
                        SharedPreferencesForeProcess.saveSampledMethodIds(globalSampledMethodIds);
                    }
                });

                initmethodCount = methodCount;

            }
        }
    }

    public static void  reigListAdapter(@IntRange(to = Integer.MAX_VALUE)int key, SwordTimeBaseAdapter swordTimeBaseAdapter){
        // Replaces any adapter already registered under the same key.
        swordTimeBaseAdapterMap.put(key, swordTimeBaseAdapter);
    }

    public static boolean reportCustom (String methodName, @IntRange(to = Integer.MAX_VALUE)long key, @IntRange(to = Integer.MAX_VALUE)int threadName, String logTag, boolean isFullscreen) {

        if (customMethodIds != null &&  swordTimeBaseAdapterMap != null) {
            // The custom mapping is looked up by the int parameter named threadName, not by key,
            // then the call goes to the adapter it names; with no mapping the result is false.
            Integer grayName = customMethodIds.get(threadName);
            if (grayName != null) {
                SwordTimeBaseAdapter swordTimeBaseAdapter = swordTimeBaseAdapterMap.get(grayName);
                return swordTimeBaseAdapter.reportCustom(methodName, key, threadName, logTag, isFullscreen);
            }
        }
        return false;
    }
}
