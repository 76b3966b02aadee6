/*
 * Holds playback state for one book within an album: album and book ids, an audio id (evleLioId),
 * a played flag, a stored seek position, and the list of the book's audio id strings (mYinwenIds).
 * Values move through writeToParcel and the Parcel constructor, which must keep the same field
 * order. Every method other than the constructors first lets SwordProxy answer when
 * SwordSwitches.switches4 is non-null and the proxy reports support. In that case the stored field
 * is neither read nor written.
 */
package com.zaltatro.common.audiobook.valrovel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class YinwenAlbumEntity implements INotObfuscateEntity, Parcelable {

  /**
   * 书籍播放进度
   */
  private long seekPosition = -1;

  /**
   * 专辑ID
   */
  private int albumId;

  /**
   * 书籍ID
   */
  private String bookId;

  /**
   * 音频ID
   */
  private long evleLioId;

  /**
   * 是否已经播放过
   */
  private boolean isPlayed;


  /**
   * 书籍音频ID列表
   */
  private ArrayList<String> mYinwenIds;

  public YinwenAlbumEntity() {
    // Starts with an empty list, so getYinwenIds returns non-null for instances built this way
    // until setYinwenIds replaces it. The Parcel constructor does not chain here.
    mYinwenIds = new ArrayList<>();
  }

  /**
   * @return 书籍播放进度
   */
  public long getSeekPosition() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392366738564642L);
      if (result.isSupported) {
        return (long) result.result;
      }
    }
    return seekPosition;
  }

  /**
   * 设置书籍播放进度
   */
  public void setSeekPosition(
      @IntRange(from = 0) long seekPosition) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(seekPosition, this, 392371033531939L)
        .isSupported) {
      return;
    }
    this.seekPosition = seekPosition;
  }

  /**
   * @return 专辑ID
   */
  public int getAlbumId() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392375328499236L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    return albumId;
  }

  /**
   * 设置专辑ID
   */
  public void setAlbumId(@IntRange(from = 0) int albumId) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(albumId, this, 392379623466533L)
        .isSupported) {
      return;
    }
    this.albumId = albumId;
  }

  /**
   * @return 书籍ID
   */
  public String getBookId() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392401098303522L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return bookId;
  }

  /**
   * 设置书籍ID
   */
  public void setBookId(String bookId) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bookId, this, 392405393270819L)
        .isSupported) {
      return;
    }
    this.bookId = bookId;
  }

  /**
   * @return 音频ID
   */
  public long getEvleLioId() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392383918433830L);
      if (result.isSupported) {
        return (long) result.result;
      }
    }
    return evleLioId;
  }

  /**
   * 设置音频ID
   */
  public void setEvleLioId(@IntRange(from = 0) long evleLioId) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(evleLioId, this, 392392508368928L)
        .isSupported) {
      return;
    }
    this.evleLioId = evleLioId;
  }

  public boolean isPlayed() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392358148630048L);
      if (result.isSupported) {
        return (boolean) result.result;
      }
    }
    return isPlayed;
  }

  public void setPlayed(boolean played) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(played, this, 392362443597345L)
        .isSupported) {
      return;
    }
    isPlayed = played;
  }

  @Override
  public int describeContents() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392353853662247L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    return 0;
  }

  /**
   * @return 书籍音频ID列表
   */
  public ArrayList<String> getYinwenIds() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392396803336225L);
      if (result.isSupported) {
        return (ArrayList) result.result;
      }
    }
    // Returns the stored list itself, so changes a caller makes to it also change this entity.
    return mYinwenIds;
  }

  /**
   * 设置书籍音频ID列表
   */
  public void setYinwenIds(ArrayList<String> yinwenIds) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(yinwenIds, this, 392388213401127L)
        .isSupported) {
      return;
    }
    // Stores the caller's list reference directly, so later changes to that list show through
    // getYinwenIds.
    this.mYinwenIds = yinwenIds;
  }

  @Override
  public void writeToParcel(Parcel dest, @IntRange(from = -2147483648) int flags) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this,
        392349558694950L).isSupported) {
      return;
    }
    // Field order here must match the Parcel constructor. isPlayed goes as 1 or 0, the id list
    // goes last through writeStringList, and flags is not used.
    dest.writeLong(this.seekPosition);
    dest.writeInt(this.albumId);
    dest.writeString(this.bookId);
    dest.writeLong(this.evleLioId);
    dest.writeInt(this.isPlayed ? 1 : 0);
    dest.writeStringList(this.mYinwenIds);
  }

  public YinwenAlbumEntity(Parcel in) {
    this.seekPosition = in.readLong();
    this.albumId = in.readInt();
    this.bookId = in.readString();
    this.evleLioId = in.readLong();
    this.isPlayed = in.readInt() == 1;
    // createStringArrayList restores the list written by writeStringList and yields null if a null
    // list was written. This path can therefore leave mYinwenIds null, unlike the no-arg
    // constructor.
    this.mYinwenIds = in.createStringArrayList();
  }

  /**
   * Android recreates instances from a Parcel through this static field. createFromParcel calls
   * the Parcel constructor, and newArray returns an array of nulls.
   */
  public static final Creator<YinwenAlbumEntity> CREATOR = new Creator<YinwenAlbumEntity>() {
    @Override
    public YinwenAlbumEntity createFromParcel(Parcel source) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 392418278172710L);
        if (result.isSupported) {
          return (YinwenAlbumEntity) result.result;
        }
      }
      return new YinwenAlbumEntity(source);
    }

    @Override
    public YinwenAlbumEntity[] newArray(int size) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 392422573140007L);
        if (result.isSupported) {
          return (YinwenAlbumEntity[]) result.result;
        }
      }
      return new YinwenAlbumEntity[size];
    }
  };
}
