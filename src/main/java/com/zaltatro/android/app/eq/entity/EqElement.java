/*
 * Holds one sound element: its name, enabled flag, file, cache and source paths, and version.
 * isFileReady checks only the file path on disk. Equality and hash code use only the name and the
 * enabled flag, so elements with different paths or versions compare equal.
 */
package com.zaltatro.android.app.eq.entity;

import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EqElement {

    public String filePath;
    public boolean enabled;

    public String cachePath;

    public String sourcePath;

    public String name;

    public int version;

    public EqElement(String name, boolean enabled) {
        // Leaves the three paths null and the version 0.
        this(name, enabled, null, null, null, 0);
    }

    public EqElement(String name, boolean enabled, String cachePath, String sourcePath, String filePath, int version) {
        this.name = name;
        this.enabled = enabled;
        this.cachePath = cachePath;
        this.sourcePath = sourcePath;
        this.filePath = filePath;
        this.version = version;
    }
    /**
     * Only filePath is checked; cachePath and sourcePath play no part.
     */
    public boolean isFileReady() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyInvoke = SwordProxy.proxy0Arg(this, 238980570773017L);
            if (proxyInvoke.isSupported) {
                return (Boolean) proxyInvoke.result;
            }
        }
        return FileUtil.isFileExist(this.filePath);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EqElement element = (EqElement) o;

        if (enabled != element.enabled) return false;
        return name != null ? name.equals(element.name) : element.name == null;
    }

    @Override
    public int hashCode() {
        // Example: enabled true with a null name gives 31 * 1 + 0 = 31. Equal elements always
        // share the same enabled flag and name, so they always get the same hash.
        int result = (enabled ? 1 : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
