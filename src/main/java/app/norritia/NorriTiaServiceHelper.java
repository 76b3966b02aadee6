/*
 * Each static method forwards to the INorriTiaPlayService that getService returns from the shared
 * ServiceConnector. What a wrapper means is fixed by the service call in its body; for example,
 * getCurrentChannelId returns getDuration(). Most wrappers catch Exception and return a fixed
 * fallback (0, -1, false, "" or null), reporting the failure through DebugLog or printing its
 * trace. isCollected and isBuffering catch only MissingCurrentException and RemoteException and
 * pass them to ExceptionHandler, so an unchecked exception from the service reaches their callers.
 */
package app.norritia;

import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.IntRange;

import app.errorreport.ExceptionHandler;
import app.ipc.ServiceConnector;
import com.zaltatro.common.audiobook.norritia.CmmNorriTiaChannel;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.player.common.INorriTiaPlayService;
import com.zaltatro.framework.service.util.SeamlessModeUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

/**
 * Static helper around the INorriTiaPlayService binder. Each method first offers its call to
 * SwordProxy. When SwordSwitches.switches4 is non-null and the proxy result is isSupported, that
 * result is used and the service is never called. For void methods, nothing runs at all in that
 * case.
 */
public class NorriTiaServiceHelper {
    /**
     * Single static connector shared by every wrapper through getService.
     */
    private static ServiceConnector<INorriTiaPlayService> serviceHolder = new ServiceConnector<INorriTiaPlayService>("@2:@manual:LbookNorriTiaOperation") {
        @Override
        public INorriTiaPlayService createInterface(IBinder service) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(service, this, 388724606243362L);
                if (result.isSupported) {
                    return (INorriTiaPlayService) result.result;
                }
            }
            // Standard AIDL conversion: it returns the local implementation when the binder lives
            // in this process, otherwise a proxy that makes IPC calls.
            return INorriTiaPlayService.Stub.asInterface(service);
        }
    };

    /**
     * Passes channelIndex to the service's setVolume. A failure only prints a stack trace and is
     * not reported.
     */
    public static void setChannelIndex(int channelIndex) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(channelIndex, null, 389403211086368L).isSupported) {
            try {
                getService().setVolume(channelIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setChannelKey(String channelKey) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(channelKey, null, 389381736249379L).isSupported) {
            try {
                getService().setChannelName(channelKey);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * The value comes from the service's getDuration. It falls back to 0 on any failure, which
     * callers cannot tell apart from a real 0.
     */
    public static long getCurrentChannelId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389334491608608L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        try {
            return getService().getDuration();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return 0;
        }
    }

    /**
     * The value comes from getStartTime. It falls back to -1 on failure, unlike the 0 used by the
     * other numeric wrappers.
     */
    public static long getPlayedDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389394621151270L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        try {
            return getService().getStartTime();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The only method here that lets MissingCurrentException escape. Every wrapper in this class
     * that uses it calls it inside a try block.
     */
    public static INorriTiaPlayService getService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389201347620385L);
            if (result.isSupported) {
                return (INorriTiaPlayService) result.result;
            }
        }
        return serviceHolder.getService();
    }

    /**
     * Returns the service's getProgress, or 0 on failure.
     */
    public static int getPlayMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389274362065442L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        try {
            return getService().getProgress();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return 0;
        }
    }

    public static CmmNorriTiaChannel getCurrentChannel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389235707359265L);
            if (result.isSupported) {
                return (CmmNorriTiaChannel) result.result;
            }
        }
        // The audio list goes through NorriTiaUtils.removeNullWrappers before the channel leaves
        // this class. A null channel skips that step and is returned as null.
        try {
            CmmNorriTiaChannel cmmNorriTiaChannel = getService().getCurrentChannel();
            if (cmmNorriTiaChannel != null) {
                NorriTiaUtils.removeNullWrappers(cmmNorriTiaChannel.getAudios());
            }
            return cmmNorriTiaChannel;
        } catch (Exception e) {
            // A service failure also yields null, so callers cannot tell it apart from having no
            // current channel.
            DebugLog.reportException(e);
            return null;
        }
    }

    public static void reportPlayEvent(String url, @IntRange(from = 0) long startTime, boolean success) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(url, Long.valueOf(startTime), Boolean.valueOf(success), null, 389278657032739L).isSupported) {
            try {
                // Forwards all three arguments unchanged to the service's playUrl.
                getService().playUrl(url, startTime, success);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Returns the service's isPreparing, or false on failure.
     */
    public static boolean isChannelPlaying() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389295836901927L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().isPreparing();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * Returns the service's isAvailable. Only the two checked exceptions are caught here.
     */
    public static boolean isCollected() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389308721804322L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().isAvailable();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return false;
        }
    }

    /**
     * Whether a magic (music-magic) song may be played free by the ad-free-listen rule. The service
     * offers no such answer, so it stays closed (unknown = unpaid).
     */
    public static boolean isMagicObleVel() {
        return false;
    }

    /**
     * Does not touch the service connection; the answer comes from SeamlessModeUtil alone.
     */
    public static boolean isNorriTiaEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389240002326562L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return SeamlessModeUtil.isDraneRaEnabled();
    }

    /**
     * Returns the service's isFavorite. On failure it prints the trace and returns false.
     */
    public static boolean hasMoreChannels() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389390326183973L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().isFavorite();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the service's isLiked, or false on failure.
     */
    public static boolean isLoading() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389368851347488L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().isLiked();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * Returns the service's isLooping, or false on failure.
     */
    public static boolean isPaused() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389291541934630L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().isLooping();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * Returns the service's isPaused. As with isCollected, only MissingCurrentException and
     * RemoteException are caught.
     */
    public static boolean isBuffering() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389386031216676L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().isPaused();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return false;
        }
    }

    /**
     * Returns an empty string, not null, on failure, so callers may need an empty check rather
     * than a null check.
     */
    public static String getChannelUrl(CmmNorriTiaChannel channel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(channel, null, 389209937554979L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return getService().getChannelUrl(channel);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
    }

    /**
     * Passes type to the service's queryState and returns 0 on failure.
     */
    public static int getChannelCountOf(int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 389270067098145L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        try {
            return getService().queryState(type);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return 0;
        }
    }

    /**
     * Both values go unchanged to the service's setRange. The annotations only set a lower bound
     * at the minimum int value.
     */
    public static void seekToChannel(@IntRange(from = -2147483648L) long seekParam, @IntRange(from = -2147483648L) int flags) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(Long.valueOf(seekParam), Integer.valueOf(flags), null, 389373146314785L).isSupported) {
            try {
                getService().setRange(seekParam, flags);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Passes autoPlay to the service's setShuffle.
     */
    public static void setAutoPlay(boolean autoPlay) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(autoPlay, null, 389287246967333L).isSupported) {
            try {
                getService().setShuffle(autoPlay);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }
}
