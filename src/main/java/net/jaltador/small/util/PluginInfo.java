/*
 * Plain data holder for a plugin's package name, MD5 string and size, exposed through getters and
 * setters with no checks.
 */
package net.jaltador.small.util;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.INoProguard;

/**
 * 插件实体
 */

public class PluginInfo implements INoProguard {

    private String pkg;
    private String md5;
    private long size;

    public String getMd5() {
        return md5;
    }

    public String getPkg() {
        return pkg;
    }

    public long getSize() {
        return size;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setSize(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long size) {
        this.size = size;
    }

}
