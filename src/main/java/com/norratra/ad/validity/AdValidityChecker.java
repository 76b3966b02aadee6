/*
 * Decides whether an ad may be shown now by comparing the current time in seconds with the
 * effective and expires times in the ad's base info. A missing base or a missing time counts as 0,
 * and a 0 on either side makes the ad invalid. Otherwise the ad is valid only when effective ≤ now
 * ≤ expires. Each invalid result is logged under the CheckUtil tag, with the three times when both
 * are set.
 */
package com.norratra.ad.validity;

import com.norratra.ad.base.utils.AdTimeUtils;
import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.nativeload.LogMessageBuilder;
import com.norratra.ad.tmead.core.madmodel.AdInfo;
import com.norratra.ad.tmead.core.madmodel.BaseAdInfo;

import org.jetbrains.annotations.Nullable;

/**
 * 广告有效性检测类，给外部使用的能力
 */
public final class AdValidityChecker {

    /**
     * 检测广告是否有效，是否在有效期内
     */
    public static boolean isAdValid(@Nullable AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        BaseAdInfo base = adInfo.getBase();
        Long effective;
        long effectiveTime;
        // A null base or a null time falls back to 0, which the check below treats as not set.
        if (base != null && (effective = base.getEffectiveTime()) != null) {
            effectiveTime = effective;
        } else {
            effectiveTime = 0L;
        }
        BaseAdInfo expiresBase = adInfo.getBase();
        Long expires;
        long expiresTime;
        if (expiresBase != null && (expires = expiresBase.getExpiresTime()) != null) {
            expiresTime = expires;
        } else {
            expiresTime = 0L;
        }
        // 时间单位为秒
        long cur = AdTimeUtils.getCurrentTime() / 1000;
        // Example: with effective 1000 and expires 2000, now 1500 gives true, while now 2500 gives
        // false and logs all three times.
        if (effectiveTime != 0L && expiresTime != 0L) {
            if (effectiveTime <= cur && cur <= expiresTime && effectiveTime <= expiresTime) {
                return true;
            }
            CoreLog.debug(
                    "CheckUtil",
                    LogMessageBuilder.appendLong("isValidAd check :time inValidAd cur:", cur, " + effect:")
                            .append(effectiveTime)
                            .append(" + exp:")
                            .append(expiresTime)
                            .toString()
            );
            return false;
        }
        CoreLog.debug("CheckUtil", "isValidAd check :time inValidAd");
        return false;
    }

}
