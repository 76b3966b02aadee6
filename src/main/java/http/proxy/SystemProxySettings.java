/*
 * Changes the proxy seen by the app's own components by reflection. It reads LoadedApk.mReceivers
 * from the application object, finds registered receivers whose class name contains
 * ProxyChangeListener, and calls their onReceive directly with a locally built
 * android.intent.action.PROXY_CHANGE intent. setSystemProxy attaches a ProxyInfo for the given
 * host and port, while resetSystemProxy sends the intent with no extras. No broadcast is sent and
 * no device setting is written, so only receivers registered in this process are reached. Failures
 * are caught, logged and reported, and the public methods return false instead of throwing.
 */
package http.proxy;

import android.content.Context;
import android.content.Intent;
import android.net.ProxyInfo;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;

class SystemProxySettings
{
    /**
     * Wraps resetProxyAbove44 with start and outcome logs and returns its result unchanged.
     */
    public static boolean resetSystemProxy(Context context)
    {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 404886568418853L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("HttpProxyServer-ProxySettings", "开始重置代理");
        // Stays false if the helper throws past its own catch, so any failure gives false.
        boolean isReseted = false;
        try {
            isReseted = resetProxyAbove44(context);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("HttpProxyServer-ProxySettings", "重置代理" + (isReseted ? "成功" : new StringBuilder().append("失败").append("").toString()));
        return isReseted;
    }

    private static boolean resetProxyAbove44(Context context)
    {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 404908043255842L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("HttpProxyServer-ProxySettings", "开始重置 4.4以上 代理");

        // The application context is used because mLoadedApk is read from its class.
        Context appApplication = context.getApplicationContext();
        try {
            // getField finds only public fields, inherited ones included; if there is no such
            // field, NoSuchFieldException goes to the catch and the method returns false.
            Field field = appApplication.getClass().getField("mLoadedApk");
            field.setAccessible(true);
            Object mLoadedApk = field.get(appApplication);

            // A missing class, field or method anywhere in this block throws into the catch below,
            // which leads to a false return.
            Class loadedApkClass = Class.forName("android.app.LoadedApk");
            Field receiversField =  loadedApkClass.getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            // Hand a PROXY_CHANGE broadcast straight to every registered ProxyChangeListener receiver
            ArrayMap receiverMaps = (ArrayMap) receiversField.get(mLoadedApk);
            // Each value is itself cast to an ArrayMap, and that map's keys are treated as the
            // receiver objects.
            for (Iterator iterator = receiverMaps.values().iterator(); iterator.hasNext();)
            {
                ArrayMap receivers = (ArrayMap) iterator.next();
                for (Object receiver : receivers.keySet()){

                    Class receiverClass = receiver.getClass();
                    // Matching is by substring of the class name, so any receiver class with
                    // ProxyChangeListener anywhere in its name is invoked.
                    if (receiverClass.getName().contains("ProxyChangeListener")) {
                        // getDeclaredMethod looks only in the receiver's own class. If that class
                        // inherits onReceive instead of declaring it, NoSuchMethodException ends
                        // the whole loop, and receivers not yet reached are skipped.
                        Method method = receiverClass.getDeclaredMethod("onReceive", new Class[] { Context.class, Intent.class });
                        // A new intent for each receiver, with no extras, unlike the one built in
                        // setProxyAbove44.
                        Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
                        method.invoke(receiver, new Object[] { appApplication, intent });
                    }
                }
            }
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("HttpProxyServer-ProxySettings", "重置 4.4以上 代理成功");
            // True means the walk finished, even if no receiver matched.
            return true;
        } catch (Exception e) {
            DebugLog.reportException(e);
            // Reported twice: once through DebugLog and once through ERM with the full stack
            // trace.
            reportException(e);
        }
        return false;
    }

    /**
     * Returns at once for null; otherwise sends the stack trace text under a fixed report code.
     */
    private static void reportException(Exception e)
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(e, null, 404912338223139L).isSupported)
            return;
        if (e == null)
            return;
        String msg = Log.getStackTraceString(e);
        ERM.getInstance().report(11725411, msg);
    }

    private static boolean setProxyAbove44(Context context, String host, int port)
    {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, host, port, null, 404903748288545L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("HttpProxyServer-ProxySettings", "开始设置 4.4以上代理");
        Context appApplication = context.getApplicationContext();
        try {
            Field field = appApplication.getClass().getField("mLoadedApk");
            field.setAccessible(true);
            Object mLoadedApk = field.get(appApplication);

            Class loadedApkClass = Class.forName("android.app.LoadedApk");
            Field receiversField = loadedApkClass.getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            // Hand a PROXY_CHANGE broadcast carrying the new proxy to every ProxyChangeListener receiver
            ArrayMap receiverMaps = (ArrayMap) receiversField.get(mLoadedApk);
            for (Iterator iterator = receiverMaps.values().iterator(); iterator.hasNext();)
            {
                ArrayMap receivers = (ArrayMap) iterator.next();
                for (Object receiver : receivers.keySet()){

                    Class receiverClass = receiver.getClass();
                    if (receiverClass.getName().contains("ProxyChangeListener")) {
                        Method method = receiverClass.getDeclaredMethod("onReceive", new Class[] { Context.class, Intent.class });
                        Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
                        ProxyInfo proxyInfo = ProxyInfo.buildDirectProxy(host, port);
                        Bundle bundle = new Bundle();
                        // The ProxyInfo is stored in a Bundle under the PROXY_INFO extra key and
                        // then copied into the intent.
                        bundle.putParcelable("android.intent.extra.PROXY_INFO", proxyInfo);
                        intent.putExtras(bundle);
                        method.invoke(receiver, new Object[] { appApplication, intent });
                    }
                }
            }
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("HttpProxyServer-ProxySettings", "设置4.4 以上代理成功");
            // As in the reset path, true only means the loop finished without an exception.
            return true;
        } catch (Exception e) {
            DebugLog.reportException(e);
            reportException(e);
        }
        return false;
    }

    /**
     * Public entry used by HttpProxyManager.startProxy; it logs around setProxyAbove44 and returns
     * its result.
     */
    public static boolean setSystemProxy(Context context, String host, int port)
    {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, host, port, null, 404890863386150L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("HttpProxyServer-ProxySettings", "开始设置代理");
        boolean isSeted = false;
        try {
            // An exception escaping the helper leaves isSeted false, so the caller gets false
            // rather than an exception.
            isSeted = setProxyAbove44(context, host, port);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("HttpProxyServer-ProxySettings", "设置代理" + (isSeted ? "成功" : new StringBuilder().append("失败").append("").toString()));
        return isSeted;
    }
}
