/*
 * Forwards fee and VIP calls to whichever IVipFeeInterface implementation CommonModuleFactory
 * supplies. Every method first lets SwordProxy take over when SwordSwitches.switches4 is set and
 * the proxy reports the call supported. Most then fetch the implementation on each call, pass
 * their arguments straight through and return its answer. A null implementation or a thrown
 * Exception yields a fixed fallback such as -1, 0, "", false or null, and exceptions are logged
 * through Logger2.logForce. The only shared state is the support-flags value, read from config
 * once and cached for isSupportBitFourSet.
 */
package app.belrivik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.IntRange;

import app.realtime.ConfigManager2;
import app.router.CommonModuleFactory;
import kotlin.Pair;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.useraccount.vippage.ost.VipOstInterceptMatchRseult;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.filemanager.protocol.MusicInfo;
import com.zaltatro.framework.valrenix.IVipFeeInterface;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity;
import com.zaltatro.framework.valrenix.h5dailog.INavigationH5DailogInterface;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ixvezo.Logger2;

import java.util.ArrayList;

public class VipEvent {

    /**
     * Returns getFeePrice(wrapper) from the implementation; the wrapper is passed on without a
     * null check.
     */
    public static int canRequestForAdVip(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 371072290393636L);
            if (result.isSupported) {
                // A proxied result is cast straight to Integer, so the proxy has to supply an
                // Integer for this call.
                return (Integer) result.result;
            }
        }

        // Only Exception is caught here and in the sibling methods, so an Error raised inside the
        // implementation still reaches the caller.
        try {
            // The implementation is looked up on every call and is not kept in a field.
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.getFeePrice(wrapper);

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "canRequestForAdVip e:" + Log.getStackTraceString(e));

        }
        // -1 is reached only when no implementation was returned or an Exception was caught.
        return -1;

    }

    /**
     * The string comes from getFeeHint(); "" is returned when no implementation exists or it
     * throws, so callers cannot tell an empty hint from a failed lookup.
     */
    public static String getQualityToastConfigFrequency() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371132419936802L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.getFeeHint();

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "getQualityToastConfigFrequency e:" + Log.getStackTraceString(e));
        }
        return "";
    }

    /**
     * Returns getFeeTipText() from the implementation, with "" as the fallback on a missing
     * implementation or an exception.
     */
    public static String getFreeModeGuideVipFrequency() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371123830002208L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.getFeeTipText();

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "getFreeModeGuideVipFrequency e:" + Log.getStackTraceString(e));

        }
        return "";

    }

    /**
     * Returns getAlbumId(); the same "" fallback applies, so an empty result can mean either a
     * failed lookup or an empty id from the implementation.
     */
    public static String getUseEQSSVIPGuideFrequency() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371128124969505L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.getAlbumId();

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "getUseEQSSVIPGuideFrequency e:" + Log.getStackTraceString(e));

        }
        return "";

    }

    /**
     * Returns getFeeTitle(), or "" when the implementation is absent or throws.
     */
    public static String getDownloadSSVIPGuideConfigFrequency() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371136714904099L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.getFeeTitle();

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "getDownloadSSVIPGuideConfigFrequency e:" + Log.getStackTraceString(e));

        }
        return "";
    }

    /**
     * Returns getMaxFreeCount() from the implementation; 0 is the fallback, which a caller cannot
     * tell apart from a real count of 0.
     */
    public static int getCurPageCode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371098060197922L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.getMaxFreeCount();

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "getCurPageCode e:" + Log.getStackTraceString(e));
        }

        return 0;
    }

    /**
     * Tests the mask 4 against the cached flags: with 7 the result is true (7 & 4 = 4), with 5 it
     * is also true, and with 3 it is false (3 & 4 = 0). No other bit affects the answer.
     */
    public static boolean isSupportBitFourSet() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371012160850470L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (getSupportFlags() & 4) == 4;
    }

    /**
     * volatile makes the value written inside the synchronized block visible to threads that see
     * it as non-null in the unsynchronized first check.
     */
    private static volatile Integer supportFlags;

    // Read once from config (default 7) and cached afterwards.
    private static int getSupportFlags() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371003570915876L);
            if (result.isSupported) {
                // A proxied result is returned directly and is not stored in supportFlags, so it
                // never replaces the cached value.
                return (Integer) result.result;
            }
        }

        // The outer check avoids taking the lock once the value is set, and the inner check under
        // the class lock stops two racing threads from both reading config. Once set, the value is
        // never re-read, so later config changes are not seen by this cache while the class stays
        // loaded.
        if (supportFlags == null) {
            synchronized (VipEvent.class) {
                if (supportFlags == null) {
                    supportFlags = ConfigManager2.getInstance().getInt(KGConfigKeysBase.feefrontCheckForeground, 7);
                }
            }

        }

        return supportFlags;
    }

    /**
     * Passes wrapper and quality to onSongPurchased; nothing is returned, and a missing
     * implementation makes the call a silent no-op.
     */
    public static void listenSongPlayTimeRecord(KGTalleRel wrapper, @IntRange(from = -9223372036854775808L, to = Long.MAX_VALUE) long quality) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, quality, null, 371145304838693L).isSupported) {
            return;
        }

        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.onSongPurchased(wrapper, quality);

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "listenSongPlayTimeRecord e:" + Log.getStackTraceString(e));

        }
    }

    /**
     * Passes wrapper and quality to setDownloadQuality; a missing implementation or a thrown
     * Exception leaves nothing recorded beyond the log line.
     */
    public static void insertSongPlayRecord(KGTalleRel wrapper, @IntRange(from = -9223372036854775808L, to = Long.MAX_VALUE) long quality) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, quality, null, 371141009871396L).isSupported) {
            return;
        }

        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.setDownloadQuality(wrapper, quality);


            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "insertSongPlayRecord e:" + Log.getStackTraceString(e));

        }


    }

    /**
     * Forwards the wrapper to checkBelriVik. Failures are only logged.
     */
    public static void recordADVipSwitchSongInterceptSong(KGTalleRel wrapper) {

        // When the proxy handles the call, checkBelriVik is never reached.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 371171074642979L).isSupported) {
            return;
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.checkBelriVik(wrapper);

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "recordADVipSwitchSongInterceptSong e:" + Log.getStackTraceString(e));

        }
    }

    /**
     * Same as showValbeNiaH5, with needToast fixed to false.
     */
    public static void showValbeNiaH5Default(Context context, String title, FeeFrontInterceptDialogEntity data, DialogInfoBean bean, INavigationH5DailogInterface iNavigationH5DailogInterface) {
        // If the proxy takes this call, showValbeNiaH5 and its own proxy check are both skipped;
        // otherwise that second check runs with needToast false.
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy5Arg(context, title, data, bean, iNavigationH5DailogInterface, null, 371055110524448L).isSupported) {
            return;
        }

        showValbeNiaH5(context, title, false, data, bean, iNavigationH5DailogInterface);
    }

    /**
     * Hands all six arguments to showValbeNiaDialog. Unlike most methods here, a missing
     * implementation is also logged, so a dialog that never appears still leaves a log line.
     */
    public static void showValbeNiaH5(Context context, String title, boolean needToast, FeeFrontInterceptDialogEntity data, DialogInfoBean bean, INavigationH5DailogInterface iNavigationH5DailogInterface) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy6Arg(context, title, needToast, data, bean, iNavigationH5DailogInterface, null, 371059405491745L).isSupported) {
            return;
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                // needToast is passed through as given, so the false from showValbeNiaH5Default
                // reaches the implementation unchanged.
                vipFeeInterface.showValbeNiaDialog(context, title, needToast, data, bean, iNavigationH5DailogInterface);

            } else {
                Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "showValbeNiaH5 vipFeeInterface is null");

            }
        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "refreshVipWebViewCallback e:" + Log.getStackTraceString(e));

        }
    }

    /**
     * Calls onFeeCancelled() on the implementation with no arguments; nothing happens when none is
     * registered.
     */
    public static void refreshVipWebViewCallback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 371050815556647L).isSupported) {
            return;
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.onFeeCancelled();

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "refreshVipWebViewCallback e:" + Log.getStackTraceString(e));

        }

    }

    /**
     * Forwards musicId and the loaded MusicInfo to onMusicInfoLoaded; data is passed on as given,
     * with no null check.
     */
    public static void refreshOstSongMatchResult(long musicId, MusicInfo data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(musicId, data, null, 371076585360933L).isSupported) {
            return;
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.onMusicInfoLoaded(musicId, data);

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "refreshOstSongMatchResult e:" + Log.getStackTraceString(e));

        }
    }

    /**
     * Calls resetFeeState() on the implementation; failures are logged and swallowed, so callers
     * get no signal that the reset did not happen.
     */
    public static void refreshVipState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 371037930654756L).isSupported) {
            return;
        }

        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.resetFeeState();

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "checkMediaActivityResumed e:" + Log.getStackTraceString(e));

        }

    }

    /**
     * Returns handleBuyResult(isFloat); false is both the fallback and a possible real answer, so
     * a false result does not show that the implementation was reached.
     */
    public static boolean checkMediaActivityResumed(boolean isFloat) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isFloat, null, 371029340720162L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.handleBuyResult(isFloat);

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "checkMediaActivityResumed e:" + Log.getStackTraceString(e));

        }

        return false;
    }

    /**
     * Returns isVipUser() from the implementation, and false when it is missing or throws, so a
     * failed lookup reads the same as a non-VIP answer.
     */
    public static boolean checkPagPluginLoad() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371115240067110L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.isVipUser();

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "checkPagPluginLoad e:" + Log.getStackTraceString(e));

        }
        return false;
    }

    /**
     * Passes the runnable, context, position and play list to checkBatchFee and returns its
     * answer. On a missing implementation or an exception, the runnable is not handed on and false
     * comes back. This method and showRecommendLimitedOverdueDialog log under
     * FeeRecommendLimitedManagerLog instead of VipFeeInterfaceCommonUtilsLog.
     */
    public static boolean showAutoReceiveRecommendObleVel(Runnable runnable, Context context, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int position, ArrayList<KGTalleRel> playList) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(runnable, context, position, playList, null, 371042225622053L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.checkBatchFee(runnable, context, position, playList);

            }
        } catch (Exception e) {
            Logger2.logForce("FeeRecommendLimitedManagerLog", "showAutoReceiveRecommendObleVel e:" + Log.getStackTraceString(e));

        }

        return false;
    }

    /**
     * Forwards all seven arguments unchanged to showFeeDialog; no return value tells the caller
     * whether a dialog was shown.
     */
    public static void showFeeDocileDialog(DialogInfoBean bean, String dailogFromControl, FeeFrontInterceptDialogEntity data, AbsFrameworkActivity activity, boolean nofree, INavigationH5DailogInterface iNavigationH5DailogInterface, boolean hwyInterceptFlag) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy7Arg(bean, dailogFromControl, data, activity, nofree, iNavigationH5DailogInterface, hwyInterceptFlag, null, 371192549479968L).isSupported) {
            return;
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.showFeeDialog(bean, dailogFromControl, data, activity, nofree, iNavigationH5DailogInterface, hwyInterceptFlag);

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "showFeeDocileDialog e:" + Log.getStackTraceString(e));

        }

    }

    /**
     * Returns interceptFeeDialog(activity, intent, data, recordSpent); false comes back when no
     * implementation is registered or it throws.
     */
    public static boolean showFeeDialogForIntent(AbsFrameworkActivity activity, Intent intent, FeeFrontInterceptDialogEntity data, String recordSpent) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(activity, intent, data, recordSpent, null, 371183959544870L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.interceptFeeDialog(activity, intent, data, recordSpent);


            }
        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "showPreloadFeeDialog e:" + Log.getStackTraceString(e));

        }

        return false;
    }

    /**
     * Passes the activity, the song array, position and type to showBatchFeeDialog exactly as
     * received.
     */
    public static void preloadFeeDialog(AbsFrameworkActivity activity, KGTalleRel[] data, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int position, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int type) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(activity, data, position, type, null, 371179664577573L).isSupported) {
            return;
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.showBatchFeeDialog(activity, data, position, type);

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "preloadFeeDialog e:" + Log.getStackTraceString(e));

        }


    }

    /**
     * Calls clearFeeState() on the implementation and logs failures under
     * FeeRecommendLimitedManagerLog.
     */
    public static void showRecommendLimitedOverdueDialog() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 371046520589350L).isSupported) {
            return;
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.clearFeeState();

            }

        } catch (Exception e) {
            Logger2.logForce("FeeRecommendLimitedManagerLog", "showRecommendLimitedOverdueDialog e:" + Log.getStackTraceString(e));

        }

    }

    /**
     * Forwards context and type to startVipPage; nothing is started when no implementation is
     * registered.
     */
    public static void receiveRewardFromPlayBar(Context context, @IntRange(from = -2147483648L, to = Integer.MAX_VALUE) int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, type, null, 371063700459042L).isSupported) {
            return;
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.startVipPage(context, type);

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "receiveRewardFromPlayBar e:" + Log.getStackTraceString(e));

        }


    }

    /**
     * Returns getOstInterceptMatch(mixId), or null when the implementation is missing or throws,
     * so callers have to handle null. The mixId is included in the error log.
     */
    public static VipOstInterceptMatchRseult getVipOstInterceptMatchRseult(long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixId, null, 371080880328230L);
            if (result.isSupported) {
                return (VipOstInterceptMatchRseult) result.result;
            }
        }


        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.getOstInterceptMatch(mixId);

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "getVipOstInterceptMatchRseult mixid:" + mixId + ",e:" + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Forwards the three jump strings and the view to reportFeeClick; on failure the log line
     * includes jumpType and jumpData to identify the click.
     */
    public static void adClickJump(String jumpType, String jumpData, String extra, View itemView) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(jumpType, jumpData, extra, itemView, null, 371149599805990L).isSupported) {
            return;
        }

        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.reportFeeClick(jumpType, jumpData, extra, itemView);

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "adClickJump jumpType:" + jumpType + ",jumpData" + jumpData + ",e:" + Log.getStackTraceString(e));

        }

    }

    /**
     * Calls hideFeeDialog() on the implementation; it takes no arguments and returns nothing.
     */
    public static void startTrafficMonthlyActivity() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 371106650132516L).isSupported) {
            return;
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.hideFeeDialog();

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "startTrafficMonthlyActivity e:" + Log.getStackTraceString(e));

        }

    }

    /**
     * Returns getCurrentActivity() from the implementation, or null when it is missing or throws.
     */
    public static Activity getMediaActivity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371153894773287L);
            if (result.isSupported) {
                return (Activity) result.result;
            }
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.getCurrentActivity();


            }
        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "getMediaActivity e:" + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Passes context, title and url to openVipWebPage without checking any of them first.
     */
    public static void startWebActivity(Context context, String title, String url) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(context, title, url, null, 371188254512167L).isSupported) {
            return;
        }
        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.openVipWebPage(context, title, url);

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "startWebActivity e:" + Log.getStackTraceString(e));

        }
    }

    /**
     * Returns the Pair from getSongHashAndId(), or null on a missing implementation or an
     * exception.
     */
    public static Pair<String, Long> getLowPriceObleVelTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371102355165219L);
            if (result.isSupported) {
                // The cast is to the raw Pair type, so the element types of a proxied result are
                // not checked here.
                return (Pair) result.result;
            }
        }

        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                return vipFeeInterface.getSongHashAndId();

            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "getLowPirceObleVelTime e:" + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Forwards context and jumpData to showFeeTip; errors are logged and swallowed.
     */
    public static void adVipClickAutoJump(Context context, String jumpData) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, jumpData, null, 371033635687459L).isSupported) {
            return;
        }

        try {
            IVipFeeInterface vipFeeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.showFeeTip(context, jumpData);

            }
        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "adVipClickAutoJumpAD e:" + Log.getStackTraceString(e));

        }
    }


    /**
     * Returns getFeeStatus() from the implementation, falling back to 0 when it is missing or
     * throws.
     */
    public static int getSupportVipFeature() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371067995426339L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        try {
            IVipFeeInterface feeInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (feeInterface != null) {
                return feeInterface.getFeeStatus();
            }

        } catch (Exception e) {
            Logger2.logForce("VipFeeInterfaceCommonUtilsLog", "getSupportVipFeature e:" + Log.getStackTraceString(e));
        }
        return 0;
    }
}
