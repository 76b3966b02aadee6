/*
 * Holds the resume state of a recently played list: which list it was (id, type, name, title,
 * cover, path, sizes and counts), which item in it (index, hash, path, song name) and how far into
 * that item playback got (position and duration), plus play, sync, start and end times. Most
 * accessors first offer the call to SwordProxy when SwordSwitches.switches3 is non-null. If the
 * proxy reports the call as supported, a getter returns the proxy's result and a setter skips its
 * write; otherwise the plain field is used. getPercent builds on getPlayPosition and getDuration,
 * and toString calls getPercent.
 */
package com.zaltatro.android.common.entity;

import androidx.annotation.IntRange;

import app.lbook.DateUtils2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

/**
 * 最近播放的节目,记录了续播需要的信息(当前播放的索引、当前播放的进度)
 */
public class RecentPlayProgram implements IProgramAsset, Serializable {

  private int listId;
  private int listSize;
  private int listType;
  private String audioHash;
  private int sequence;
  private int trackCount;
  private String listName;
  private String listTitle;
  private int listCount;
  private String listCover;
  private String listPath;
  private int totalCount;
  private long startTime;
  private long endTime;
  private long lastPlaytime;
  private long lastSyncTime;
  private int mixId;
  private int audioIndex;
  private int audioSort;
  /**
   * Read back through getPlayPosition, which resets a negative value to 0 in the field itself;
   * setPlayPosition stores any value unchanged.
   */
  private int playPosition;
  /**
   * Divisor in getPercent, which compares playPosition against it directly; a value of 0 or less
   * makes the percent "0%".
   */
  private int duration;
  private int offset;
  private String songName;
  /**
   * The fields from here on have explicit initial values. A fresh instance reports sourceType 0,
   * an empty audioPath rather than null, playMode and sortOrder 1, and index 0 for both list and
   * page.
   */
  private boolean isLocal = false;
  private int sourceType = 0;
  private String audioPath = "";
  /**
   * Returned by getRepeatMode directly, with no SwordProxy check.
   */
  private int playMode = 1;
  private int sortOrder = 1;
  private int listIndex = 0;
  private int pageIndex = 0;
  private boolean isLoading = false;
  /**
   * Public and unproxied, so callers read and write these two fields directly, outside the
   * SwordProxy check the accessors apply.
   */
  public boolean isCollected = false;
  public int selectedIndex = 0;
  private int playDuration = 0;

  /**
   * When switches3 is non-null, the call goes first to SwordProxy with this method's fixed key,
   * and a supported result is cast to Integer and returned in place of the field. The same
   * pattern, with its own key and boxed type, repeats in each proxied getter below.
   */
  public int getMixId() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283991828705817L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return this.mixId;
  }

  // 播放进度占总时长的百分比
  public String getPercent() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 284017598509599L);
      if (result.isSupported)
        return (String) result.result;
    }
    // Integer division truncates. For example, position 45000 with duration 120000 gives 4500000 /
    // 120000 = 37, so the result is "37%". The position is not capped by duration.
    if (getDuration() > 0) {
      return getPlayPosition() * 100 / getDuration() + "%";
    }
    // A duration of zero or below would divide by zero or give a negative ratio, so it reports 0%.
    return "0%";
  }

  // 负的进度按 0 处理
  public int getPlayPosition() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283966058901531L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    // The clamp is written back into the field, so calling this getter changes stored state, and
    // later direct reads of playPosition also see 0.
    if (playPosition < 0) {
      playPosition = 0;
    }
    return playPosition;
  }

  public long getStartTime() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283914519292959L);
      if (result.isSupported)
        return ((Long) result.result).longValue();
    }
    return this.startTime;
  }

  public String getSongName() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283983238770719L);
      if (result.isSupported)
        return (String) result.result;
    }
    return this.songName;
  }

  public int getListId() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283828619946011L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return this.listId;
  }

  public int getListIndex() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283841504847902L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return this.listIndex;
  }

  public int getSourceType() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283837209880605L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return this.sourceType;
  }

  public int getPlayDuration() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283712655827480L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return this.playDuration;
  }

  public long getLastSyncTime() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283940289097245L);
      if (result.isSupported)
        return ((Long) result.result).longValue();
    }
    return this.lastSyncTime;
  }

  public void setListType(@IntRange(from = 0L) int listType) {
    // The argument is boxed and offered to SwordProxy first. If the proxy reports the call as
    // supported, the write is skipped and the field keeps its old value; every proxied setter
    // below works this way.
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(listType), this, 284013303542302L).isSupported)
      return;
    this.listType = listType;
  }

  public void setListPath(String listPath) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(listPath, this, 283901634391068L).isSupported))
      return;
    this.listPath = listPath;
  }

  public void setAudioIndex(int audioIndex) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(Integer.valueOf(audioIndex), this, 283953173999640L).isSupported))
      return;
    this.audioIndex = audioIndex;
  }

  public void setAudioHash(String audioHash) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(audioHash, this, 283725540729371L).isSupported))
      return;
    this.audioHash = audioHash;
  }

  /**
   * Returns the field with no SwordProxy check, although setListCover is proxied, so a proxied
   * write is not paired with a proxied read here.
   */
  public String getListCover() {
    return listCover;
  }

  /**
   * Returns playMode with no proxy check.
   */
  public int getRepeatMode() {
    return playMode;
  }

  public void setListCover(String listCover) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listCover, this, 283893044456474L).isSupported) {
      return;
    }
    this.listCover = listCover;
  }

  public void setListSize(int listSize) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(Integer.valueOf(listSize), this, 283824324978714L).isSupported))
      return;
    this.listSize = listSize;
  }

  /**
   * Replaces the empty-string default; a null argument is stored as null.
   */
  public void setAudioPath(String audioPath) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(audioPath, this, 283815735044120L).isSupported))
      return;
    this.audioPath = audioPath;
  }

  /**
   * A duration of 0 or less makes getPercent report 0%.
   */
  public void setDuration(int duration) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(Integer.valueOf(duration), this, 283974648836125L).isSupported))
      return;
    this.duration = duration;
  }

  /**
   * Reads the same trackCount field as getTrackCount, widened to long. The proxied result here is
   * cast to Long, under a key separate from getTrackCount's.
   */
  public long getTrackCountLong() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 284030483411994L);
      if (result.isSupported)
        return ((Long) result.result).longValue();
    }
    return this.trackCount;
  }

  public void setPageIndex(@IntRange(from = 0L) int pageIndex) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(Integer.valueOf(pageIndex), this, 283789965239834L).isSupported))
      return;
    this.pageIndex = pageIndex;
  }

  public int getListType() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 284009008575005L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return this.listType;
  }

  public String getListPath() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283897339423771L);
      if (result.isSupported)
        return (String) result.result;
    }
    return this.listPath;
  }

  public void setTotalCount(int totalCount) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(Integer.valueOf(totalCount), this, 283910224325662L).isSupported))
      return;
    this.totalCount = totalCount;
  }

  public int getAudioIndex() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283948879031839L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return this.audioIndex;
  }

  /**
   * Writes the field directly, with no SwordProxy check, unlike the other setters.
   */
  public void setSequence(int sequence) {
    this.sequence = sequence;
  }

  /**
   * toString formats this value through DateUtils2.formatDateTime.
   */
  public void setLastPlaytime(long time) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(Long.valueOf(time), this, 283935994129948L).isSupported))
      return;
    this.lastPlaytime = time;
  }

  public String getAudioHash() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283721245762074L);
      if (result.isSupported)
        return (String) result.result;
    }
    return this.audioHash;
  }

  public int getListSize() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283820030011417L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return listSize;
  }

  public void setListCount(int listCount) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(Integer.valueOf(listCount), this, 283884454521880L).isSupported))
      return;
    this.listCount = listCount;
  }

  public String getAudioPath() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283811440076319L);
      if (result.isSupported)
        return (String) result.result;
    }
    return this.audioPath;
  }

  /**
   * getTrackCount and getTrackCountLong both read the value stored here.
   */
  public void setTrackCount(int trackCount) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(trackCount), this, 283858684717594L).isSupported) {
      return;
    }
    this.trackCount = trackCount;
  }

  public int getDuration() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283978943803422L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return this.duration;
  }

  public void setListTitle(String listTitle) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(listTitle, this, 283875864586782L).isSupported))
      return;
    this.listTitle = listTitle;
  }

  public void setListName(String listName) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listName, this, 283867274652188L).isSupported) {
      return;
    }
    this.listName = listName;
  }

  public int getPageIndex() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283785670272537L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return this.pageIndex;
  }

  public void setMixId(int mixId) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(mixId), this, 283996123673114L).isSupported)
      return;
    this.mixId = mixId;
  }

  /**
   * Negative positions are stored unchanged; they are only clamped to 0 the next time
   * getPlayPosition is called.
   */
  public void setPlayPosition(int position) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(position), this, 283970353868828L).isSupported)
      return;
    this.playPosition = position;
  }

  public int getTotalCount() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283905929358365L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return this.totalCount;
  }

  public void setStartTime(long startTime) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Long.valueOf(startTime), this, 283918814260760L).isSupported)
      return;
    this.startTime = startTime;
  }

  public long getEndTime() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283923109228057L);
      if (result.isSupported)
        return ((Long) result.result).longValue();
    }
    return this.endTime;
  }

  public void setSongName(String songName) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(songName, this, 283987533738520L).isSupported))
      return;
    this.songName = songName;
  }

  public long getLastPlaytime() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283931699162651L);
      if (result.isSupported)
        return ((Long) result.result).longValue();
    }
    return this.lastPlaytime;
  }

  public void setListId(int listId) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(listId), this, 283832914913308L).isSupported)
      return;
    this.listId = listId;
  }

  public int getListCount() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283880159554079L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return this.listCount;
  }

  public void setListIndex(@IntRange(from = 0L) int listIndex) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(listIndex), this, 283845799815199L).isSupported)
      return;
    this.listIndex = listIndex;
  }

  public int getTrackCount() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283854389750297L);
      if (result.isSupported)
        return ((Integer) result.result).intValue();
    }
    return this.trackCount;
  }

  @Override
  public String toString() {
    // Concatenation runs left to right, so playPosition is printed raw before getPercent runs and
    // possibly clamps a negative value to 0 in the field. The other values are read straight from
    // the fields with no proxy check; only the percent goes through the proxied getters.
    return "RecentPlayProgram{" +
        "lastPlaytime=" + DateUtils2.formatDateTime(lastPlaytime) +
        ", listName='" + listName + '\'' +
        ", playPosition=" + playPosition +
        ", duration=" + duration +
        ", percent=" + getPercent() +
        ", audioIndex=" + audioIndex +
        ", mixId=" + mixId +
        ", audiohash=" + audioHash +
        ", audioSort=" + audioSort +
        ", listCount=" + listCount +
        '}';
  }

  public String getListTitle() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283871569619485L);
      if (result.isSupported)
        return (String) result.result;
    }
    return this.listTitle;
  }

  public void setSourceType(int sourceType) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(sourceType), this, 283850094783000L).isSupported)
      return;
    this.sourceType = sourceType;
  }

  public String getListName() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 283862979684891L);
      if (result.isSupported)
        return (String) result.result;
    }
    return this.listName;
  }

  public void setOffset(@IntRange(from = 0L) int offset) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(offset), this, 283708360859679L).isSupported)
      return;
    this.offset = offset;
  }

  /**
   * Stored as given; getLastSyncTime returns this value or the proxy's Long result.
   */
  public void setLastSyncTime(long lastSyncTime) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Long.valueOf(lastSyncTime), this, 283944584064542L).isSupported)
      return;
    this.lastSyncTime = lastSyncTime;
  }
}
