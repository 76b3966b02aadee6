/*
 * Builds the Binder object behind each named service, choosing the lookup table by the process the
 * code runs in. Names carry a process prefix ("@1:" or "@2:") or "@twin:", followed by a creation
 * marker, and ServiceTags reads the same prefixes. createService is the entry point for ordinary
 * services and createTwinService for twin services. Every factory method first lets SwordProxy
 * answer and uses its result when isSupported is set. An unknown name yields null rather than an
 * exception. Some cases return a shared getInstance() object, while others build a new instance on
 * each call.
 */
package app.ipc2;

import android.os.Binder;

import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.common.apm.ApmStatisticsManager;
import com.zaltatro.common.apm.AvatarFullScreenApm;
import com.zaltatro.common.preferences.AbTestConfig;
import com.zaltatro.common.push.MessagePusher;
import com.zaltatro.framework.scan.KGSongScanner;
import com.zaltatro.framework.service.ipc.core.IServiceFactory;
import com.zaltatro.framework.service.ipc.core.ITwin;
import com.zaltatro.framework.service.ipc.iservice.broadcast.BroadcastService;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventService;
import com.zaltatro.framework.service.ipc.iservice.globalvalue.GlobalVariateClient;
import com.zaltatro.framework.service.ipc.iservice.musicalarm.MusicAlarmService;
import com.zaltatro.framework.service.ipc.iservice.pctransfer.PcTransferServiceImpl;
import com.zaltatro.framework.service.ipc.iservice.piercecaller.PierceCallerService;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsManagerService;
import com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmCombineModel;
import com.zaltatro.framework.service.player.common.CommonPlaybackServiceImpl;
import com.zaltatro.framework.service.player.common.CommonPlayerManagerOne;
import com.zaltatro.framework.service.player.common.CommonPlayerManagerTwo;
import com.zaltatro.framework.valrenix.server.FeeForeServerImpl;
import com.zaltatro.android.priribex.foreground.ForegroundServiceImpl;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.artist.ArtistMatcher;
import app.cscc.AiUserSongRequester;
import app.norritia.NorriTiaPlayStub;
import app.monitor8.PerformanceServiceImpl;
import app.storage2.SdcardManager;
import app.context2.AppState;
import player.control.PlayControlService;

/**
 * 创建对应进程的Service
 * 创建Service的逻辑,参考{@link #createService(String)}
 *
 *
 */
public class ServiceFactory implements IServiceFactory {

    //Service1 进程
    private Binder createTag1Service(String className) {
        // Process-1 table, used when AppState reports the fore process. Singleton cases such as
        // CaltaBexManager and ApmStatisManager return the same object on each call, while
        // FeeForeServer, SongScanner, ApmCombineModel and PerformanceHub get a fresh instance.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(className, this, 355606112930339L);
            if (proxyResult.isSupported) {
                return (Binder) proxyResult.result;
            }
        }
        Binder binder = null;
        switch (className) {
            case "@1:@jit:FeeForeServer": // 前台付费服务
                binder = new FeeForeServerImpl();
                break;
            case "@1:@jit:priribexForeServer": // 酷群场景音频进程服务
                binder = ForegroundServiceImpl.INSTANCE;
                break;
            case "@1:@jit:SongScanner": //音乐扫描器
                binder = new KGSongScanner();
                break;
            case "@1:@jit:CaltaBexManager":
                binder = CaltaBexManager.getInstance();
                break;
            case "@1:@jit:ApmCombineModel":
                binder = new ApmCombineModel();
                break;
            case "@1:@jit:CsccManager": // 超算服务
                binder = AiUserSongRequester.getInstance();
                break;
            case "@1:@jit:ApmStatisManager":
                binder = ApmStatisticsManager.getInstance();
                break;
            case "@1:@jit:PerformanceHub": // 性能监控服务
                binder = new PerformanceServiceImpl();
                break;
            case "@1:@jit:ApmAvatarRecoder":
                binder = AvatarFullScreenApm.getInstance();
            default:
                break;
        }

        return binder;
    }

    //Service2 进程
    private Binder createTag2Service(String className) {
        // Process-2 table, used in the master process. The two CommonPlayerManager names share one
        // service class and differ only in which player manager instance it wraps.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(className, this, 355610407897636L);
            if (proxyResult.isSupported) {
                return (Binder) proxyResult.result;
            }
        }
        Binder binder = null;

        switch (className) {
            case "@2:@jit:PlayControl": // 播放控制流程遥控器类
                binder = new PlayControlService();
                break;
            // Names marked "@manual:" are plain switch cases like the "@jit:" ones; this method
            // does not treat the marker differently.
            case "@2:@manual:LbookNorriTiaOperation":
                binder = new NorriTiaPlayStub();
                break;
            case "@2:@jit:ArtistMatcher": // 艺人信息提供者
                binder = ArtistMatcher.getInstance();
                break;
            case "@2:@jit:MsgPusher": // 消息推送
                binder = MessagePusher.getInstance();
                break;
            case "@2:@manual:CommonPlayerManager1":// 任意播放器服务
                binder = new CommonPlaybackServiceImpl(CommonPlayerManagerOne.getInstance());
                break;
            case "@2:@manual:CommonPlayerManager2":// 任意播放器服务
                binder = new CommonPlaybackServiceImpl(CommonPlayerManagerTwo.getInstance());
                break;
            case "@2:@jit:SDCardManager":
                binder = SdcardManager.getInstance();
                break;
            case "@2:@jit:PcTransfer":
                binder = new PcTransferServiceImpl();
                break;
            case "@2:@jit:MusicAlarm":
                binder = new MusicAlarmService();
                break;
            default:
                break;
        }

        return binder;
    }

    //Service 超算数据进程
    private Binder createCsccService(String className) {
        // Main-process table: only the CsccManager name is served, and it maps to the same
        // AiUserSongRequester singleton that the process-1 table returns.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(className, this, 355614702864933L);
            if (proxyResult.isSupported) {
                return (Binder) proxyResult.result;
            }
        }
        Binder binder = null;
        // Calling equals on the literal means a null className simply yields null here.
        if ("@1:@jit:CsccManager".equals(className)) { // 超算服务
            binder = AiUserSongRequester.getInstance();
        }
        return binder;
    }

    //Twin 进程间通讯类
    @SuppressWarnings("unchecked")
    @Override
    public <T extends Binder & ITwin> T createTwinService(String className) {
        // Twin services are not split by process, so the same table is used wherever this is
        // called. Each case builds a new object. The unchecked cast to T relies on the caller
        // asking for the matching type; a mismatch surfaces as a ClassCastException at the
        // caller's assignment.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(className, this, 355618997832230L);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        T binder = null;
        switch (className) {
            case "@twin:Broadcast":
                binder = (T) new BroadcastService();
                break;
            case "@twin:PreferenceCache":
                binder = (T) new AbTestConfig();
                break;
            case "@twin:EventHub":
                binder = (T) new GlobalEventService();
                break;
            case "@twin:GlobalVariate":
                binder = (T) new GlobalVariateClient();
                break;
            case "@twin:PierceCaller":
                binder = (T) new PierceCallerService();
                break;
            case "@twin:SandsManager":
                binder = (T) new SandsManagerService();
                break;
            default:
                break;
        }
        return binder;
    }

    @Override
    public Binder createService(String className) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(className, this, 355601817963042L);
            if (proxyResult.isSupported) {
                return (Binder) proxyResult.result;
            }
        }
        // Process checks run in this order, so a process that passes more than one test uses the
        // first matching table. Example: "@2:@jit:PlayControl" asked for in the fore process is
        // looked up in the process-1 table, matches no case and returns null.
        if (AppState.isForeProcess()) {
            return createTag1Service(className);
        } else if (AppState.isMasterProcess()) {
            return createTag2Service(className);
        } else if (AppState.isMainProcess()) {
            return createCsccService(className);
        } else if (AppState.isDaemonProcess() && "@1:@jit:CsccManager".equals(className)) {
            return AiUserSongRequester.getInstance();
        } else {
            return null;
        }
    }
}
