/*
 * Accepts file names ending in .ks, ignoring case, for use with File.list or File.listFiles.
 * accept ignores the directory and defers to isKsFile, and both return the SwordProxy hook's
 * result instead when it reports support.
 */
package app.skin2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FilenameFilter;

/**
 * .ks文件过滤器
 */
public class KsFileFilter implements FilenameFilter {

    public boolean isKsFile(String pathName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pathName, this, 537966128996406L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Lower-casing first makes "a.KS" match as well; a null pathName throws
        // NullPointerException here.
        if (pathName.toLowerCase().endsWith(".ks")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean accept(File file, String name) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(file, name, this, 537970423963703L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isKsFile(name);
    }
}
