/*
 * Decides whether a report should be sent for a sampling rate given as numerator over denominator,
 * treating a missing rate as always sampled.
 */
package com.tencent.vectorlayout.vnutil.trace;

import com.tencent.vectorlayout.vnutil.tool.Singleton;
import com.tencent.vectorlayout.vnutil.tool.VLLogger;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * 过程数据打点采样率工具类。
 * <p>
 * 根据采样率判断是否需要打点。
 */
@SdkMark(code = 111)
public class SamplingUtils {
    private static final String TAG = "SamplingUtils";

    static {
        SdkLoadIndicator_111.trigger();
    }

    private static final Singleton<Random> randomProvider = new Singleton<Random>() {
        @Override
        protected Random create() {
            return new Random();
        }
    };

    public static boolean isSamplingByRate(SamplingRate samplingRate) {
        if (samplingRate == null) {
            // 无设置采样率的上报，直接采样
            return true;
        }
        return isSamplingByRate(samplingRate.numerator, samplingRate.denominator);
    }

    /**
     * 根据采样率获取是否应该进行采样
     *
     * @param numerator   采样率分子
     * @param denominator 采样率分母
     * @return true表示要采样
     */
    public static boolean isSamplingByRate(int numerator, int denominator) {
        // Rates below 1/10000 are never sampled; for example 1/20000 gives 10000 < 20000 and
        // returns false.
        if (numerator * 10000 < denominator) {
            VLLogger.d(TAG, "sampleRate (" + numerator + "/" + denominator + ") < 0.0001, skip sample directly!");
            return false;
        }
        // Rates of 1 or more always sample without drawing a random number.
        if (numerator >= denominator) {
            VLLogger.d(TAG, "sampleRate: (" + numerator + "/" + denominator + ") >= 1, do sample directly!");
            return true;
        }

        // 根据概率采样
        if (getRandomByBound(denominator) + 1 <= numerator) {
            VLLogger.d(TAG, "this sampling hits for samplingRate: (" + numerator + "/" + denominator + ")!");
            return true;
        }
        return false;
    }

    /**
     * Returns a value in [0, bound); after the caller adds 1 it lies in 1..bound and is at most
     * numerator with probability numerator/denominator, e.g. 3/10 hits for 1, 2 or 3, so about 30%
     * of calls.
     */
    private static int getRandomByBound(int bound) {
        return ThreadLocalRandom.current().nextInt(bound);
    }

}
