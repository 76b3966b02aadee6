/*
 * Holds one playlist's values as plain mutable fields with no logic of their own. Each setter
 * stores its value unchanged and each getter returns it unchanged. A field that was never set
 * keeps the Java default: null for strings, 0 for numbers and false for booleans.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

/**
 * A playlist as the cloud playlist protocol returns it: name, author, cover, counts, flags and its place in the user's lists.
 */
public class PlaylistInfo {

    private String author;
    private String cover;
    private String description;
    private int flag;
    private int likeCount;
    private String link;
    private int minIndex;
    private String name;
    private int position;
    private int shareCount;
    private int status;
    private int subscribeCount;
    private String title;
    private int trackCount;
    /**
     * A short, so a wider number read from a reply has to be narrowed before setType takes it.
     */
    private short type;
    private long updateTime;
    private String url;
    private boolean deleted;
    /**
     * Read through isPublic() and written through setPublic, the JavaBeans naming for a boolean
     * property that already starts with "is".
     */
    private boolean isPublic;
    private long createTime;
    private boolean hasMore;
    private int offset;
    private int playCount;
    private int sort;
    private String tag;
    private int total;
    private int totalVer;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getMinIndex() {
        return minIndex;
    }

    public void setMinIndex(int minIndex) {
        this.minIndex = minIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalVer(int totalVer) {
        this.totalVer = totalVer;
    }
}
