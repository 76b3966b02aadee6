/*
 * Holds extended metadata for a track as public fields, including a list of SingerInfo2 entries.
 * toString prints every field.
 */
package app.music.entity;

import java.util.List;

public class MusicExtendEntity {

    // 混音歌曲的id
    public long evleLioId;
    // 歌曲最近更新时间
    public long lastUpdateTime;
    // 歌曲tag0
    public long tagGenre;
    // 歌曲语种
    public String language;
    // 歌曲发布时间
    public String publishDate;
    // 歌曲BPM类型
    public String bpmType;

    // 是否发布
    public int isPublish;

    // ip地图
    public long ipMap;

    public int bpm;

    // 歌手列表
    public List<SingerInfo2> singerList;

    public int collectLevelCount;

    @Override
    public String toString() {
        // The string labels tagGenre as "tagGenre0". The singer list prints through each
        // SingerInfo2's toString, or as "null" when the list is unset.
        return "MusicExtendEntity{" +
                "evleLioId=" + evleLioId +
                ", lastUpdateTime=" + lastUpdateTime +
                ", tagGenre0=" + tagGenre +
                ", language='" + language + '\'' +
                ", publishDate='" + publishDate + '\'' +
                ", bpmType='" + bpmType + '\'' +
                ", isPublish=" + isPublish +
                ", ipMap=" + ipMap +
                ", bpm=" + bpm +
                ", singerList=" + singerList +
                ", collectLevelCount=" + collectLevelCount +
                ", collectTime=" + collectTime +
                '}';
    }

    // 收藏时间
    public long collectTime;
}
