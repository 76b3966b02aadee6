/*
 * Gathers what one font download needs: the URL lookup result, the font entry, the local path, a
 * display name, a status code and byte counts. The URL, backup URL and font id are not stored.
 * They are read through urlResult on each call, so setUrlResult must come before any of those
 * getters. Most accessors follow the SwordProxy pattern: if SwordSwitches.switches1 is non-null
 * and the proxy reports isSupported, its result replaces the normal body. The status accessors,
 * getFilePath and setType skip that check.
 */
package app.download5;

import com.zaltatro.android.app.player.domain.menu.font.api.FontDownloadUrlResult;
import com.zaltatro.android.app.player.domain.menu.font.api.FontRequestResult;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 封装字体下载相关信息，如状态、进度、路径等。
 */
public class FontDownloadInfo {
    private FontDownloadUrlResult urlResult;
    private FontRequestResult.DataBean.FontsBean font;
    private String localPath;
    private String fontName;
    /**
     * Starts at 0 before any setStatus call; no other value is given a meaning in this class.
     */
    private int status = 0;
    /**
     * The two byte counts are independent, and nothing here keeps downloadedBytes at or below
     * totalBytes.
     */
    private long totalBytes;
    private long downloadedBytes;
    public long getDownloadedBytes() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94635310810121L);
            if (result.isSupported) {
                // A proxied value must be a non-null Long, or the cast and unboxing throw.
                return (Long) result.result;
            }
        }
        return downloadedBytes;
    }
    public String getBackupUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94656785646606L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // This throws NullPointerException if setUrlResult was never called, since urlResult is
        // dereferenced directly.
        return urlResult.getData().getBackup_url();
    }
    public String getUrl4() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94652490679309L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return urlResult.getData().getUrl();
    }
    public int getFontId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94661080613903L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The id comes from the URL result, not from the font entry set by setFont, so the two can
        // disagree if they were set from different fonts.
        return urlResult.getData().getId();
    }
    public FontRequestResult.DataBean.FontsBean getFont() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94626720875023L);
            if (result.isSupported) {
                return (FontRequestResult.DataBean.FontsBean) result.result;
            }
        }
        return font;
    }
    public String getFontName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94665375581704L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fontName;
    }
    public int getStatus() {
        return status;
    }
    public long getTotalBytes() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94643900744715L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return totalBytes;
    }


    public void setDownloadedBytes(long downloadedBytes) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(downloadedBytes, this, 94639605777418L).isSupported) {
            return;
        }
        this.downloadedBytes = downloadedBytes;
    }
    /**
     * Replacing the URL result changes what getUrl4, getBackupUrl and getFontId return on their
     * next call.
     */
    public void setUrlResult(FontDownloadUrlResult fontDownloadUrlResult) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fontDownloadUrlResult, this, 94622425907726L).isSupported) {
            return;
        }
        this.urlResult = fontDownloadUrlResult;
    }
    public void setFont(FontRequestResult.DataBean.FontsBean font) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(font, this, 94631015842824L).isSupported) {
            return;
        }
        this.font = font;
    }
    /**
     * Returns the value stored by setLocalPath; the getter and setter have different names but
     * share the localPath field.
     */
    public String getFilePath() {
        return localPath;
    }
    public void setLocalPath(String localPath) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(localPath, this, 94613835973132L).isSupported) {
            return;
        }
        this.localPath = localPath;
    }
    public void setFontName(String fontName) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fontName, this, 94669670549001L).isSupported) {
            return;
        }
        this.fontName = fontName;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setTotalBytes(long totalBytes) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(totalBytes, this, 94648195712012L).isSupported) {
            return;
        }
        this.totalBytes = totalBytes;
    }

    /**
     * The download's type as the caller gives it (CalroVioShareFontView passes "2").
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

}
