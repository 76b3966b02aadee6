/*
 * Wraps each call to a remote cloud-entry manager service in a static method that never throws the
 * service's checked exceptions. Every method first lets SwordProxy replace its body when
 * SwordSwitches.switches4 is set and the proxy result is supported. Otherwise it gets the service
 * through getService, which wraps a binder from ServiceBridge, and turns MissingCurrentException
 * or RemoteException into null or false. The wrapper-level methods build on the file-level ones:
 * hasWrapperCloudEntry builds query params for hasCloudEntry, and isWrapperInCloud delegates to
 * removeCloudFile or uploadMusicFile.
 */
package com.zaltatro.framework.service.ipc.iservice.caltabex;

import android.os.RemoteException;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.CaltaBexInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.ipc.iservice.caltabex.entity.CaltaBexQueryParamsEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

public class CaltaBexClient {
    /**
     * Resolves the service again on every call and caches nothing, so each client method does one
     * bridge lookup.
     */
    private static ICaltaBexManagerService getService()
            throws MissingCurrentException {
        // This is the interception pattern used by every method here: if the switch object exists
        // and the proxy reports the call as supported, its result is cast and returned and the
        // rest of the body is skipped.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 352500851529248L);
            if (result.isSupported) {
                return (ICaltaBexManagerService) result.result;
            }
        }

        // asInterface returns null when given a null binder, and the check below turns that into
        // an exception, so callers handle a single failure path.
        ICaltaBexManagerService localICaltaBexManagerService = ICaltaBexManagerService.Stub.asInterface(ServiceBridge.getBinder("@1:@jit:CaltaBexManager"));

        if (localICaltaBexManagerService == null) {
            throw new MissingCurrentException("@1:@jit:CaltaBexManager");
        }
        return localICaltaBexManagerService;
    }

    public static CaltaBexInfo fetchCloudInfo(CaltaBexQueryParamsEntity paramCaltaBexQueryParamsEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramCaltaBexQueryParamsEntity, null, 352535211268128L);
            if (result.isSupported) {
                return (CaltaBexInfo) result.result;
            }
        }

        // A null reply from the service and a caught failure both reach the caller as null, so the
        // two cannot be told apart here.
        try {
            return getService().queryCloudInfo(paramCaltaBexQueryParamsEntity);
        } catch (MissingCurrentException | RemoteException localMissingCurrentException) {
            // The stack trace is printed only when DebugLog.debugEnabled is set. Either way the
            // method returns null.
            if (DebugLog.debugEnabled) localMissingCurrentException.printStackTrace();
        }
        return null;
    }

    public static CaltaBexInfo fetchCloudInfoByHash(String paramString) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramString, null, 352526621333030L);
            if (result.isSupported) {
                return (CaltaBexInfo) result.result;
            }
        }

        try {
            return getService().findInfoByHash(paramString);
        } catch (MissingCurrentException | RemoteException localMissingCurrentException) {
            if (DebugLog.debugEnabled) localMissingCurrentException.printStackTrace();
        }
        return null;
    }

    public static boolean uploadMusicFile(KGMusic paramKGMusic, boolean paramBoolean) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(paramKGMusic, Boolean.valueOf(paramBoolean), null, 352505146496545L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        // Unlike the other calls, this catch takes any Exception, so runtime errors from the
        // service call also yield false.
        try {
            return getService().uploadMusic(paramKGMusic, paramBoolean);
        } catch (Exception localException) {
            if (DebugLog.debugEnabled) localException.printStackTrace();
        }
        return false;
    }

    public static boolean removeCloudFile(KGFile paramKGFile) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramKGFile, null, 352509441463842L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        try {
            // The file must be non-null, because its mix id and normalized hash are read before
            // the remote call and only the two checked exceptions are caught.
            return getService().removeFile(paramKGFile.getMixId(), paramKGFile.getNormalizedHash());
        } catch (MissingCurrentException | RemoteException localException) {
            if (DebugLog.debugEnabled) localException.printStackTrace();
        }
        return false;
    }

    public static boolean isWrapperInCloud(KGTalleRel paramKGTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramKGTalleRel, null, 352513736431139L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        // A null relation gives false without contacting the service.
        if (paramKGTalleRel == null) return false;

        if (paramKGTalleRel.isKgFileMode()) {
            // The && evaluates its left side first, so removeCloudFile always runs in file mode
            // and isCaltaBex is read only when removal returned true; if removal returns false,
            // the result is false whatever isCaltaBex holds.
            return (removeCloudFile(paramKGTalleRel.getKgFile())) && (paramKGTalleRel.isCaltaBex());
        }

        // Outside file mode the result is whatever uploadMusicFile returns with the flag set to
        // true, including false on any failure.
        return uploadMusicFile(paramKGTalleRel.getMusic(), true);
    }

    public static boolean hasWrapperCloudEntry(KGTalleRel paramKGTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramKGTalleRel, null, 352518031398436L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        if (paramKGTalleRel == null) return false;

        return hasCloudEntry(new CaltaBexQueryParamsEntity(paramKGTalleRel.getAudioId(), paramKGTalleRel.getMixId(), paramKGTalleRel.getHashValueOrSq()));
    }

    public static boolean hasCloudEntry(CaltaBexQueryParamsEntity paramCaltaBexQueryParamsEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramCaltaBexQueryParamsEntity, null, 352522326365733L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        // Null params return false before getService is called, so no service lookup is attempted.
        if (paramCaltaBexQueryParamsEntity == null) return false;
        try {
            return getService().existsInCloud(paramCaltaBexQueryParamsEntity);
        } catch (MissingCurrentException | RemoteException localMissingCurrentException) {
            if (DebugLog.debugEnabled) localMissingCurrentException.printStackTrace();
        }
        return false;
    }

    /**
     * Whether the cloud list is still being synced: the service has not yet marked it available (CaltaBexManager
     * sets it once the cloud files are loaded and fetches them meanwhile).
     */
    public static boolean isSyncing() {
        // Negates isCloudAvailable, so any failure that makes that method return false, such as an
        // unreachable service, reports syncing as true.
        return !isCloudAvailable();
    }

    public static boolean isCloudAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 352543801202722L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        try {
            return getService().isCloudAvailable();
        } catch (MissingCurrentException | RemoteException localMissingCurrentException) {
            if (DebugLog.debugEnabled) localMissingCurrentException.printStackTrace();
        }
        return false;
    }
}
