/*
 * Holds one cached audio file's metadata and play statistics as a plain mutable bean.
 * CacheCleaner.queryEntitiesByPaths creates one per file row and fills it through the setters, and
 * the getters expose the values afterwards. Most numeric fields start at -1 or 0, so a field that
 * was never set can be told apart from a real value.
 */
package cache2;

/**
 * 清理缓存的音频文件 实体
 */
public class CacheCleanEntry {
    private String fileHash;//哈希值
    /**
     * Written by setFileId and read back only by toString.
     */
    private long fileId;
    private boolean isMusicFile;

    private String musicName;
    private String path;
    /**
     * Stays 0 when no play was recorded: queryEntitiesByPaths maps a NULL summed playcount to 0
     * before narrowing the sum to int.
     */
    private int playCount = 0;// 播放次数
    /**
     * queryEntitiesByPaths sets this to the current time minus lastPlayTime. When lastPlayTime is
     * -1, the interval becomes now + 1 ms, which is larger than for any file with a real play
     * time.
     */
    private long playTimeInterval = 0;// 距最近一次播放的时间间隔
    /**
     * Kept only until setFileUseKey runs, after which it holds whatever the fileuserkey column
     * returned.
     */
    private String fileUseKey = "no exist";//fileUseKey
    private long mixId = -1;
    private int favLevel = 0; //收藏信息
    private long modifyTime = -1; //修改时间
    /**
     * -1 means no recorded play; queryEntitiesByPaths stores -1 when max(lastplaytime) is NULL.
     */
    private long lastPlayTime = -1; //最近一次播放时间
    /**
     * Starts at -1 and changes only through setScore; queryEntitiesByPaths leaves it at -1.
     */
    private float score = -1;//打分

    public int getFavLevel() {
        return favLevel;
    }

    public String getFileHash() {
        return fileHash;
    }

    public String getFileUseKey() {
        return fileUseKey;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public long getMixId() {
        return mixId;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getPath() {
        return path;
    }

    public int getPlayCount() {
        return playCount;
    }

    public long getPlayTimeInterval() {
        return playTimeInterval;
    }

    public float getScore() {
        return score;
    }

    public boolean isMusicFile() {
        return isMusicFile;
    }

    public void setFavLevel(int favLevel) {
        this.favLevel = favLevel;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileUseKey(String fileUseKey) {
        this.fileUseKey = fileUseKey;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMusicFile(boolean musicFile) {
        isMusicFile = musicFile;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayTimeInterval(long playTimeInterval) {
        this.playTimeInterval = playTimeInterval;
    }

    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // Includes fileId and musicName, which have no getters, so within this class this is the
        // only place their values are read.
        return "CacheCleanFileEntity{" +
                "fileHash='" + fileHash + '\'' +
                ", fileId=" + fileId +
                ", isMusicFile=" + isMusicFile +
                ", musicName='" + musicName + '\'' +
                ", path='" + path + '\'' +
                ", playCount=" + playCount +
                ", playTimeInterval=" + playTimeInterval +
                ", fileusekey='" + fileUseKey + '\'' +
                ", mixid=" + mixId +
                ", favLevel=" + favLevel +
                ", modifyTime=" + modifyTime +
                ", lastPlayTime=" + lastPlayTime +
                ", mY=" + score +
                '}';
    }
}
