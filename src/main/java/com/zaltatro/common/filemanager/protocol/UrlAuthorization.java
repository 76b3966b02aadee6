package com.zaltatro.common.filemanager.protocol;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Holder whose fields are set once in the constructor; there are no setters.
 */
public class UrlAuthorization {
    private AuthThrough authThrough;
    private long offset;
    private String backupUrl;
    private String url;
    private String md5;

    public UrlAuthorization(@NonNull AuthThrough authThrough, long offset, String backupUrl, String url) {
        this.offset = offset;
        this.authThrough = authThrough;
        this.backupUrl = backupUrl;
        this.url = url;
    }

    /**
     * For a download authorised in a batch (FileManager): the hash takes the backup URL slot
     * (read back as the fee item's hash), the channel the URL slot, and the file's md5 is kept
     * alongside. No mix id comes with it, so the offset stays 0.
     */
    public UrlAuthorization(@NonNull AuthThrough authThrough, String hash, String md5, String channel) {
        this.authThrough = authThrough;
        this.backupUrl = hash;
        this.md5 = md5;
        this.url = channel;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 503185484851244L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return url;
    }

    public AuthThrough getAuthThrough() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 503172599949353L);
            if (proxy.isSupported) {
                return (AuthThrough) proxy.result;
            }
        }
        return authThrough;
    }

    public long getOffset() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 503176894916650L);
            if (proxy.isSupported) {
                return (long) proxy.result;
            }
        }
        return offset;
    }

    public String getBackupUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 503181189883947L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return backupUrl;
    }
}
