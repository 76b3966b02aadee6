/*
 * Turns exceptions caught around AIDL calls either into a thrown exception or into a crash-handler
 * record, and wraps non-remote exceptions as RemoteException carrying their stack trace text. Each
 * method first offers the call to SwordProxy when SwordSwitches.switches5 is set, and returns
 * early if the proxy reports it supported the call.
 */
package com.zaltatro.common.service;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * AIDL异常管理
 */

public class AidlExceptionMgr implements INoProguard {

    /**
     * Renders the full stack trace of e into a string by printing it to a PrintWriter backed by a
     * StringWriter.
     */
    private static String getExceptionLog(Exception e) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(e, null, 478047040892975L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * 上报AIDL跨进程调用异常<br>
     *
     * @param e    异常
     * @param type 异常类型标记位
     */
    public static void processAidlException(Exception e, int type) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy2Arg(e, type, null, 478051335860776L).isSupported) {
                return;
            }
        }
        // Bit 0 of type skips the rethrow step: type 1 goes straight to reporting, while type 0 or
        // 2 first tests the exception.
        if ((type & 1) == 0) {
            // 异常能写入Parcel时直接抛出，否则继续上报
            boolean written;
            Parcel parcel = Parcel.obtain();
            try {
                // writeException throws for exception types a Parcel cannot carry, so success
                // marks e as one that Binder could pass back to a caller.
                parcel.writeException(e);
                written = true;
            } catch (Exception ion) {
                written = false;
            } finally {
                parcel.recycle();
            }
            if (written) {
                throw new IllegalStateException("remote exception:\n" + Log.getStackTraceString(e));
            }
        }
        // A ClassCastException is dropped here rather than saved by the crash handler.
        if (e instanceof ClassCastException) return;
        KGUncaughtHandler.reflectCrashHandlerSaveAnException(e, "binder server exception", true);
    }

    /**
     * aidl 异常: RemoteException 直接抛出, 其它异常包装为 RemoteException 上交上层
     */
    public static void processAidlExp(Exception e) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(e, null, 478042745925678L).isSupported) {
                return;
            }
        }
        // A null exception returns without throwing anything.
        if (null != e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                String logContent = getExceptionLog(e);
                throw new RemoteException("AIDL EXCEPTION\n" + logContent);
            }
        }
    }

}
