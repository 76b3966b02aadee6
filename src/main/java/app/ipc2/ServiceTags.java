/*
 * Classifies service names by the tags they contain, with some answers depending on which process
 * asks. Each check uses contains, so a tag counts anywhere in the name. A null or empty name is
 * never remote, twin, tag-1, tag-2 or jit. Every method gives SwordProxy the first chance to
 * answer.
 */
package app.ipc2;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public class ServiceTags {
    /**
     * 本地Service标识
     *
     * @return 是否是存在于Local的Service
     */
    public static boolean isLocalTag(String className) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(className, null, 353050607351328L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Local is simply the negation of remote, so null, empty and untagged names all count as
        // local.
        return !isRemoteTag(className);
    }

    public static boolean isRemoteTag(String className) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(className, null, 353054902318625L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // In the fore process "@1:" names are remote, and in the master process "@2:" names are.
        // Every other process reports false for any name, so all names are local there. Example:
        // "@2:@jit:PlayControl" is remote in the master process but local in the fore process.
        if (!TextUtils.isEmpty(className)) {
            if (AppState.isForeProcess()) {
                return isTag1Name(className);
            } else if (AppState.isMasterProcess()) {
                return isTag2Name(className);
            }
        }
        return false;
    }

    public static boolean isTwinTag(String className) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(className, null, 353029132514339L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return !TextUtils.isEmpty(className) && className.contains("@twin:");
    }

    public static boolean isTag1Name(String className) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(className, null, 353033427481636L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return !TextUtils.isEmpty(className) && className.contains("@1:");
    }

    public static boolean isTag2Name(String className) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(className, null, 353037722448933L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return !TextUtils.isEmpty(className) && className.contains("@2:");
    }

    public static boolean isJitTag(String className) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(className, null, 353046312383527L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return !TextUtils.isEmpty(className) && className.contains("@jit:");
    }
}
