/*
 * Opens VIP purchase, upgrade and recharge screens from static entry points. The deprecated
 * showVipDialog overloads call one another, each filling default arguments, until buildVipDialog
 * is reached. buildVipDialog passes through showVipEntityDialogNoIntent to _showVipDialog.
 * _showVipDialog builds a VipJumpUtils entity, uses the jump URL or else computes an open type,
 * and calls jump. showVipUpgradeWithIds starts an activity by class name for recharge type 1 and
 * otherwise falls back to the dialog chain. showVipJump and showVipRecharge build their entities
 * directly. Each method first offers its arguments to SwordProxy, passing null as the instance
 * because the methods are static, and returns at once when the proxy handles the call.
 */
package com.zaltatro.framework.valrenix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import app.download4.DebugLogger;
import app.calredex.info.DialogConfigHolder;
import app.belrivik.PredictionConfig;
import app.trace2.WalletRechargeLauncher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.entity.KuBiBuyInfo;
import com.zaltatro.framework.valrenix.vip.VipJumpConstants;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VipJumpLauncher extends WalletRechargeLauncher implements VipJumpConstants {

    @Deprecated
    public static void showVipDialog(Context context, int vipType) {
        // The proxy receives the boxed arguments and null in the instance slot; if it reports
        // isSupported, none of the chain below runs.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, Integer.valueOf(vipType), null, 372635658512928L).isSupported) {
            return;
        }
        // Defaults: no funnel hash, funnel source id -1 and an empty special report type.
        showVipDialogWithSource(context, vipType, (String) null, -1, "");
    }

    @Deprecated
    public static void showVipDialogWithSource(Context context, int vipType, String funnelHash, int funnelSourceId,
                                               String specialReportType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(context, Integer.valueOf(vipType), funnelHash, Integer.valueOf(funnelSourceId), specialReportType, null, 372639953480225L).isSupported) {
            return;
        }
        // The discount flag defaults to false.
        showVipDialogWithFlag(context, vipType, funnelHash, funnelSourceId, false, specialReportType);
    }

    @Deprecated
    public static void showVipDialogWithFlag(Context context, int vipType, String funnelHash, int funnelSourceId,
                                             boolean showDiscount, String speciaalReportype) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy6Arg(context, Integer.valueOf(vipType), funnelHash, Integer.valueOf(funnelSourceId), Boolean.valueOf(showDiscount), speciaalReportype, null, 372644248447522L).isSupported) {
            return;
        }
        // Defaults: no jump URL, title or KuBiBuyInfo, and an empty funnel ext content.
        showVipDialogFull(context, vipType, funnelHash, funnelSourceId, showDiscount, null, null, null, "", speciaalReportype);
    }

    @Deprecated
    public static void showVipDialogFull(Context context, int vipType, String funnelHash, int funnelSourceId,
                                         boolean showDiscount, final String jumpUrl, final String jumpTitle, KuBiBuyInfo kuBi, String funnelExtContent,
                                         String specialReportype) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, Integer.valueOf(vipType), funnelHash, Integer.valueOf(funnelSourceId), Boolean.valueOf(showDiscount), jumpUrl, jumpTitle, kuBi, funnelExtContent, specialReportype}, null, 372657133349413L).isSupported) {
            return;
        }
        // motionType, frForWhat and payType are all 0 here. With no jump URL, _showVipDialog
        // therefore picks fromType 0 and open type 1. num and jumpSource are -1, and expectPrice
        // is -1.0f.
        buildVipDialog(context, 0, 0, 0, funnelHash, funnelSourceId, funnelExtContent, 0, null, 0, vipType, -1, kuBi, showDiscount, jumpUrl, jumpTitle, -1.0f, null, null, specialReportype, -1);
    }

    @Deprecated
    public static void showVipDialogByMotion(Context context, int motionType, int frForWhat) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(context, Integer.valueOf(motionType), Integer.valueOf(frForWhat), null, 372661428316710L).isSupported) {
            return;
        }
        // The recommend value defaults to 0.
        showVipDialogWithRecommend(context, motionType, frForWhat, 0);
    }

    @Deprecated
    public static void showVipDialogWithRecommend(Context context, int motionType, int frForWhat, int sRecommend) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(context, Integer.valueOf(motionType), Integer.valueOf(frForWhat), Integer.valueOf(sRecommend), null, 372665723284007L).isSupported) {
            return;
        }
        // vipType and chargeGoodsType both default to 0.
        showVipDialogByCodes(context, motionType, frForWhat, sRecommend, 0, 0);
    }

    @Deprecated
    public static void showVipDialogWithVipType(Context context, int motionType, int frForWhat, int sRecommend, int vipType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(context, Integer.valueOf(motionType), Integer.valueOf(frForWhat), Integer.valueOf(sRecommend), Integer.valueOf(vipType), null, 372674313219105L).isSupported) {
            return;
        }
        // payType 0 is inserted, and chargeGoodsType defaults to 0.
        showVipDialogWithPayType(context, motionType, frForWhat, 0, sRecommend, vipType, 0);
    }

    @Deprecated
    public static void showVipDialogByCodes(Context context, int motionType, int frForWhat, int sRecommend, int vipType,
                                            int chargeGoodsType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy6Arg(context, Integer.valueOf(motionType), Integer.valueOf(frForWhat), Integer.valueOf(sRecommend), Integer.valueOf(vipType), Integer.valueOf(chargeGoodsType), null, 372700083022887L).isSupported) {
            return;
        }
        // Same as showVipDialogWithVipType except that chargeGoodsType is passed through; payType
        // is fixed to 0.
        showVipDialogWithPayType(context, motionType, frForWhat, 0, sRecommend, vipType, chargeGoodsType);
    }

    @Deprecated
    public static void showVipDialogWithPayType(Context context, int motionType, int frForWhat, int payType, int sRecommend,
                                                int vipType, int chargeGoodsType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy7Arg(context, Integer.valueOf(motionType), Integer.valueOf(frForWhat), Integer.valueOf(payType), Integer.valueOf(sRecommend), Integer.valueOf(vipType), Integer.valueOf(chargeGoodsType), null, 372721557859876L).isSupported) {
            return;
        }
        // The two debug timers are reset only when logging is enabled, before the dialog flow
        // starts.
        if (DebugLog.anyLogEnabled) {
            DebugLogger.reset("xtc_count_time");
            DebugLogger.reset("xtc_show_time");
        }
        // funnelIds and num default to -1.
        showVipDialogWithNum(context, motionType, frForWhat, payType, sRecommend, vipType, chargeGoodsType, -1, -1);
    }

    @Deprecated
    public static void showVipDialogWithNum(Context context, int motionType, int frForWhat, int payType, int sRecommend,
                                            int vipType, int chargeGoodsType, int funnelIds, int num) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, Integer.valueOf(motionType), Integer.valueOf(frForWhat), Integer.valueOf(payType), Integer.valueOf(sRecommend), Integer.valueOf(vipType), Integer.valueOf(chargeGoodsType), Integer.valueOf(funnelIds), Integer.valueOf(num)}, null, 372717262892579L).isSupported) {
            return;
        }
        // Example: motionType 0, frForWhat 0 and payType 1 give open type 2 in _showVipDialog,
        // because the jump URL passed here is null. The transaction id is the empty string and
        // jumpSource is -1.
        buildVipDialog(context, motionType, frForWhat, payType, null, funnelIds, null, vipType, null, sRecommend, chargeGoodsType, num, null, false, null, null, -1.0f, null, null, "", -1);
    }

    @Deprecated
    private static void buildVipDialog(Context context, int motionType, int frForWhat, int payType, String tab,
                                       int funnelIds, String funnelHash, int vipType, String from, int sRecommend, int chargeGoodsType,
                                       int num, KuBiBuyInfo kuBiBuyInfo, boolean newCpy, String jumpUrl, String jumpTitle,
                                       float expectPrice, String songName, String songHash, String transId,
                                       @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int jumpSource) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, Integer.valueOf(motionType), Integer.valueOf(frForWhat), Integer.valueOf(payType), tab, Integer.valueOf(funnelIds), funnelHash, Integer.valueOf(vipType), from, Integer.valueOf(sRecommend), Integer.valueOf(chargeGoodsType), Integer.valueOf(num), kuBiBuyInfo, Boolean.valueOf(newCpy), jumpUrl, jumpTitle, Float.valueOf(expectPrice), songName, songHash, transId, Integer.valueOf(jumpSource)}, null, 372734442761767L).isSupported) {
            return;
        }
        // Every dialog path in this class passes a null DialogConfigHolder.
        showVipEntityDialogNoIntent(context, null, motionType, frForWhat, payType, tab, funnelIds, funnelHash, vipType, from, sRecommend, chargeGoodsType, num, kuBiBuyInfo, newCpy, jumpUrl, jumpTitle, expectPrice, songName, songHash, transId, jumpSource);
    }

    @Deprecated
    private static void _showVipDialog(Context context, DialogConfigHolder dialogConfigHolder,
                                       @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int motionType,
                                       @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int frForWhat,
                                       @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int payType,
                                       String tab, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int funnelIds,
                                       String funnelHash, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int vipType,
                                       String from, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int sRecommend,
                                       @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int chargeGoodsType,
                                       @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int num, KuBiBuyInfo kuBiBuyInfo,
                                       boolean newCpy, String jumpUrl, String jumpTitle, @FloatRange(to = 3.4028234663852886E38d) float expectPrice,
                                       String songName, String songHash, Intent intent, String transId,
                                       @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int jumpSource) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, dialogConfigHolder,
                Integer.valueOf(motionType), Integer.valueOf(frForWhat), Integer.valueOf(payType), tab, Integer.valueOf(funnelIds),
                funnelHash, Integer.valueOf(vipType), from, Integer.valueOf(sRecommend), Integer.valueOf(chargeGoodsType),
                Integer.valueOf(num), kuBiBuyInfo, newCpy, jumpUrl, jumpTitle, Float.valueOf(expectPrice),
                songName, songHash, intent, transId,
                Integer.valueOf(jumpSource)}, null, 372747327664162L).isSupported) {
            return;
        }

        // fromType is 0 only for motionType 0; any other motion type, including negatives, gives
        // 1. jumpSource is stored as its decimal string, so -1 becomes "-1".
        VipJumpUtils.VipJumpEntity entity = VipJumpUtils.createEntity()
                .setFromType(motionType == 0 ? 0 : 1)
                .setTab(tab)
                .setTransId(transId)
                .setFunnelSourceId(funnelIds)
                .setFunnelHash(funnelHash)
                .setRecommend(sRecommend)
                .setChargeGoodsType(chargeGoodsType)
                .setNum(num)
                .setKuBiBuyInfo(kuBiBuyInfo)
                .setNewCpy(newCpy)
                .setCoinPrice(expectPrice)
                .setVipType(vipType)
                .setFrom(from)
                .setSongName(songName)
                .setSongHash(songHash)
                .setDialogConfig(PredictionConfig.getTransTypeOfHolder(dialogConfigHolder))
                .setJumpSource(String.valueOf(jumpSource))
                .setJumpTitle(jumpTitle);
        // The only caller, showVipEntityDialogNoIntent, passes null, so on the shown paths the
        // entity never receives an intent.
        if (intent != null) {
            entity.setIntent(intent);
        }

        // TextUtils.isEmpty treats both null and "" as no link, so either one leads to the
        // computed open type.
        if (TextUtils.isEmpty(jumpUrl)) {
            // 没有跳转链接时，按跳转类型和调用处计算默认打开位置
            int openIndex = 0;
            // Table: fromType 1 gives 0; fromType 0 with a non-zero frForWhat gives 4; frForWhat 0
            // with payType 1 gives 2; frForWhat 0 with any other payType gives 1.
            if (entity.getFromType() == 0) {
                if (frForWhat == 0) {
                    openIndex = 1;
                    if (payType == 1) {
                        openIndex = 2;
                    }
                } else {
                    openIndex = 4;
                }
            }
            entity.setOpenType(openIndex);
        } else {
            // When a URL is given, no open type is set, and the entity keeps whatever default it
            // was created with.
            entity.setJumpUrl(jumpUrl);
        }

        entity.jump(context);
    }

    @Deprecated
    private static void showVipEntityDialogNoIntent(Context context, DialogConfigHolder dialogConfigHolder, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int motionType, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int frForWhat, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int payType, String tab, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int funnelIds, String funnelHash, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int vipType, String from, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int sRecommend, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int chargeGoodsType, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int num, KuBiBuyInfo kuBiBuyInfo, boolean newCpy, String jumpUrl, String jumpTitle, @FloatRange(to = 3.4028234663852886E38d) float expectPrice, String songName, String songHash, String transId, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int jumpSource) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, dialogConfigHolder, Integer.valueOf(motionType), Integer.valueOf(frForWhat), Integer.valueOf(payType), tab, Integer.valueOf(funnelIds), funnelHash, Integer.valueOf(vipType), from, Integer.valueOf(sRecommend), Integer.valueOf(chargeGoodsType), Integer.valueOf(num), kuBiBuyInfo, Boolean.valueOf(newCpy), jumpUrl, jumpTitle, Float.valueOf(expectPrice), songName, songHash, transId, Integer.valueOf(jumpSource)}, null, 372738737729568L).isSupported) {
            return;
        }
        // The intent argument is fixed to null, which is the only difference from calling
        // _showVipDialog directly.
        _showVipDialog(context, dialogConfigHolder, motionType, frForWhat, payType, tab, funnelIds, funnelHash, vipType, from, sRecommend, chargeGoodsType, num, kuBiBuyInfo, newCpy, jumpUrl, jumpTitle, expectPrice, songName, songHash, null, transId, jumpSource);
    }

    @Deprecated
    public static void showVipUpgrade(Context context, int vipType, int rechargeType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(context, Integer.valueOf(vipType), Integer.valueOf(rechargeType), null, 372562644067367L).isSupported) {
            return;
        }
        // Both enter ids default to 0.
        showVipUpgradeWithIds(context, vipType, rechargeType, 0, 0);
    }

    @Deprecated
    public static void showVipUpgradeWithIds(Context context, int vipType, int rechargeType, int chargeEnterId, int apmEnterId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(context, Integer.valueOf(vipType), Integer.valueOf(rechargeType), Integer.valueOf(chargeEnterId), Integer.valueOf(apmEnterId), null, 372579823937059L).isSupported) {
            return;
        }

        // Only rechargeType 1 opens the upgrade screen directly; every other value goes through
        // the dialog chain.
        if (rechargeType == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("recharge", "vip");
            bundle.putInt("vipType", vipType);
            bundle.putInt("rechargeType", rechargeType);

            bundle.putInt("charge_enter_id", chargeEnterId);
            bundle.putInt("apm_enter_id", apmEnterId);
            Intent intent = new Intent();
            // The target class is named by string, so a missing class is found only at run time,
            // when startActivity throws ActivityNotFoundException.
            intent.setClassName(context, "com.zaltatro.android.useraccount.VIPUpgradeFragment");
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            // Example: motionType 0 and frForWhat 1 lead to fromType 0 and open type 4 in
            // _showVipDialog, since this chain supplies no jump URL.
            showVipDialogByCodes(context, 0, 1, chargeEnterId, 0, apmEnterId);
        }
    }

    private static void showVipJumpEntity(Context context, DialogConfigHolder dialogConfigHolder, String tab,
                                          @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int funnelIds, String funnelHash,
                                          KuBiBuyInfo kuBi, String source, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int openIndex,
                                          String transId, boolean payByEcm) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, dialogConfigHolder, tab, Integer.valueOf(funnelIds), funnelHash, kuBi, source, Integer.valueOf(openIndex), transId, Boolean.valueOf(payByEcm)}, null, 372798867272230L).isSupported) {
            return;
        }

        // Unlike _showVipDialog, fromType is fixed to 0 and the open type is taken from the caller
        // rather than computed; no VIP type is set.
        VipJumpUtils.VipJumpEntity entity = VipJumpUtils.createEntity()
                .setFromType(0)
                .setTab(tab)
                .setTransId(transId)
                .setFunnelSourceId(funnelIds)
                .setFunnelHash(funnelHash)
                .setSource(source)
                .setKuBiBuyInfo(kuBi)
                .setDialogConfig(PredictionConfig.getTransTypeOfHolder(dialogConfigHolder))
                .setOpenType(openIndex);
        // markPayByEcm is called only when the flag is true; otherwise the entity's default stays.
        if (payByEcm) {
            entity.markPayByEcm();
        }
        entity.jump(context);
    }

    private static void showVipJumpByName(Context context, String tab, int funnelIds, String funnelHash,
                                          KuBiBuyInfo kuBi, String source, int openIndex,
                                          String transId, boolean payByEcm) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, tab, Integer.valueOf(funnelIds), funnelHash, kuBi, source, Integer.valueOf(openIndex), transId, Boolean.valueOf(payByEcm)}, null, 372794572304933L).isSupported) {
            return;
        }
        // Passes a null DialogConfigHolder, just like the dialog chain.
        showVipJumpEntity(context, null, tab, funnelIds, funnelHash, kuBi, source, openIndex, transId, payByEcm);
    }

    public static void showVipJump(Context context, String tab, int funnelIds, String funnelHash,
                                   KuBiBuyInfo kuBi, String source, String transId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy7Arg(context, tab, Integer.valueOf(funnelIds), funnelHash, kuBi, source, transId, null, 372785982370339L).isSupported) {
            return;
        }
        // The public entry always opens at index 4 and never marks ECM payment.
        showVipJumpByName(context, tab, funnelIds, funnelHash, kuBi, source, 4, transId, false);
    }

    @Deprecated
    public static void showVipRecharge(Context context, String jumpUrl, String jumpTitle) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(context, jumpUrl, jumpTitle, null, 372768802500647L).isSupported) {
            return;
        }

        // Builds a fromType 5 entity with only a title and URL; no open type is set even when
        // jumpUrl is empty.
        VipJumpUtils.createEntity().setJumpTitle(jumpTitle)
                .setJumpUrl(jumpUrl)
                .setFromType(5)
                .jump(context);
    }
}
