/*
 * Compares SkinVersion values against a lazily loaded current version and reports the outcome as
 * one of six strings: UNKNOWN, EQUAL, MAX_HIGHER, MAX_LOWER, MIN_HIGHER or MIN_LOWER. A single
 * shared instance comes from getInstance. getCurrentVersion fills the cached version from
 * NightModeUtils.getSkinVersion on first use unless setCurrentVersion ran earlier.
 * compareWithCurrent feeds that cached version into compareVersions, and isOlderVersion folds the
 * string result into a boolean. Each public method first offers the call to SwordProxy and returns
 * the proxy's result when it is supported.
 */
package com.zaltatro.common.skinpro.utils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import j10.SkinVersion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import nightmode.NightModeUtils;

/**
 * 获取当前版本和判断新旧版本
 */

public class SkinVerChecker {

    private volatile static SkinVerChecker instance;
    /**
     * Cached current version; null until getCurrentVersion or setCurrentVersion fills it.
     */
    private SkinVersion version;

    private SkinVerChecker() {
    }

    public static SkinVerChecker getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 537940359192624L);
            if (proxyResult.isSupported) {
                return (SkinVerChecker) proxyResult.result;
            }
        }
        // The first call builds the instance, and every later call returns that same object.
        if (instance == null) {
            instance = new SkinVerChecker();
        }
        return instance;
    }

    /**
     * 将传入的版本号与当前版本比较
     *
     * @param versionIn 需要比较的版本号
     * @return 比较结果
     */
    public String compareWithCurrent(SkinVersion versionIn) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(versionIn, this, 537953244094515L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The current version takes the local side, so the result describes how versionIn stands
        // relative to it.
        return compareVersions(getCurrentVersion(), versionIn);
    }

    /**
     * 在本地版本好的基础上 与 传入的版本号进行比较
     * <p></p>
     * 比较结果包含：大于最大版本、小于最大版本、大于最小版本、小于最小版本、未知、相等
     *
     * @param localVersion 本地的版本号
     * @param versionIn    需要比较的版本号
     * @return 比较结果
     */
    public String compareVersions(SkinVersion localVersion, SkinVersion versionIn) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(localVersion, versionIn, this, 537957539061812L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "UNKNOWN";
        // Both arguments must be non-null because isInvalid is called on each; an invalid version
        // on either side returns UNKNOWN before any part is compared.
        if (localVersion.isInvalid() || versionIn.isInvalid())
            return result;
        // Major and minor differences both report MAX_*. Example: local 2.3.1 against 2.4.0 stops
        // at the minor check with MAX_HIGHER, and against 1.9.9 it stops at the major check with
        // MAX_LOWER.
        if (versionIn.getMajor() > localVersion.getMajor()) {
            result = "MAX_HIGHER";
            return result;
        } else if (versionIn.getMajor() < localVersion.getMajor()) {
            result = "MAX_LOWER";
            return result;
        }

        if (versionIn.getMinor() > localVersion.getMinor()) {
            result = "MAX_HIGHER";
            return result;
        } else if (versionIn.getMinor() < localVersion.getMinor()) {
            result = "MAX_LOWER";
            return result;
        }

        // Patch decides only when major and minor match, and it gives MIN_*. Example: local 2.3.1
        // against 2.3.0 returns MIN_LOWER, and against 2.3.1 it falls through to EQUAL.
        if (versionIn.getPatch() > localVersion.getPatch()) {
            result = "MIN_HIGHER";
            return result;
        } else if (versionIn.getPatch() < localVersion.getPatch()) {
            result = "MIN_LOWER";
            return result;
        }

        result = "EQUAL";
        return result;
    }

    public SkinVersion getCurrentVersion() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 537961834029109L);
            if (proxyResult.isSupported) {
                return (SkinVersion) proxyResult.result;
            }
        }
        // Loads once. After the first call the cached value is returned even if NightModeUtils
        // would report something different later; setCurrentVersion is the way to replace it.
        if (version == null)
            setCurrentVersion(NightModeUtils.getSkinVersion());
        return version;
    }

    /**
     * 判断传入的版本好是否比当前版本更早。
     * @param version 需要比较的目标版本号
     * @return true 表示较低或无法判断
     */
    public boolean isOlderVersion(SkinVersion version) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(version, this, 537948949127218L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        String compare = compareWithCurrent(version);
        // UNKNOWN counts as older, so an invalid version is treated as outdated, while EQUAL,
        // MAX_HIGHER and MIN_HIGHER give false. Example: with current 2.3.1, version 2.3.0 gives
        // MIN_LOWER and therefore true.
        return "UNKNOWN".equals(compare) || "MAX_LOWER".equals(compare) || "MIN_LOWER".equals(compare);
    }

    public void setCurrentVersion(String v) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(v, this, 537944654159921L).isSupported) {
            return;
        }
        // Builds a new SkinVersion from the string on each call and replaces any cached one; the
        // lazy load in getCurrentVersion goes through this same method.
        version = new SkinVersion(v);
    }

    /**
     * Source retention means the annotation is dropped at compile time, and as an empty annotation
     * it performs no runtime check on the String results.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultType {
    }
}
