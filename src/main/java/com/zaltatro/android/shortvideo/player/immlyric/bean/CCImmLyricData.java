package com.zaltatro.android.shortvideo.player.immlyric.bean;

/**
 * One immersive lyric style: its name, font (local path and download URL), cover and lyric type.
 */
public class CCImmLyricData {
    public String lyricName;
    public String fontPath;
    public String lyricCover;
    public int lyricType;
    public String lyricFontUrl;
}
