/*
 * Holds one playlist's data as plain mutable fields filled through setters, and turns it into a
 * Playlist entity with toPlaylist. Most fields are copied into Playlist setters whose names differ
 * from the field names, so the mapping in toPlaylist, not the field names, shows where each value
 * ends up. The voice clip, skin theme, AI music and transfer parameters are attached only when
 * they are present. PlaylistQueue keeps these drafts ordered by subType and type.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.audiobook.playlist.PlistTransParams;
import com.zaltatro.android.common.entity.AIMusicBean;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;

/**
 * 歌单协议数据，可转换为 {@link Playlist}
 * @see com.zaltatro.framework.mymusic.playlist.protocol.PlaylistQueue
 * @see com.zaltatro.android.common.entity.Playlist
 */
public class PlaylistDraft {

    /**
     * Copied to the playlist's position; when it equals 1, toPlaylist sets the owner type to 0
     * instead of subType. PlaylistQueue also uses it as the tie-break after subType.
     */
    private int type;

    private String name;

    private int mode;

    private int folderId;

    private int count;

    private int quality;

    private String description;

    private int sortType;

    private int sortIndex;

    private long lastPlayTime;

    private int sourceType;

    private long createTime;

    private boolean pinned;

    private int ownerLevel;

    private boolean hidden;

    private boolean locked;

    private boolean shared;

    private String skinThemeId;

    private String coverUrl;

    private String sourceTag;

    private String soundTitle;

    private String soundPath;

    private int soundDuration;

    private int playCount;

    private int trackCount;

    private String tag;

    private long updateTime;

    private int weight;

    private int status;

    /**
     * Starts at 0, so a draft whose setGrade is never called gives a heat value of 0.
     */
    private int grade = 0;

    private ArrayList<String> tagList;
    /**
     * These two flags only affect the total song count in toPlaylist, setting it to 1 or 2; a
     * false flag leaves the count untouched.
     */
    private boolean featuredFlag;
    private boolean secondaryFlag;
    /**
     * Converted with toAIMusic only when it is non-null.
     */
    private AIMusicBean aiMusic;
    private PlistTransParams transParams;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }

    /** The list's pub_new value (setStatus). */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setShuffleMode(int shuffleMode) {
        this.shuffleMode = shuffleMode;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setOwnerLevel(int ownerLevel) {
        this.ownerLevel = ownerLevel;
    }

    public int getOwnerLevel() {
        return ownerLevel;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public void setSecondaryFlag(boolean secondaryFlag) {
        this.secondaryFlag = secondaryFlag;
    }

    public void setAiMusic(AIMusicBean aiMusic) {
        this.aiMusic = aiMusic;
    }

    public void setFeaturedFlag(boolean featuredFlag) {
        this.featuredFlag = featuredFlag;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTransParams(PlistTransParams transParams) {
        this.transParams = transParams;
    }

    /**
     * Primary sort key in PlaylistQueue, and the owner type for every draft whose type is not 1.
     */
    private int subType;
    private String cover;
    private String summary;
    private int privacy;
    private int level;
    private String ownerName;
    private int visibility;
    private int shuffleMode;

    private int total;

    /** The list's picture ("pic"), radio status ("radio_status") and publish status ("status") as the list reply gives them. */
    private String title;
    private int priority;
    private int pubStatus;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPubStatus() {
        return pubStatus;
    }

    public void setPubStatus(int pubStatus) {
        this.pubStatus = pubStatus;
    }

    public void setCollaborative(boolean collaborative) {
        this.collaborative = collaborative;
    }

    private boolean collaborative;

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    /**
     * Accepts any int, including negatives; the value becomes the playlist's heat value.
     */
    public void setGrade(@IntRange(from = Integer.MIN_VALUE) int grade) {
        this.grade = grade;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSkinThemeId(String skinThemeId) {
        this.skinThemeId = skinThemeId;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    /**
     * Any int is accepted, but toPlaylist attaches the voice clip only when the duration is above
     * 0, so 0 or a negative value drops the clip.
     */
    public void setSoundDuration(@IntRange(from = Integer.MIN_VALUE) int soundDuration) {
        this.soundDuration = soundDuration;
    }

    /**
     * Builds a fresh Playlist on every call, so later changes to this draft's plain fields do not
     * reach a Playlist that was already returned.
     */
    public Playlist toPlaylist() {
        Playlist playlist = new Playlist();
        playlist.setPosition(type);
        playlist.setPlaylistName(name);
        // The type code is fixed at 2 for every draft, whatever the draft's own type is.
        playlist.setTypeCode(2);
        playlist.setTotalCount(total);
        playlist.setCount(count);
        // Example: type 1 with subType 4 gives owner type 0; type 3 with subType 4 gives owner
        // type 4.
        playlist.setOwnerType(type == 1 ? 0 : subType);
        // Level is stored as its decimal text, so 7 becomes "7".
        playlist.setListIconPath(String.valueOf(level));
        playlist.setCoverPath(coverUrl);
        // Several fields cross over under other names: privacy becomes the source type, cover
        // becomes the introduction, summary becomes the description, and further down, description
        // becomes the tag.
        playlist.setSourceType(privacy);
        playlist.setIntroduction(cover);
        playlist.setDescription(summary);
        playlist.setSourceId(getFolderId());
        playlist.setUpdateSeq(getLastPlayTime());
        playlist.setLastUpdateDate(getOwnerName());
        playlist.setCreateTime(createTime);
        playlist.setSeq(getVisibility());
        playlist.setFlag(getSortType());
        // The booleans map crosswise too: shared goes to default, locked to public, pinned to
        // muted, hidden to in-favorites, and collaborative to hidden.
        playlist.setDefault(shared);
        playlist.setUserId(mode);
        playlist.setTag(description);
        playlist.setPublic(locked);
        playlist.setMuted(pinned);
        playlist.setSourceTag(sourceTag);
        // ownerLevel and sourceType go to the share count and post state; playCount and trackCount
        // below go to subType and status.
        playlist.setShareCount(ownerLevel);
        playlist.setPostState(sourceType);
        playlist.setInFavorites(hidden);
        playlist.setHidden(collaborative);
        playlist.setHeatValue(grade);
        playlist.setSubType(playCount);
        playlist.setStatus(trackCount);
        playlist.setLastUpdateDate(tag);
        playlist.setUpdateTime(updateTime);
        playlist.setTagList(tagList);
        // 语音歌单接入
        if (!TextUtils.isEmpty(soundPath) && soundDuration > 0) {
            playlist.setSound(new Playlist.Sound(soundPath, soundDuration, soundTitle));
        }
        if (!TextUtils.isEmpty(skinThemeId)) {
            // The log string is built only when DebugLog.isDebug is set, so other runs skip the
            // concatenation.
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("zhangsan_special_skin", name + " skinThemeId: " + skinThemeId);
            }
            // The skin theme id is passed on as the banner URL; a null or empty id leaves the
            // banner unset.
            playlist.setBannerUrl(skinThemeId);
        }
        if (aiMusic != null) {
            playlist.setAiMusic(aiMusic.toAIMusic());
        }
        // The order of these two checks matters: secondaryFlag is checked after featuredFlag, so
        // when both are true the total song count ends at 2. When neither is set, the count is not
        // touched.
        if (featuredFlag) {
            playlist.setTotalSongs(1);
        }
        if (secondaryFlag) {
            playlist.setTotalSongs(2);
        }
        if (transParams != null) {
            playlist.setTransParams(transParams);
        }
        return playlist;
    }
}
