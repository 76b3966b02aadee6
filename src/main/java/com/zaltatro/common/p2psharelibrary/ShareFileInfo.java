/*
 * Plain record of public, unchecked fields describing a file entry; its one method derives the
 * file name from filePath, unless the SwordProxy check returns a result first.
 */
package com.zaltatro.common.p2psharelibrary;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class ShareFileInfo {

    public long fileId;
    public String filePath;
    public long totalSize;
    public long downloadedSize;
    public int state;
    public String hash;
    public String url;
    public int priority;
    public long length;
    public long offset;
    public int retryCount;
    public long createTime;
    public long updateTime;
    public int flag;
    public int type;
    public String extra;
    public long lastModified;

    public String getFileName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 403490704027168L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // File.getName keeps only the part after the last separator, so "/sdcard/a/b.mp3" gives
        // "b.mp3"; a null filePath makes the File constructor throw NullPointerException.
        return new File(filePath).getName();
    }


}
