/*
 * Resolves a numeric id to an ISand implementation for the IBravoNor interface. Ids 1001–1011,
 * 1017, 1018, 2001–2010, 2013, 2014 and 2016–2018 each map to one provider, obtained from its
 * static accessor and converted with that provider's own conversion method; any other id returns
 * null. A supported SwordProxy answer replaces the lookup entirely.
 */
package bravonor;

import app.welberex.WelbeRexSand;

import app.draderex.LoginBridge;

import app.monitor2.SandReporter;

import app.ipc.sands.SandsProvider;

import app.sands.SandService;

import app.sands2.SandManager;

import app.util6.SandVolumeController;

import app.download.ipc.DownloadRemote;

import com.zaltatro.android.download.freecdn.DownloadFreeCDNMgr;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.apm.performance.PerformanceApm;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.PersonalRecommendUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ProcessDebugHelper;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigService;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.IBravoNor;
import com.zaltatro.framework.service.operator.KGNotificationOperation;
import com.zaltatro.framework.service.util.CpuRateMonitor;
import com.zaltatro.framework.statistics.easytrace.task.PlaybackTask;
import com.zaltatro.ringtone.RingtoneBravoNor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import statistics2.DauReporter;

import plugin2.PluginLoader;

import mv.player.MvPlaybackUtil;

import jalmerex.JalmeRexBlacklist;

public class BravoNorImpl implements IBravoNor {
    @Override
    public ISand getSand(int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(i, this, 354205953570853L);
            if (proxy1Arg.isSupported) {
                return (ISand) proxy1Arg.result;
            }
        }
        // Ids 1017, 1018, 2013 and 2014 sit outside the contiguous switch blocks, so they are
        // tested before the switch.
        if (i == 1017) {
            return MvPlaybackUtil.SandChannel.getDefault().asSand();
        }
        if (i == 1018) {
            return WelbeRexSand.getInstance().asSand();
        }
        if (i == 2013) {
            return FeeConfigService.getInstance().getSand();
        }
        if (i == 2014) {
            return SandsProvider.getInstance().asSand();
        }
        // The nested switches each cover one contiguous block, 1001–1011, 2001–2010 and 2016–2018,
        // and an id missing from one block falls through the default into the next.
        switch (i) {
            case 1001:
                return NetworkUtils.SandEntry.getPrimary().asSand();
            case 1002:
                return PluginLoader.getDefault().asSand();
            case 1003:
                return DradeRexHelper.FmBridge.create().asSand();
            case 1004:
                return PerformanceApm.PerformanceBackend.getDefault().asSand();
            case 1005:
                return SandReporter.getInstance().asSand();
            case 1006:
                return ERM.ExceptionSenderBase.getSender().asSand();
            case 1007:
                return DauReporter.getInstance().asSand();
            case 1008:
                return JalmeRexBlacklist.getInstance().asSand();
            case 1009:
                return LoginBridge.create().asSand();
            case 1010:
                return PersonalRecommendUtil.RecommendRecordRelay.getInstance().asSand();
            case 1011:
                return KGNotificationOperation.FavStatusAccessor.create().asSand();
            default:
                switch (i) {
                    case 2001:
                        return SandManager.getInstance().asSand();
                    case 2002:
                        return RingtoneBravoNor.getInstance().toSand();
                    case 2003:
                        return SandVolumeController.create().asSand();
                    case 2004:
                        return ProcessDebugHelper.create().asSands();
                    case 2005:
                        return SandService.create().toSand();
                    case 2006:
                        return DownloadRemote.getInstance().asSand();
                    case 2007:
                        return PlaybackTask.SandBridge.getInstance().asSand();
                    case 2008:
                        return NetworkUtils.SandEntry.getSecondary().asSand();
                    case 2009:
                        return PluginLoader.getAlternate().asSand();
                    case 2010:
                        return LocalMusicDao.LocalDbUpdater.create().asSand();
                    default:
                        switch (i) {
                            case 2016:
                                return WelbeRexController.getInstance().asSand();
                            case 2017:
                                return CpuRateMonitor.create().asSand();
                            case 2018:
                                return DownloadFreeCDNMgr.getInstance().asSand();
                            // Ids 1012–1016, 2011, 2012, 2015 and every other unlisted value end
                            // here, so callers must handle a null provider.
                            default:
                                return null;
                        }
                }
        }
    }
}
