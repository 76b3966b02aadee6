/*
 * Holds one draft product's data (product id and video URL, rating text and numeric score, song,
 * singer and album identifiers and names, and album cover) and converts it to and from a flat
 * HippyMap keyed by the field names. There are no nested objects, so fromMap and toMap are direct
 * key-by-key copies over the same eleven keys.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

/**
 * 草稿信息
 * @param productMid 合成作品的id
 * @param productUrl 视频URL
 * @param songRating 评分
 * @param songScore 分数
 * @param songId 歌曲id
 * @param songName 歌曲名字
 * @param songMid 歌曲id
 * @param singerName 歌手名字
 * @param singerMid 歌手id
 * @param albumMid 专辑id
 * @param albumCover 专辑 cover
 */
public class DraftInfo extends PigeonAbsObject {
  public String productMid;
  public String productUrl;
  /**
   * The rating is text while the score on the next line is numeric, and each is read and written
   * with the getter and push method of its own type.
   */
  public String songRating;
  public Long songScore;
  /**
   * songId is numeric while songMid below is a string, and the two are stored and serialized under
   * separate keys.
   */
  public Long songId;
  public String songName;
  public String songMid;
  public String singerName;
  public String singerMid;
  public String albumMid;
  public String albumCover;

  @Override
  public com.lordaren.pigeon.api.qmkege.aiSing.DraftInfo fromMap(HippyMap map) {
    com.lordaren.pigeon.api.qmkege.aiSing.DraftInfo obj = new com.lordaren.pigeon.api.qmkege.aiSing.DraftInfo();

    obj.productMid = map.getString("productMid");
    obj.productUrl = map.getString("productUrl");
    obj.songRating = map.getString("songRating");
    obj.songScore = map.getLong("songScore");
    obj.songId = map.getLong("songId");
    obj.songName = map.getString("songName");
    obj.songMid = map.getString("songMid");
    obj.singerName = map.getString("singerName");
    obj.singerMid = map.getString("singerMid");
    obj.albumMid = map.getString("albumMid");
    obj.albumCover = map.getString("albumCover");
    return obj;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushString("productMid", productMid);
    map.pushString("productUrl", productUrl);
    map.pushString("songRating", songRating);
    map.pushLong("songScore", songScore);
    map.pushLong("songId", songId);
    map.pushString("songName", songName);
    map.pushString("songMid", songMid);
    map.pushString("singerName", singerName);
    map.pushString("singerMid", singerMid);
    map.pushString("albumMid", albumMid);
    map.pushString("albumCover", albumCover);
    return map;
  }
}
