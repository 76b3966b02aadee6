/*
 * Reconciles the stored 2G and Wi-Fi audio quality settings with the qualities currently
 * available, records which high quality the user would lose, and steps unavailable choices down a
 * fixed chain. initQualities first reads support flags from QualityFeeUtils and the saved
 * unlimited qualities, then calls FeeQualityLimitedUtils.handleLimited2G/handleLimitedWifi when
 * matchesQuality finds a premium setting. It stores a remind quality in VipFeeCommonPreference and
 * widens support with limited-support lookups and PlayerUtils switches. It then rewrites
 * SettingPrefs and reports some final values through AudioQualityVipUtils. matchesQuality and
 * matchesSuperQuality are the shared predicates, and the forLimitedSpeed argument flips them
 * between supported and unsupported.
 */
package app.media4;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.fee.quality.FeeQualityLimitedUtils;
import app.fee.quality.FeeQualityRecoveryUtils;

import app.belrivik.ServerTimeUtils;

import app.belrivik.lormetec.VipFeeCommonPreference;

import app.quality.vip.AudioQualityVipUtils;

/**
 * @Description: 修复音质的工具
 */
public class QualityInitializer {

    /**
     * Runs in fixed phases: limited-speed checks, remind-quality bookkeeping, widened support
     * flags, second limited check, fallback chains for 2G then Wi-Fi, and reporting; each phase
     * reads variables set by the earlier ones.
     */
    public void initQualities() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 103405632623123L).isSupported) {
            return;
        }
        // Support flags are read once up front, so every later decision in this call sees the same
        // snapshot.
        final boolean isSupportHQ = QualityFeeUtils.isQualitySupported(com.zaltatro.common.entity.AudioQuality.QUALITY_HIGHEST.getType());
        final boolean isSupportSQ = QualityFeeUtils.isQualitySupported(com.zaltatro.common.entity.AudioQuality.QUALITY_SUPER.getType());
        final boolean isSupportHiFi = QualityFeeUtils.isQualitySupported(com.zaltatro.common.entity.AudioQuality.QUALITY_HIFI_HIGH.getType());
        final boolean isSupportDolby = QualityFeeUtils.isQualitySupported(com.zaltatro.common.entity.AudioQuality.QUALITY_DOLBY.getType()) ;
        final boolean isSupportViper = QualityFeeUtils.isQualitySupported(com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER.getType());
        final boolean isSupportQplus = QualityFeeUtils.isQualitySupported(com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_MASTERTAPE.getType());
        final boolean isSupportPlus = QualityFeeUtils.isQualitySupported(com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_CLEAR.getType());
        final boolean isSupportPro = QualityFeeUtils.isQualitySupported(com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_HIFI.getType());
        final int currentQuality2G = SettingPrefs.getInstance().getQuality2G();
        final int currentQualityWifi = SettingPrefs.getInstance().getQualityWifi();
        // -1 means no saved unlimited quality; the values are only read from
        // VipFeeCommonPreference while FeeQualityRecoveryUtils.isRecovered() is false.
        int noLimitedQuality2G = -1, noLimitedQualityWifi = -1;

        if (!FeeQualityRecoveryUtils.isRecovered()) {
            noLimitedQuality2G = VipFeeCommonPreference.getInstance().getNoLimitedQuality2G();
            noLimitedQualityWifi = VipFeeCommonPreference.getInstance().getNoLimitedQualityWifi();
        }

        // With forLimitedSpeed true, this fires when a saved unlimited quality exists and the
        // current setting is one of the six premium types that is supported.
        if (noLimitedQuality2G != -1 && matchesQuality(currentQuality2G, true, isSupportPro, isSupportPlus, isSupportQplus, isSupportViper, isSupportDolby, isSupportHiFi)) {
            FeeQualityLimitedUtils.handleLimited2G();
        }
        if (noLimitedQualityWifi != -1 && matchesQuality(currentQualityWifi, true, isSupportPro, isSupportPlus, isSupportQplus, isSupportViper, isSupportDolby, isSupportHiFi)) {
            FeeQualityLimitedUtils.handleLimitedWifi();
        }

        // lostQuality2G becomes the current quality only when it is an unsupported premium or
        // SUPER type, the saved unlimited quality is absent or identical, and it is not
        // VIPER_CLEAR; otherwise it stays -1.
        int lostQuality2G = -1;
        if (matchesSuperQuality(currentQuality2G, false, isSupportPro, isSupportPlus, isSupportQplus, isSupportViper, isSupportDolby, isSupportHiFi, isSupportSQ)) {
            if (((noLimitedQuality2G == currentQuality2G) || (noLimitedQuality2G == -1)) && currentQuality2G != com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_CLEAR.getType()) {
                lostQuality2G = currentQuality2G;
            }
        }
        int lostQualityWifi = -1;
        if (matchesSuperQuality(currentQualityWifi, false, isSupportPro, isSupportPlus, isSupportQplus, isSupportViper, isSupportDolby, isSupportHiFi, isSupportSQ)) {
            if (((noLimitedQualityWifi == currentQualityWifi) || (noLimitedQualityWifi == -1)) && currentQualityWifi != com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_CLEAR.getType()) {
                lostQualityWifi = currentQualityWifi;
            }
        }

        DebugLog.logInfoWithStack("QualityIniter", "lostQuality2G " + lostQuality2G + ", lostQualityWifi " + lostQualityWifi);

        // Takes the higher of the two lost qualities by AudioQuality.compare; when both are -1 the
        // result is -1.
        int  remindQuality = com.zaltatro.common.entity.AudioQuality.compare(lostQuality2G, lostQualityWifi) > 0 ? lostQuality2G : lostQualityWifi;

        // Anything ranked below SUPER is not worth a reminder and is cleared to -1.
        if (com.zaltatro.common.entity.AudioQuality.compare(remindQuality, com.zaltatro.common.entity.AudioQuality.QUALITY_SUPER.getType()) < 0) {
            remindQuality = -1;
        }

        // The previous remind quality is needed to decide whether the shown flag must be reset.
        int oldRemindQuality = VipFeeCommonPreference.getInstance().getRemindQuality();
        if (remindQuality > -1) {
            DebugLog.logInfoWithStack("QualityIniter", "put remindQuality " + remindQuality);
            VipFeeCommonPreference.getInstance().setRemindQuality(remindQuality);
            // The shown flag is reset when the remind quality changes, or when it is unchanged but
            // more than 604800000 ms (seven days) have passed since the stored remind time by
            // server time.
            if (remindQuality != oldRemindQuality) {
                VipFeeCommonPreference.getInstance().setRemindQualityShown(false);
                DebugLog.logInfoWithStack("QualityIniter", "remindQuality change, reset remindQuality count");
            } else if (ServerTimeUtils.currentTimeMillis() - VipFeeCommonPreference.getInstance().getRemindQualityTime() > 604800000L) {
                VipFeeCommonPreference.getInstance().setRemindQualityShown(false);
                DebugLog.logInfoWithStack("QualityIniter", "remindQuality after a week, reset remindQuality count");
            }
        } else if (oldRemindQuality != -1 && matchesSuperQuality(oldRemindQuality, true, isSupportPro, isSupportPlus, isSupportQplus, isSupportViper, isSupportDolby, isSupportHiFi, isSupportSQ)) {
            DebugLog.logInfoWithStack("QualityIniter", "reset remindQuality " + oldRemindQuality);
            VipFeeCommonPreference.getInstance().setRemindQuality(-1);
        }
        // Each unsupported flag gets a second chance from
        // FeeQualityLimitedUtils.getLimitedSupport, keyed by a numeric code; a null answer counts
        // as unsupported.
        boolean isSupportQplus2 = isSupportQplus;
        if (!isSupportQplus2) {
            Boolean limitedSupport = FeeQualityLimitedUtils.getLimitedSupport(8);
            isSupportQplus2 = limitedSupport != null && limitedSupport;
        }
        boolean isSupportPlus2 = isSupportPlus;
        if (!isSupportPlus2) {
            Boolean limitedSupport = FeeQualityLimitedUtils.getLimitedSupport(16);
            isSupportPlus2 = limitedSupport != null && limitedSupport;
        }
        boolean isSupportPro2 = isSupportPro;
        if (!isSupportPro2) {
            Boolean limitedSupport = FeeQualityLimitedUtils.getLimitedSupport(23);
            isSupportPro2 = limitedSupport != null && limitedSupport;
        }
        boolean sd = isSupportDolby;
        if (!sd) {
            Boolean limitedSupport = FeeQualityLimitedUtils.getLimitedSupport(1);
            sd = limitedSupport != null && limitedSupport;
        }
        boolean sv = isSupportViper;
        if (!sv) {
            Boolean limitedSupport = FeeQualityLimitedUtils.getLimitedSupport(3);
            sv = limitedSupport != null && limitedSupport;
        }
        boolean sh = isSupportHiFi;
        if (!sh) {
            Boolean limitedSupport = FeeQualityLimitedUtils.getLimitedSupport(2);
            sh = limitedSupport != null && limitedSupport;
        }
        // The r-flags also require the matching PlayerUtils switch; the mastertape and HiFi flags
        // have no such switch and are used as widened.
        boolean rsd = com.zaltatro.android.app.player.utils.PlayerUtils.isDolbyEnabled() && sd;
        boolean rsv = com.zaltatro.android.app.player.utils.PlayerUtils.isViperEnabled() && sv;
        boolean rsp = com.zaltatro.android.app.player.utils.PlayerUtils.isViperClearEnabled() && isSupportPlus2;
        boolean rsq = com.zaltatro.android.app.player.utils.PlayerUtils.isViperHifiEnabled() && isSupportPro2;
        // Second pass with forLimitedSpeed false: if a saved unlimited quality exists and the
        // current one is an unavailable premium type, handleLimited2G runs and the saved value is
        // kept as the candidate; otherwise the current setting becomes the candidate.
        if (noLimitedQuality2G != -1 && matchesQuality(currentQuality2G, false, rsq, rsp, isSupportQplus2, rsv, rsd, sh)) {
            FeeQualityLimitedUtils.handleLimited2G();
        } else {
            noLimitedQuality2G = currentQuality2G;
        }
        if (noLimitedQualityWifi != -1 && matchesQuality(currentQualityWifi, false, rsq, rsp, isSupportQplus2, rsv, rsd, sh)) {
            FeeQualityLimitedUtils.handleLimitedWifi();
        } else {
            noLimitedQualityWifi = currentQualityWifi;
        }
        // The order of the two viper steps depends on isViperClearPreferred: CLEAR then MASTERTAPE
        // when preferred, MASTERTAPE then CLEAR otherwise, and both end at DOLBY.
        if (com.zaltatro.android.app.player.utils.PlayerUtils.isViperClearPreferred()) {
            if (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_CLEAR.getType() == noLimitedQuality2G && !rsp) {
                noLimitedQuality2G = com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_MASTERTAPE.getType();
            }
            if (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() == noLimitedQuality2G && !isSupportQplus2) {
                noLimitedQuality2G = com.zaltatro.common.entity.AudioQuality.QUALITY_DOLBY.getType();
            }
        } else {
            if (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() == noLimitedQuality2G && !isSupportQplus2) {
                noLimitedQuality2G = com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_CLEAR.getType();
            }
            if (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_CLEAR.getType() == noLimitedQuality2G && !rsp) {
                noLimitedQuality2G = com.zaltatro.common.entity.AudioQuality.QUALITY_DOLBY.getType();
            }
        }

        // The ifs run in sequence, so one value can fall several steps in a single pass: DOLBY
        // with rsd and rsv false but rsq true goes DOLBY to VIPER to VIPER_HIFI and stops there.
        if (com.zaltatro.common.entity.AudioQuality.QUALITY_DOLBY.getType() == noLimitedQuality2G && !rsd) {
            noLimitedQuality2G = com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER.getType();
        }
        if (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER.getType() == noLimitedQuality2G && !rsv) {
            noLimitedQuality2G = com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_HIFI.getType();
        }
        if (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_HIFI.getType() == noLimitedQuality2G && !rsq) {
            noLimitedQuality2G = com.zaltatro.common.entity.AudioQuality.QUALITY_HIFI_HIGH.getType();
        }
        if (com.zaltatro.common.entity.AudioQuality.QUALITY_HIFI_HIGH.getType() == noLimitedQuality2G && !sh) {
            noLimitedQuality2G = com.zaltatro.common.entity.AudioQuality.QUALITY_SUPER.getType();
        }
        if (com.zaltatro.common.entity.AudioQuality.QUALITY_SUPER.getType() == noLimitedQuality2G && !isSupportSQ) {
            noLimitedQuality2G = com.zaltatro.common.entity.AudioQuality.QUALITY_HIGHEST.getType();
        }
        // The chain always ends at STANDARD, which has no support check, so the stored value is
        // either supported by these flags or STANDARD.
        if (com.zaltatro.common.entity.AudioQuality.QUALITY_HIGHEST.getType() == noLimitedQuality2G && !isSupportHQ) {
            noLimitedQuality2G = com.zaltatro.common.entity.AudioQuality.QUALITY_STANDARD.getType();
        }

        // The 2G result is written before the Wi-Fi chain runs, which repeats the same steps on
        // its own candidate.
        SettingPrefs.getInstance().setQuality2G(noLimitedQuality2G);


        if (com.zaltatro.android.app.player.utils.PlayerUtils.isViperClearPreferred()) {
            if (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_CLEAR.getType() == noLimitedQualityWifi && !rsp) {
                noLimitedQualityWifi = com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_MASTERTAPE.getType();
            }
            if (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() == noLimitedQualityWifi && !isSupportQplus2) {
                noLimitedQualityWifi = com.zaltatro.common.entity.AudioQuality.QUALITY_DOLBY.getType();
            }
        } else {
            if (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() == noLimitedQualityWifi && !isSupportQplus2) {
                noLimitedQualityWifi = com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_CLEAR.getType();
            }
            if (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_CLEAR.getType() == noLimitedQualityWifi && !rsp) {
                noLimitedQualityWifi = com.zaltatro.common.entity.AudioQuality.QUALITY_DOLBY.getType();
            }
        }

        if (noLimitedQualityWifi == com.zaltatro.common.entity.AudioQuality.QUALITY_DOLBY.getType() && !rsd) {
            noLimitedQualityWifi = com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER.getType();
        }
        if (noLimitedQualityWifi == com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER.getType() && !rsv) {
            noLimitedQualityWifi = com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_HIFI.getType();
        }
        if (noLimitedQualityWifi == com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_HIFI.getType() && !rsq) {
            noLimitedQualityWifi = com.zaltatro.common.entity.AudioQuality.QUALITY_HIFI_HIGH.getType();
        }
        if (noLimitedQualityWifi == com.zaltatro.common.entity.AudioQuality.QUALITY_HIFI_HIGH.getType() && !sh) {
            noLimitedQualityWifi = com.zaltatro.common.entity.AudioQuality.QUALITY_SUPER.getType();
        }
        if (noLimitedQualityWifi == com.zaltatro.common.entity.AudioQuality.QUALITY_SUPER.getType() && !isSupportSQ) {
            noLimitedQualityWifi = com.zaltatro.common.entity.AudioQuality.QUALITY_HIGHEST.getType();
        }
        if (noLimitedQualityWifi == com.zaltatro.common.entity.AudioQuality.QUALITY_HIGHEST.getType() && !isSupportHQ) {
            noLimitedQualityWifi = com.zaltatro.common.entity.AudioQuality.QUALITY_STANDARD.getType();
        }

        // The Wi-Fi result is written even when it equals the value read at the start.
        SettingPrefs.getInstance().setQualityWifi(noLimitedQualityWifi);

        // Only VIPER, HIFI_HIGH, VIPER_MASTERTAPE and SUPER final values are reported, and both
        // the 2G and the Wi-Fi values may be reported in one call.
        if (noLimitedQualityWifi == com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER.getType() ||
                noLimitedQualityWifi == com.zaltatro.common.entity.AudioQuality.QUALITY_HIFI_HIGH.getType() ||
                noLimitedQualityWifi == com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() ||
                noLimitedQualityWifi == com.zaltatro.common.entity.AudioQuality.QUALITY_SUPER.getType()) {
            AudioQualityVipUtils.reportQuality(noLimitedQualityWifi);
        }
        if (noLimitedQuality2G == com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER.getType() ||
                noLimitedQuality2G == com.zaltatro.common.entity.AudioQuality.QUALITY_HIFI_HIGH.getType() ||
                noLimitedQuality2G == com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() ||
                noLimitedQuality2G == com.zaltatro.common.entity.AudioQuality.QUALITY_SUPER.getType()) {
            AudioQualityVipUtils.reportQuality(noLimitedQuality2G);
        }
    }



    /**
     * Returns true only when the quality is one of six premium types and that type's support flag
     * equals forLimitedSpeed: true asks for a supported premium quality, false for an unsupported
     * one.
     */
    private boolean matchesQuality(@IntRange(from = -2147483648L) int quality, boolean forLimitedSpeed, boolean supportViperHifiQ, boolean supportViperClearQ, boolean supportViperMastertapeQ, boolean supportViperSoundQ, boolean supportDolbyQ, boolean supportHiFiQ) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{quality, forLimitedSpeed, supportViperHifiQ, supportViperClearQ, supportViperMastertapeQ, supportViperSoundQ, supportDolbyQ, supportHiFiQ}, this, 103397042688529L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Example: a DOLBY quality with supportDolbyQ false gives true when forLimitedSpeed is
        // false and false when it is true; STANDARD, HIGHEST and SUPER never match here.
        if ((com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER.getType() == quality && ((forLimitedSpeed && supportViperSoundQ) || (!forLimitedSpeed && !supportViperSoundQ)))
                || (com.zaltatro.common.entity.AudioQuality.QUALITY_DOLBY.getType() == quality && ((forLimitedSpeed && supportDolbyQ) || (!forLimitedSpeed && !supportDolbyQ)))
                || (com.zaltatro.common.entity.AudioQuality.QUALITY_HIFI_HIGH.getType() == quality && ((forLimitedSpeed && supportHiFiQ) || (!forLimitedSpeed && !supportHiFiQ)))
                || (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() == quality && ((forLimitedSpeed && supportViperMastertapeQ) || (!forLimitedSpeed && !supportViperMastertapeQ)))
                || (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_CLEAR.getType() == quality && ((forLimitedSpeed && supportViperClearQ) || (!forLimitedSpeed && !supportViperClearQ)))
                || (com.zaltatro.common.entity.AudioQuality.QUALITY_VIPER_HIFI.getType() == quality && ((forLimitedSpeed && supportViperHifiQ) || (!forLimitedSpeed && !supportViperHifiQ)))) {
            return true;
        }
        return false;
    }

    /**
     * Extends matchesQuality with SUPER, judged by supportSuperQ under the same forLimitedSpeed
     * rule.
     */
    private boolean matchesSuperQuality(@IntRange(from = -2147483648L) int quality, boolean forLimitedSpeed, boolean supportViperHifiQ, boolean supportViperClearQ, boolean supportViperMastertapeQ, boolean supportViperSoundQ, boolean supportDolbyQ, boolean supportHiFiQ, boolean supportSuperQ) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{quality, forLimitedSpeed, supportViperHifiQ, supportViperClearQ, supportViperMastertapeQ, supportViperSoundQ, supportDolbyQ, supportHiFiQ, supportSuperQ}, this, 103401337655826L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (com.zaltatro.common.entity.AudioQuality.QUALITY_SUPER.getType() == quality) {
            if ((forLimitedSpeed && supportSuperQ) || (!forLimitedSpeed && !supportSuperQ)) {
                return true;
            }
            // A SUPER quality whose flag does not match is still passed to matchesQuality, which
            // has no SUPER branch.
            return matchesQuality(quality, forLimitedSpeed, supportViperHifiQ, supportViperClearQ, supportViperMastertapeQ, supportViperSoundQ, supportDolbyQ, supportHiFiQ);
        }
        return matchesQuality(quality, forLimitedSpeed, supportViperHifiQ, supportViperClearQ, supportViperMastertapeQ, supportViperSoundQ, supportDolbyQ, supportHiFiQ);
    }

}
