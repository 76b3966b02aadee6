/*
 * Records and resets VIP audio-quality usage state in VipCommonFeePreference. applyQuality marks a
 * quality as used, applyQualityEntity clears one quality's overdue-guide start time and count, and
 * handleLimitedQualityDisabled runs both for a quality whose limited mode was turned off, then
 * clears further guide counters. Each of these methods first offers the call to SwordProxy when
 * SwordSwitches.switches4 is non-null and does nothing more if the proxy reports it supported.
 */
package app.quality.vip;

import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.valrenix.IVipFeeInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import valbenia.timeout.VipCommonFeePreference;

import app.belrivik.CodeNormalizer;

import ixvezo.Logger2;

import app.router.CommonModuleFactory;

public class AudioQualityVipUtils {

    /**
     * Returns the proxy's Boolean when the call is supported, and that Boolean must be non-null or
     * unboxing throws. Otherwise it reads lanlelixQualityDisableLimitedUrl with false as the
     * fallback argument.
     */
    public static boolean isVipFeeEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 374366530358819L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.lanlelixQualityDisableLimitedUrl, false);
    }

    /**
     * The annotation's lower bound is Integer.MIN_VALUE, so every int is accepted.
     */
    public static void applyQuality(@IntRange(from = -2147483648L) int selectQuality) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(selectQuality, null, 374336465587236L).isSupported) {
                return;
            }
        }
        // Three qualities have their own use-record flags; every other code, including unknown
        // ones, goes to the generic setQualityUseRecord keyed by the int.
        if (selectQuality == AudioQuality.QUALITY_VIPER.getType()) {
            VipCommonFeePreference.getInstance().setViperQualityUseRecord(true);
        } else if (selectQuality == AudioQuality.QUALITY_HIFI_HIGH.getType()) {
            VipCommonFeePreference.getInstance().setHiresQualityUseRecord(true);
        } else if (selectQuality == AudioQuality.QUALITY_SUPER.getType()) {
            VipCommonFeePreference.getInstance().setSuperQualityUseRecord(true);
        } else {
            VipCommonFeePreference.getInstance().setQualityUseRecord(selectQuality, true);
        }
    }

    public static void applyQualityEntity(AudioQuality fullQuality) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(fullQuality, null, 374349350489127L).isSupported) {
                return;
            }
        }
        VipCommonFeePreference.getInstance().setViperHomePageOverdueGuideStartTime(fullQuality, 0L);
        VipCommonFeePreference.getInstance().setViperHomePageOverdueGuideCount(fullQuality, 0);
    }

    public static void handleLimitedQualityDisabled(@IntRange(from = -2147483648L) int disabledLimitedQuality) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(disabledLimitedQuality, null, 374340760554533L).isSupported) {
                return;
            }
        }
        // The use record is written before the branch, so even a code matching none of the cases
        // below is still marked used.
        applyQuality(disabledLimitedQuality);
        // -1 means no guide counter is reset; QUALITY_DOLBY and unmatched codes keep it, so the
        // final setViperGuideStartCount call is skipped for them.
        int canonicalCode = -1;
        if (disabledLimitedQuality == AudioQuality.QUALITY_VIPER.getType()) {
            canonicalCode = 8;
            applyQualityEntity(AudioQuality.QUALITY_VIPER);
            // Dismissing the fee dialog is best effort: a missing implementation is ignored, and
            // any exception is logged with its stack trace instead of propagating.
            try {
                IVipFeeInterface ivfi = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
                if (ivfi != null) {
                    ivfi.dismissFeeDialog();
                }
            } catch (Exception e) {
                Logger2.logForce("FeeDolbyLimitedCommonUtilsLog", "useViperLimitedAfterDisableTip e:" + Log.getStackTraceString(e));
            }
        } else if (disabledLimitedQuality == AudioQuality.QUALITY_HIFI_HIGH.getType()) {
            // QUALITY_HIFI_HIGH only sets the code; its overdue-guide entries are not reset here.
            canonicalCode = 15;
        } else if (disabledLimitedQuality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
            canonicalCode = 18;
            applyQualityEntity(AudioQuality.QUALITY_VIPER_MASTERTAPE);
        } else if (disabledLimitedQuality == AudioQuality.QUALITY_DOLBY.getType()) {
            applyQualityEntity(AudioQuality.QUALITY_DOLBY);
        } else if (disabledLimitedQuality == AudioQuality.QUALITY_VIPER_CLEAR.getType()) {
            canonicalCode = 24;
            applyQualityEntity(AudioQuality.QUALITY_VIPER_CLEAR);
            VipCommonFeePreference.getInstance().setViperLastShowTime(24, 0L);
        } else if (disabledLimitedQuality == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
            canonicalCode = 30;
            applyQualityEntity(AudioQuality.QUALITY_VIPER_HIFI);
            VipCommonFeePreference.getInstance().setViperLastShowTime(30, 0L);
        }
        // Example: QUALITY_VIPER_CLEAR sets 24, clears its overdue guide and last show time, then
        // resets the guide start count stored under CodeNormalizer.toCanonicalCode(24).
        if (canonicalCode > 0) {
            VipCommonFeePreference.getInstance().setViperGuideStartCount(CodeNormalizer.toCanonicalCode(canonicalCode), 0);
        }
    }
}
