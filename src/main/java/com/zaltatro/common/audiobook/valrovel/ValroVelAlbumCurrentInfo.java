/*
 * Tracks paging through an album in both directions. It keeps the album and book ids, page size
 * and total count, a pull-up counter that moves forward (mPullUpPage) and a pull-down counter that
 * moves back (mPullDownPage), plus a source string and a page-key JSON string. canLoadMore and
 * canPullDown test those counters, setNextPage and setPullDownPage move them, and the two loading
 * flags are volatile markers that only callers set. State travels by Parcel (writeToParcel and the
 * Parcel constructor), by JSON (toSaveJson and fromJsonEntity), and by Java serialization. Every
 * method except toString and the constructors first lets SwordProxy answer when
 * SwordSwitches.switches4 is non-null and the proxy reports support.
 */
package com.zaltatro.common.audiobook.valrovel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.norritia.NorriTiaUtils;

import java.io.Serializable;

import albedor.PageKey;

import org.json.JSONException;
import org.json.JSONObject;

public class ValroVelAlbumCurrentInfo implements Parcelable, Serializable,
    INotObfuscateEntity {

  /**
   * 专辑列表ID
   */
  private String albumId;
  /**
   * 书籍ID
   */
  private String bookId;
  /**
   * 专辑排列顺序，默认为0
   */
  private int sortType;
  /**
   * 专辑类型
   */
  private int albumType;
  /**
   * 向下翻页页码
   */
  private volatile int mPullDownPage;
  /**
   * 向上翻页页码
   */
  private volatile int mPullUpPage;
  /**
   * 总数量
   */
  private int mTotal;
  /**
   * 页面大小
   */
  private int mPageSize;

  /**
   * 本地维护的songSource
   */
  private String songSource;

  /**
   * songSource 数值化
   */
  private int songSourceInt = 0;

  /**
   * 是否正在向上翻页
   */
  private volatile boolean isLoadingUp;

  /**
   * 是否正在向下翻页
   */
  private volatile boolean isPullDowning;
  /**
   * 书籍翻页信息，用于翻页
   */
  private String pageKeyJson;


  /**
   * Parsed form of pageKeyJson, filled lazily by getPageKey. It is never parcelled or saved to
   * JSON, so a restored instance rebuilds it from pageKeyJson on first use.
   */
  private PageKey pageKey;

  public ValroVelAlbumCurrentInfo() {

  }

  /**
   * Delegates with albumType fixed at 0. The arguments list the pull-up page before the pull-down
   * page, so callers must pass them in that order.
   */
  public ValroVelAlbumCurrentInfo(int pSort, String pAlbumId, String pBookId, int pTotal,
      int pPageSize, int pPullUpPage, int pPullDownPage, String pSongSource, String pageKeyJson) {
    this(pSort, pAlbumId, pBookId, 0, pTotal, pPageSize, pPullUpPage, pPullDownPage, pSongSource,
        pageKeyJson);
  }

  public ValroVelAlbumCurrentInfo(int pSort, String pAlbumId, String pBookId, int pAlbumType,
      int pTotal, int pPageSize, int pPullUpPage,
      int pPullDownPage, String pSongSource, String pageKeyJson) {
    // Leaves songSourceInt at 0 and both loading flags false; pageKey stays null until getPageKey
    // parses pageKeyJson.
    this.sortType = pSort;
    this.albumId = pAlbumId;
    this.bookId = pBookId;
    this.albumType = pAlbumType;
    this.mTotal = pTotal;
    this.mPageSize = pPageSize;
    this.mPullDownPage = pPullDownPage;
    this.mPullUpPage = pPullUpPage;
    this.songSource = pSongSource;
    this.pageKeyJson = pageKeyJson;
  }

  /**
   * Reads values in exactly the order writeToParcel writes them: strings and ints interleaved,
   * flags as 1/0 ints, and sortType and songSourceInt last. A change on either side must be
   * mirrored on the other, or every later field is read from the wrong slot.
   */
  public ValroVelAlbumCurrentInfo(Parcel source) {
    this.albumId = source.readString();
    this.bookId = source.readString();
    this.albumType = source.readInt();
    this.mPullDownPage = source.readInt();
    this.mPullUpPage = source.readInt();
    this.mTotal = source.readInt();
    this.mPageSize = source.readInt();
    this.songSource = source.readString();
    this.pageKeyJson = source.readString();
    this.isLoadingUp = source.readInt() == 1;
    this.isPullDowning = source.readInt() == 1;
    this.sortType = source.readInt();
    this.songSourceInt = source.readInt();
  }

  /**
   * Ceiling division of total items by page size. For example, total 25 and size 10 give 25/10 = 2
   * with remainder 5 > 0, so 3 pages, while total 20 gives exactly 2.
   */
  private static int getTotalPage(int pTotal, int pSize) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy2Arg(pTotal, pSize, null, 392246479478310L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    // Returns 0 for a zero total and also keeps the division below from running with a zero page
    // size.
    if (pTotal == 0 || pSize == 0) {
      return 0;
    }

    int ret = pTotal / pSize;

    if (pTotal % pSize > 0) {
      ret++;
    }

    return ret;
  }

  /**
   * 是否可以继续加载下一页
   *
   * @return 是否可以继续加载下一页
   */
  public boolean canLoadMore() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392310903988773L);
      if (result.isSupported) {
        return (boolean) result.result;
      }
    }
    // True while the pull-up counter is within the page count. With total 25 and size 10 there are
    // 3 pages: at mPullUpPage 3 this is true, and after setNextPage makes it 4 it is false. If
    // total or size is 0 the page count is 0, and only a counter of 0 or below passes.
    return this.mPullUpPage <= getTotalPage(this.mTotal, this.mPageSize);
  }

  /**
   * 是否可以继续加载上一页
   *
   * @return 是否可以继续加载上一页
   */
  public boolean canPullDown() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392315198956070L);
      if (result.isSupported) {
        return (boolean) result.result;
      }
    }
    // Stays true until setPullDownPage has brought mPullDownPage down to 0; a value of 1 still
    // passes.
    return this.mPullDownPage > 0;
  }

  /**
   * @return 核心信息
   */
  public String coreInfo() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392302314054179L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // Joins albumId, total, page size, pull-up page and pull-down page with '|', e.g.
    // "a1|25|10|3|1". Book id, source and page key are left out.
    return this.albumId + "|" + mTotal + "|" + mPageSize + "|" + mPullUpPage + "|"
        + mPullDownPage;
  }

  @Override
  public int describeContents() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392255069413408L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    return 0;
  }

  public ValroVelAlbumCurrentInfo fromJsonEntity(JSONObject json) throws JSONException {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 392306609021476L);
      if (result.isSupported) {
        return (ValroVelAlbumCurrentInfo) result.result;
      }
    }
    // getString and getInt throw JSONException when a key is absent, so these nine keys are
    // required. sortType and songSourceInt below use optInt and fall back to 0 when missing. The
    // keys match those toSaveJson writes. Fields are overwritten in place, this same instance is
    // returned, and the loading flags are left as they were.
    this.albumId = json.getString("albumId");
    this.bookId = json.getString("bookId");
    this.albumType = json.getInt("albumType");
    this.mPageSize = json.getInt("pageSize");
    this.mTotal = json.getInt("totalCount");
    this.mPullUpPage = json.getInt("pullUpPage");
    this.mPullDownPage = json.getInt("pullDownPage");
    this.songSource = json.getString("songSource");
    this.pageKeyJson = json.getString("pageKeyJson");
    this.sortType = json.optInt("sortType");
    this.songSourceInt = json.optInt("songSourceInt");
    return this;
  }

  public String getAlbumId() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392259364380705L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return this.albumId;
  }

  /**
   * 获取专辑类型
   */
  public int getAlbumType() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392237889543716L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    return this.albumType;
  }

  public String getBookId() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392233594576419L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return this.bookId;
  }

  public PageKey getPageKey() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392336673793059L);
      if (result.isSupported) {
        return (PageKey) result.result;
      }
    }
    // Parses pageKeyJson with NorriTiaUtils.parsePageInfo on the first call and reuses the result
    // afterwards; if parsing yields null, the next call parses again.
    if (pageKey == null) {
      pageKey = NorriTiaUtils.parsePageInfo(pageKeyJson);
    }
    return pageKey;
  }

  public String getPageKeyJson() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392328083858465L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return pageKeyJson;
  }

  public int getPageSize() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392272249282596L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    return this.mPageSize;
  }

  /**
   * 获取最小页码
   */
  public int getPullDownPage() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392263659348002L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    return this.mPullDownPage;
  }

  /**
   * 获取最大页码
   */
  public int getPullUpPage() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392267954315299L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    return this.mPullUpPage;
  }

  public String getSongSource() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392229299609122L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return this.songSource;
  }

  public int getSongSourceInt() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392225004641825L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    return songSourceInt;
  }

  public int getSortType() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392242184511013L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    return this.sortType;
  }

  public int getTotal() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392276544249893L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    return this.mTotal;
  }

  public boolean isLoadingUp() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392280839217190L);
      if (result.isSupported) {
        return (boolean) result.result;
      }
    }
    return this.isLoadingUp;
  }

  public boolean isPullDowning() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392289429152288L);
      if (result.isSupported) {
        return (boolean) result.result;
      }
    }
    return this.isPullDowning;
  }

  public void setLoadingUp(boolean pLoadingUp) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pLoadingUp, this, 392285134184487L)
        .isSupported) {
      return;
    }
    this.isLoadingUp = pLoadingUp;
  }

  /**
   * 设置最大页码，即下一页
   */
  public void setNextPage() {

    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 392319493923367L)
        .isSupported) {
      return;
    }
    // Moves the pull-up counter one page further, and canLoadMore then compares the new value
    // against the page count.
    this.mPullUpPage++;
  }

  public void setPageKeyJson(String pageKeyJson) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pageKeyJson, this, 392332378825762L)
        .isSupported) {
      return;
    }
    this.pageKeyJson = pageKeyJson;
  }

  /**
   * 设置最小页码，即上一页
   */
  public void setPullDownPage() {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 392323788891168L)
        .isSupported) {
      return;
    }
    // Moves the pull-down counter one page back; once it reaches 0, canPullDown returns false.
    this.mPullDownPage--;
  }

  public void setPullDowning(boolean pullDowning) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pullDowning, this, 392293724119585L)
        .isSupported) {
      return;
    }
    isPullDowning = pullDowning;
  }

  public ValroVelAlbumCurrentInfo setSongSourceInt(@IntRange(from = 0) int pSongSourceInt) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(pSongSourceInt, this, 392220709674528L);
      if (result.isSupported) {
        return (ValroVelAlbumCurrentInfo) result.result;
      }
    }
    // Stores the value and returns this so calls can be chained. The @IntRange annotation is a
    // lint hint and is not checked at runtime.
    this.songSourceInt = pSongSourceInt;
    return this;
  }

  public JSONObject toSaveJson() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 392298019086882L);
      if (result.isSupported) {
        return (JSONObject) result.result;
      }
    }
    // Writes the same eleven keys that fromJsonEntity reads; the loading flags and pageKey are not
    // saved. A JSONException from put is caught and printed, so the returned object may hold only
    // the keys put before the failure.
    JSONObject json = new JSONObject();
    try {
      json.put("albumId", albumId);
      json.put("bookId", bookId);
      json.put("albumType", albumType);
      json.put("pageSize", mPageSize);
      json.put("totalCount", mTotal);
      json.put("pullUpPage", mPullUpPage);
      json.put("pullDownPage", mPullDownPage);
      json.put("songSource", songSource);
      json.put("pageKeyJson", pageKeyJson);
      json.put("sortType", sortType);
      json.put("songSourceInt", songSourceInt);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

  @Override
  public String toString() {
    // Reads fields directly, including the cached pageKey, which prints as null until getPageKey
    // has run.
    return "ValroVelAlbumCurrentInfo{" +
        "albumId='" + albumId + '\'' +
        ", bookId='" + bookId + '\'' +
        ", albumType='" + albumType + '\'' +
        ", mPullDownPage=" + mPullDownPage +
        ", mPullUpPage=" + mPullUpPage +
        ", mTotal=" + mTotal +
        ", mPageSize=" + mPageSize +
        ", songSource='" + songSource + '\'' +
        ", songSourceInt='" + songSourceInt + '\'' +
        ", isLoadingUp=" + isLoadingUp +
        ", isPullDowning=" + isPullDowning +
        ", sortType=" + sortType +
        ", pageKeyJson='" + pageKeyJson + '\'' +
        ", pageKey=" + pageKey +
        '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // flags is not used. The write order below is what the Parcel constructor relies on, with
    // booleans stored as 1 or 0.
    if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this,
        392250774445607L).isSupported) {
      return;
    }
    dest.writeString(this.albumId);
    dest.writeString(this.bookId);
    dest.writeInt(this.albumType);
    dest.writeInt(this.mPullDownPage);
    dest.writeInt(this.mPullUpPage);
    dest.writeInt(this.mTotal);
    dest.writeInt(this.mPageSize);
    dest.writeString(this.songSource);
    dest.writeString(this.pageKeyJson);
    dest.writeInt(this.isLoadingUp ? 1 : 0);
    dest.writeInt(this.isPullDowning ? 1 : 0);
    dest.writeInt(this.sortType);
    dest.writeInt(this.songSourceInt);
  }

  /**
   * Android recreates instances from a Parcel through this static field. createFromParcel hands
   * off to the Parcel constructor, and newArray allocates an array of nulls.
   */
  public static final Creator<ValroVelAlbumCurrentInfo> CREATOR = new Creator<ValroVelAlbumCurrentInfo>() {
    @Override
    public ValroVelAlbumCurrentInfo createFromParcel(Parcel source) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 392117630457888L);
        if (result.isSupported) {
          return (ValroVelAlbumCurrentInfo) result.result;
        }
      }
      return new ValroVelAlbumCurrentInfo(source);
    }

    @Override
    public ValroVelAlbumCurrentInfo[] newArray(int size) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 392121925425185L);
        if (result.isSupported) {
          return (ValroVelAlbumCurrentInfo[]) result.result;
        }
      }
      return new ValroVelAlbumCurrentInfo[size];
    }
  };


}
