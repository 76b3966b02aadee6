/*
 * Static front end to a player-control service found through a named binder. Each public method
 * gets the service through getService and forwards one call. getService fails with
 * MissingCurrentException when the lookup gives nothing. Missing-service and remote failures are
 * caught, and a stack trace is printed only when debug logging is on; releasePlayer prints it
 * always. getState returns 0 on any failure. Most methods first offer the call to a proxy hook and
 * skip the body when the hook reports isSupported; unregisterMember and notifyPlayerStopped go
 * straight to the service.
 */
package com.zaltatro.framework.service.ipc.iservice.player.playcontrol;

import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import remoteconnect.MissingCurrentException;

public class PlayControlHelper {
    /**
     * Read only by registerMember. While it is false, members are registered from every process.
     */
    private static boolean skipCheck = false;

    /**
     * Hands the callback to the service. If the service is missing or the call fails, the
     * registration is dropped without notice to the caller.
     */
    public static void addCallback(IPlayerOwnerCallback callback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callback, null, 353905305855527L).isSupported) {
            return;
        }
        try {
            getService().registerOwnerCallback(callback);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.debugEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any Exception, not only the two checked ones, becomes 0. A failed lookup therefore looks the
     * same as an owner value of 0.
     */
    public static int getState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 353913895790625L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        try {
            return getService().getCurrentOwner();
        } catch (Exception e) {
            if (DebugLog.debugEnabled)
                e.printStackTrace();
            return 0;
        }
    }

    public static void addMember(IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, null, 353952550496802L).isSupported) {
            return;
        }
        try {
            getService().unregisterMember(member);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.debugEnabled)
                e.printStackTrace();
        }
    }

    /**
     * Looks the service up on every call instead of caching it. A binder that has died is simply
     * found again, or reported as missing, on the next call.
     */
    private static IPlayControlService getService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 353901010888230L);
            if (proxyResult.isSupported) {
                return (IPlayControlService) proxyResult.result;
            }
        }
        IPlayControlService service = IPlayControlService.PlayControlServiceStub.asInterface(ServiceBridge.getBinder("@2:@jit:PlayControl"));
        // A null interface becomes MissingCurrentException with the same binder name, which every
        // caller catches.
        if (service == null) {
            throw new MissingCurrentException("@2:@jit:PlayControl");
        }
        return service;
    }

    /**
     * Counterpart of addCallback. A callback that was never registered is passed to the service
     * anyway.
     */
    public static void removeCallback(IPlayerOwnerCallback callback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callback, null, 353909600823328L).isSupported) {
            return;
        }
        try {
            getService().unregisterOwnerCallback(callback);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.debugEnabled)
                e.printStackTrace();
        }
    }

    /**
     * Calls the service's stopAll. Unlike the other methods, it prints the stack trace whether or
     * not debug logging is on.
     */
    public static void releasePlayer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 353948255529505L).isSupported) {
            return;
        }
        try {
            getService().stopAll();
        } catch (RemoteException | MissingCurrentException e) {
            e.printStackTrace();
        }
    }

    public static void removeMember(IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, null, 353956845464099L).isSupported) {
            return;
        }
        try {
            getService().unregisterMember(member);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.debugEnabled)
                e.printStackTrace();
        }
    }

    /**
     * Besides the two checked exceptions, this also catches IllegalStateException from the lookup,
     * the process checks or the call.
     */
    public static void registerMember(IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, null, 353939665594407L).isSupported) {
            return;
        }
        try {
            // Traced cases: in the support process with skipCheck false, true && true registers.
            // Outside the support process, the right operand is true and registers. Only the
            // support process with skipCheck true gives false || false and skips.
            if (!skipCheck && AppState.isSupportProcess() || !AppState.isSupportProcess()) {
                getService().registerMember(member);
            }
        } catch (MissingCurrentException | RemoteException | IllegalStateException e) {
            if (DebugLog.debugEnabled)
                e.printStackTrace();
        }
    }

    /**
     * Forwards the member to the service's stopOthers. The member itself is passed, so the service
     * can tell which one to keep.
     */
    public static void refreshMember(IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, null, 353935370627110L).isSupported) {
            return;
        }
        try {
            getService().stopOthers(member);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.debugEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers like registerMember but without its process check, and catches every Exception
     * rather than a fixed list.
     */
    public static void updateMember(IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, null, 353931075659813L).isSupported) {
            return;
        }
        try {
            getService().registerMember(member);
        } catch (Exception e) {
            if (DebugLog.debugEnabled)
                e.printStackTrace();
        }
    }

    /**
     * Forwards mode unchanged to the service's pushOwner.
     */
    public static void setMode(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, null, 353918190757922L).isSupported) {
            return;
        }
        try {
            getService().pushOwner(mode);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.debugEnabled) {
                e.printStackTrace();
            }
        }
    }

    public static void setPosition(int mSec) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mSec, null, 353926780692516L).isSupported) {
            return;
        }
        try {
            getService().removeOwner(mSec);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.debugEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No proxy hook is consulted here; the call always reaches the service lookup.
     */
    public static void unregisterMember(IPlayControlMember member) {
        try {
            getService().unregisterMember(member);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.debugEnabled)
                e.printStackTrace();
        }
    }

    /** The player of this owner stopped: it leaves the owner stack. */
    public static void notifyPlayerStopped(int owner) {
        try {
            getService().removeOwner(owner);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.debugEnabled)
                e.printStackTrace();
        }
    }
}
