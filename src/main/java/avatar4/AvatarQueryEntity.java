/*
 * Describes one avatar lookup and its download: what is searched for (user, album, artist, track,
 * file, hash and avatar type), which avatars the user picked, request flags such as auto loading
 * and toast, and progress and error fields filled while the download runs. Its equals decides
 * whether two queries count as the same request, matching by hash and avatar type, and
 * AvatarTaskEntity builds its own task equality on it. Nearly every other member is a plain
 * accessor over its own field.
 */
package avatar4;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.avatar5.AvatarDisplayInfo;
import com.zaltatro.android.app.player.utils.AvatarUtils;

import java.util.List;

public final class AvatarQueryEntity {

    /**
     * 下载时的标记 - 是否自动下载
     */
    private boolean autoLoad = false;

    /**
     * 下载的回调方式 - 是否弹Toast
     */
    private boolean toast = false;

    private boolean clearTask = false;


    private long userId;

    private int albumId;

    private String albumName;

    private String artistName;

    private String trackName;

    private String fileName;

    /**
     * Included in hashCode and toString but not compared in equals.
     */
    private boolean hashDone;

    /**
     * Apart from avatarType, this is the only field equals compares; null and the empty string
     * both count as no hash, which makes equals answer true.
     */
    private String hash;

    private boolean netPlay;

    /**
     * Compared with == in equals, so two queries match only when both hold the same AvatarType
     * instance or both hold null.
     */
    private AvatarUtils.AvatarType avatarType;

    // 获取选择的头像ID
    private int selAvatarId;

    private int originAuthorId;

    /**
     * Stored as handed to the setter, not copied; it feeds hashCode through List.hashCode, so both
     * its contents and its element order affect the hash.
     */
    private List<String> selAvatarUrls;

    private long lastModified;

    private String filePath;

    private boolean fromCache  = false;

    private List<String> downloadedUrls;


    private boolean loaded;
    /**
     * remark and forceRefresh are public and written directly rather than through accessors, and
     * neither takes part in equals, hashCode or toString.
     */
    public String remark;

    public boolean forceRefresh;

    /**
     * When true, equals answers false even when an instance is compared with itself.
     */
    private boolean isCancelled;
    private long downloadId;

    private boolean finished;

    /**
     * 来源标识
     */
    private String sourceTag;

    /**
     * 相册信息
     */
    private AvatarDisplayInfo album;

    public void setAlbum(AvatarDisplayInfo album) {
        this.album = album;
    }

    public void setAvatarType(AvatarUtils.AvatarType avatarType) {
        this.avatarType = avatarType;
    }

    public void setClearTask(boolean clearTask) {
        this.clearTask = clearTask;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHashDone(boolean hashDone) {
        this.hashDone = hashDone;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setNetPlay(boolean netPlay) {
        this.netPlay = netPlay;
    }

    public void setOriginAuthorId(int originAuthorId) {
        this.originAuthorId = originAuthorId;
    }

    /**
     * The range annotation starts at Long.MIN_VALUE, so any long is accepted.
     */
    public void setLastModified(@IntRange(from = Long.MIN_VALUE) long lastModified) {
        this.lastModified = lastModified;
    }

    public void setDownloadedUrls(List<String> downloadedUrls) {
        this.downloadedUrls = downloadedUrls;
    }

    public void setSelAvatarId(int selAvatarId) {
        this.selAvatarId = selAvatarId;
    }

    public void setSelAvatarUrls(List<String> selAvatarUrls) {
        this.selAvatarUrls = selAvatarUrls;
    }

    public void setToast(boolean toast) {
        this.toast = toast;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Writes autoLoad, which isAuto reads back; while it is true, equals answers false for every
     * argument.
     */
    public void setAuto(boolean auto) {
        autoLoad = auto;
    }

    /** Failed avatar downloads of this query so far (no writer in the tree yet, so 0). */
    private int errorCount;

    public int getErrorCount() {
        return errorCount;
    }

    /** Error text of the last failed download of this query (null when none). */
    private String errorMessage;
    /** The URL the avatar was fetched from. */
    private String sourceUrl;
    /** Download progress of this query, 0..100. */
    private int progressPercent;
    /** Size of the avatar file being fetched, in bytes. */
    private long totalBytes;
    /** When the download of this query started (ms). */
    private long startTime;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public AvatarDisplayInfo getAlbum() {
        return album;
    }

    public AvatarUtils.AvatarType getAvatarType() {
        return avatarType;
    }

    @Override
    public boolean equals(Object obj) {
        // The checks run in a fixed order and read only this instance's flags. A cancelled or
        // auto-loading query matches nothing, then an empty hash matches any argument, including
        // null or an object that is not a query, and only after that is the argument's type
        // checked.
        if(isCancelled){
            return false;
        }
        // 自动下载的都不需要
        if(autoLoad){
            return false;
        }
        // 查询条件单一
        if(TextUtils.isEmpty(hash)){
            return true;
        }

        // 比对业务相关
        if(obj instanceof AvatarQueryEntity){
            // At this point hash is non-empty, and TextUtils.equals returns false when only one
            // side is null, so a query with a null hash never matches this one. For example, two
            // queries with hash "a1" and the same type match, while "a1" against "a2" does not.
            final AvatarQueryEntity queryEntity = (AvatarQueryEntity)obj;
            if(!TextUtils.isEmpty(hash)){
                return TextUtils.equals(queryEntity.hash,hash) && avatarType == queryEntity.getAvatarType();
            }
            return false;
        }
        return false;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int hashCode() {
        // Folds the fields with the usual multiply-by-31 pattern: each boolean adds 1 or 0 and
        // each null reference adds 0. userId, albumId, albumName, lastModified and the download
        // progress fields do not contribute, so queries that differ only in those get equal hash
        // codes.
        int result = autoLoad ? 1 : 0;
        // With autoLoad true and toast false, the first two steps give 1 and then 31 * 1 + 0 = 31.
        result = 31 * result + (toast ? 1 : 0);
        result = 31 * result + (clearTask ? 1 : 0);
        result = 31 * result + (netPlay ? 1 : 0);
        result = 31 * result + (hashDone ? 1 : 0);
        result = 31 * result + (hash != null ? hash.hashCode() : 0);
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + (artistName != null ? artistName.hashCode() : 0);
        result = 31 * result + (trackName != null ? trackName.hashCode() : 0);
        result = 31 * result + (avatarType != null ? avatarType.hashCode() : 0);
        // Int fields are added directly, and the running value may overflow and wrap around, which
        // Java int arithmetic allows without error.
        result = 31 * result + selAvatarId;
        result = 31 * result + originAuthorId;
        result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
        result = 31 * result + (selAvatarUrls != null ? selAvatarUrls.hashCode() : 0);
        result = 31 * result + (album != null ? album.hashCode() : 0);
        return result;
    }

    public String getHash() {
        return hash;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public int getOriginAuthorId() {
        return originAuthorId;
    }

    public long getLastModified() {
        return lastModified;
    }

    public List<String> getDownloadedUrls() {
        return downloadedUrls;
    }

    public int getSelAvatarId() {
        return selAvatarId;
    }

    public List<String> getSelAvatarUrls() {
        return selAvatarUrls;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isNetPlay() {
        return netPlay;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isToast() {
        return toast;
    }

    public boolean isAuto() {
        return autoLoad;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    @Override
    public String toString() {
        // The leading newlines put one field on each line. filePath, album, downloadedUrls,
        // lastModified and the progress, error, cache and cancel fields are not printed.
        return "AvatarQueryEntity{" +
                "\nisAuto=" + autoLoad +
                "\n, isToast=" + toast +
                "\n, isClearTask=" + clearTask +
                "\n, userId=" + userId +
                "\n, albumId=" + albumId +
                "\n, albumName=" + albumName +
                "\n, isHashDone=" + hashDone +
                "\n, hash='" + hash + '\'' +
                "\n, isNetPlay='" + netPlay + '\'' +
                "\n, fileName='" + fileName + '\'' +
                "\n, artistName='" + artistName + '\'' +
                "\n, trackName='" + trackName + '\'' +
                "\n, avatarType=" + avatarType +
                "\n, selAvatarId=" + selAvatarId +
                "\n, originAuthorId=" + originAuthorId +
                "\n, selAvatarUrls=" + selAvatarUrls +
                "\n}";
    }
}
