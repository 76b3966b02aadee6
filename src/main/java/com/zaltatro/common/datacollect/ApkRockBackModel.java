/*
 * Makes the app see a substituted version code and name for its own package, and keeps a flag in
 * SettingPrefs that marks a forced rollback from a version in the 11000 to 11999 range.
 * hookPackageInfo is meant to sit in front of a reflected package-lookup method: it runs the real
 * call, records the first real version it sees, then overwrites the result with getFakeVersionCode
 * and getFakeVersionName. applyFakeVersion does the same overwrite on a PackageInfo the caller
 * already holds. Both act only while isHookEnabled, which needs a positive fake code, and every
 * public method first returns the SwordProxy result when SwordSwitches.switches5 is set and the
 * proxy reports isSupported.
 */
package com.zaltatro.common.datacollect;

import android.content.pm.PackageInfo;
import android.content.pm.VersionedPackage;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.hack.HackHub;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.context2.AppState;

public class ApkRockBackModel {
    
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference before construction is visible.
     */
    static volatile ApkRockBackModel instance;
    
    public static ApkRockBackModel getInstance(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 435453849584170L);
            if (result.isSupported) {
                return (ApkRockBackModel) result.result;
            }
        }
        // The unsynchronized first check skips the lock once the instance exists, and the second
        // check inside the lock stops two racing threads from each building one.
        if (instance == null){
            synchronized (ApkRockBackModel.class) {
                if (instance == null){
                    instance = new ApkRockBackModel();
                }
            }
        }
        return instance;
    }
    
    /**
     * 灰度包清除 KG11 强制回退标记，旧版本为 KG11 时设置该标记
     */
    public void checkForceRockBack(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int oldVersion){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(oldVersion, this, 435458144551467L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled){
            DebugLog.logDebugPair("ApkRockBackModel", "checkNeedMarkForceRockBackKg11Flag start oldVersion:" + oldVersion);
        }
        // A gray-channel build always clears the flag, whatever oldVersion is; otherwise the flag
        // is set only for a KG11 oldVersion, and any other version leaves the stored flag as it
        // was.
        if (SystemUtils.isGrayChannel()){
            if (DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("ApkRockBackModel", "check isGrayPackage");
            }
            SettingPrefs.getInstance().setForceRockBackKg11Flag(false);
        }else if (isKg11Version(oldVersion)){
            if (DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("ApkRockBackModel", "check isKG11 oldVersion:" + oldVersion);
            }
            SettingPrefs.getInstance().setForceRockBackKg11Flag(true);
        }
    }
    
    
    
    /**
     * 是否是KG11版本
     */
    public boolean isKg11Version(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int versionCode){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(versionCode, this, 435462439518764L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Half-open range, so 11000 and 11999 count while 12000 does not; for example 11500 gives
        // true.
        return versionCode >= 11000 && versionCode < 12000;
    }
    
    /**
     * 原始版本号，首次拦截时记录
     */
    int originalVersionCode = -1;
    /**
     * 原始版本名称
     */
    String originalVersionName = "";
    
    public int getOriginalVersionCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435501094224941L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return originalVersionCode;
    }
    
    /**
     * 要回退的假版本号
     * 目前写死
     */
    public int getFakeVersionCode(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435509684159535L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Without a proxy result this is -1, so isHookEnabled is false and neither hook changes
        // anything.
        return -1;
    }
    
    /**
     * Returned by getFakeVersionName; it stays empty unless code in this package assigns it.
     */
    String fakeVersionName = "";
    
    public String getFakeVersionName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435513979127336L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fakeVersionName;
    }
    
    public boolean isHookEnabled(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435483914355753L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Zero or the default -1 both disable the hooks, so only a positive fake code turns them
        // on.
        return getFakeVersionCode() > 0;
    }
    
    public HackHub.Reply<?> hookPackageInfo(Object receiver, Method method, Object[] args){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(receiver, method, args, this, 435471029453358L);
            if (result.isSupported) {
                return (HackHub.Reply) result.result;
            }
        }
        if (!isHookEnabled()){
            return null;
        }
        // A null return tells the caller this method declined the call. The first argument is the
        // lookup key: a String or VersionedPackage naming another package is left alone, while any
        // other argument type passes through to the override.
        if (args.length < 1 || args[0] == null) {
            return null;
        }
        if (args[0] instanceof String) {
            String packageName = (String) args[0];
            if (!packageName.equals(AppState.getPackageName())) {
                return null;
            }
        }
        if (args[0] instanceof VersionedPackage) {
            String packageName = ((VersionedPackage) args[0]).getPackageName();
            if (packageName == null || !packageName.equals(AppState.getPackageName())) {
                return null;
            }
        }
        try {
            // The real lookup runs with the original receiver and arguments, so its result is cast
            // to PackageInfo before being altered.
            PackageInfo o = (PackageInfo) method.invoke(receiver, args);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("ApkRockBackModel", "o.versionCode:" + o.versionCode);
            }
            // The -1 sentinel means only the first intercepted lookup is recorded, so later calls
            // cannot replace the real version already stored.
            if (originalVersionCode == -1){
                originalVersionCode = o.versionCode;
                originalVersionName = o.versionName;
            }
            o.versionCode = getFakeVersionCode();
            o.versionName = getFakeVersionName();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("ApkRockBackModel", "hook version" + o.versionCode + "-" + o.versionName);
            }
            return new HackHub.Reply<PackageInfo>(true, o);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public void applyFakeVersion(String packageName, @NonNull PackageInfo packageInfo){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(packageName, packageInfo, this, 435475324420655L).isSupported) {
            return;
        }
        if (!isHookEnabled()){
            return;
        }
        // Calling equals on the app's own name means a null packageName simply returns here
        // instead of throwing.
        if (!AppState.getPackageName().equals(packageName)) {
            return;
        }
        packageInfo.versionCode = getFakeVersionCode();
        packageInfo.versionName = getFakeVersionName();
    }
}
