/*
 * Mutable album entry carrying cover, name, count, intro, tag, update time, URL and a song lookup
 * key, plus media type, album id, publish date and author name. Values go in through setters, and
 * only url, updateTime, name, the key and albumId are read back here. Accessors up to setIntro
 * first consult a proxy that can supply the result or swallow the write; the ones after it touch
 * the fields directly.
 */
package com.zaltatro.android.mymusic.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumBaseInfo {
    protected String cover;
    protected String name;
    protected int count;
    protected String intro;
    protected String tag;   //标签 高品质等
    protected long updateTime;
    protected String url;
    /** Lookup key of the song the entry was made for (album id + hash + song name, MusicCoverLoader.buildSongKey). */
    protected String musicKey;
    protected int mediaType;
    protected int albumId;
    protected String publishDate;
    protected String authorName;


    public String getUrl() {
        // When the switch is set and the proxy reports the call supported, its result is cast to
        // the return type and replaces the field value; otherwise the field itself is returned.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272532855789085L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return url;
    }

    public long getUpdateTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272519970887194L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }

        return updateTime;
    }

    public String getName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272524265854491L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return name;
    }

    public void setTag(String tag) {

        // A supported proxy result skips the assignment and leaves the previous tag in place; the
        // same check guards each setter down to setIntro.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tag, this, 272562920560668L).isSupported) {
            return;
        }

        this.tag = tag;
    }

    public void setUrl(String url) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(url, this, 272537150756382L).isSupported) {
            return;
        }

        this.url = url;
    }

    public void setUpdateTime(long updateTime) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(updateTime, this, 272507085984799L).isSupported) {
            return;
        }

        this.updateTime = updateTime;
    }

    public void setName(String name) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(name, this, 272511380952600L).isSupported) {
            return;
        }

        this.name = name;
    }

    public void setCount(int count) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(count, this, 272550035658777L).isSupported) {
            return;
        }

        this.count = count;
    }

    public void setCover(String cover) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cover, this, 272515675919897L).isSupported) {
            return;
        }

        this.cover = cover;
    }

    public void setIntro(String intro) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(intro, this, 272541445723679L).isSupported) {
            return;
        }

        this.intro = intro;
    }

    /**
     * No proxy check from here on: the value is stored as given, null included.
     */
    public void setMusicKey(String musicKey) {
        this.musicKey = musicKey;
    }

    /** The key set by setMusicKey; LocalAlbumSyncManager maps the loaded entries by it. */
    public String getAlbumKey() {
        return musicKey;
    }

    /**
     * mediaType, publishDate and authorName are written by setters but have no getter in this
     * class.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /** 0 until set; an entry with no album data keeps 0. */
    public int getAlbumId() {
        return albumId;
    }

    /**
     * Overwrites the 0 default; nothing here checks that the id is positive.
     */
    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
