/*
 * Gates an SVIP card offer behind five conditions and, when they all pass, asks VipFreeSongApi for
 * the card state before running the caller's continuation. runGainSvipCheck is the entry point: it
 * calls canGainSvipCard, then either goes on to checkGainSvipCard or runs nextRunnable directly.
 * Receipt times are saved to VipCommonFeePreference, which isRecvTimeCanRecv later reads to
 * enforce a 30-day wait measured against server time. The A/B test group is cached in
 * cachedAbTestGroup. Every method defers to SwordProxy when SwordSwitches.switches4 is set and the
 * proxy supports the call.
 */
package app.belrivik;

import android.text.TextUtils;

import com.zaltatro.android.app.abtest.TmeABTestEntity;
import com.zaltatro.android.app.abtest.TmeABTestManager;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.userinfo.helper.UserLabelUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;

import de.greenrobot.event.EventBus;

import app.user.CommonEnvManager;
import app.vipinfo.VipOverdueChecker;
import app.calredex.CalreDexHolder;
import ixvezo.Logger2;
import valbenia.timeout.VipCommonFeePreference;
import vip.freesong.VipFreeSongApi;

/**
 * Decides whether to offer the user an SVIP card. If a card was already received, it posts a
 * CalreDexHolder on the EventBus instead of continuing.
 */
public class SvipCardGainUtils {

    /**
     * Tag for the forced log lines written by canGainSvipCard and checkGainSvipCard.
     */
    public static String logTag = "SearchBlockUtils";
    /**
     * Key that isHitVipCard looks up in TmeABTestManager.
     */
    public static String abTestKey = "TMEAB0huiyuan0searchblock";

    public static boolean canGainSvipCard(KGTalleRel kgTalleRel) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(kgTalleRel, (Object)null, 371493197194790L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        // All five checks are evaluated before they are combined, so every value appears in the
        // log even when an earlier one already fails.
        boolean isHitVipCard = isHitVipCard();
        // A normal user here is logged in and holds neither of the two Unicom roles that
        // CommonEnvManager reports.
        boolean normalUser = !CommonEnvManager.isUnicomSvipRole() && !CommonEnvManager.isUnicomVipLevel() && CommonEnvManager.isLoggedIn();
        boolean isRecvTimeCanRecv = isRecvTimeCanRecv();
        boolean isLastShowTimeCanRecv = isLastShowTimeCanRecv();
        boolean fitConditionUser = UserLabelUtil.isVal16Bit9Set(false);

        Logger2.logForce(logTag, "canGainSvipCard step1 -> isHitVipCard = " + isHitVipCard + " normalUser = " + normalUser +
                " recvTimeCanRecv = " + isRecvTimeCanRecv + " lastShowTimeCanRecv = " + isLastShowTimeCanRecv + " fitConditionUser = " + fitConditionUser);

        return isHitVipCard && normalUser && isRecvTimeCanRecv && isLastShowTimeCanRecv && fitConditionUser;
    }

    public static void checkGainSvipCard(final Runnable nextRunnable) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(nextRunnable, (Object)null, 371514672031779L).isSupported) {
            return;
        }

        // The result is used as returned. A null result skips both branches and goes straight to
        // nextRunnable.
        VipFreeSongApi.FreeSongResult freeSongResult = VipFreeSongApi.fetchDefaultFreeSong();
        // Status 1 with recvStatus 1 ends the flow here: the receipt time is saved when present,
        // and nextRunnable is not run.
        if (freeSongResult != null && freeSongResult.status == 1 && freeSongResult.recvStatus == 1) {
            if (!TextUtils.isEmpty(freeSongResult.recvTime)) {
                long time = MsgTimeUtils.parseDateTime(freeSongResult.recvTime);
                VipCommonFeePreference.getInstance().setFreeSongLastRecvSvipCardTime(time);
                Logger2.logForce(logTag, "checkGainSvipCard step1 time = " + time);
            }
            postSvipGainEvent();

            return;
        }
        // With sendStatus 2, the receipt time is still saved, which restarts the 30-day wait in
        // isRecvTimeCanRecv, but the flow then continues to nextRunnable.
        if (freeSongResult != null && freeSongResult.sendStatus == 2 && !TextUtils.isEmpty(freeSongResult.recvTime)) {
            long time = MsgTimeUtils.parseDateTime(freeSongResult.recvTime);
            VipCommonFeePreference.getInstance().setFreeSongLastRecvSvipCardTime(time);
            Logger2.logForce(logTag, "checkGainSvipCard step2 time = " + time);
        }
        // A null nextRunnable is allowed and simply skipped.
        if (nextRunnable != null) {
            nextRunnable.run();
        }
    }

    public static void runGainSvipCheck(KGTalleRel kgTalleRel, final Runnable nextRunnable) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(kgTalleRel, nextRunnable, (Object)null, 371488902227493L).isSupported) {
                return;
            }
        }

        // If the conditions fail, nextRunnable runs at once. If they pass, checkGainSvipCard
        // decides whether it runs.
        if (canGainSvipCard(kgTalleRel)) {
            checkGainSvipCard(nextRunnable);
        }
        else if (nextRunnable != null) {
            nextRunnable.run();
        }
    }


    /**
     * Null means not yet decided. It is set to false when no test params exist, and otherwise to
     * whether the group equals 2.
     */
    public static Boolean cachedAbTestGroup;
    /**
     * Synchronized so that concurrent callers do not read and fill the cache at the same time.
     */
    public static synchronized boolean isHitVipCard() {
        Boolean cachedValue;
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg((Object)null, 371484607260196L);
            if (proxy.isSupported) {
                cachedValue = (Boolean)proxy.result;
                return cachedValue;
            }
        }

        if (cachedAbTestGroup != null) {
            return cachedAbTestGroup;
        }
        TmeABTestEntity.AbTestParams testValue = TmeABTestManager.INSTANCE.getTestValue(abTestKey);
        // A missing test or missing params is cached as false, so later calls never retry the
        // lookup.
        if (testValue == null || testValue.getMapParams() == null) {
            cachedAbTestGroup = false;
            return false;
        }
        boolean isTmeAbTest;
        try {
            // Only test_group 2 counts as a hit; a missing key reads as 0, which gives false.
            int i = testValue.getMapParams().optInt("test_group", 0);
            cachedAbTestGroup = i == 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        cachedValue = cachedAbTestGroup;
        isTmeAbTest = cachedValue != null && cachedValue;
        return isTmeAbTest;
    }


    public static boolean isLastShowTimeCanRecv() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg((Object)null, 371497492162087L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        long lastShowTime = VipCommonFeePreference.getInstance().getFreeSongLastShowSvipCardTime();
        int showDaysDiff = MsgTimeUtils.daysBetween(lastShowTime, VipOverdueChecker.getServerTimeMillis());
        // A stored time of 0 or less means the card was never shown, and the check passes.
        // Otherwise daysBetween must report at least 30; for example, 29 fails and 30 passes.
        boolean lastShowTimeCanRecv = lastShowTime <= 0 || showDaysDiff >= 30;
        return lastShowTimeCanRecv;
    }

    public static boolean isRecvTimeCanRecv() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg((Object)null, 371501787129888L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        long lastRecvSvipCardTime = VipCommonFeePreference.getInstance().getFreeSongLastRecvSvipCardTime();
        int recvDaysDiff = MsgTimeUtils.daysBetween(lastRecvSvipCardTime, VipOverdueChecker.getServerTimeMillis());
        // Applies the same 30-day rule to the receipt time that checkGainSvipCard saves.
        boolean isRecvTimeCanRecv = lastRecvSvipCardTime <= 0 || recvDaysDiff >= 30;
        return isRecvTimeCanRecv;
    }

    public static void postSvipGainEvent() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg((Object)null, 371518966999076L);
            if (proxy.isSupported) {
                return;
            }
        }

        CalreDexHolder calreDexHolder = new CalreDexHolder();
        // Posted on the default EventBus, so any subscriber registered there for CalreDexHolder
        // receives it.
        EventBus.getDefault().post(calreDexHolder);
    }
}
