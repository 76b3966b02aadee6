package com.zaltatro.framework.database;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.CloudUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;
import logging.Logger2;
import app.context2.AppState;
import songinfo.SongIdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.sqlite.database.sqlite.SQLiteConstraintException;

public class KugouSongsDao
{
  private static Boolean cachedColumnCheck;
  private static Boolean cachedFeatureCheck;
  public static ArrayList<KGMusic> cachedMusics = new ArrayList<>(0);
  private static Boolean cachedSupportCheck = null;
  private static Boolean cachedSchemaCheck = null;
  private static Boolean cachedTableCheck = null;
  public static boolean songTableEnabled = true;

  /**
   * Returns 0 when the column does not exist in this schema.
   */
  public static int getAccompanimentId(Cursor paramCursor)
  {
    if (hasAccompanimentIdColumn()) {
      return paramCursor.getInt(paramCursor.getColumnIndexOrThrow("accompaniment_id"));
    }
    return 0;
  }

  /**
   * The trailing comma lets the fragment be placed before further columns in a select list. When
   * the column is absent the fragment is empty.
   */
  public static String getAiBizTypeColumns()
  {
    return hasAiBizTypeColumn() ? "kugou_songs.ai_biz_type," : "";
  }

  public static String getAiSingEnableColumns()
  {
    return hasAiSingEnableColumn() ? "kugou_songs.ai_sing_enable," : "";
  }

  public static int getAlbumId(String paramString1, String paramString2, long paramLong)
  {
    Cursor localCursor = null;
    try
    {
      // an empty hash still has to yield a valid selection
      if (TextUtils.isEmpty(paramString1)) {
        paramString1 = "null";
      }
      // Matches rows by mix id together with either the display name or the hash, ordered by _id.
      String str = "(" + KGSystemUtil.checkMixIdHash("kugou_songs.mix_id", paramLong, "kugou_songs.display_name", paramString2) + ") or (" + KGSystemUtil.checkMixIdHash("kugou_songs.mix_id", paramLong, "kugou_songs." + SongTableMigrations.hashColumnName(), paramString1) + ")";
      localCursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, new String[] { "display_name", SongTableMigrations.hashColumnName(), "album_id" }, str, null, "_id");
      if (localCursor == null) {
        return 0;
      }
      int j = localCursor.getCount();
      if (j == 0) {
        return 0;
      }
      localCursor.moveToFirst();
      // A single match is returned without checking that both name and hash agree.
      if (j == 1) {
        return localCursor.getInt(localCursor.getColumnIndexOrThrow("album_id"));
      }
      // prefer the row matching both hash and name, else the first non-zero album
      int i = 0;
      while (!localCursor.isAfterLast())
      {
        String displayName = localCursor.getString(localCursor.getColumnIndexOrThrow("display_name"));
        if (TextUtils.equals(paramString1, localCursor.getString(localCursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName()))) && TextUtils.equals(displayName, paramString2))
        {
          i = localCursor.getInt(localCursor.getColumnIndexOrThrow("album_id"));
          break;
        }
        // Until a non-zero album turns up, each row overwrites i, so rows with album 0 are passed
        // over.
        if (i == 0) {
          i = localCursor.getInt(localCursor.getColumnIndexOrThrow("album_id"));
        }
        localCursor.moveToNext();
      }
      return i;
    }
    catch (Exception localException)
    {
      DebugLog.reportException(localException);
      return 0;
    }
    finally
    {
      if (localCursor != null) {
        try {
          localCursor.close();
        } catch (Exception localException1) {
          DebugLog.reportException(localException1);
        }
      }
    }
  }

  public static ArrayList<KGMusic> getAllSimpleMusics()
  {
    Cursor localCursor = null;
    try {
      // Query errors are swallowed, and the result falls back to cachedMusics.
      localCursor = MediaStoreQueryUtil.query(AppState.getContext(), SongTableMigrations.songsClassUri, new String[] { "_id", SongTableMigrations.hashColumnName() }, null, null, "type asc");
    } catch (Exception localException) {}
    if (localCursor != null) {
      return readMusicList(localCursor);
    }
    return cachedMusics;
  }

  public static HashMap<Long, Long> getIdMapByPlaylistMusics(List<KGPlaylistMusic> paramList)
  {
    if (paramList != null && paramList.size() != 0) {
      StringBuilder localStringBuilder = new StringBuilder();
      int j = paramList.size();
      for (int i = 0; i < j; i++) {
        // Non-positive playlist mix ids are skipped. If none remain, the empty string makes
        // getIdsByMixIds return null.
        if (((KGPlaylistMusic)paramList.get(i)).getPlaylistMixId() > 0L) {
          if (localStringBuilder.length() != 0) {
            localStringBuilder.append(", ");
          }
          localStringBuilder.append("'" + ((KGPlaylistMusic)paramList.get(i)).getPlaylistMixId() + "'");
        }
      }
      return getIdsByMixIds(localStringBuilder.toString());
    }
    return null;
  }

  /**
   * paramString is spliced straight into the IN clause. It must already be a comma-separated list
   * of quoted ids, as getIdMapByPlaylistMusics builds it. Returns null for empty input and an
   * empty map when the cursor is null.
   */
  public static HashMap<Long, Long> getIdsByMixIds(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    HashMap<Long, Long> localHashMap = new HashMap<>();
    // Rows without a hash are excluded. Rows arrive in _id order, so for a duplicated mix_id the
    // largest _id wins.
    String str = "mix_id IN ( " + paramString + " ) and " + SongTableMigrations.hashColumnName() + " is not null";
    Cursor localCursor = null;
    try
    {
      localCursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, new String[] { "mix_id", "_id" }, str, null, "_id");
      if (localCursor != null)
      {
        localHashMap = new HashMap<>();
        for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
          localHashMap.put(localCursor.getLong(localCursor.getColumnIndex("mix_id")), localCursor.getLong(localCursor.getColumnIndex("_id")));
        }
      }
    }
    catch (Exception localException)
    {
      // On failure the cursor is closed and whatever was read so far is returned.
      try {
        if (localCursor != null) {
          localCursor.close();
        }
      } catch (Exception localException1) {
        DebugLog.reportException(localException1);
        return localHashMap;
      }
      DebugLog.reportException(localException);
      return localHashMap;
    }
    if (localCursor != null) {
      try {
        localCursor.close();
      } catch (Exception localException2) {
        DebugLog.reportException(localException2);
      }
    }
    return localHashMap;
  }

  public static String getSingersColumns()
  {
    return hasSingersColumn() ? "kugou_songs.singers," : "";
  }

  public static String getSongNameSuffixColumns()
  {
    return isSongNameSuffixSupported() ? "kugou_songs.song_name_suffix," : "";
  }

  public static Map<String, Long> getSongIdMapByFiles(KGFile[] paramArrayOfKGFile)
  {
    Map localMap1 = new HashMap<>();
    if (ListUtil.isArrayEmpty(paramArrayOfKGFile)) {
      return localMap1;
    }
    List<Long> localList1 = new ArrayList<>();
    List<String> localList2 = new ArrayList<>();
    Map localMap2 = new HashMap<>();
    for (KGFile localKGFile : paramArrayOfKGFile)
    {
      if (localKGFile != null)
      {
        // Files whose mix id is usable are looked up by mix id; all others are looked up by hash.
        // Both result sets land in the same map.
        if (KGSystemUtil.mixIdEnable(localKGFile.getFileMixId())) {
          localList1.add(Long.valueOf(localKGFile.getFileMixId()));
        } else {
          localList2.add(localKGFile.getFileHashValue());
        }
        // Only positive mix ids record the caller's hash. Query results whose mix id is found here
        // take the caller's hash in place of the stored one.
        if (localKGFile.getFileMixId() > 0L) {
          if (localKGFile.getFileHashValue() == null) {
            localMap2.put(localKGFile.getFileMixId(), "");
          } else {
            localMap2.put(localKGFile.getFileMixId(), localKGFile.getFileHashValue());
          }
        }
      }
    }
    if (!ListUtil.isEmpty(localList1))
    {
      List<SongIdInfo> localList3 = querySongIdsByMixIds(localList1);
      if (localList3 != null) {
        for (SongIdInfo localSongIdInfo : localList3)
        {
          String str = (String)localMap2.get(localSongIdInfo.getMixId());
          if (str != null) {
            localSongIdInfo.setHash(str);
          }
          // The key is the mix id followed by the hash. For example, mix id 42 with hash "ab"
          // gives "42ab". A file with a positive mix id but a null hash was recorded as "", so its
          // key is just "42".
          localMap1.put(localSongIdInfo.getMixId() + localSongIdInfo.getHash(), localSongIdInfo.getSongId());
        }
      }
    }
    if (!ListUtil.isEmpty(localList2))
    {
      List<SongIdInfo> localList3 = querySongIdsByHashes(localList2);
      if (localList3 != null) {
        for (SongIdInfo localSongIdInfo : localList3)
        {
          String str = (String)localMap2.get(localSongIdInfo.getMixId());
          if (str != null) {
            localSongIdInfo.setHash(str);
          }
          localMap1.put(localSongIdInfo.getMixId() + localSongIdInfo.getHash(), localSongIdInfo.getSongId());
        }
      }
    }
    return localMap1;
  }

  private static void putExtraId(ContentValues paramContentValues, KGMusic paramKGMusic)
  {
    if (hasExtraIdColumn())
    {
      String str;
      // Invalid or empty extra ids are stored as "", never as null.
      if (MyFavUtils.isInvalidId(paramKGMusic.getExtraId()) || TextUtils.isEmpty(paramKGMusic.getExtraId())) {
        str = "";
      } else {
        str = paramKGMusic.getExtraId();
      }
      paramContentValues.put("extra_id", str);
    }
  }

  /**
   * With standard hashes enabled, the raw hash goes to hash_std. hashValue then gets a value built
   * from the current time and the hash, so it differs from call to call. mix_id is written either
   * way.
   */
  private static void putHash(ContentValues paramContentValues, long paramLong, String paramString)
  {
    if (SongTableMigrations.isStdHashEnabled())
    {
      paramContentValues.put("hash_std", paramString);
      paramContentValues.put("hashValue", buildExtraId(System.currentTimeMillis(), paramString));
    }
    else
    {
      paramContentValues.put("hashValue", paramString);
    }
    paramContentValues.put("mix_id", Long.valueOf(paramLong));
  }

  private static void putImageUrl(ContentValues paramContentValues, KGMusic paramKGMusic)
  {
    if (hasImageUrlColumn()) {
      paramContentValues.put("image_url", paramKGMusic.getImgUrl());
    }
  }

  private static void putIpMapAttr0(ContentValues paramContentValues, KGMusic paramKGMusic)
  {
    if (hasIpMapAttr0ColumnCached())
    {
      paramContentValues.put("ip_map_attr0", Long.valueOf(paramKGMusic.getIpMapAttr0()));
      // The log shows -1 when there is no trans-param entity.
      if (DebugLog.getReportLogEnabled()) {
        DebugLog.logDebug(new StringBuilder().append("KGMusicDao putIpMapAttr0 = ").append(paramKGMusic.getIpMapAttr0()).append(",mixId = ").append(paramKGMusic.getMixId()).append(",name = ").append(paramKGMusic.getDisplayName()).append(",musicTransParamEnenty.ipmapAttr0 =  ").append(paramKGMusic.getMusicTransParamEnenty() == null ? -1L : paramKGMusic.getMusicTransParamEnenty().getIpMapAttr0()).toString());
      }
    }
  }

  private static void putQualityMap(ContentValues paramContentValues, KGMusic paramKGMusic)
  {
    if (hasQualityMapColumn()) {
      paramContentValues.put("quality_map", Long.valueOf(paramKGMusic.getQualityMap()));
    }
  }

  /**
   * Null and empty values are both written as "".
   */
  private static void putStringOrEmpty(ContentValues paramContentValues, String paramString1, String paramString2)
  {
    String str;
    if (TextUtils.isEmpty(paramString2)) {
      str = "";
    } else {
      str = paramString2;
    }
    paramContentValues.put(paramString1, str);
  }

  /**
   * Always closes the cursor it is given. On a null cursor or a read error it returns the shared
   * static cachedMusics list itself. Only the first row's hash is reported.
   */
  public static ArrayList<KGMusic> readMusicList(Cursor paramCursor)
  {
    ArrayList localArrayList;
    if (paramCursor != null)
    {
      try
      {
        localArrayList = new ArrayList(paramCursor.getCount());
        for (paramCursor.moveToFirst(); !paramCursor.isAfterLast(); paramCursor.moveToNext())
        {
          KGMusic localKGMusic = new KGMusic();
          localKGMusic.setSid(paramCursor.getInt(paramCursor.getColumnIndexOrThrow("_id")));
          String str = paramCursor.getString(paramCursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName()));
          localKGMusic.setHashValue(str);
          if (paramCursor.isFirst())
          {
            CloudUtil.reportHashFromSource(str, "getSimpleKGSongListForCursor");
          }
          localArrayList.add(localKGMusic);
        }
        return localArrayList;
      }
      catch (Exception localException)
      {
        DebugLog.reportException(localException);
        return cachedMusics;
      }
      finally
      {
        paramCursor.close();
      }
    }
    return cachedMusics;
  }

  /**
   * Null or empty lists are ignored. Failures are reported, not rethrown.
   */
  public static void updateMusics(List<KGMusic> paramList, boolean paramBoolean1, boolean paramBoolean2)
  {
    if (paramList != null && paramList.size() != 0) {
      try {
        updateMusicsInternal(paramList, paramBoolean1, paramBoolean2);
      } catch (Exception localException) {
        DebugLog.reportException(localException);
      }
    }
  }

  /**
   * paramList must not be null. Only entries carrying an extra id become updates, matched on
   * extra_id. The batch is applied even when it is empty.
   */
  public static void updateMusicsByExtraId2(List<KGMusic> paramList)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    ArrayList localArrayList = new ArrayList(paramList.size());
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      KGMusic localKGMusic = (KGMusic)localIterator.next();
      if ((localKGMusic != null) && (localKGMusic.hasExtraId()))
      {
        ContentValues localContentValues = toContentValuesWithOptions(localKGMusic, true, false);
        String str = localKGMusic.getExtraId();
        localArrayList.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(localContentValues).withSelection("extra_id = ?", new String[] { str }).build());
        localStringBuilder.append(localContentValues.toString());
        localStringBuilder.append(",");
        localStringBuilder.append("\n");
        // The value log is flushed once it passes 3000 characters, so no single log line grows
        // without bound.
        if (localStringBuilder.length() > 3000)
        {
          Logger2.info("DBKugouSongs", "updateMusicsByExtraId() valueBuilder: %s", localStringBuilder.toString());
          localStringBuilder.setLength(0);
        }
      }
    }
    if (localStringBuilder.length() > 0) {
      Logger2.info("DBKugouSongs", "updateMusicsByExtraId() valueBuilder: %s", localStringBuilder.toString());
    }
    DBBatchUtil.applyBatch2(AppState.getContext(), localArrayList);
  }

  /**
   * Entries lacking either hash are skipped. Each update also stamps mv_match_time with the
   * current time.
   */
  public static void updateMvHashValues(KGMusic[] paramArrayOfKGMusic)
  {
    ArrayList localArrayList = new ArrayList(paramArrayOfKGMusic.length);
    int j = paramArrayOfKGMusic.length;
    for (int i = 0; i < j; i++)
    {
      KGMusic localKGMusic = paramArrayOfKGMusic[i];
      if ((localKGMusic != null) && (!TextUtils.isEmpty(localKGMusic.getHashValue())) && (!TextUtils.isEmpty(localKGMusic.getMvHashValue())))
      {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("mvHashvalue", localKGMusic.getMvHashValue());
        localContentValues.put("mv_match_time", Long.valueOf(System.currentTimeMillis()));
        localArrayList.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(localContentValues).withSelection(new StringBuilder().append(SongTableMigrations.hashColumnName()).append(" = ?").toString(), new String[] { localKGMusic.getHashValue() }).build());
      }
    }
    DBBatchUtil.applyBatch2(AppState.getContext(), localArrayList);
  }

  /**
   * The arrays are parallel: quality map i applies to mix id i. A shorter second array throws
   * inside the try, and the method returns false.
   */
  public static boolean updateQualityMaps(@IntRange(from = -9223372036854775808L) long[] paramArrayOfLong1, @IntRange(from = -9223372036854775808L) long[] paramArrayOfLong2)
  {
    try
    {
      ArrayList<ContentProviderOperation> localArrayList = new ArrayList<>();
      for (int i = 0; i < paramArrayOfLong1.length; i++)
      {
        long l1 = paramArrayOfLong1[i];
        long l2 = paramArrayOfLong2[i];
        ContentValues localContentValues = new ContentValues();
        if (hasQualityMapColumn()) {
          localContentValues.put("quality_map", Long.valueOf(l2));
        }
        // The mix id is a long, so it is concatenated directly rather than bound as an argument.
        String str = "mix_id = " + l1;
        localArrayList.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(localContentValues).withSelection(str, null).build());
        localContentValues.toString();
      }
      DBBatchUtil.applyBatch2(AppState.getContext(), localArrayList);
      return true;
    }
    catch (Exception localException)
    {
      DebugLog.reportException(localException);
      return false;
    }
  }

  public static boolean updateSong(KGMusic paramKGMusic, String paramString, @IntRange(from = 0L) long paramLong, boolean paramBoolean)
  {
    return updateSongWithRetry(paramKGMusic, paramString, paramLong, paramBoolean, false);
  }

  /**
   * On a unique-constraint clash, looks up the stored song with the same mix id and hash. It moves
   * the caller's KGMusic onto that song's sid and retries once. If the retry succeeds,
   * replaceSongId repoints references from the old sid to the new one.
   */
  public static boolean updateSongWithRetry(KGMusic paramKGMusic, String paramString, @IntRange(from = 0L) long paramLong, boolean paramBoolean1, boolean paramBoolean2)
  {
    boolean bool = false;
    // A sid of 0 means no row exists. Nothing is updated and false is returned.
    if (paramKGMusic != null && paramKGMusic.getSid() != 0L) {
      try
      {
        bool = updateSongRow(paramKGMusic, paramString, paramLong, paramBoolean1, paramBoolean2);
      }
      catch (SQLiteConstraintException localSQLiteConstraintException)
      {
        // the row clashes with a stored song: retry under that song's id
        KGMusic localKGMusic = findMusic(paramKGMusic.getMixId(), paramKGMusic.getHashValue());
        if (localKGMusic != null)
        {
          long oldSid = paramKGMusic.getSid();
          long newSid = localKGMusic.getSid();
          // The caller's object keeps the new sid even if the retry then fails.
          paramKGMusic.setSid(newSid);
          try
          {
            bool = updateSongRow(paramKGMusic, paramString, paramLong, paramBoolean1, paramBoolean2);
            if (bool) {
              replaceSongId(oldSid, newSid, "re catch:" + paramKGMusic.getMixId());
            }
          }
          catch (Exception localException)
          {
            localSQLiteConstraintException.printStackTrace();
          }
        }
      }
    }
    return bool;
  }
}
