/*
 * Decides whether the current device or a given identifier falls into a sampled group. isSampled
 * compares a configured percentage against a hash of the device IMEI taken modulo 100.
 * isInSampleBucket uses two digits of an identifier, or a hash of it, as the bucket.
 * pickSampleWithDefault and pickSampleByDevice work on a 0 to 10000 scale, using the stored device
 * hex id or the last four characters of the app identifier, and any exception in them is logged
 * and ends in false.
 */
package com.zaltatro.common.utils;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.setting.CommonSettingPrefs;
import app.realtime.ConfigManager2;
import app.context2.AppState;
import device.info.DeviceInfo2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigInteger;

public class SampleUtils {

    /**
     * The configured value, falling back to sample, is a percentage: 0 or less is never sampled,
     * 100 or more always is. In between, the device hash reduces to p in 0 to 99 and is sampled
     * when sp > p, e.g. sp 30 accepts p 0 to 29 and rejects p 30.
     */
    public static boolean isSampled(ConfigKey key, @IntRange(from = Integer.MIN_VALUE) int sample) {
        int sp = ConfigManager2.getInstance().getInt(key, sample);
        if (sp <= 0) {
            return false;
        }
        if (sp >= 100) {
            return true;
        }
        String mIme = DeviceInfo2.getImeiSafe(AppState.getContext());
        BigInteger bi = StringUtils2.hashToBigInteger(mIme);
        BigInteger p = bi.mod(BigInteger.valueOf(100));
        BigInteger spDev = BigInteger.valueOf(sp);

        return spDev.compareTo(p) > 0;
    }

    /***
     * ABtest 取样bucket
     * @param dataIdentifier   数据来源 所需的识别码
     * @param bucketCapacity   取样比例，bucket 编号小于该值即命中
     * @param bucketIdentifier  取样位置距识别码末尾的偏移
     */
    public static boolean isInSampleBucket(String dataIdentifier, @IntRange(from = 0L, to = 100L) int bucketCapacity, int bucketIdentifier) {

        int bucket = -1;
        // Takes the two characters that end bucketIdentifier places before the end of the string,
        // e.g. "abcd1234" with offset 2 takes "12" from positions 4 to 6, giving bucket 12. The
        // length check keeps the substring in range.
        if (dataIdentifier != null && dataIdentifier.length() >= 4 + bucketIdentifier) {
            try {

                int tailIndex = dataIdentifier.length() - bucketIdentifier;
                bucket = Integer.parseInt(dataIdentifier.substring(tailIndex - 2, tailIndex));
            } catch (NumberFormatException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }

        }
        // Reached with a null or too short identifier, with non-digits, or with a parsed negative
        // such as "-5". The offset and the identifier are hashed together, so the same input
        // always lands in the same bucket; a null identifier is concatenated as the text null.
        if (bucket < 0) {
            //invalid bucket number, use the hashcode as a replacement.
            String hashSample = bucketIdentifier + "-" + dataIdentifier;
            bucket = Math.abs(hashSample.hashCode()) % 100;
        }

        // Capacity is an exclusive bound, so a capacity of 20 accepts bucket 12 but not bucket 20.
        return bucket < bucketCapacity;
    }


    @Retention(RetentionPolicy.SOURCE)
    public static @interface SampleShift {
        int SAMPLE_SHIFT_TP2P = 1;

    }

    public static boolean pickSample(int configSample) {
        return pickSampleWithDefault(configSample, false);
    }

    /**
     * configSample -1 always misses. With 0, defRet false defers to the gray-channel check, while
     * defRet true goes on to the device test. Above 10000 always hits. Otherwise the hex device id
     * mod 10000 must be at most configSample, e.g. remainder 499 hits for 500. Any exception ends
     * in false, whatever defRet is.
     */
    public static boolean pickSampleWithDefault(int configSample, boolean defRet) {
        try {

            DebugLog.logDebugPair("sampleutils_pick", "pick config sample:" + configSample);

            if (configSample == -1) {
                return false;
            }
            if (!defRet && configSample == 0) {
                return SystemUtils.isGrayChannel();
            }
            if (configSample > 10000) {
                return true;
            }

            String dev = CommonSettingPrefs.getInstance().getDeviceHexId();
            try {
                BigInteger pSample = new BigInteger(dev, 16);
                BigInteger modu = BigInteger.valueOf(10000);
                BigInteger mod = pSample.mod(modu);
                return mod.intValue() <= configSample;
            } catch (Exception e) {
                DebugLog.logThrowableError(e);
            }


        } catch (Exception exception) {
            DebugLog.logThrowableError(exception);
        }

        return false;
    }


    public static boolean pickSampleByDevice(int configSample) {
        try {

            DebugLog.logDebugPair("sampleutils_pick", "pick config sample:" + configSample);

            if (configSample == -1) {
                return false;
            }
            if (configSample == 0) {
                return SystemUtils.isGrayChannel();
            }
            if (configSample > 10000) {
                return true;
            }
            // Uses the last four characters of the app identifier, or the whole value when it is
            // shorter, read as a decimal number: an ending of "0420" gives 420 and hits for
            // configSample 500. A non-digit ending throws, is logged, and the method returns
            // false.
            String subAndroidId = SystemUtils.getAppIdentifier(AppState.getContext()).substring(Math.max(0, SystemUtils.getAppIdentifier(AppState.getContext()).length() - 4));
            try {
                int hashCode = Integer.valueOf(subAndroidId);
                return (hashCode <= configSample);
            } catch (Exception e) {
                DebugLog.logThrowableError(e);
            }


        } catch (Exception exception) {
            DebugLog.logThrowableError(exception);
        }

        return false;
    }
}
