/*
 * Mutable record of one song's metadata, file, lyric, play statistics and selection state. Callers
 * read and write its public fields directly, and clone gives a field-by-field copy.
 */
package app.lyric.config;

import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.shortvideo.entity.CCCoverEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class SongInfo2 implements Cloneable {

    public String coverUrl;
    public String title;

    public String artist;

    public String album;
    public String lyricPath;

    public String fileName;

    public String url;

    public long fileSize;

    public int quality;

    public LyricHolder lyric;

    public int level;

    public  long duration;

    public int channels;

    public  CCCoverEntity.DataBean cover;

    public int mediaType;

    public  boolean hasLyric;

    public float gain;


    public int status= 0;
    public boolean isFavorite= false;
    public long playCount;



    public long createTime;
    public long updateTime;
    public long lastPlayed;
    public long addTime;


    public boolean isLocal;

    public long lastModified;


    /**
     * Starts at -1 rather than 0, so a fresh instance can be told apart from one set to index 0.
     */
    public int position=-1;

    public int sourceType;

    public ArrayList<LyricLine> lyricLines;

    public long expireTime;

    public boolean isSelected=false;
    public boolean downloaded;
    public boolean isVip;

    /**
     * Object.clone copies fields shallowly, so the copy shares lyric, cover and the lyricLines
     * list with the original, and changing that list through one shows in the other. Because the
     * class implements Cloneable, the catch branch returning null is not reached.
     */
    @Override
    @Nullable
    public SongInfo2 clone() {
        try {
            return (SongInfo2) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
