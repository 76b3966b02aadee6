/*
 * Holds the state of one novel download: identifiers, URLs, sizes, state and error codes, plus a
 * debug string of all of it. Every proxied accessor first checks SwordSwitches.switches4; when it
 * is non-null, it passes the call and a fixed per-method long id to SwordProxy. If the returned
 * SwordProxyResult reports isSupported, a getter returns that result instead of the field and a
 * setter leaves the field unchanged; otherwise the field is read or written directly. getBookId
 * and setBookId skip this check, and the public fields can be read or written without passing
 * through it at all.
 */
package app.download7;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

// 下载小说任务实体
public class DownloadNovelTask {

    private long addTime;
    /**
     * Public, so a direct write bypasses setBookCid and its proxy check; getBookCid widens the
     * value to long.
     */
    public int bookCid;
    public String contentHash;
    private boolean isCover;
    private boolean isPause;

    /**
     * retryCount starts at 0 and maxRetries defaults to 3; toString prints neither of them.
     */
    private int retryCount=0;
    private int maxRetries = 3;
    private int privilege;
    private long fileSize;
    /**
     * Defaults to 2, which toString prints under the key downloadmode.
     */
    private int downloadMode=2;

    private String yinwenInfo;
    private long downloadSpeed;
    private boolean usedUnHealthySpeed;
    private long downloadSize;
    /**
     * Read back through getDownloadState; nothing here checks or maps its values, so their meaning
     * is set by callers.
     */
    private int downloadState;
    private int errorCode;
    private String downloadKey;
    private long fileId;
    /**
     * url and backupUrl are public, like bookCid, contentHash and userId, so direct assignment
     * skips the proxy check in setUrl and setBackupUrl.
     */
    public String url;
    public String backupUrl;
    private String feeAlbumId;
    private String albumName;
    /**
     * Its accessors skip the proxy check, and toString leaves it out.
     */
    private String bookId;
    public long userId;
    private int statusCode;

    /**
     * When the proxy reports isSupported the assignment is skipped, so a caller cannot assume url
     * changed after this call; a null argument is stored as given.
     */
    public void setUrl(String url) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(url, this, 388149080616996L).isSupported) {
            return;
        }
        this.url = url;
    }

    /**
     * The from = 0 bound is an androidx lint annotation only; a negative id passed at runtime is
     * still stored.
     */
    public void setUserId(@IntRange(from = 0) long userId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userId, this, 388110425910819L).isSupported) {
            return;
        }
        this.userId = userId;
    }

    public void setYinwenInfo(String yinwenInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(yinwenInfo, this, 388312289376802L).isSupported) {
            return;
        }
        this.yinwenInfo = yinwenInfo;
    }

    /**
     * The proxied result is cast to String, so a proxy value of another type throws
     * ClassCastException, while a null result returns null.
     */
    public String getBackupUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388153375584293L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.backupUrl;
    }

    public String getFeeAlbumId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388222095062053L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.feeAlbumId;
    }

    public String getDownloadKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388252159833636L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.downloadKey;
    }

    /**
     * The proxied result is cast to Integer and unboxed, so a null result throws
     * NullPointerException; the proxy must supply a non-null Integer.
     */
    public int getDownloadState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388239274931745L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.downloadState;
    }

    public long getFileId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388277929637922L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.fileId;
    }

    public long getFileSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388213505127459L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.fileSize;
    }

    /**
     * Returns the int field widened to long, but the proxied path casts to Long, so a proxy
     * answering with an Integer throws ClassCastException rather than widening.
     */
    public long getBookCid() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388179145388579L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.bookCid;
    }

    public String getContentHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388114720878116L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.contentHash;
    }

    public String getUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388144785649699L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.url;
    }

    public long getUserId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388106130943522L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.userId;
    }

    public boolean isCover() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 388286519572516L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isCover;
    }

    /**
     * The lower bound -2147483648L is Integer.MIN_VALUE; on these int and long setters it is a
     * lint hint only, and no value is rejected at runtime.
     */
    public void setAddTime(@IntRange(from = -2147483648L) long addTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(addTime, this, 388273634670625L).isSupported) {
            return;
        }
        this.addTime = addTime;
    }

    public void setBackupUrl(String backupUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(backupUrl, this, 388157670551590L).isSupported) {
            return;
        }
        this.backupUrl = backupUrl;
    }

    public void setBookCid(@IntRange(from = -2147483648L) int bookCid) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bookCid, this, 388187735323173L).isSupported) {
            return;
        }
        this.bookCid = bookCid;
    }

    public void setFeeAlbumId(String feeAlbumId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(feeAlbumId, this, 388226390029350L).isSupported) {
            return;
        }
        this.feeAlbumId = feeAlbumId;
    }

    /**
     * Writes the field that isCover() returns; when the proxy call is supported, the previous
     * value stays.
     */
    public void setCover(boolean cover) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cover, this, 388290814539813L).isSupported) {
            return;
        }
        this.isCover = cover;
    }

    public void setDownloadKey(String downloadKey) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(downloadKey, this, 388256454800933L).isSupported) {
            return;
        }
        this.downloadKey = downloadKey;
    }

    public void setDownloadSize(@IntRange(from = -2147483648L) long downloadSize) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(downloadSize, this, 388209210160162L).isSupported) {
            return;
        }
        this.downloadSize = downloadSize;
    }

    public void setDownloadState(@IntRange(from = -2147483648L) int downloadState) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(downloadState, this, 388243569899042L).isSupported) {
            return;
        }
        this.downloadState = downloadState;
    }

    public void setErrorCode(@IntRange(from = -2147483648L) int errorCode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(errorCode, this, 388320879311396L).isSupported) {
            return;
        }
        this.errorCode = errorCode;
    }

    public void setFileId(@IntRange(from = -2147483648L) long fileId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fileId, this, 388282224605219L).isSupported) {
            return;
        }
        this.fileId = fileId;
    }

    public void setFileSize(@IntRange(from = -2147483648L) long fileSize) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fileSize, this, 388217800094756L).isSupported) {
            return;
        }
        this.fileSize = fileSize;
    }

    public void setContentHash(String contentHash) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(contentHash, this, 388119015845413L).isSupported) {
            return;
        }
        this.contentHash = contentHash;
    }

    /**
     * isPause is read by toString.
     */
    public void setPause(boolean pause) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pause, this, 388329469245990L).isSupported) {
            return;
        }
        this.isPause = pause;
    }

    public void setPrivilege(@IntRange(from = -2147483648L) int privilege) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(privilege, this, 388097541008928L).isSupported) {
            return;
        }
        this.privilege = privilege;
    }

    public void setStatusCode(@IntRange(from = -2147483648L) int statusCode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(statusCode, this, 388299404474407L).isSupported) {
            return;
        }
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // Prints almost every field but leaves out retryCount, maxRetries and bookId. It reads the
        // fields directly rather than through the proxied getters, so a proxied getter may return
        // a different value from the one printed.
        return "DownloadNovelTask{, userId=" + this.userId + ", bookCid=" + this.bookCid + ", contentHash='" + this.contentHash + "', privilege=" + this.privilege + ", filesize=" + this.fileSize + ", downloadmode=" + this.downloadMode + ", addtime=" + this.addTime + ", yinwenInfo='" + this.yinwenInfo + "', downloadspeed=" + this.downloadSpeed + ", usedUnHealthySpeed=" + this.usedUnHealthySpeed + ", downloadsize=" + this.downloadSize + ", downloadstate=" + this.downloadState + ", errorCode=" + this.errorCode + ", downloadkey='" + this.downloadKey + "', fileid=" + this.fileId + ", url='" + this.url + "', backupUrl='" + this.backupUrl + "', feeAlbumId='" + this.feeAlbumId + "', albumname='" + this.albumName + "', isCover=" + this.isCover + ", isPause=" + this.isPause + ", statusCode=" + this.statusCode + '}';
    }

    /**
     * Plain field access with no switches4 check, so the proxy cannot override this value.
     */
    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
