/*
 * Decides whether a track may be played through a limited number of free plays, reads the
 * free-play count, and reports trace events about it. The shared gate is isObleVelActive: the user
 * is logged in, the musician switch is set, and global payment is not enabled. That switch sits in
 * global slot 210, which applyMusicianObleVelSwitch fills from remote config, so it reads false
 * until that has run. Per-track checks compare ObleVelDao.getCurrentUserListenCount for the mix id
 * with the free-play count that parseFreePlays reads from JSON and MusicTransParamEnenty carries.
 * They refuse while climax mode is on, while playback is preparing or buffering, or when a package
 * fee is needed. Each method first offers its call to SwordProxy and returns the proxy's result
 * when it reports support.
 */
package app.braleren;

import app.oblevel.ObleVelDao;
import app.peldalor.PlaybackPaymentState;
import app.mediastore.FeeGoods;
import app.belrivik.MusicPkgFlagUtils;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import app.task2.LoadableHolder;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import org.json.JSONObject;

public class ObleVelFeeUtils {
    /**
     * Unlike most checks here, this does not consult isObleVelActive. It returns def unless the
     * wrapper has a tracker of type 22 and listen-part info, in which case it returns that info's
     * count. For example, a type-22 wrapper with null listen-part info returns def.
     */
    public static int getObleVelLimit(KGTalleRel wrapper, int def) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(wrapper, Integer.valueOf(def), null, 383931422669350L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (wrapper == null) {
            return def;
        }
        TrackerInfo t = wrapper.getTrackerInfo();
        if (t == null || t.getType() != 22) {
            return def;
        }
        ObleVelInfo listenPartInfo = wrapper.getListenPartInfo();
        if (listenPartInfo != null) {
            return listenPartInfo.getObleVelCount();
        }
        return def;
    }

    public static int getMaxListenCount(MusicTransParamEnenty enenty) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enenty, null, 383905652865568L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (!isObleVelActive()) {
            return 0;
        }
        // Non-positive free plays collapse to 0, so a negative value is never returned. For
        // example, a freePlays of -3 gives 0.
        if (enenty == null || enenty.getFreePlays() <= 0) {
            return 0;
        }
        return enenty.getFreePlays();
    }

    public static int getWrapperMaxListenCount(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, null, 383909947832865L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (!isObleVelActive()) {
            return 0;
        }
        if (wrapper != null) {
            return getMaxListenCount(wrapper.getMusicTransParam());
        }
        return 0;
    }

    public static boolean isMusicianObleVelEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 383888472995876L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Slot 210 holds the value written by applyMusicianObleVelSwitch; it reads false until
        // that has run.
        return GlobalVariableAccess.getInstance().getBoolean(210, false);
    }

    public static boolean isObleVelAvailable(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, null, 383918537767459L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!isObleVelActive() || wrapper == null || wrapper.getMusicTransParam() == null) {
            return false;
        }
        // The mix id keys the stored listen count, so a non-positive id is never available.
        if (wrapper.getMixId() <= 0) {
            return false;
        }
        if (FeeSupportServerUtils.isClimaxModeActive() || PlaybackServiceUtil.isPreparing2() || PlaybackServiceUtil.isBuffering3() || MusicPkgFlagUtils.isPkgFeeNeeded(wrapper.getMusicTransParam())) {
            return false;
        }
        if (wrapper.getMusicTransParam() == null) {
            return false;
        }
        MusicTransParamEnenty enenty = wrapper.getMusicTransParam();
        if (enenty == null) {
            return false;
        }
        // The current count must be strictly below the free plays. With freePlays 3, a count of 2
        // gives true and a count of 3 gives false. With freePlays 0, even an unplayed track gives
        // false.
        if (ObleVelDao.getCurrentUserListenCount(wrapper.getMixId()) < enenty.getFreePlays()) {
            return true;
        }
        return false;
    }

    public static boolean checkObleVelCount(FeeGoods feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(feeGoods, null, 383914242800162L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!isObleVelActive() || feeGoods == null) {
            return false;
        }
        // A track that needs a package fee is excluded before any counting happens.
        if (MusicPkgFlagUtils.isPkgFeeNeeded(feeGoods.getTransParam())) {
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("devuser_free", "id:" + feeGoods.getMixId() + " 听歌数量：" + ObleVelDao.getCurrentUserListenCount(feeGoods.getMixId()) + " 最大数量：" + getMaxListenCount(feeGoods.getTransParam()));
        }
        // The limit comes from getMaxListenCount, which is 0 when inactive or when free plays are
        // non-positive, so no count can pass in those cases. For example, a count of 1 against a
        // maximum of 2 gives true.
        if (ObleVelDao.getCurrentUserListenCount(feeGoods.getMixId()) < getMaxListenCount(feeGoods.getTransParam())) {
            return true;
        }
        return false;
    }

    public static boolean isObleVelAllowed(List<LoadableHolder<KGTalleRel>> datas, int position, FeeGoods feeGoods) {
        long mixId;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(datas, Integer.valueOf(position), feeGoods, null, 383927127702053L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        LoadableHolder<KGTalleRel> holder = null;
        // A position at or past the end of the list leaves holder null, so mixId becomes 0 and the
        // method returns false.
        if (datas != null && datas.size() > position) {
            holder = datas.get(position);
        }
        if (holder == null || holder.getValue() == null) {
            mixId = 0L;
        } else {
            mixId = holder.getValue().getMixId();
        }
        if (DebugLog.anyLogEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("isCanObleVelByCount ");
            sb.append(feeGoods != null ? feeGoods.getMixId() : 0L);
            sb.append(" mixId=");
            sb.append(mixId);
            DebugLog.logInfoWithStack("devuser_free", sb.toString());
        }
        // The conditions short-circuit from left to right, so a zero mixId returns false before
        // feeGoods is examined. The mixId from the list and feeGoods.getMixId(), which
        // checkObleVelCount counts against, are never compared with each other.
        return mixId > 0 && !WelbeRexController.getInstance().isFollowListening() && !BelriVikUtils.isFreeOrVipEntity(feeGoods) && !BelriVikUtils.isAlbumEntity(feeGoods) && MusicPkgFeeUtilsV3.isFeeBasic(feeGoods.getTransParam()) && !AudiobookPayUtils.isAudiobookProgram(feeGoods) && !FeeSupportServerUtils.isClimaxModeActive() && !PlaybackServiceUtil.isPreparing2() && !PlaybackServiceUtil.isBuffering3() && checkObleVelCount(feeGoods);
    }

    public static int parseFreePlays(JSONObject contentObject) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(contentObject, null, 383922832734756L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (contentObject == null) {
            return 0;
        }
        int free_plays = 0;
        // An album-type pay_block_tpl forces 0 whatever free_plays holds. For example,
        // {"free_plays":3} gives 3, a missing key gives 0, and optInt also falls back to 0 when
        // the value is not a number.
        if (!contentObject.has("pay_block_tpl") || !AudiobookPayUtils.isAlbumType(contentObject.optInt("pay_block_tpl", 0))) {
            if (contentObject.has("free_plays")) {
                free_plays = contentObject.optInt("free_plays", 0);
            }
            return free_plays;
        }
        return 0;
    }

    public static void reportObleVelShow(String source, long mixId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(source, Long.valueOf(mixId), null, 383944307571745L).isSupported) {
            return;
        }
        // Events are sent only while the feature is active, with the mix id written into svar2 as
        // a decimal string.
        if (isObleVelActive()) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.FREE_LISTEN_SHOW).setSource(source).setSvar2(String.valueOf(mixId)));
        }
    }

    public static void reportObleVelTrack(String source, long mixId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(source, Long.valueOf(mixId), null, 383940012604448L).isSupported) {
            return;
        }
        if (isObleVelActive()) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.FREE_LISTEN_TRACK).setSource(source).setSvar2(String.valueOf(mixId)));
        }
    }

    public static void reportObleVelStat(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 383935717636647L).isSupported) {
            return;
        }
        // The source and mix id here come from the wrapper itself, not from caller arguments.
        if (wrapper != null && isObleVelActive()) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.FREE_LISTEN_STAT).setSource(wrapper.getSource()).setSvar2(String.valueOf(wrapper.getMixId())));
        }
    }

    public static void applyMusicianObleVelSwitch() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 383892767963173L).isSupported) {
            return;
        }
        // This copies the remote musician switch into slot 210, which isMusicianObleVelEnabled
        // reads.
        GlobalVariableAccess.getInstance().setBoolean(210, ConfigManager2.getInstance().getBoolean(KGConfigKeys.musician_free_listen_mode));
        if (DebugLog.anyLogEnabled) {
            // The log reads the slot back through isMusicianObleVelEnabled, so it shows the value
            // that was just written.
            DebugLog.logDebugPair("devuser", " setMusicianObleVelSwitch " + isMusicianObleVelEnabled());
        }
    }

    public static boolean isObleVelConfigEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 383901357897767L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // This needs login and the dialog config key; it does not look at the musician switch or
        // the payment state used by isObleVelActive.
        if (!CommonEnvManager.isLogin() || !ConfigManager2.getInstance().getBoolean(KGConfigKeys.musician_free_listen_dialog)) {
            return false;
        }
        return true;
    }

    public static boolean isObleVelActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 383897062930470L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // All three conditions must hold. The musician switch is read from the global slot, not
        // from ConfigManager2 directly, so a change in the remote config has no effect here until
        // applyMusicianObleVelSwitch runs again.
        return CommonEnvManager.isLogin() && isMusicianObleVelEnabled() && !PlaybackPaymentState.isGlobalPaymentEnabled();
    }
}
