package com.zaltatro.android.share.countersign.entity;

import com.zaltatro.android.common.entity.KGMusic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a countersign (share code) stands for, as CountersignService.getCountersignInfo reads it:
 * the kind (type), name (title) and creator (content), cover (iconUrl), list/song id (duration),
 * global collection id (shareUrl), hash (imgUrl), song count, creator user id (startTime),
 * collect type (flag) and the songs. CSParsedViewer shows it.
 */
public class ParsedResult implements Serializable {
    private int type;
    private String title;
    private String content;
    private String iconUrl;
    private long duration;
    private String shareUrl;
    private String imgUrl;
    private int count;
    private long startTime;
    private int flag;
    private ArrayList<KGMusic> musicList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ArrayList<KGMusic> getMusicList() {
        return musicList;
    }

    public void setMusicList(ArrayList<KGMusic> musicList) {
        this.musicList = musicList;
    }
}
