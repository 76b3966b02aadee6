/*
 * Describes one directory for automatic scanning: a path, scan type and file-name filter fixed at
 * construction, plus chainable options for recursion, cleanup age in days and volatility. The
 * getters and setters for recursion and cleanup age first ask the SwordProxy hook, and when it
 * reports isSupported they return its result instead of touching the field.
 */
package com.zaltatro.common.p2psharelibrary;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.List;

/**
 * 自动搜索的路径属性
 * (1). 可以指定路径
 * (2). 可以指定是否包含子目录
 */

public class DirAttr {
    public final String dirPath;//全路径
    public final int scanType;//扫描类型
    public final List<String> fileFilter;	// 文件过滤器
    /**
     * Stays false until setRecursive(true) is called.
     */
    private boolean recursive;	// 是否递归所有子目录
    /**
     * Starts at 0 until setCleanupInDays changes it.
     */
    private int cleanupInDays = 0; // 清除n天前的文件

    public DirAttr(String dir, List<String> filter, int scanType) {
        // Appends File.separator when absent, so "/sdcard/Music" becomes "/sdcard/Music/" and a
        // path already ending in it is kept as is; a null dir throws NullPointerException here.
        if (!dir.endsWith(File.separator)) {
            this.dirPath = dir + File.separator;
        } else {
            this.dirPath = dir;
        }
        // The list is kept by reference, not copied.
        this.fileFilter = filter;
        this.scanType = scanType;
    }

    public boolean isRecursive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403348970103847L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return recursive;
    }

    /**
     * Returns this so options can be chained, e.g. new DirAttr(dir, filter,
     * type).setRecursive(true).setCleanupInDays(7); when the hook handles the call, the field is
     * left unchanged and the hook's result is returned instead.
     */
    public DirAttr setRecursive(boolean recursive) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(recursive, this, 403344675136550L);
            if (result.isSupported) {
                return (DirAttr) result.result;
            }
        }
        this.recursive = recursive;
        return this;
    }

    public int getCleanupInDays() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403353265071648L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return cleanupInDays;
    }

    public DirAttr setCleanupInDays(int cleanupInDays) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cleanupInDays, this, 403357560038945L);
            if (result.isSupported) {
                return (DirAttr) result.result;
            }
        }
        this.cleanupInDays = cleanupInDays;
        return this;
    }


    /** A volatile directory's rows are dropped by removeInvalid once their file is gone (the splash files). */
    private boolean volatileDir;

    public boolean isVolatile() {
        return volatileDir;
    }

    public DirAttr setVolatile(boolean volatileDir) {
        this.volatileDir = volatileDir;
        return this;
    }

    @Override
    public String toString() {
        return "DirAttr{" +
                "dirPath='" + dirPath + '\'' +
                ", scanType=" + scanType +
                ", fileFilter=" + fileFilter +
                ", cleanupInDays=" + cleanupInDays +
                '}';
    }
}
