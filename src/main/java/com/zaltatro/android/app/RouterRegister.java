/*
 * Registers cross-module components through static methods. registerRouter maps route keys to
 * fragment and activity classes for the common module through RouterManager.
 * registerRouterByFactory binds service interfaces to the MODULEKG plugin in CommonModuleFactory
 * and, for some of them, also supplies a ready instance or a factory. registerModuleDele binds one
 * interface to a different plugin. Each method returns early, doing nothing, when the proxy
 * reports the call as supported. mClassInitTime records when the class was initialized, and
 * registerRouter puts it into the message it saves when route registration fails.
 */
package com.zaltatro.android.app;

import plugin.converter.PluginModule;

import app.keyaction.DefaultKeyActionHost;

import com.zaltatro.android.ads.IPlayerStickAdDelegate;
import com.zaltatro.android.app.flexowebview.IKugouWebUtilsDele;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.android.app.flexowebview.VKGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.WebUtilsDelegate;
import com.zaltatro.android.app.player.runmode.player.IRunModePlaybackServiceUtilDele;
import com.zaltatro.android.app.userfeedback.FeedBackFragment;
import com.zaltatro.android.common.utils.IKGSongInfoUtil;
import com.zaltatro.android.common.utils.SongInfoUtilImpl;
import com.zaltatro.android.download.IDownloadNotificationUtil;
import com.zaltatro.android.friend.manager.IUserRelationManager;
import com.zaltatro.android.priribex.IPriribexModuleUtilsDele;
import com.zaltatro.android.priribex.IPriribexPlaylistDetailDelegate;
import com.zaltatro.android.priribex.IkuqunLoginDelegate;
import com.zaltatro.android.priribex.iInterface.IYSKugouDelegate;
import com.zaltatro.android.priribex.kuqunchat.IPririBexUserCenterDelegate;
import com.zaltatro.android.launcher.IDeafultScreenDelegate;
import com.zaltatro.android.launcher.ILauncher;
import com.zaltatro.android.monthlyproxy.IUnicomDialogUtilDelegate;
import com.zaltatro.android.msgcenter.utils.IKGProtocolForCommon;
import com.zaltatro.android.musicalnote.IMusicalNoteTaskMonitorFactory;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitoDelegateFactory;
import com.zaltatro.android.mv.api.IMvAPI;
import com.zaltatro.android.mymusic.localmusic.ISimilarSongsFactory;
import com.zaltatro.android.mymusic.localmusic.MyLocalAudioListAdapterInterface;
import com.zaltatro.android.setting.activity.SettingMsgFragment;
import com.zaltatro.android.setting.activity.privacy.PrivacySettingCommonFragment;
import com.zaltatro.android.sv.open.ISVPluginUpdate;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.common.datacollect.view.web.ISkinColorUtilsDelegate;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.lyric.maker.IModulePlayingSpeedController;
import com.zaltatro.framework.valrenix.IVipFeeInterface;
import com.zaltatro.framework.valrenix.oblevel.rewardad.IFeeV4PlayVideo;
import com.zaltatro.framework.valrenix.h5dailog.FeeH5DialogInterface;
import com.zaltatro.framework.valrenix.songeffect.IFeeEqLimiteInterFace;
import com.zaltatro.framework.valrenix.ui.ValreNixDelegateFactory;
import com.zaltatro.framework.netmusic.search.protocol.IDailyBillMidProtocolDelegate;
import com.zaltatro.framework.netmusic.search.protocol.ISearchHintProtocolDelegate;
import com.zaltatro.framework.netmusic.search.protocol.ISearchSongProtocolDelegate;
import com.zaltatro.framework.netmusic.search.util.ISearchSongSingerNameDelegate;
import com.zaltatro.framework.share.common.IShareUtilsDelegate;
import com.zaltatro.framework.share.common.ShareUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.core2.ForegroundMonitor;
import app.device.SkinColorDelegate;
import app.download3.DownloadNotification;
import app.plugin2.RouterManager;

import java.util.HashMap;
import java.util.Map;

import net.jaltador.small.Plugin;

import static net.jaltador.small.Plugin.MODULEKG;

import app.router.CommonModuleFactory;

public class RouterRegister {
    /**
     * Set once, when the class initializes. Its value is added to the error text that
     * registerRouter saves through the crash handler when registration fails in a background
     * process.
     */
    public static long mClassInitTime = System.currentTimeMillis();
    public static final int DEFAULT_INDEX = 0;

    /**
     * 注册模块间的组件
     */
    public static void registerModuleDele() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 82205675270155L).isSupported) {
            return;
        }

        // Unlike registerRouterByFactory, which binds everything to MODULEKG, this binds the priribex
        // utilities to the ANDROIDKUQUN plugin.
        CommonModuleFactory.getInstance().registerPlugin(IPriribexModuleUtilsDele.class, Plugin.ANDROIDKUQUN);
    }

    public static void registerRouter() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 82214265204749L).isSupported) {
            return;
        }

        try {
            // Raw maps from route key strings to class objects. Which map an entry goes into
            // decides how registerModule treats it, whatever the class is named.
            Map fragmentMap = new HashMap<>();
            Map activityMap = new HashMap<>();

            String panel;
            // Keys follow the form prefix@common@ClassName. The single panel variable is
            // reassigned for each entry before it is put into a map.
            panel = "kugou@common@KGFelxoWebFragment";
            fragmentMap.put(panel, KGFelxoWebFragment.class);
            panel = "kugou@common@VKGFelxoWebFragment";
            fragmentMap.put(panel, VKGFelxoWebFragment.class);
            panel = "kugou@common@PrivacySettingCommonFragment";
            fragmentMap.put(panel, PrivacySettingCommonFragment.class);
            panel = "kugou@common@VipFelxoWebFragment";
            fragmentMap.put(panel, VipFelxoWebFragment.class);

            // The entries from here to the registerModule call go into activityMap, not
            // fragmentMap.
            panel = "kugou@common@VIPInfoFragment";
            activityMap.put(panel, VIPInfoFragment.class);
            panel = "kugou@common@FeedBackFragment";
            activityMap.put(panel, FeedBackFragment.class);
            panel = "kugou@common@KGFlexoWebActivity";
            activityMap.put(panel, KGFlexoWebActivity.class);
            panel = "kugou@common@SettingMsgFragment";
            activityMap.put(panel, SettingMsgFragment.class);

            // One call registers both maps under PluginModule.Comm, together with a new
            // DefaultKeyActionHost.
            RouterManager.getInstance().registerModule(PluginModule.Comm, fragmentMap, activityMap, new DefaultKeyActionHost());
        } catch (Throwable e) {
            String errorMessage = "RouterRegister类初始化：" + mClassInitTime;
            // Outside the foreground process the failure is saved through the crash handler and
            // swallowed, so startup goes on without these routes. In the foreground process it is
            // rethrown.
            if (!AppState.isForeProcess()) {
                KGUncaughtHandler.reflectCrashHandlerSaveAnException(e, errorMessage + "  后台 --- 直接引用注册失败", true);
            } else {
                throw e;
            }
        }
    }

    public static void registerRouterByFactory() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 82209970237452L).isSupported) {
            return;
        }

        // registerPlugin binds an interface to the plugin that serves it. Interfaces registered
        // here only with registerPlugin get no instance or factory in this method.
        CommonModuleFactory.getInstance().registerPlugin(ISimilarSongsFactory.class, MODULEKG);

        /**
         * 下载相关
         */
        CommonModuleFactory.getInstance().registerPlugin(IDownloadNotificationUtil.class, MODULEKG);
        // In this method, each registerImpl call comes after registerPlugin for the same interface
        // and hands over an instance created at registration time.
        CommonModuleFactory.getInstance().registerImpl(IDownloadNotificationUtil.class, new DownloadNotification.DownloadNotificationAdapter());

        CommonModuleFactory.getInstance().registerPlugin(IKGSongInfoUtil.class, MODULEKG);
        CommonModuleFactory.getInstance().registerImpl(IKGSongInfoUtil.class, new SongInfoUtilImpl());

        CommonModuleFactory.getInstance().registerPlugin(IFeeV4PlayVideo.class, MODULEKG);

        CommonModuleFactory.getInstance().registerPlugin(ValreNixInterface.class, MODULEKG);
        // Registers a factory rather than an instance, so CommonModuleFactory can obtain
        // ValreNixInterface objects from ValreNixDelegateFactory.
        CommonModuleFactory.getInstance().registerFactory(ValreNixInterface.class, new ValreNixDelegateFactory());

        CommonModuleFactory.getInstance().registerPlugin(IMusicalNoteTaskMonitorFactory.class, MODULEKG);
        // Same pattern: a factory object is registered for IMusicalNoteTaskMonitorFactory instead
        // of a direct implementation.
        CommonModuleFactory.getInstance().registerFactory(IMusicalNoteTaskMonitorFactory.class, new MusicalNoteTaskMonitoDelegateFactory());

        CommonModuleFactory.getInstance().registerPlugin(MyLocalAudioListAdapterInterface.class, MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(IKugouWebUtilsDele.class, MODULEKG);
        CommonModuleFactory.getInstance().registerImpl(IKugouWebUtilsDele.class, new WebUtilsDelegate());

        CommonModuleFactory.getInstance().registerPlugin(IUserRelationManager.class, MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(IFeeEqLimiteInterFace.class, MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(IVipFeeInterface.class, MODULEKG);

        CommonModuleFactory.getInstance().registerPlugin(IRunModePlaybackServiceUtilDele.class, MODULEKG);

        // Plugin.MODULEKG is the same constant that is statically imported as MODULEKG elsewhere
        // in this method.
        CommonModuleFactory.getInstance().registerPlugin(IForeground.class, Plugin.MODULEKG);
        // Registers the shared ForegroundMonitor instance returned by getInstance, not a new
        // object.
        CommonModuleFactory.getInstance().registerImpl(IForeground.class, ForegroundMonitor.getInstance());

        CommonModuleFactory.getInstance().registerPlugin(FeeH5DialogInterface.class, MODULEKG);

        CommonModuleFactory.getInstance().registerPlugin(ISVPluginUpdate.class, MODULEKG);

        CommonModuleFactory.getInstance().registerPlugin(IShareUtilsDelegate.class, Plugin.MODULEKG);
        // The default share delegate is a nested class of ShareUtils, created here.
        CommonModuleFactory.getInstance().registerImpl(IShareUtilsDelegate.class, new ShareUtils.DefaultShareUtilsDelegate());

        CommonModuleFactory.getInstance().registerPlugin(IUnicomDialogUtilDelegate.class, Plugin.MODULEKG);

        // These three search protocol delegates are only bound to the plugin here, with no
        // implementation registered.
        CommonModuleFactory.getInstance().registerPlugin(ISearchHintProtocolDelegate.class, Plugin.MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(ISearchSongProtocolDelegate.class, Plugin.MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(IDailyBillMidProtocolDelegate.class, Plugin.MODULEKG);

        CommonModuleFactory.getInstance().registerPlugin(ILauncher.class, MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(IDeafultScreenDelegate.class, MODULEKG);

        CommonModuleFactory.getInstance().registerPlugin(IModulePlayingSpeedController.class, MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(IPririBexUserCenterDelegate.class, MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(IPriribexPlaylistDetailDelegate.class, MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(IkuqunLoginDelegate.class, MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(IYSKugouDelegate.class, MODULEKG);

        CommonModuleFactory.getInstance().registerPlugin(IPlayerStickAdDelegate.class, MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(ISearchSongSingerNameDelegate.class, MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(IMvAPI.class, MODULEKG);
        CommonModuleFactory.getInstance().registerPlugin(ISkinColorUtilsDelegate.class, MODULEKG);
        // SkinColorDelegate is created here and registered as the implementation of
        // ISkinColorUtilsDelegate.
        CommonModuleFactory.getInstance().registerImpl(ISkinColorUtilsDelegate.class, new SkinColorDelegate());

        CommonModuleFactory.getInstance().registerPlugin(IKGProtocolForCommon.class, MODULEKG);
    }
}
