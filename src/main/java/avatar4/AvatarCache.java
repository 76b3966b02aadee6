/*
 * Cache record for one entry looked up by cacheKey, carrying a status, file size, version,
 * readiness and dirty flags, and two millisecond timestamps. The two expiry checks compare those
 * timestamps with the current wall clock against a fixed one-day window.
 */
package avatar4;

import androidx.annotation.IntRange;

import java.util.concurrent.TimeUnit;

public class AvatarCache {

    private long id;
    /**
     * 缓存查询key
     */
    private String cacheKey;
    private int status;
    /**
     * 文件大小
     */
    private long fileSize;

    /**
     * 版本号
     */
    private String version;

    /**
     * 缓存更新/写缓存的时间
     */
    private long updatedTime;

    private long checkedTime;

    /**
     * 是否加载完成
     */
    private boolean ready;

    /**
     * 是否脏数据
     */
    private boolean dirty;

    public long getId() {
        return id;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getStatus() {
        return status;
    }

    public long getCheckedTime() {
        return checkedTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public String getVersion() {
        return version;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * True once at least 86,400,000 ms have passed since checkedTime. A check 25 hours ago is
     * expired and one 23 hours ago is not, an unset checkedTime of 0 is always expired, and a time
     * in the future is never expired.
     */
    public boolean isCheckedTimeExpired(){
        return System.currentTimeMillis() - checkedTime >= TimeUnit.DAYS.toMillis(1);
    }

    /**
     * Same one-day rule applied to updatedTime, so the two checks can disagree when one timestamp
     * is refreshed without the other.
     */
    public boolean isUpdatedTimeExpired(){
        return System.currentTimeMillis() - updatedTime >= TimeUnit.DAYS.toMillis(1);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * The range annotation starts at Long.MIN_VALUE, so every long passes it.
     */
    public void setId(@IntRange(from = Long.MIN_VALUE) long id) {
        this.id = id;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCheckedTime(long checkedTime) {
        this.checkedTime = checkedTime;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
