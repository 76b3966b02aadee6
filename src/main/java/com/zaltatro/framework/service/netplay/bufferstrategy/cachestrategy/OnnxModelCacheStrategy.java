/*
 * Picks a cache amount from an ONNX model prediction fed with download speed, buffered length and
 * play position. solmeVex scales these inputs and runs OnnxModuleChecker.predictIndex on them. On
 * a CDN-only source it may swap the prediction for a fixed length. It then logs the call and
 * appends a feature row to the inherited solmeVexList. Tuning values come from the inherited
 * config, and the proxy hook can replace the whole calculation.
 */
package com.zaltatro.framework.service.netplay.bufferstrategy.cachestrategy;

import android.os.SystemClock;

import solmevex.OnnxModuleChecker;

import com.zaltatro.common.moduleplugin.ModulePluginSupport;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @Description: onnx模块 模型缓存策略
 */
@ModulePluginSupport(data = "ONNX_MODEL_CACHE_STRATEGY", moduleName = "MODULE_PLUGIN_NAME_CACHE_STRATEGY")
public class OnnxModelCacheStrategy extends ModelCacheStrategy {


    private static final String TAG = "OnnxModelCacheStrategy";

    /**
     * Unless the proxy hook answers, the result is the model's predicted index or, on the CDN-only
     * path, useAllCdnLength divided by 1000.
     */
    @Override
    public int solmeVex(long currentSpeed, long playBufferLength, long currentPosition, long lastMinSpeed, boolean isOnlyCdn) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy5Arg(Long.valueOf(currentSpeed), Long.valueOf(playBufferLength), Long.valueOf(currentPosition), Long.valueOf(lastMinSpeed), Boolean.valueOf(isOnlyCdn), this, 349017632999973L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }

        // With no recorded minimum speed, getCurrentCoast() is used instead; if that is also 0,
        // the ratio input becomes 5.
        if (lastMinSpeed == 0) {
            lastMinSpeed = getCurrentCoast();
        }
        // Example: currentSpeed 300, speedLossRate 2 and lastMinSpeed 100 give 6; the next line
        // then caps it at config.minInputSpeed, so a cap of 5 yields 5.
        long input_last_mim_speed = lastMinSpeed==0 ? 5 : (long) (currentSpeed  * config.speedLossRate / lastMinSpeed) ;
        long input_speed = Math.min(config.minInputSpeed, input_last_mim_speed);
        // Buffer and position are divided by 1000, so 8000 and 60000 become 8 and 60, and the
        // total-buffer input is their sum, 68.
        long input_playBufferLength = playBufferLength / 1000;
        long input_position = currentPosition / 1000;
        long input_allBufferLength = input_position + input_playBufferLength;

        int result;

        // The four inputs go to the model as a single 1×4 float row.
        int inferenceIndex = OnnxModuleChecker.predictIndex(new float[]{input_speed, input_playBufferLength, input_position, input_allBufferLength}, new long[]{1, 4});
        result = inferenceIndex;
        // A prediction at or below valueTPassValue on a CDN-only source is replaced by
        // useAllCdnLength/1000.
        if (result <= config.valueTPassValue && isOnlyCdn) {
            result = (int) (config.useAllCdnLength / 1000);
        }

        DebugLog.logErrorPair(TAG, String.format("solmeVex-> speed:%s, playBufferL:%s,currentP:%s,coast:%s intput-> inputSpeed:%s, inputPlayBuffer:%s, inputCurrentP:%s , inputAllBuffL:%s, seekMs:%s inference->:%s backLength->:%s", currentSpeed, playBufferLength, currentPosition, lastMinSpeed,
                input_speed, input_playBufferLength, input_position, input_allBufferLength, seekMs, result, inferenceIndex, isOnlyCdn ? 1 : 0));


        long currentRealTime = SystemClock.elapsedRealtime();
        // Whole seconds since elapsedRealtimeOnBufferCreate, because elapsedRealtime counts
        // milliseconds.
        long timeValue = (currentRealTime - elapsedRealtimeOnBufferCreate) / 1000L;

        // solmeVexList is locked while appending so other users of the list see whole rows; each
        // row holds the inputs, the final and raw results, seekMs and the elapsed seconds.
        synchronized (solmeVexList) {
            //特征数据
            solmeVexList.add(new Long[]{(long) input_speed, (long) input_playBufferLength, (long) input_position,
                    (long) input_allBufferLength, (long) result, (long) inferenceIndex, seekMs, timeValue});
        }
        return result;
    }
}
