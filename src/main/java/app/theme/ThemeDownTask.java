/*
 * Holds the settings of one theme download: the primary and backup URLs, where the file and its
 * info JSON are kept, its size, its priority, its pause and refresh flags, and the listener to
 * notify. Every value is a plain field set and read through accessors, with no validation and no
 * synchronization, so code that shares one task between threads has to coordinate access itself.
 * The temporary download path is not stored; it is built from the save path on each call. The task
 * only carries state and performs no download work of its own.
 */
package app.theme;

import j10.SkinVersion;

public class ThemeDownTask {
    //主题下载地址
    private String downUrl;
    //主题保存的路径
    private String savePath;
    //主题信息的json字符串
    private String infoJson;
    //主题信息缓存到本地的路径
    private String infoCachePath;
    //是否是资源更新的任务
    private boolean updateTask;
    //是否刷新
    private boolean toRefresh;
    //备用的下载地址
    private String backupDownUrl;
    //主题id
    private int themeId;
    //文件大小
    private long fileSize;
    //回调通知的listener
    private SkinVersion listener;
    //下载优先级
    private int priority;
    //是否暂停
    private boolean paused;

    public String getBackupDownUrl() {
        return backupDownUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getInfoCachePath() {
        return infoCachePath;
    }

    public String getInfoJson() {
        return infoJson;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * save path + .tmp
     */
    public String getTempPath() {
        // Built on every call by string concatenation, e.g. a save path of /x/theme.zip gives
        // /x/theme.zip.tmp, and a null save path gives "null.tmp".
        return getSavePath() + ".tmp";
    }

    public int getThemeId() {
        return themeId;
    }

    public SkinVersion getListener() {
        return listener;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isToRefresh() {
        return this.toRefresh;
    }

    public boolean isUpdateTask() {
        return this.updateTask;
    }

    public void setBackupDownUrl(String url) {
        this.backupDownUrl = url;
    }

    public void setDownUrl(String url) {
        this.downUrl = url;
    }

    public void setFileSize(long size) {
        this.fileSize = size;
    }

    /**
     * Only records the flag; nothing in this class acts on it.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setInfoCachePath(String path) {
        this.infoCachePath = path;
    }

    public void setInfoJson(String json) {
        this.infoJson = json;
    }

    public void setToRefresh(boolean toRefresh) {
        this.toRefresh = toRefresh;
    }

    public void setSavePath(String path) {
        this.savePath = path;
    }

    /**
     * Stored as given, with no range check; whatever reads the task decides how the value is
     * ordered.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setListener(SkinVersion listener) {
        this.listener = listener;
    }

    public void setUpdateTask(boolean updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public String toString() {
        // Leaves out listener, priority and paused, so two tasks that differ only in those print
        // the same text.
        return "ThemeDownTask{" +
                "downUrl='" + downUrl + '\'' +
                ", savePath='" + savePath + '\'' +
                ", infoJson='" + infoJson + '\'' +
                ", infoCachePath='" + infoCachePath + '\'' +
                ", isUpdateTask=" + updateTask +
                ", isToRefresh=" + toRefresh +
                ", backupDownUrl='" + backupDownUrl + '\'' +
                ", themeID=" + themeId +
                ", fileSize=" + fileSize +
                '}';
    }
}
