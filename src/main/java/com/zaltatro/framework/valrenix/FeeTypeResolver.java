/*
 * Maps a FeeGoods entry to an integer fee-type code through one ordered if/else chain, reached
 * through a holder-class singleton. Early branches cover album, free, flag-128 and ObleVel cases.
 * The middle branches split on isBit8Entity, VipFeeChecker.isPaidTrack and the coin-buy/coin-free
 * pair, then adjust by isUnicomUser() and VIP status for the track kind. The last branches cover
 * flag-16 audiobooks and pay fail-process cases. Code 9 is returned for null input and whenever no
 * branch fits.
 */
package com.zaltatro.framework.valrenix;

import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import app.lbook.util.TrackFlagUtils;
import app.lbook.util.VipFeeChecker;
import app.mediastore.FeeGoods;
import app.belrivik.VipPopupHelper;
import app.braleren.ObleVelDaysUtils;

/**
 * Singleton that maps FeeGoods to an integer fee type code.
 */
public class FeeTypeResolver<T> {

    /**
     * Private, so outside the proxy path the only instance is the one InstanceHolder creates.
     */
    private FeeTypeResolver() {
    }

    public static FeeTypeResolver getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 368250496838179L);
            if (result.isSupported) {
                return (FeeTypeResolver) result.result;
            }
        }

        // InstanceHolder is loaded, and INSTANCE created, on the first call that reaches this
        // line. Class initialisation guarantees this happens once across threads.
        return InstanceHolder.instance();
    }

    private static class InstanceHolder {

        private static FeeTypeResolver INSTANCE = new FeeTypeResolver<>();

        static FeeTypeResolver instance() {
            return INSTANCE;
        }
    }

    public int getFeeType(FeeGoods goods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(goods, this, 368254791805476L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Plain lookups pass tryFallback false. It only matters in the branch that chooses between
        // codes 8 and 6.
        final boolean tryFallback = false;
        return resolveFeeType(goods, tryFallback);
    }

    // 按费用标记的组合得出播放/付费类型码，无匹配时为 9
    public int resolveFeeType(FeeGoods goods, boolean tryFallback) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(goods, tryFallback, this, 368259086772773L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Null goods gets the catch-all 9 before any flag is read.
        if (goods == null) {
            return 9;
        }

        // Audiobook status feeds only isVipByTypeAlt, the 8-versus-6 choice and the flag-16
        // branch.
        boolean isAudioBook = AudiobookPayUtils.isAudiobookProgram(goods);

        // Order decides the result, because each test runs only when all earlier ones failed. An
        // album entity returns 11 even if it is also free, and flag 128 outranks every language
        // and coin rule.
        if (BelriVikUtils.isAlbumEntity(goods)) {
            return 11;
        } else if (BelriVikUtils.isFreeEntity(goods)) {
            return 12;
        } else if (BelriVikUtils.hasFlag128Param(goods.getTransParam())) {
            return 17;
        } else if (CommonEnvManager.getLanguageCode().equals("4") && ObleVelDaysUtils.isObleVelEnabled(goods)) {
            return 16;
        } else if (CommonEnvManager.getLanguageCode().equals("5") && ObleVelDaysUtils.isObleVelEnabled(goods)) {
            if (BelriVikUtils.hasFlag4Entity(goods)) {
                return 16;
            }
            return 15;
        } else if (!BelriVikUtils.isBit8Entity(goods) && !VipFeeChecker.isPaidTrack(goods)
                && BelriVikUtils.canBuyWithCoinEntity(goods)
                && !BelriVikUtils.isCoinFreeEntity(goods)
                && !VipPopupHelper.isFailProcessPay(goods.getFailProcess())) {
            // Code 1 comes only from here: not bit 8, not a paid track, coin-buyable, not
            // coin-free and no pay fail-process, whatever the user's status.
            return 1;

        } else if (!BelriVikUtils.isBit8Entity(goods) && !VipFeeChecker.isPaidTrack(goods)
                && !BelriVikUtils.canBuyWithCoinEntity(goods)
                && BelriVikUtils.isCoinFreeEntity(goods)) {
            // In the flag-combination branches, isUnicomUser() turns code 2 or 3 into 10 and codes
            // 4, 5 and 7 into 9. Every paid-track branch returns 9 first when isVipByTypeAlt is
            // true for the track kind.
            if (CommonEnvManager.isUnicomUser()) {
                return 10;
            }
            return 2;

        } else if (!BelriVikUtils.isBit8Entity(goods) && !VipFeeChecker.isPaidTrack(goods)
                && BelriVikUtils.canBuyWithCoinEntity(goods)
                && BelriVikUtils.isCoinFreeEntity(goods)) {
            if (CommonEnvManager.isUnicomUser()) {
                return 10;
            }
            return 3;

        } else if (BelriVikUtils.isBit8Entity(goods) && !VipFeeChecker.isPaidTrack(goods)
                && !BelriVikUtils.isPaidEntity(goods)) {
            if (CommonEnvManager.isUnicomUser()) {
                return 9;
            }
            return 4;

        } else if (!BelriVikUtils.isBit8Entity(goods) && VipFeeChecker.isPaidTrack(goods)
                && !BelriVikUtils.isPaidEntity(goods)) {
            if (VipFeeChecker.isVipByTypeAlt(isAudioBook)) {
                return 9;
            }
            return 6;

        } else if (BelriVikUtils.isBit8Entity(goods) && VipFeeChecker.isPaidTrack(goods)
                && !BelriVikUtils.isPaidEntity(goods)) {
            if (!VipFeeChecker.isVipByTypeAlt(isAudioBook) && !CommonEnvManager.isUnicomUser()) {
                return 5;
            }
            return 9;

        } else if (BelriVikUtils.isBit8Entity(goods) && !VipFeeChecker.isPaidTrack(goods)
                && BelriVikUtils.canBuyWithCoinEntity(goods)
                && !BelriVikUtils.isCoinFreeEntity(goods)) {
            if (CommonEnvManager.isUnicomUser()) {
                return 9;
            }
            return 7;

        } else if (!BelriVikUtils.isBit8Entity(goods) && VipFeeChecker.isPaidTrack(goods)
                && BelriVikUtils.canBuyWithCoinEntity(goods)
                && !BelriVikUtils.isCoinFreeEntity(goods)) {
            if (VipFeeChecker.isVipByTypeAlt(isAudioBook)) {
                return 9;
            } else if (!tryFallback && (!CommonEnvManager.isUnicomUser() || isAudioBook)) {
                return 8;
            } else {
                return 6;
            }

        } else if (BelriVikUtils.isBit8Entity(goods) && VipFeeChecker.isPaidTrack(goods)
                && BelriVikUtils.canBuyWithCoinEntity(goods) && !BelriVikUtils.isCoinFreeEntity(goods)) {
            if (!VipFeeChecker.isVipByTypeAlt(isAudioBook) && !CommonEnvManager.isUnicomUser()) {
                return 7;
            }
            return 9;

        } else if (BelriVikUtils.isBit8Entity(goods) && !VipFeeChecker.isPaidTrack(goods)
                && !BelriVikUtils.canBuyWithCoinEntity(goods)
                && BelriVikUtils.isCoinFreeEntity(goods)) {
            if (CommonEnvManager.isUnicomUser()) {
                return 9;
            }
            return 4;

        } else if (!BelriVikUtils.isBit8Entity(goods) && VipFeeChecker.isPaidTrack(goods)
                && !BelriVikUtils.canBuyWithCoinEntity(goods)
                && BelriVikUtils.isCoinFreeEntity(goods)) {
            if (VipFeeChecker.isVipByTypeAlt(isAudioBook)) {
                return 9;
            } else if (CommonEnvManager.isUnicomUser()) {
                return 10;
            }
            return 2;

        } else if (BelriVikUtils.isBit8Entity(goods) && VipFeeChecker.isPaidTrack(goods)
                && !BelriVikUtils.canBuyWithCoinEntity(goods)
                && BelriVikUtils.isCoinFreeEntity(goods)) {
            if (!VipFeeChecker.isVipByTypeAlt(isAudioBook) && !CommonEnvManager.isUnicomUser()) {
                return 4;
            }
            return 9;

        } else if (BelriVikUtils.isBit8Entity(goods) && !VipFeeChecker.isPaidTrack(goods)
                && BelriVikUtils.canBuyWithCoinEntity(goods)
                && BelriVikUtils.isCoinFreeEntity(goods)) {
            if (CommonEnvManager.isUnicomUser()) {
                return 9;
            }
            return 7;

        } else if (!BelriVikUtils.isBit8Entity(goods) && VipFeeChecker.isPaidTrack(goods)
                && BelriVikUtils.canBuyWithCoinEntity(goods)
                && BelriVikUtils.isCoinFreeEntity(goods)) {
            if (VipFeeChecker.isVipByTypeAlt(isAudioBook)) {
                return 9;
            } else if (CommonEnvManager.isUnicomUser()) {
                return 10;
            }
            return 3;

        } else if (BelriVikUtils.isBit8Entity(goods) && VipFeeChecker.isPaidTrack(goods)
                && BelriVikUtils.canBuyWithCoinEntity(goods)
                && BelriVikUtils.isCoinFreeEntity(goods)) {
            if (!VipFeeChecker.isVipByTypeAlt(isAudioBook) && !CommonEnvManager.isUnicomUser()) {
                return 7;
            }
            return 9;
        } else if (isAudioBook && TrackFlagUtils.hasFlag16Of(goods)) {
            // Reached only when no flag combination matched. From here on isUnicomVipLevel(), not
            // isUnicomUser(), selects 9.
            return CommonEnvManager.isUnicomVipLevel() ? 9 : 18;
        } else if (VipPopupHelper.isFailProcessPay(goods.getFailProcess()) && BelriVikUtils.isPaidEntity(goods)) {
            // Pay fail-process on a paid entity gives 19 when coin-buyable, else 20.
            if (CommonEnvManager.isUnicomVipLevel()) {
                return 9;
            } else if (BelriVikUtils.canBuyWithCoinEntity(goods)) {
                return 19;
            } else {
                return 20;
            }
        } else if (VipPopupHelper.isFailProcessPay(goods.getFailProcess()) && !BelriVikUtils.hasFlag4(goods.getFailProcess())) {
            // Reaching here means the entity is not paid, so fail-process pay without flag 4 gives
            // 20. With flag 4 it falls through to the default 9.
            if (CommonEnvManager.isUnicomVipLevel()) {
                return 9;
            } else {
                return 20;
            }
        } else {
            return 9;
        }
    }
}
