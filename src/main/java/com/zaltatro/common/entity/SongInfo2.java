/*
 * Holds the descriptive and location data of one song, set once through the constructor, and hands
 * it out through getters. Every getter first checks SwordSwitches.switches4. When it is non-null,
 * the call is offered to SwordProxy.proxy0Arg with this instance and a constant unique to that
 * getter, and a result marked isSupported is returned in place of the stored value. Otherwise the
 * getter falls through to its field, so the proxy can replace any single getter without touching
 * the others.
 */
package com.zaltatro.common.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongInfo2 {
    /**
     * All fields are written only by the constructor in this class; songName and albumName have no
     * getter here.
     */
    private String songName;
    private String albumName;
    private String playUrl;
    private String hashValue;
    private String singerName;
    private int bitrate;
    private String coverUrl;
    private String lyricUrl;
    private String fileName;
    private String filePath;

    public SongInfo2(String songName, String albumName, String playUrl, String hashValue, String singerName, int bitrate, String coverUrl, String lyricUrl, String fileName, String filePath) {
        this.songName = songName;
        this.albumName = albumName;
        this.playUrl = playUrl;
        this.hashValue = hashValue;
        this.singerName = singerName;
        this.bitrate = bitrate;
        this.coverUrl = coverUrl;
        this.lyricUrl = lyricUrl;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getPlayUrl() {
        // A null switches4 skips the proxy entirely, so the stored field is the result whenever
        // that switch object is absent.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385907107655202L);
            // When isSupported is false the proxy result is ignored and the field is returned
            // instead.
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.playUrl;
    }

    public String getLyricUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385941467394082L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.lyricUrl;
    }

    public String getCoverUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385932877459488L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.coverUrl;
    }

    public String getFileName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385950057328676L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.fileName;
    }

    /**
     * Not backed by any field: unless the proxy supplies a value, every instance returns the same
     * constant string.
     */
    public String getChannelId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385889927785510L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "3486";
    }

    public int getBitrate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385967237198368L);
            if (result.isSupported) {
                // The proxy result is cast to Integer and unboxed, so the proxy must supply an
                // Integer here rather than a String.
                return (Integer) result.result;
            }
        }
        return this.bitrate;
    }

    public String getSingerName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385924287524390L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.singerName;
    }

    public String getHashValue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385915697589796L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.hashValue;
    }

    public String getFilePath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385958647263270L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.filePath;
    }
}
