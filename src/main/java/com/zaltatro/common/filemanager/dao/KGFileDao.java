/*
 * Reads and writes rows of the file table through the app's content resolver, and joins them with
 * the file_holder, file_downloading and recent-play tables. A query builds either a selection or a
 * complete SELECT statement and runs it on FileContract.entityUri, FileContract.remoteEntityUri or
 * FileHolderTable.PROFILE_CONTENT_URI. The cursor then goes to readFilesWithExtraColumn,
 * readMinimalFiles or readPartialFiles, which map rows to KGFile and close it; the scan queries
 * fill ScanResultFilter.ScanInfo instead. Writers assemble ContentValues through
 * buildContentValues, buildUpdateValues or putMixId. After a change they notify the row uri with 2
 * appended for updates, 1 for deletes and 0 for inserts. Optional columns are probed lazily and
 * cached in static Boolean fields, which getProjection, the row readers and the value builders all
 * consult, so they agree on which columns exist.
 */
package com.zaltatro.common.filemanager.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.mymusic.localmusic.LocalPlayListEntity;
import com.zaltatro.android.mymusic.localmusic.protocol.GetMggKeyProtocol;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.entity.MvQuality;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.filemanager.FileDownloadingTable;
import com.zaltatro.common.filemanager.FileHolderTable;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.MixPlayCount;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.utils.CursorUtil;
import com.zaltatro.framework.database.SongTableMigrations;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.scan.ScanResultFilter;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.logging.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.belrivik.LocalBelriVikUtils;

import app.context2.AppState;

import app.database.util.TableUtils;

import app.download6.FileHolderType;

import app.download.db.FileHolderDao;

import app.user.CommonEnvManager;

import app.degrade.PlayConfigUtil;

import app.artist.CollectionUtils;

/**
 * 文件数据库操作类。
 */
public class KGFileDao
{
  public static List<KGFile> listByMixIdHash(String hash, long mixId)
  {
    // When SwordSwitches.switches5 is set and SwordProxy reports the call as supported, the
    // proxy's result is returned in place of the body below. The same guard opens most methods in
    // this class, so any behaviour described for a body holds only when the proxy declines the
    // call.
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, Long.valueOf(mixId), null, 508176236923438L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    // The mix-id/hash condition comes from KGSystemUtil.checkMixIdHash over mix_id and filehash.
    // It matches on filehash, whereas the class-filtered lookups further down pass file.musichash
    // as the hash column, so the two kinds of lookup can select different rows for the same hash.
    String selection = KGSystemUtil.checkMixIdHash("mix_id", mixId, "filehash", hash);
    Cursor cursor = null;
    try
    { 
      // A failed query leaves cursor null, and readFiles then returns an empty list, so callers
      // see no rows rather than an exception. Rows are sorted by fileid ascending, and the
      // projection comes from getProjection.
      cursor = AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), selection, null, "fileid");
    }
    catch (Exception localException) {}
    return readFiles(cursor);
  }
  
  /**
   * Caches the first probe answer, true or false, in localPlayListInfoSupported. Unlike the probes
   * that recheck while false, a missing local_play_list_info column is not looked for again once
   * recorded as absent.
   */
  private static boolean hasLocalPlayListColumn()
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 507965783522861L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if (localPlayListInfoSupported == null)
    {
      localPlayListInfoSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "local_play_list_info"));
    }
    return localPlayListInfoSupported.booleanValue();
  }
  
  /**
   * Collects the filepath of every row in cursor order and closes the cursor in every case through
   * the finally block. A null cursor gives null. A read error is reported, and the paths gathered
   * before it are still returned.
   */
  private static List<String> getFilePaths(Cursor paramCursor)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(paramCursor, null, 508511244377644L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    if (paramCursor == null) {
      return null;
    }
    ArrayList<String> localArrayList = new ArrayList<>();
    try
    {
      paramCursor.moveToFirst();
      while (!paramCursor.isAfterLast())
      {
        localArrayList.add(paramCursor.getString(paramCursor.getColumnIndexOrThrow("filepath")));
        paramCursor.moveToNext();
      }
      return localArrayList;
    }
    catch (Exception e)
    {
      DebugLog.reportException(e);
      return localArrayList;
    }
    finally
    {
      closeCursor(paramCursor);
    }
  }
  
  /**
   * Only a true result is kept for good. While mggHashSupported is null or false, the column probe
   * runs again on each call, so a column added later is picked up. Until then, the schema is
   * queried on every call, including once per row from readFilesWithExtraColumn and once from
   * getProjection.
   */
  public static boolean hasMggHashColumn()
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 508004438229038L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if ((mggHashSupported == null) || (!mggHashSupported.booleanValue()))
    {
      mggHashSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "mgg_hash"));
    }
    return mggHashSupported.booleanValue();
  }
  
  /**
   * Delegates with isMusic false, so the rows returned are those whose classid is not 21, matched
   * through file.musichash and mix_id.
   */
  public static List<KGFile> listMusicFilesByMixIdHash(String hash, long mixId)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, Long.valueOf(mixId), null, 508167646988844L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    return listByClass21MixIdHash(hash, mixId, false);
  }
  
  /**
   * Follows the same recheck-while-false rule as hasMggHashColumn. When DebugLog.anyLogEnabled is
   * set, it logs the probe result when it probes, and the current answer on every call.
   */
  private static boolean hasSearchKwColumn()
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 507987258359850L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if ((searchKwSupported == null) || (!searchKwSupported.booleanValue()))
    {
      searchKwSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "search_kw"));
      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("KGFileDao", "file_column_search_kw: init: " + searchKwSupported);
      }
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("KGFileDao", "file_column_search_kw: " + searchKwSupported);
    }
    return searchKwSupported.booleanValue();
  }
  
  /**
   * Lists files whose download row has downloadstate 1, newest addedtime first, at most paramInt
   * of them. Each file carries the image url of its joined song row in setImgUrl.
   */
  public static List<KGFile> listDownloadingLocalMusic(int paramInt)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(paramInt), null, 508579963855404L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    // Only classid 1 rows whose audio_type is neither 1 nor 2 are kept. The left join finds a song
    // row by musichash, compared with the column named by SongTableMigrations.hashColumnName(),
    // when file.mix_id is 0, and by mix_id when it is positive. GROUP BY fileid keeps one row per
    // file when several song rows match. Example: paramInt 50 ends the statement with LIMIT 50.
    String str = "SELECT file.*, kugou_songs.image_url AS songs_image_url  FROM file INNER JOIN file_downloading ON file.fileid = file_downloading.fileid AND file_downloading.downloadstate = 1 LEFT JOIN kugou_songs ON ((file.mix_id = 0 AND file.musichash = kugou_songs." + SongTableMigrations.hashColumnName() + ") OR (file.mix_id > 0 AND file.mix_id = kugou_songs.mix_id)) WHERE file.classid = " + 1 + " AND file.audio_type != " + 1 + " AND file.audio_type != " + 2 + " GROUP by file.fileid ORDER BY file.addedtime DESC LIMIT " + paramInt;
    Cursor cursor = null;
    try
    {
      // The complete statement is passed in the selection slot for remoteEntityUri. The
      // songs_image_url alias is the extra column that readFilesWithExtraColumn reads into
      // setImgUrl; a failed query yields an empty list.
      cursor = AppState.getContext().getContentResolver().query(FileContract.remoteEntityUri, getProjection(), str, null, null);
    }
    catch (Exception localException) {}
    // The row count is logged only when report logging is on and the query produced a cursor.
    if ((DebugLog.getReportLogEnabled()) && (cursor != null)) {
      DebugLog.logDebugPair("getFileWithLocalMusic", "查询库大小:" + cursor.getCount());
    }
    return readFilesWithExtraColumn(cursor, "songs_image_url");
  }
  
  /**
   * Recheck-while-false probe for std_hash_time. That column is written by buildContentValues and
   * updateFileFields and read into KGFile.setStdHashTime.
   */
  private static boolean hasStdHashTimeColumn()
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 507995848294444L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if ((stdHashTimeSupported == null) || (!stdHashTimeSupported.booleanValue()))
    {
      stdHashTimeSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "std_hash_time"));
    }
    return stdHashTimeSupported.booleanValue();
  }
  
  /**
   * Finds files with this exact mix_id and qualitytype. With no filter the lowest fileid wins;
   * otherwise FileFilterOne.choose picks from every match. Returns null when nothing matches or
   * the query failed.
   */
  public static KGFile findByMixIdAndQuality(long mixId, int qualityType, FileFilterOne f)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Long.valueOf(mixId), Integer.valueOf(qualityType), f, null, 508137582217261L);
      if (proxyResult.isSupported) {
        return (KGFile)proxyResult.result;
      }
    }
    Cursor cursor = null;
    try
    {
      // A null projection fetches every column of the row, which satisfies readFiles, since it
      // reads each default column with getColumnIndexOrThrow. Both values are bound as text args.
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, null, "mix_id = ? AND qualitytype = ?", new String[] { String.valueOf(mixId), String.valueOf(qualityType) }, "fileid");
    }
    catch (Exception localException) {}
    List localList = readFiles(cursor);
    if ((localList != null) && (localList.size() > 0))
    {
      if (f == null) {
        return (KGFile)localList.get(0);
      }
      return f.choose(localList);
    }
    return null;
  }
  
  /**
   * Recheck-while-false probe for volume_gain, which updateFileFields writes as the gain, a comma
   * and a timestamp.
   */
  private static boolean hasVolumeGainColumn()
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 507991553327147L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if ((volumeGainSupported == null) || (!volumeGainSupported.booleanValue()))
    {
      volumeGainSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "volume_gain"));
    }
    return volumeGainSupported.booleanValue();
  }
  
  /**
   * Returns the lowest-fileid row that satisfies the mix-id/filehash condition, or null when there
   * is none or the query failed. No classid filter is applied, so rows of any class can be
   * returned.
   */
  public static KGFile findByHashAndMixId(String hash, long mixId)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, Long.valueOf(mixId), null, 508171941956141L);
      if (proxyResult.isSupported) {
        return (KGFile)proxyResult.result;
      }
    }
    String selection = KGSystemUtil.checkMixIdHash("mix_id", mixId, "filehash", hash);
    Cursor cursor = null;
    try
    {
      cursor = AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), selection, null, "fileid");
    }
    catch (Exception localException) {}
    List localList = readFiles(cursor);
    if ((localList != null) && (localList.size() > 0)) {
      return (KGFile)localList.get(0);
    }
    return null;
  }
  
  /**
   * Recheck-while-false probe for ztcmark, logging the probe result and every answer under the
   * KGFileDao tag when debug logging is on.
   */
  private static boolean hasZtcmarkColumn()
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 507970078490158L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if ((ztcmarkSupported == null) || (!ztcmarkSupported.booleanValue()))
    {
      ztcmarkSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "ztcmark"));
      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("KGFileDao", "file_columnZtcmarkExit: init: " + ztcmarkSupported);
      }
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("KGFileDao", "file_columnZtcmarkExit: " + ztcmarkSupported);
    }
    return ztcmarkSupported.booleanValue();
  }
  
  /**
   * isMusic selects between classid = 21 and classid != 21, and the hash side of the condition
   * compares file.musichash. Example: isMusic true with mixId 7 builds classid=21 AND followed by
   * the clause checkMixIdHash returns. The classid value is written into the SQL as a number.
   */
  public static List<KGFile> listByClass21MixIdHash(String hash, long mixId, boolean isMusic)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy3Arg(hash, Long.valueOf(mixId), Boolean.valueOf(isMusic), null, 508150467119656L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    StringBuilder select = new StringBuilder();
    select.append("classid").append(isMusic ? "=" : "!=").append(21).append(" AND ");
    select.append(KGSystemUtil.checkMixIdHash("mix_id", mixId, "file.musichash", hash));
    
    Cursor cursor = null;
    try
    {
      cursor = AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), select.toString(), null, "fileid");
    }
    catch (Exception localException) {}
    return readFiles(cursor);
  }
  
  /**
   * Tells whether a usable local copy exists for the song. A row qualifies when it is found by mix
   * id or hash, or by name when DeviceInfoUtils.isGqEnabled is set. Its holder must make it local,
   * its classid must be neither 21 nor 29, the file must exist on disk, and isFilteredOut must not
   * drop it. Returns false when nothing qualifies or the query throws.
   */
  public static boolean hasAvailableLocalFile(String hash, long mixId, String name, boolean filterSource, boolean enableFilter)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy5Arg(hash, Long.valueOf(mixId), name, Boolean.valueOf(filterSource), Boolean.valueOf(enableFilter), null, 508266431238187L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    // exsit is the holder condition: holdertype LOCAL, widened when filterSource is set to LISTEN
    // rows whose download state is 1. It is appended twice below, so both the id branch and the
    // name branch require it.
    StringBuilder exsit = new StringBuilder();
    exsit.append(" (");
    exsit.append("file_holder").append(".").append("holdertype");
    exsit.append(" = ").append(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType());
    if (filterSource)
    {
      exsit.append(" or ");
      
      exsit.append(" (");
      exsit.append("file_holder").append(".").append("holdertype");
      exsit.append(" = ").append(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType());
      exsit.append(" and ");
      exsit.append("file_downloading").append(".").append("downloadstate");
      exsit.append(" = ").append(1).append(" )");
    }
    exsit.append(" )");
    
    StringBuilder hashSql = new StringBuilder();
    
    hashSql.append("select ");
    // crypt_type is selected only when the file table has it. The read loop guards its
    // getColumnIndex call with the same probe, so the column is never read when it was not
    // selected.
    if (hasCryptTypeColumn()) {
      hashSql.append("file").append(".").append("crypt_type").append(",");
    }
    hashSql.append("file").append(".").append("filepath").append(",");
    hashSql.append("file").append(".").append("classid");
    hashSql.append(" from ").append("file");
    hashSql.append(" left join ").append("file_holder");
    hashSql.append(" on ").append("file").append(".").append("fileid");
    hashSql.append(" = ").append("file_holder").append(".").append("fileid");
    // file_downloading is joined only when filterSource is set, because only then does exsit refer
    // to its downloadstate column.
    if (filterSource)
    {
      hashSql.append(" left join ").append("file_downloading");
      hashSql.append(" on ").append("file").append(".").append("fileid");
      hashSql.append(" = ").append("file_downloading").append(".").append("fileid");
    }
    StringBuilder value = new StringBuilder();
    value.append("(").append(KGSystemUtil.checkMixIdHash("file.mix_id", mixId, "file.musichash", hash)).append(" and ").append(exsit).append(")");
    
    hashSql.append(" where ").append(value);
    String[] selectionArgs = null;
    // The name branch binds two args: name compared exactly with musicname, and '%/' + name + '.%'
    // matched against filepath. Example: name Song A matches the path /sdcard/music/Song A.mp3 but
    // not /sdcard/music/Song AB.mp3. Without the branch, selectionArgs stays null.
    if (DeviceInfoUtils.isGqEnabled())
    {
      StringBuilder gerenalQuery = new StringBuilder();
      gerenalQuery.append(" (");
      gerenalQuery.append("file").append(".").append("musicname").append("= ?");
      gerenalQuery.append(" OR ");
      gerenalQuery.append("file").append(".").append("filepath").append(" like ?");
      gerenalQuery.append(") and ");
      gerenalQuery.append(exsit);
      hashSql.append(" OR ").append(" (").append(gerenalQuery).append(" )");
      selectionArgs = new String[] { name, "%/" + name + ".%" };
    }
    Cursor cursor = null;
    boolean matchResult = false;
    try
    {
      cursor = AppState.getContext().getContentResolver().query(FileHolderTable.PROFILE_CONTENT_URI, null, hashSql.toString(), selectionArgs, null);
      if (cursor != null)
      {
        cursor.moveToFirst();
        // cryptType starts at 0 and is overwritten per row only when the column exists, so without
        // the column the crypt check always passes.
        int cryptType = 0;
        while (!cursor.isAfterLast())
        {
          String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
          int classid = cursor.getInt(cursor.getColumnIndex("classid"));
          if (hasCryptTypeColumn()) {
            cryptType = cursor.getInt(cursor.getColumnIndex("crypt_type"));
          }
          // The first row that passes all four checks decides the answer and ends the loop. The
          // answer is true unless that row's crypt_type is 4 and the user-level check in
          // CommonEnvManager fails. Later rows are not examined, so the outcome can depend on row
          // order.
          if ((classid != 21) && (classid != 29) && (FileUtil.isFileExist(filepath)) && (!isFilteredOut(enableFilter, filepath)))
          {
            matchResult = (cryptType != 4) || (CommonEnvManager.isUnicomVipLevel());
            break;
          }
          cursor.moveToNext();
        }
      }
    }
    catch (Exception e)
    {
      DebugLog.reportException(e);
    }
    finally
    {
      // Close failures are reported and not rethrown, so the computed matchResult is still
      // returned.
      if (cursor != null) {
        try
        {
          closeCursor(cursor);
        }
        catch (Exception e)
        {
          DebugLog.reportException(e);
        }
      }
    }
    return matchResult;
  }
  
  /**
   * Same as listByClass21MixIdHash, but for classid 28: isRadio selects = 28 or != 28. The hash
   * side again compares file.musichash, and rows are sorted by fileid.
   */
  public static List<KGFile> listByClass28MixIdHash(String hash, long mixId, boolean isRadio)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy3Arg(hash, Long.valueOf(mixId), Boolean.valueOf(isRadio), null, 508159057054250L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    StringBuilder radioSelect = new StringBuilder();
    radioSelect.append("classid").append(isRadio ? "=" : "!=").append(28).append(" AND ");
    radioSelect.append(KGSystemUtil.checkMixIdHash("mix_id", mixId, "file.musichash", hash));
    
    Cursor radioCursor = null;
    try
    {
      radioCursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), radioSelect.toString(), null, "fileid");
    }
    catch (Exception localException) {}
    return readFiles(radioCursor);
  }
  
  /**
   * True when at least one row has exactly this filepath. The full projection is fetched only to
   * count rows, and the cursor is closed before returning. A failed query reads as false.
   */
  public static boolean existsByFilePath(String path)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 508128992282667L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), "filepath =?", new String[] { path }, "fileid");
    }
    catch (Exception localException) {}
    boolean exists = (cursor != null) && (cursor.getCount() > 0);
    closeCursor(cursor);
    return exists;
  }
  
  /**
   * Like findByMixIdAndQuality, but the match goes through checkMixIdHash on file.mix_id and
   * file.musichash, and rows with classid 21 or 29 are skipped. All columns are fetched.
   */
  public static KGFile findByHashMixIdQuality(String hash, long mixId, int quality, FileFilterOne f)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy4Arg(hash, Long.valueOf(mixId), Integer.valueOf(quality), f, null, 508133287249964L);
      if (proxyResult.isSupported) {
        return (KGFile)proxyResult.result;
      }
    }
    String fileHashSelection = 
      " and " + KGSystemUtil.checkMixIdHash("file.mix_id", mixId, "file.musichash", hash);
    // The quality placeholder is the only bound arg. The hash clause is appended after it as text,
    // with a leading and.
    String qualitySelection = "qualitytype =? AND classid != 21 AND classid != 29";
    
    String selection = qualitySelection + fileHashSelection;
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, null, selection, new String[] {"" + quality}, "fileid");
    }
    catch (Exception localException) {}
    List resultList = readFiles(cursor);
    if ((resultList != null) && (resultList.size() > 0))
    {
      if (f == null) {
        return (KGFile)resultList.get(0);
      }
      return f.choose(resultList);
    }
    return null;
  }
  
  /**
   * Drops a path only when filtering is requested, FilterUtil.isInBlackList flags it, and
   * LocalBelriVikUtils.isEncryptDownloadAllowed is false. If any of the three fails, the file is
   * kept.
   */
  private static boolean isFilteredOut(boolean isFilter, String filePath)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Boolean.valueOf(isFilter), filePath, null, 508270726205484L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    return (isFilter) && (FilterUtil.isInBlackList(filePath)) && (!LocalBelriVikUtils.isEncryptDownloadAllowed());
  }
  
  /**
   * Exact classid match combined with checkMixIdHash on file.musichash. classid is written into
   * the SQL as a number, not bound.
   */
  public static List<KGFile> listByClassMixIdHash(String hash, long mixId, int classid)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy3Arg(hash, Long.valueOf(mixId), Integer.valueOf(classid), null, 508146172151855L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    String select = "classid = " + classid + " AND " + KGSystemUtil.checkMixIdHash("mix_id", mixId, "file.musichash", hash);
    Cursor cursor = null;
    try
    {
      cursor = AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), select, null, "fileid");
    }
    catch (Exception localException) {}
    return readFiles(cursor);
  }
  
  /**
   * Rewrites one row's name, pinyin and digit fields, parentpath, thumbnail, albumname and mix_id.
   * A null file or a fileId of -1 returns false without touching the database.
   */
  public static boolean updateFileInfo(KGFile file)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(file, null, 508438229932587L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if ((file == null) || (file.getFileId() == -1L)) {
      return false;
    }
    int affectedRows = 0;
    ContentValues values = new ContentValues();
    values.put("singer", file.getSinger());
    values.put("songname", file.getTrackName());
    values.put("musicname", file.getMusicName());
    values.put("file_pinying_name", file.getPinyinName());
    values.put("file_pinying_name_simple", file.getPinyinNameSimple());
    values.put("file_digit_name", file.getDigitName());
    values.put("file_digit_name_simple", file.getDigitNameSimple());
    values.put("singer_pinying_name", file.getPinyinSinger());
    values.put("singer_pinying_name_simple", file.getPinyinSingerSimple());
    values.put("singer_digit_name", file.getDigitSinger());
    values.put("singer_digit_name_simple", file.getDigitSingerSimple());
    values.put("song_pinying_name", file.getPinyinSong());
    values.put("song_pinying_name_simple", file.getPinyinSongSimple());
    values.put("song_digit_name", file.getDigitSong());
    values.put("song_digit_name_simple", file.getDigitSongSimple());
    
    // Only parentpath is derived from getFilePath here. filepath itself is not written by this
    // method, so a moved file needs one of the path updaters.
    values.put("parentpath", FileUtil.getParentPath(file.getFilePath()));
    values.put("thumbnail", file.getThumbnail());
    values.put("albumname", file.getAlbumName());
    
    putMixId(values, file.getMixId());
    try
    {
      // Observers are notified only when exactly one row was updated. The return value is true for
      // any positive count, and false when the update threw.
      affectedRows = 
        AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + file.getFileId() });
      if (affectedRows == 1)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, file.getFileId());
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 2L), null);
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
      return false;
    }
    return affectedRows > 0;
  }

  /**
   * Looks up stored rows by fileuserkey in chunks given by splitRanges, appending each chunk's
   * rows in turn. Items are taken from the iterator pair[1] at a time, so the start offsets are
   * not used. Example: 250 files make chunks of 84, 84 and 82 keys, one query each. A key that
   * matches several rows contributes them all, so the result size need not equal the input size.
   */
  public static ArrayList<KGFile> queryInBatches(Collection<KGFile> fileList) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileList, null, 508111812412975L);
      if (proxyResult.isSupported) {
        return (ArrayList)proxyResult.result;
      }
    }
    if (fileList != null && fileList.size() != 0) {
      ArrayList<KGFile> result = new ArrayList();
      Iterator<KGFile> iterator = fileList.iterator();
      int[][] ranges = splitRanges(fileList.size());

      for (int[] pair : ranges) {
        ArrayList<KGFile> subList = new ArrayList();

        for (int i = 0; i < pair[1] && iterator.hasNext(); ++i) {
          subList.add((KGFile)iterator.next());
        }

        ArrayList<KGFile> queryResult = listByUserKeys(subList);
        if (queryResult != null && !queryResult.isEmpty()) {
          result.addAll(queryResult);
        }
      }

      return result;
    } else {
      // Null or empty input returns the shared emptyFiles list, which callers must not modify.
      return emptyFiles;
    }
  }
  
  /**
   * Lists all file rows attached to the holder with this type and name, through queryByHolder with
   * every column and no excluded keys.
   */
  public static List<KGFile> listByHolder(int holderType, String holderName)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(holderType, holderName, null, 508240661433901L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    return readFiles(queryByHolder(holderType, holderName, "*", null));
  }
  
  /**
   * Writes ip_map_attr0 only when the column exists. The debug line also shows the value held by
   * the file's music trans param entity, or -1 when that entity is null.
   */
  private static void putIpMapAttr0(ContentValues values, KGFile file)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy2Arg(values, file, null, 508021618098730L).isSupported)) {
      return;
    }
    if (hasIpMapAttr0Column())
    {
      values.put("ip_map_attr0", Long.valueOf(file.getIpMapAttr0()));
      if (DebugLog.getReportLogEnabled()) {
        DebugLog.logDebug(new StringBuilder().append("KGMusicDao putIpMapAttr0 = ").append(file.getIpMapAttr0()).append(",mixId = ").append(file.getMixId()).append(",name = ").append(file.getDisplayName()).append(",musicTransParamEnenty.ipmapAttr0 =  ").append(file.getMusicTransParamEnenty() == null ? -1L : file.getMusicTransParamEnenty().getIpmapAttr0()).toString());
      }
    }
  }
  
  /**
   * The ids are written into an IN list, and the comma after the last id is deleted before the
   * list is closed. Example: {5, 9} gives fileid in (5,9). Null or empty input returns null, not
   * an empty list.
   */
  public static List<KGFile> listByIds(long[] fileIds)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileIds, null, 508223481564713L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    if ((fileIds == null) || (fileIds.length == 0)) {
      return null;
    }
    StringBuilder where = new StringBuilder();
    where.append("fileid");
    where.append(" in (");
    for (int i = 0; i < fileIds.length; i++)
    {
      where.append(fileIds[i]);
      where.append(",");
    }
    where.deleteCharAt(where.length() - 1);
    where.append(")");
    
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), where.toString(), null, "fileid");
    }
    catch (Exception localException) {}
    return readFiles(cursor);
  }
  
  /**
   * Sets mix_id to 0 for each id, as one applyBatch call on the authority of entityUri. Any
   * exception, including one from a null list, yields false. True means the batch was applied, not
   * that any row changed.
   */
  public static boolean clearMixIds(List<Long> ids)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ids, null, 508494064508456L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    try
    {
      ArrayList<ContentProviderOperation> opers = new ArrayList();
      for (int i = 0; i < ids.size(); i++)
      {
        long id = ((Long)ids.get(i)).longValue();
        ContentValues values = new ContentValues();
        putMixId(values, 0L);
        opers.add(ContentProviderOperation.newUpdate(FileContract.entityUri).withValues(values).withSelection("fileid=" + id, null).build());
      }
      AppState.getContext().getContentResolver().applyBatch(FileContract.entityUri.getAuthority(), opers);
      return true;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return false;
  }
  
  /**
   * Returns rows whose filepath starts with pathPrefix by binding pathPrefix + '%' to LIKE; a % or
   * _ inside the prefix also acts as a wildcard. An empty prefix returns null.
   */
  public static List<KGFile> listByPathPrefix(String pathPrefix)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(pathPrefix, null, 508227776532010L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    if (StringUtils2.isEmpty(pathPrefix)) {
      return null;
    }
    StringBuilder where = new StringBuilder();
    where.append("filepath");
    where.append(" LIKE ?");
    
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), where.toString(), new String[] { pathPrefix + "%" }, "fileid");
    }
    catch (Exception localException) {}
    return readFiles(cursor);
  }
  
  /**
   * Stores newPath after toStoragePath. Returns true, with a change notice, only when exactly one
   * row took the new path, and false otherwise or when the update threw.
   */
  public static boolean updateFilePathById(@IntRange(from=0L) long fileId, String newPath)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Long.valueOf(fileId), newPath, null, 508296496009770L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    try
    {
      ContentValues values = new ContentValues();
      values.put("filepath", toStoragePath(newPath));
      if (AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + fileId }) == 1)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, fileId);
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 2L), null);
        return true;
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return false;
  }
  
  /**
   * Returns every fileid whose filehash equals hash, in the order the query yields them. The array
   * is empty when nothing matches or the cursor is null, and null when the query or the read
   * throws; the cursor is closed in the inner finally.
   */
  public static long[] findIdsByHash(String hash)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(hash, null, 508253546336296L);
      if (proxyResult.isSupported) {
        return (long[])proxyResult.result;
      }
    }
    try
    {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("SELECT " + "fileid" + " FROM " + "file" + " WHERE " + "filehash" + " = ?");
      String[] whereArgs = { hash };
      Cursor cursor = null;
      try
      {
        cursor = AppState.getContext().getContentResolver().query(
          FileContract.remoteEntityUri, 
          null, 
          stringBuilder.toString(), 
          whereArgs, 
          null);
        List<Long> ids = new ArrayList();
        if (cursor != null)
        {
          cursor.moveToFirst();
          while (!cursor.isAfterLast())
          {
            ids.add(Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("fileid"))));
            cursor.moveToNext();
          }
        }
        long[] resultIds = new long[ids.size()];
        for (int i = 0; i < resultIds.length; i++) {
          resultIds[i] = ((Long)ids.get(i)).longValue();
        }
        return resultIds;
      }
      catch (Exception e)
      {
        if (DebugLog.anyLogEnabled) {
          e.printStackTrace();
        }
      }
      finally
      {
        closeCursor(cursor);
      }
    }
    catch (Exception e)
    {
      if (DebugLog.anyLogEnabled) {
        e.printStackTrace();
      }
    }
    return null;
  }
  
  /**
   * Joins file with file_holder, filters by holder type and name, optionally excludes user keys,
   * and returns the raw cursor, which the caller must close. Returns null when the query throws.
   * An empty columns string becomes *.
   */
  private static Cursor queryByHolder(int holderType, String holderName, String columns, String[] arrayOfString)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy4Arg(Integer.valueOf(holderType), holderName, columns, arrayOfString, null, 508236366466604L);
      if (proxyResult.isSupported) {
        return (Cursor)proxyResult.result;
      }
    }
    if (TextUtils.isEmpty(columns)) {
      columns = "*";
    }
    String sql = 
      "SELECT " + columns + " FROM file LEFT JOIN file_holder" + " ON file.fileid = file_holder.fileid WHERE file_holder.holdertype = ?" + " AND file_holder.holdername = ?";
    String[] selectionArgs = null;
    // Excluded keys take args from index 2 on, after the type and name. Example: keys {a, b}
    // append AND file.fileuserkey not in (?,?) with args [type, name, a, b].
    if ((arrayOfString != null) && (arrayOfString.length > 0))
    {
      selectionArgs = new String[arrayOfString.length + 2];
      sql = sql + " AND file.fileuserkey not in (";
      for (int i = 0; i < arrayOfString.length; i++)
      {
        selectionArgs[(i + 2)] = arrayOfString[i];
        if (i == 0) {
          sql = sql + "?";
        } else {
          sql = sql + ",?";
        }
      }
      sql = sql + ")";
    }
    else
    {
      selectionArgs = new String[2];
    }
    selectionArgs[0] = String.valueOf(holderType);
    selectionArgs[1] = holderName;
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileHolderTable.PROFILE_CONTENT_URI, null, sql, selectionArgs, null);
    }
    catch (Exception localException) {}
    return cursor;
  }
  
  /**
   * Collects only file.fileid for the holder's rows, honouring the excluded keys. Returns an empty
   * array when there are no rows, and null when anything throws; the cursor is closed through
   * IoCloseUtils.
   */
  public static long[] findIdsByHolder(int holderType, String holderName, String[] arrayOfString)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Integer.valueOf(holderType), holderName, arrayOfString, null, 508244956401198L);
      if (proxyResult.isSupported) {
        return (long[])proxyResult.result;
      }
    }
    ArrayList<Long> ids = new ArrayList();
    try
    {
      Cursor cursor = queryByHolder(holderType, holderName, "file.fileid", arrayOfString);
      try
      {
        if (cursor != null)
        {
          cursor.moveToFirst();
          while (!cursor.isAfterLast())
          {
            ids.add(Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("fileid"))));
            cursor.moveToNext();
          }
        }
        long[] array = new long[ids.size()];
        for (int i = 0; i < array.length; i++) {
          array[i] = ((Long)ids.get(i)).longValue();
        }
        return array;
      }
      finally
      {
        IoCloseUtils.closeCursor(cursor);
      }
    }
    catch (Exception e)
    {
      if (DebugLog.anyLogEnabled) {
        DebugLog.reportException(e);
      }
      return null;
    }
  }
  
  /**
   * Copies ip_map_attr0 into the file when the table has the column. If this cursor lacks it,
   * getColumnIndexOrThrow throws; the Throwable is caught and logged, the field stays unset, and
   * the fields already read are unaffected.
   */
  private static void fillIpMapAttr0(Cursor cursor, KGFile pKgFile)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy2Arg(cursor, pKgFile, null, 508025913066027L).isSupported)) {
      return;
    }
    try
    {
      if ((hasIpMapAttr0Column()) && (pKgFile != null) && (cursor != null)) {
        pKgFile.setIpMapAttr0(cursor.getLong(cursor.getColumnIndexOrThrow("ip_map_attr0")));
      }
    }
    catch (Throwable tPrintTh)
    {
      DebugLog.logError(Log.getStackTraceString(tPrintTh));
    }
  }
  
  /**
   * Non-radio variant: rows with classid 8 or 10 are excluded.
   */
  public static List<KGFile> listByMusicNameQuality(String musicName, int quality)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(musicName, Integer.valueOf(quality), null, 508210596662318L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    return queryByMusicNameQuality(musicName, quality, false);
  }
  
  // Splits count into chunks of at most 100, each entry being {start, length}
  private static int[][] splitRanges(int paramInt) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(paramInt, null, 508047387903016L);
      if (proxyResult.isSupported) {
        return (int[][])proxyResult.result;
      }
    }
    if (paramInt <= 0) {
      return new int[0][];
    } else {
      // j is the number of chunks and k the ceiling size, so every chunk but the last has k items
      // and none exceeds 100. Example: 250 gives j 3 and k 84; m takes 84, 84 and then the
      // remaining 82, yielding {0,84}, {84,84}, {168,82}. A count of 0 or less gives an empty
      // array.
      int j = (paramInt + 99) / 100;
      int k = (paramInt + j - 1) / j;
      int[][] result = new int[j][];
      int m = paramInt;

      for (int n = 0; n < j; ++n) {
        int p;
        if (m <= k) {
          p = 0;
        } else {
          p = m - k;
          m = k;
        }

        result[n] = new int[]{n * k, m};
        m = p;
      }

      return result;
    }
  }
  
  /**
   * Name-based lookup, active only when the Gq switch is on. It matches rows whose musicname
   * equals musicName, or whose filepath has musicName as its file name, at the given quality.
   * isRadio keeps only classid 8 or 10; otherwise those two are excluded. Returns null when the
   * switch is off or the name is empty.
   */
  public static List<KGFile> queryByMusicNameQuality(String musicName, int quality, boolean isRadio)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy3Arg(musicName, Integer.valueOf(quality), Boolean.valueOf(isRadio), null, 508214891629615L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    if (!DeviceInfoUtils.isGqEnabled()) {
      return null;
    }
    if (TextUtils.isEmpty(musicName)) {
      return null;
    }
    StringBuilder selection = new StringBuilder();
    
    selection.append(" ( ");
    selection.append("musicname").append(" = ?");
    selection.append(" or ");
    selection.append("filepath").append(" like ?");
    selection.append(" ) ");
    selection.append(" and ");
    selection.append("qualitytype").append(" = ? ");
    selection.append(" and ");
    if (!isRadio)
    {
      selection.append(" ( classid <> ").append(8);
      selection.append(" and ");
      selection.append("classid").append(" <> ").append(10).append(" ) ");
    }
    else
    {
      selection.append(" ( classid = ").append(8);
      selection.append(" or ");
      selection.append("classid").append(" = ").append(10).append(" ) ");
    }
    // The args follow placeholder order: the name, the path pattern '%/' + name + '.%', then the
    // quality as text.
    String[] selectionValues = { musicName, "%/" + musicName + ".%", String.valueOf(quality), };
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), selection.toString(), selectionValues, "qualitytype DESC ");
    }
    catch (Exception localException) {}
    return readFiles(cursor);
  }
  
  /**
   * Sets author_id on every row with this musichash. A non-positive authorId returns false without
   * writing; no change notice is sent, and failures return false.
   */
  public static boolean updateAuthorIdByHash(int authorId, String hash)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(authorId), hash, null, 508330855748650L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    boolean updated = false;
    if (authorId <= 0) {
      return false;
    }
    try
    {
      int affectedRows = 0;
      ContentValues values = new ContentValues();
      values.put("author_id", Integer.valueOf(authorId));
      StringBuilder where = new StringBuilder();
      where.append("musichash").append(" = ?");
      affectedRows = 
        AppState.getContext().getContentResolver().update(FileContract.entityUri, values, where.toString(), new String[] { hash });
      updated = affectedRows > 0;
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return updated;
  }
  
  /**
   * Returns -1 when the cursor lacks free_for_ad, so callers can tell an absent column from a
   * stored value.
   */
  public static int readFreeForAd(Cursor cursor)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cursor, null, 508433934965290L);
      if (proxyResult.isSupported) {
        return ((Integer)proxyResult.result).intValue();
      }
    }
    int freeForAdIndex = cursor.getColumnIndex("free_for_ad");
    if (freeForAdIndex < 0) {
      return -1;
    }
    return cursor.getInt(freeForAdIndex);
  }
  
  /**
   * Overwrites addedtime for one row. Failures are only reported, and no change notice is sent.
   */
  public static void updateAddedTime(long fileId, String time)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy2Arg(Long.valueOf(fileId), time, null, 508348035617838L).isSupported)) {
      return;
    }
    try
    {
      ContentValues values = new ContentValues();
      values.put("addedtime", time);
      AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid = ?", new String[] { String.valueOf(fileId) });
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
  }
  
  /**
   * Uses the same IN list as listByIds, but writes commas only between ids instead of trimming one
   * afterwards. It fetches all columns and returns an array, empty when nothing matches; null or
   * empty input gives null.
   */
  public static KGFile[] findByIdsArray(long[] fileIds)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileIds, null, 508442524899884L);
      if (proxyResult.isSupported) {
        return (KGFile[])proxyResult.result;
      }
    }
    if ((fileIds == null) || (fileIds.length == 0)) {
      return null;
    }
    int size = fileIds.length;
    
    StringBuilder where = new StringBuilder();
    
    where.append("fileid");
    where.append(" IN (");
    for (int i = 0; i < size; i++)
    {
      where.append(fileIds[i]);
      if (size - i > 1) {
        where.append(",");
      }
    }
    where.append(")");
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, null, where.toString(), null, "fileid");
    }
    catch (Exception localException) {}
    List list = readFiles(cursor);
    if (list != null) {
      return (KGFile[])list.toArray(new KGFile[list.size()]);
    }
    return null;
  }
  
  /**
   * Returns the number of rows updated. An empty extName returns 0 without a query, and a failure
   * also returns 0.
   */
  public static int updateExtName(@IntRange(from=0L) long fileId, String extName)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Long.valueOf(fileId), extName, null, 508309380911661L);
      if (proxyResult.isSupported) {
        return ((Integer)proxyResult.result).intValue();
      }
    }
    if (TextUtils.isEmpty(extName)) {
      return 0;
    }
    int result = 0;
    try
    {
      ContentValues values = new ContentValues();
      values.put("extname", extName);
      result = AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + fileId });
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return result;
  }
  
  /**
   * Returns the lowest-fileid row with exactly this path, fetched with all columns, or null.
   */
  public static KGFile findByFilePath(String path)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 508455409801775L);
      if (proxyResult.isSupported) {
        return (KGFile)proxyResult.result;
      }
    }
    Cursor cursor = null;
    try
    {
      cursor = AppState.getContext().getContentResolver().query(FileContract.entityUri, null, "filepath=?", new String[] { path }, "fileid");
    }
    catch (Exception localException) {}
    List resultList = readFiles(cursor);
    if ((resultList != null) && (resultList.size() > 0)) {
      return (KGFile)resultList.get(0);
    }
    return null;
  }
  
  /**
   * Replaces filehash on every row that holds oldHash. The count is only logged, and no change
   * notice is sent.
   */
  public static void updateFileHash(String oldHash, String newHash)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy2Arg(oldHash, newHash, null, 508352330585135L).isSupported)) {
      return;
    }
    try
    {
      ContentValues values = new ContentValues();
      values.put("filehash", newHash);
      int updatecount = AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "filehash = ?", new String[] { oldHash });
      if (DebugLog.getReportLogEnabled()) {
        DebugLog.logDebugPair("KGFILEDAO", "mgg_update_updateFileHash old: " + oldHash + "  new: " + newHash + "   result:" + updatecount);
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
  }
  
  private static ArrayList<KGFile> readFiles(Cursor cursor)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cursor, null, 508416755095598L);
      if (proxyResult.isSupported) {
        return (ArrayList)proxyResult.result;
      }
    }
    return readFilesWithExtraColumn(cursor, null);
  }
  
  /**
   * Writes each file's getNormalizedHash into its own row, all in one batch. Returns true once
   * applyBatch returns, and false on any exception, including one from a null list.
   */
  public static boolean batchUpdateFileHashes(List<KGFile> files)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(files, null, 508489769540655L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    try
    {
      ArrayList<ContentProviderOperation> opers = new ArrayList();
      for (int i = 0; i < files.size(); i++)
      {
        KGFile f = (KGFile)files.get(i);
        ContentValues values = new ContentValues();
        values.put("filehash", f.getNormalizedHash());
        
        long fileId = f.getFileId();
        opers.add(ContentProviderOperation.newUpdate(FileContract.entityUri).withValues(values).withSelection("fileid=" + fileId, null).build());
      }
      AppState.getContext().getContentResolver().applyBatch(FileContract.entityUri.getAuthority(), opers);
      return true;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return false;
  }
  
  /**
   * Builds one KGFile per row. Base columns are read with getColumnIndexOrThrow, so a cursor
   * missing one stops the loop at the first row; the exception is reported and the files read so
   * far are returned. Optional columns are read only when their probe says the table has them.
   * extraColumn, when non-empty, fills setImgUrl. The cursor is closed in every case, and a null
   * cursor gives an empty list.
   */
  private static ArrayList<KGFile> readFilesWithExtraColumn(Cursor cursor, String extraColumn)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(cursor, extraColumn, null, 508421050062895L);
      if (proxyResult.isSupported) {
        return (ArrayList)proxyResult.result;
      }
    }
    ArrayList<KGFile> list = new ArrayList();
    if (cursor != null) {
      try
      {
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
          KGFile f = new KGFile();
          f.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
          f.setFileUserKey(cursor.getString(cursor.getColumnIndexOrThrow("fileuserkey")));
          f.setFileHash(cursor.getString(cursor.getColumnIndexOrThrow("filehash")));
          f.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("filesize")));
          f.setExtname(cursor.getString(cursor.getColumnIndexOrThrow("extname")));
          f.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filepath")));
          f.setParenPath(cursor.getString(cursor.getColumnIndexOrThrow("parentpath")));
          f.setSource(cursor.getString(cursor.getColumnIndexOrThrow("source")));
          f.setMusicName(cursor.getString(cursor.getColumnIndexOrThrow("musicname")));
          f.setMusicHash(cursor.getString(cursor.getColumnIndexOrThrow("musichash")));
          f.setQualityType(cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype")));
          f.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
          f.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
          f.setSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
          f.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("songname")));
          f.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumname")));
          f.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow("mimetype")));
          f.setUserDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadurl")));
          
          f.setPinyinName(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name")));
          f.setPinyinSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name")));
          f.setPinyinSong(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name")));
          
          f.setPinyinNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_pinying_name_simple")));
          f.setPinyinSingerSimple(cursor.getString(cursor.getColumnIndexOrThrow("singer_pinying_name_simple")));
          f.setPinyinSongSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_pinying_name_simple")));
          
          f.setDigitName(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name")));
          f.setDigitSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name")));
          f.setDigitSong(cursor.getString(cursor.getColumnIndexOrThrow("song_digit_name")));
          
          f.setDigitNameSimple(cursor.getString(cursor.getColumnIndexOrThrow("file_digit_name_simple")));
          f.setDigitSingerSimple(cursor.getString(cursor.getColumnIndexOrThrow("singer_digit_name_simple")));
          f.setDigitSongSimple(cursor.getString(cursor.getColumnIndexOrThrow("song_digit_name_simple")));
          
          f.setAddedTime(cursor.getString(cursor.getColumnIndexOrThrow("addedtime")));
          f.setLastModifyTime(cursor.getString(cursor.getColumnIndexOrThrow("lastmotifytime")));
          f.setClassId(cursor.getInt(cursor.getColumnIndexOrThrow("classid")));
          
          f.setAuthorId(cursor.getInt(cursor.getColumnIndexOrThrow("author_id")));
          f.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("thumbnail")));
          f.setFromYueku(cursor.getInt(cursor.getColumnIndexOrThrow("is_form_yueku")) == 1);
          // mix_id is read through CursorUtil.getMixId, unlike readPartialFiles, which reads the
          // column directly.
          f.setMixId(CursorUtil.getMixId(cursor));
          if (hasDradeRexMarkColumn()) {
            f.setDradeRexMark(cursor.getInt(cursor.getColumnIndexOrThrow("guess_you_like_mark")));
          }
          if (hasDradeRexBiStringColumn()) {
            f.setDradeRexBiString(cursor.getString(cursor.getColumnIndexOrThrow("guess_you_like_bi_string")));
          }
          if (hasAudioTypeColumn()) {
            f.setAudioType(cursor.getInt(cursor.getColumnIndexOrThrow("audio_type")));
          }
          if (hasFreeForAdColumn()) {
            f.setFreeForAd(readFreeForAd(cursor));
          }
          if (hasLocalPlayListColumn()) {
            // local_play_list_info holds JSON that LocalPlayListEntity.fromJsonString turns back
            // into the entity buildContentValues wrote with toJsonString.
            f.setLocalPlayList(LocalPlayListEntity.fromJsonString(cursor.getString(cursor.getColumnIndexOrThrow("local_play_list_info"))));
          }
          if (hasZtcmarkColumn()) {
            f.setZtcmark(cursor.getString(cursor.getColumnIndexOrThrow("ztcmark")));
          }
          if (hasContentExpColumn()) {
            f.setExpContent(cursor.getString(cursor.getColumnIndexOrThrow("contentExp")));
          }
          if (hasSearchKwColumn()) {
            f.setKw(cursor.getString(cursor.getColumnIndexOrThrow("search_kw")));
          }
          if (hasVolumeGainColumn()) {
            f.setVolumeGain(cursor.getString(cursor.getColumnIndexOrThrow("volume_gain")));
          }
          if (hasStdHashTimeColumn()) {
            f.setStdHashTime(cursor.getInt(cursor.getColumnIndexOrThrow("std_hash_time")));
          }

          if (hasCryptTypeColumn()) {
            f.setCryptType(cursor.getInt(cursor.getColumnIndex("crypt_type")));
          }

          if (hasMggHashColumn()) {
            f.setMggHash(cursor.getString(cursor.getColumnIndexOrThrow("mgg_hash")));
          }
          if (hasExtraIdColumn()) {
            f.setExtraId(cursor.getString(cursor.getColumnIndexOrThrow("extra_id")));
          }
          if (hasClassMapAttr0Column()) {
            f.setClassMapAttr0(cursor.getLong(cursor.getColumnIndexOrThrow("class_map_attr0")));
          }
          if (!TextUtils.isEmpty(extraColumn)) {
            f.setImgUrl(cursor.getString(cursor.getColumnIndexOrThrow(extraColumn)));
          }
          fillIpMapAttr0(cursor, f);

          list.add(f);
          cursor.moveToNext();
        }
      }
      catch (Exception ex)
      {
        DebugLog.reportException(ex);
      }
      finally
      {
        closeCursor(cursor);
      }
    }
    return list;
  }
  
  /**
   * Writes only the fields that carry a value: a non-empty extName and a positive bitrate,
   * duration or filesize. With none of them it returns 0 without a query. Otherwise it returns the
   * row count and notifies when exactly one row changed. Example: bitrate 320 with duration and
   * filesize 0 updates bitrate alone.
   */
  public static int updateAudioInfo(@IntRange(from=-9223372036854775808L) long fileId, @IntRange(from=-9223372036854775808L) int bitrate, @IntRange(from=-9223372036854775808L) long duration, @IntRange(from=-9223372036854775808L) long filesize,String extName)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy5Arg(Long.valueOf(fileId), Integer.valueOf(bitrate), Long.valueOf(duration), Long.valueOf(filesize), extName, null, 508369510454827L);
      if (proxyResult.isSupported) {
        return ((Integer)proxyResult.result).intValue();
      }
    }
    ContentValues values = new ContentValues();
    if (!TextUtils.isEmpty(extName)) {
      values.put("extname", extName);
    }
    if (bitrate > 0) {
      values.put("bitrate", Integer.valueOf(bitrate));
    }
    if (duration > 0L) {
      values.put("duration", Long.valueOf(duration));
    }
    if (filesize > 0L) {
      values.put("filesize", Long.valueOf(filesize));
    }
    if (values.size() == 0) {
      return 0;
    }
    int result = 0;
    try
    {
      result = 
        AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + fileId });
      if (result == 1)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, fileId);
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 2L), null);
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return result;
  }
  
  /**
   * Shared empty result of queryInBatches and listByUserKeys. Being one static list, it must stay
   * empty for every caller.
   */
  private static final ArrayList<KGFile> emptyFiles = new ArrayList(0);
 
  /** Puts mgg_hash (lower case; empty when none) when the file table has that column. */
  public static void putMggHash(ContentValues values, String mggHash)
  {
    if (hasMggHashColumn()) {
      values.put("mgg_hash", TextUtils.isEmpty(mggHash) ? "" : mggHash.toLowerCase());
    }
  }

  /**
   * Puts mix_id and logs it. The log reads crypt_type from the same values, so it shows a value
   * only when the caller put crypt_type first, as buildUpdateValues does.
   */
  public static void putMixId(ContentValues values, long mixId)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy2Arg(values, Long.valueOf(mixId), null, 508549899083821L).isSupported)) {
      return;
    }
    values.put("mix_id", Long.valueOf(mixId));
    Logger2.info("DBFile", "updateFileMixIdAndLog() mixId: " + mixId + ":file.getCryptType():" + values.get("crypt_type"));
  }
  
  /**
   * Fills fileId on each MixPlayCount by matching its hash against file.musichash, 30 items per
   * query. Example: 65 items give sublists [0,30), [30,60) and [60,65). Items with an empty hash
   * are neither queried nor updated. Null or empty input returns at once.
   */
  public static void bindFileIdsByHash(ArrayList<MixPlayCount> infos)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(infos, null, 508468294704170L).isSupported)) {
      return;
    }
    if ((infos == null) || (infos.size() == 0)) {
      return;
    }
    int total = infos.size();
    for (int index = 0; index < total; index += 30)
    {
      int fromIndex = index;
      int toIndex = Math.min(index + 30, total);
      List<MixPlayCount> itemList = infos.subList(fromIndex, toIndex);
      if (!itemList.isEmpty())
      {
        HashMap<String, MixPlayCount> maps = new HashMap();
        List<String> hashArgs = new ArrayList<>();
        StringBuilder strilg = new StringBuilder("select ");
        strilg.append("fileid").append(",");
        strilg.append("musichash").append(",");
        strilg.append("classid");
        strilg.append(" from ").append("file");
        strilg.append(" where ").append("musichash").append(" in (");
        for (MixPlayCount info : itemList) {
          if (!TextUtils.isEmpty(info.getHash()))
          {
            // The map is keyed by hash, so when two items share a hash only the later one receives
            // a fileId.
            maps.put(info.getHash(), info);
            strilg.append("?");
            hashArgs.add(info.getHash());
            strilg.append(", ");
          }
        }
        // The two deletes strip the comma and space left after the last placeholder.
        strilg.deleteCharAt(strilg.length() - 1);
        strilg.deleteCharAt(strilg.length() - 1);
        strilg.append(")");
        long coastTime = System.currentTimeMillis();
        Cursor cursor = null;
        try
        {
          cursor = AppState.getContext().getContentResolver().query(FileContract.remoteEntityUri, null, strilg.toString(), hashArgs.toArray(new String[0]), "fileid");
        }
        catch (Exception localException) {}
        coastTime = System.currentTimeMillis() - coastTime;
        // The elapsed query time is logged through logErrorPair for every chunk.
        DebugLog.logErrorPair("devLogLocal", "query kgfile------ coast time :" + coastTime + "------------------ count :" + itemList.size());
        if (cursor != null) {
          try
          {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
              long fileid = cursor.getLong(cursor.getColumnIndexOrThrow("fileid"));
              String hash = cursor.getString(cursor.getColumnIndexOrThrow("musichash"));
              if (!TextUtils.isEmpty(hash))
              {
                // Rows are sorted by fileid, so when several rows share a hash the item ends up
                // with the largest fileid among them.
                MixPlayCount mixInfo = (MixPlayCount)maps.get(hash);
                if (mixInfo != null) {
                  mixInfo.setFileId(fileid);
                }
              }
              cursor.moveToNext();
            }
          }
          catch (Exception e)
          {
            DebugLog.reportException(e);
          }
          finally
          {
            closeCursor(cursor);
          }
        }
      }
    }
  }
  
  /**
   * Writes each file's mix_id to its row through putMixId, all in one batch. Returns true once the
   * batch is applied, and false on any exception.
   */
  public static boolean batchUpdateMixIds(List<KGFile> files)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(files, null, 508498359475753L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    try
    {
      ArrayList<ContentProviderOperation> opers = new ArrayList();
      for (int i = 0; i < files.size(); i++)
      {
        KGFile f = (KGFile)files.get(i);
        ContentValues values = new ContentValues();
        putMixId(values, f.getMixId());
        long fileId = f.getFileId();
        opers.add(ContentProviderOperation.newUpdate(FileContract.entityUri).withValues(values).withSelection("fileid=" + fileId, null).build());
      }
      AppState.getContext().getContentResolver().applyBatch(FileContract.entityUri.getAuthority(), opers);
      return true;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return false;
  }
  
  /**
   * Mix-id counterpart of bindFileIdsByHash. Only items with a mixId above 0 take part, their ids
   * are written into the SQL as numbers, and each row's fileid goes to the item with that mix_id.
   * Because rows are sorted by fileid, the largest fileid wins when several rows share a mix_id.
   */
  public static void bindFileIdsByMixId(ArrayList<MixPlayCount> infos)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(infos, null, 508472589671467L).isSupported)) {
      return;
    }
    if ((infos == null) || (infos.size() == 0)) {
      return;
    }
    int total = infos.size();
    for (int index = 0; index < total; index += 30)
    {
      int fromIndex = index;
      int toIndex = Math.min(index + 30, total);
      List<MixPlayCount> itemList = infos.subList(fromIndex, toIndex);
      if (!itemList.isEmpty())
      {
        HashMap<Long, MixPlayCount> maps = new HashMap();
        StringBuilder strilg = new StringBuilder("select ");
        strilg.append("fileid").append(",");
        strilg.append("musichash").append(",");
        strilg.append("classid").append(",");
        strilg.append("mix_id");
        strilg.append(" from ").append("file");
        strilg.append(" where ").append("mix_id").append(" in (");
        for (MixPlayCount info : itemList) {
          if (info.getMixId() > 0L)
          {
            maps.put(Long.valueOf(info.getMixId()), info);
            strilg.append(info.getMixId());
            strilg.append(", ");
          }
        }
        strilg.deleteCharAt(strilg.length() - 1);
        strilg.deleteCharAt(strilg.length() - 1);
        strilg.append(")");
        long coastTime = System.currentTimeMillis();
        Cursor cursor = null;
        try
        {
          cursor = AppState.getContext().getContentResolver().query(FileContract.remoteEntityUri, null, strilg.toString(), null, "fileid");
        }
        catch (Exception localException) {}
        coastTime = System.currentTimeMillis() - coastTime;
        DebugLog.logErrorPair("devLogLocal", "query kgfile------ coast time :" + coastTime + "------------------ count :" + itemList.size());
        if (cursor != null) {
          try
          {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
              long fileid = cursor.getLong(cursor.getColumnIndexOrThrow("fileid"));
              long mixId = cursor.getLong(cursor.getColumnIndexOrThrow("mix_id"));
              if (mixId > 0L)
              {
                MixPlayCount mixInfo = (MixPlayCount)maps.get(Long.valueOf(mixId));
                if (mixInfo != null) {
                  mixInfo.setFileId(fileid);
                }
              }
              cursor.moveToNext();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          finally
          {
            closeCursor(cursor);
          }
        }
      }
    }
  }
  
  /**
   * Rewrites the name fields of each non-null file in one batch through DBBatchUtil.applyBatch2,
   * then logs the text of every ContentValues written. An empty or null list returns false, and so
   * does any exception.
   */
  public static boolean updateMusicNames(List<KGFile> files)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(files, null, 508562783986216L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    try
    {
      if (!CollectionUtils.isNotEmpty(files)) {
        return false;
      }
      StringBuilder rowString = new StringBuilder();
      ContentValues values = new ContentValues();
      ArrayList<ContentProviderOperation> opers = new ArrayList();
      for (int i = 0; i < files.size(); i++)
      {
        KGFile kgfile = (KGFile)files.get(i);
        if (kgfile != null)
        {
          // values is shared across iterations and cleared first, so no field from the previous
          // file enters this file's operation.
          values.clear();
          putMusicNameFields(kgfile, values);
          String selection = "fileid = " + kgfile.getFileId();
          opers.add(ContentProviderOperation.newUpdate(FileContract.entityUri).withValues(values).withSelection(selection, null).build());
          rowString.append(values.toString()).append(",").append("\n");
        }
      }
      DBBatchUtil.applyBatch2(AppState.getContext(), opers);
      Logger2.info("DBFile", "updateFileMusicName() valueBuilder: " + rowString.toString());
      LMFileLog.logMessage("DBFile", "updateFileMusicName() valueBuilder: " + rowString.toString());
      return true;
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return false;
  }
  
  /**
   * Returns all rows with exactly this filepath, in ascending fileid order, using the
   * getProjection columns.
   */
  public static List<KGFile> listByFilePath(String path)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 508459704769576L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    Cursor cursor = null;
    try
    {
      cursor = AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), "filepath =?", new String[] { path }, "fileid");
    }
    catch (Exception localException) {}
    return readFiles(cursor);
  }
  
  /**
   * Copies the singer, song and music names with their pinyin and digit forms, full and simple.
   * This is the same set updateFileInfo writes, minus parentpath, thumbnail, albumname and mix_id.
   */
  private static void putMusicNameFields(KGFile kgFile, ContentValues values)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy2Arg(kgFile, values, null, 508481179606061L).isSupported)) {
      return;
    }
    values.put("singer", kgFile.getSinger());
    values.put("songname", kgFile.getTrackName());
    values.put("musicname", kgFile.getMusicName());
    values.put("file_pinying_name", kgFile.getPinyinName());
    values.put("file_pinying_name_simple", kgFile.getPinyinNameSimple());
    values.put("file_digit_name", kgFile.getDigitName());
    values.put("file_digit_name_simple", kgFile.getDigitNameSimple());
    values.put("singer_pinying_name", kgFile.getPinyinSinger());
    values.put("singer_pinying_name_simple", kgFile.getPinyinSingerSimple());
    values.put("singer_digit_name", kgFile.getDigitSinger());
    values.put("singer_digit_name_simple", kgFile.getDigitSingerSimple());
    values.put("song_pinying_name", kgFile.getPinyinSong());
    values.put("song_pinying_name_simple", kgFile.getPinyinSongSimple());
    values.put("song_digit_name", kgFile.getDigitSong());
    values.put("song_digit_name_simple", kgFile.getDigitSongSimple());
  }
  
  /**
   * Runs one IN query over the user keys of fileList, with one placeholder per file and commas
   * only between them. No sort order is given, so rows arrive in the provider's order. Null or
   * empty input returns emptyFiles.
   */
  private static ArrayList<KGFile> listByUserKeys(Collection<KGFile> fileList)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileList, null, 508116107380776L);
      if (proxyResult.isSupported) {
        return (ArrayList)proxyResult.result;
      }
    }
    if ((fileList == null) || (fileList.size() == 0)) {
      return emptyFiles;
    }
    StringBuilder where = new StringBuilder();
    where.append("fileuserkey");
    where.append(" IN ( ");
    List selectionArgsList = new ArrayList();
    int i = 0;
    for (KGFile kgfile : fileList)
    {
      where.append("?");
      selectionArgsList.add(kgfile.getFileUserKey());
      if (i < fileList.size() - 1) {
        where.append(",");
      }
      i++;
    }
    where.append(")");
    
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), where.toString(), 
        
        (String[])selectionArgsList.toArray(new String[0]), null);
    }
    catch (Exception localException) {}
    return readFiles(cursor);
  }
  
  public static List<KGFile> listByFilePaths(List<String> listPaths)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(listPaths, null, 508463999736873L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    // Empty paths are skipped, and the two deleteCharAt calls drop the trailing comma and space.
    // Null or empty input returns null.
    if ((listPaths == null) || (listPaths.size() == 0)) {
      return null;
    }
    StringBuilder where = new StringBuilder();
    // readFiles reads every column of the file row, so the whole row is selected.
    where.append("select *");
    where.append(" from ").append("file");
    where.append(" where ").append("filepath").append(" in (");
    List<String> pathArgs = new ArrayList<>();
    for (String kgf : listPaths) {
      if (!TextUtils.isEmpty(kgf))
      {
        where.append("?");
        pathArgs.add(kgf);
        where.append(", ");
      }
    }
    where.deleteCharAt(where.length() - 1);
    where.deleteCharAt(where.length() - 1);
    where.append(")");
    Cursor cursor = null;
    try
    {
      cursor = AppState.getContext().getContentResolver().query(FileContract.remoteEntityUri, null, where.toString(), pathArgs.toArray(new String[0]), "fileid");
    }
    catch (Exception localException) {}
    return readFiles(cursor);
  }
  
  /**
   * Stores the normalised path and, when given, the extension. Returns the row count, or 0 for an
   * empty path or a failure, and sends no change notice.
   */
  public static int updatePathAndExt(@IntRange(from=0L) long fileId, String newPath, String fileExt)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Long.valueOf(fileId), newPath, fileExt, null, 508305085944364L);
      if (proxyResult.isSupported) {
        return ((Integer)proxyResult.result).intValue();
      }
    }
    if (TextUtils.isEmpty(newPath)) {
      return 0;
    }
    int result = 0;
    try
    {
      ContentValues values = new ContentValues();
      values.put("filepath", toStoragePath(newPath));
      if (!TextUtils.isEmpty(fileExt)) {
        values.put("extname", fileExt);
      }
      result = AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + fileId });
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return result;
  }
  
  /**
   * Inserts every file, built by buildContentValues, in one applyBatch on CommonProfile.authority,
   * then notifies each returned uri with 0 appended. Returns the number of results, or 0 for empty
   * input or any failure, which is swallowed.
   */
  private static int bulkInsertBatch(KGFile[] files)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(files, null, 508055977837610L);
      if (proxyResult.isSupported) {
        return ((Integer)proxyResult.result).intValue();
      }
    }
    if ((files == null) || (files.length == 0)) {
      return 0;
    }
    ArrayList<ContentProviderOperation> operate = new ArrayList();
    for (int i = 0; i < files.length; i++) {
      operate.add(ContentProviderOperation.newInsert(FileContract.entityUri).withValues(buildContentValues(files[i])).build());
    }
    ContentProviderResult[] result;
    try
    {
      result = AppState.getContext().getContentResolver().applyBatch(CommonProfile.authority, operate);
      if (result != null)
      {
        for (int i = 0; i < result.length; i++)
        {
          Uri newUri = ContentUris.withAppendedId(result[i].uri, 0L);
          AppState.getContext().getContentResolver().notifyChange(newUri, null);
        }
        return result.length;
      }
    }
    catch (Exception localException) {}
    return 0;
  }
  
  /**
   * Finds stored rows for scanned items by hash, among rows with mix_id not above 0. When the Gq
   * switch is on, it also matches by display name or path. Rows with classid 21 or 29 are dropped
   * while reading, and each kept row becomes a ScanInfo with its fileId.
   */
  public static ArrayList<ScanResultFilter.ScanInfo> queryScanFilesByHash(ArrayList<ScanResultFilter.ScanInfo> scanInfos)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(scanInfos, null, 508528424247336L);
      if (proxyResult.isSupported) {
        return (ArrayList)proxyResult.result;
      }
    }
    ArrayList<ScanResultFilter.ScanInfo> results = new ArrayList();
    StringBuilder selection = new StringBuilder();
    // scanInfos must be non-null, since its size is taken before any check. The name branch needs
    // two args per item and the hash branch one.
    String[] arrayOfString = new String[scanInfos.size() * 2];
    String[] hashArgs = new String[scanInfos.size()];
    StringBuilder snStr = new StringBuilder();
    StringBuilder fileNameBuilder = new StringBuilder();
    
    int length = scanInfos.size();
    for (int i = 0; i < length; i++)
    {
      snStr.append("?");
      hashArgs[i] = String.valueOf(((ScanResultFilter.ScanInfo)scanInfos.get(i)).hashValue);
      
      fileNameBuilder.append("file").append(".").append("musicname").append(" = ? or ");
      fileNameBuilder.append("file").append(".").append("filepath").append(" like ? ");
      arrayOfString[(i * 2)] = ((ScanResultFilter.ScanInfo)scanInfos.get(i)).displayName;
      arrayOfString[(i * 2 + 1)] = ("%/" + ((ScanResultFilter.ScanInfo)scanInfos.get(i)).displayName + ".%");
      if (i != length - 1)
      {
        snStr.append(",");
        fileNameBuilder.append(" or ");
      }
    }
    selection.append(" (").append("file").append(".").append("mix_id").append("<=0").append(" and ");
    selection.append("file").append(".").append("musichash").append(" in (");
    selection.append(snStr.toString()).append(")").append(")");
    // The hash placeholders come first in the SQL, so concatArgs puts hashArgs before the name
    // pairs. Example with two items: [h0, h1, n0, %/n0.%, n1, %/n1.%]. The name clauses are joined
    // with OR outside the mix_id group, so a name match is kept whatever its mix_id.
    if (DeviceInfoUtils.isGqEnabled())
    {
      selection.append(" or ");
      selection.append(fileNameBuilder.toString());
      arrayOfString = concatArgs(hashArgs, arrayOfString);
    }
    else
    {
      arrayOfString = hashArgs;
    }
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, 
        
        scanColumns, selection.toString(), arrayOfString, null);
      if (cursor != null)
      {
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
          int classId = cursor.getInt(cursor.getColumnIndexOrThrow("classid"));
          ScanResultFilter.ScanInfo info;
          // isRadio is true for every classid except 21 and 29, and only such rows become ScanInfo
          // entries.
          boolean isRadio = (classId != 21) && (classId != 29);
          if (isRadio)
          {
            info = new ScanResultFilter.ScanInfo();
            info.fileId = cursor.getLong(cursor.getColumnIndexOrThrow("fileid"));
            info.mixId = cursor.getLong(cursor.getColumnIndexOrThrow("mix_id"));
            info.mixIdValue = info.mixId;
            info.musicHash = cursor.getString(cursor.getColumnIndexOrThrow("musichash"));
            info.musicName = cursor.getString(cursor.getColumnIndexOrThrow("musicname"));
            info.filePath = cursor.getString(cursor.getColumnIndexOrThrow("filepath"));
            info.extName = cursor.getString(cursor.getColumnIndexOrThrow("extname"));
            info.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow("filesize"));
            info.quality = cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype"));
            // crypt_type is read only when the probe allows. This matches scanColumns, whose
            // crypt_type entry the same probe chose at class initialisation.
            if (hasCryptTypeColumn()) {
              info.cryptType = cursor.getInt(cursor.getColumnIndexOrThrow("crypt_type"));
            }
            results.add(info);
          }
          cursor.moveToNext();
        }
      }
    }
    catch (Exception e)
    {
      DebugLog.reportException(e);
    }
    finally
    {
      if (cursor != null) {
        try
        {
          closeCursor(cursor);
        }
        catch (Exception e)
        {
          DebugLog.reportException(e);
        }
      }
    }
    return results;
  }
  
  /**
   * Writes the path and size together, even a size of 0 or less. Returns true only when exactly
   * one row changed.
   */
  public static boolean updatePathAndSize(@IntRange(from=-9223372036854775808L) long fileId, String newPath, @IntRange(from=-9223372036854775808L) long fileSize)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Long.valueOf(fileId), newPath, Long.valueOf(fileSize), null, 508313675878958L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if (TextUtils.isEmpty(newPath)) {
      return false;
    }
    try
    {
      ContentValues values = new ContentValues();
      values.put("filepath", toStoragePath(newPath));
      values.put("filesize", Long.valueOf(fileSize));
      if (AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + fileId }) == 1)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, fileId);
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 2L), null);
        return true;
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return false;
  }
  
  /**
   * Builds the full value set for inserting a new row. musichash is lowercased and filehash
   * normalised by KGFile. filepath goes through toStoragePath, while parentpath comes from the raw
   * path. addedtime and lastmotifytime are both set to the current time in milliseconds. mix_id is
   * put directly, not through putMixId, and optional columns are included only when their probes
   * find them.
   */
  private static ContentValues buildContentValues(KGFile f)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(f, null, 508038797967918L);
      if (proxyResult.isSupported) {
        return (ContentValues)proxyResult.result;
      }
    }
    ContentValues values = new ContentValues();
    values.put("musicname", f.getMusicName());
    values.put("musichash", f.getMusicHashLowerCase());
    values.put("filehash", f.getNormalizedHash());
    values.put("singer", f.getSinger());
    values.put("songname", f.getTrackName());
    values.put("albumname", f.getAlbumName());
    values.put("mimetype", f.getMimeType());
    values.put("fileuserkey", f.getFileUserKey());
    values.put("qualitytype", Integer.valueOf(f.getQualityType()));
    values.put("extname", f.getExtname());
    values.put("filepath", toStoragePath(f.getFilePath()));
    values.put("parentpath", FileUtil.getParentPath(f.getFilePath()));
    values.put("source", f.getSource());
    values.put("classid", Integer.valueOf(f.getClassId()));
    values.put("downloadurl", f.getUserDownloadUrl());
    values.put("file_pinying_name", f.getPinyinName());
    values.put("file_pinying_name_simple", f.getPinyinNameSimple());
    values.put("file_digit_name", f.getDigitName());
    values.put("file_digit_name_simple", f.getDigitNameSimple());
    values.put("singer_pinying_name", f.getPinyinSinger());
    values.put("singer_pinying_name_simple", f.getPinyinSingerSimple());
    values.put("singer_digit_name", f.getDigitSinger());
    values.put("singer_digit_name_simple", f.getDigitSingerSimple());
    values.put("song_pinying_name", f.getPinyinSong());
    values.put("song_pinying_name_simple", f.getPinyinSongSimple());
    values.put("song_digit_name", f.getDigitSong());
    values.put("song_digit_name_simple", f.getDigitSongSimple());
    values.put("addedtime", Long.valueOf(System.currentTimeMillis()));
    values.put("duration", Long.valueOf(f.getDuration()));
    values.put("filesize", Long.valueOf(f.getFileSize()));
    values.put("lastmotifytime", Long.valueOf(System.currentTimeMillis()));
    values.put("author_id", Integer.valueOf(f.getAuthorId()));
    values.put("is_form_yueku", Integer.valueOf(f.isFromYueku() ? 1 : 0));
    values.put("thumbnail", f.getThumbnail());
    values.put("mix_id", Long.valueOf(f.getMixId()));
    if (hasDradeRexMarkColumn()) {
      values.put("guess_you_like_mark", Integer.valueOf(f.getDradeRexMark()));
    }
    if (hasDradeRexBiStringColumn()) {
      values.put("guess_you_like_bi_string", f.getDradeRexBiString());
    }
    if (hasAudioTypeColumn()) {
      values.put("audio_type", Integer.valueOf(f.getAudioType()));
    }
    if (hasFreeForAdColumn()) {
      values.put("free_for_ad", Integer.valueOf(f.getFreeForAd()));
    }
    if (hasLocalPlayListColumn()) {
      // A missing play-list entity is stored as an empty string.
      values.put("local_play_list_info", f.getLocalPlayListEntity() == null ? "" : f.getLocalPlayListEntity().toJsonString());
    }
    if (hasZtcmarkColumn()) {
      values.put("ztcmark", f.getZtcmark());
    }
    if (hasContentExpColumn()) {
      values.put("contentExp", f.getExpContent());
    }
    if (hasSearchKwColumn()) {
      values.put("search_kw", f.getKw());
    }
    if (hasVolumeGainColumn()) {
      values.put("volume_gain", f.getVolumeGain());
    }
    if (hasStdHashTimeColumn()) {
      values.put("std_hash_time", Integer.valueOf(f.getStdHashTime()));
    }
    if (hasExtraIdColumn()) {
      values.put("extra_id", f.getExtraId());
    }
    if (hasClassMapAttr0Column()) {
      values.put("class_map_attr0", Long.valueOf(f.getClassMapAttr0()));
    }
    if (hasMggHashColumn()) {
      values.put("mgg_hash", f.getMggHash());
    }
    if (hasCryptTypeColumn()) {
      values.put("crypt_type", Integer.valueOf(f.getCryptType()));
    }
    putIpMapAttr0(values, f);
    return values;
  }
  
  /**
   * Holder-aware form of queryScanFilesByHash. It keeps rows with mix_id not above 0 whose hash
   * matches, or whose name matches when the Gq switch is on. The holder must be LOCAL or, when
   * enableDownloading is set, CACHE or LISTEN with download state 1. Here the name clauses sit
   * inside the mix_id condition, and fileId and cryptType are not filled.
   */
  public static ArrayList<ScanResultFilter.ScanInfo> queryScanFilesByHashAndHolder(ArrayList<ScanResultFilter.ScanInfo> scanInfos, boolean enableDownloading)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(scanInfos, Boolean.valueOf(enableDownloading), null, 508202006727724L);
      if (proxyResult.isSupported) {
        return (ArrayList)proxyResult.result;
      }
    }
    String[] arrayOfString = new String[scanInfos.size() * 2];
    String[] hashArgs = new String[scanInfos.size()];
    StringBuilder snStr = new StringBuilder();
    StringBuilder fileNameBuilder = new StringBuilder();
    
    int length = scanInfos.size();
    for (int i = 0; i < length; i++)
    {
      snStr.append("?");
      hashArgs[i] = String.valueOf(((ScanResultFilter.ScanInfo)scanInfos.get(i)).hashValue);
      
      fileNameBuilder.append("file").append(".").append("musicname").append(" = ? or ");
      fileNameBuilder.append("file").append(".").append("filepath").append(" like ? ");
      arrayOfString[(i * 2)] = ((ScanResultFilter.ScanInfo)scanInfos.get(i)).displayName;
      arrayOfString[(i * 2 + 1)] = ("%/" + ((ScanResultFilter.ScanInfo)scanInfos.get(i)).displayName + ".%");
      if (i != length - 1)
      {
        snStr.append(",");
        fileNameBuilder.append(" or ");
      }
    }
    StringBuilder selection = new StringBuilder();
    
    selection.append("select ");
    selection.append("file").append(".").append("filepath").append(",");
    selection.append("file").append(".").append("extname").append(",");
    selection.append("file").append(".").append("qualitytype").append(",");
    selection.append("file").append(".").append("filesize").append(",");
    selection.append("file").append(".").append("musicname").append(",");
    selection.append("file").append(".").append("mix_id").append(",");
    selection.append("file").append(".").append("classid").append(",");
    selection.append("file").append(".").append("musichash");
    selection.append(" from ").append("file");
    selection.append(" left join ").append("file_holder");
    selection.append(" on ").append("file").append(".").append("fileid");
    selection.append(" = ").append("file_holder").append(".").append("fileid");
    if (enableDownloading)
    {
      selection.append(" left join ").append("file_downloading");
      selection.append(" on ").append("file_downloading").append(".").append("fileid");
      selection.append(" = ").append("file").append(".").append("fileid");
    }
    // The parenthesis opened here closes at ' ) and ' below, after the optional name clauses.
    selection.append(" where ").append("file").append(".").append("mix_id").append("<=0").append(" and (");
    selection.append("file").append(".").append("musichash").append(" in (");
    selection.append(snStr.toString()).append(" )");
    if (DeviceInfoUtils.isGqEnabled())
    {
      selection.append(" or ");
      selection.append(fileNameBuilder.toString());
      arrayOfString = concatArgs(hashArgs, arrayOfString);
    }
    else
    {
      arrayOfString = hashArgs;
    }
    selection.append(" ) and ");
    // When enableDownloading is set, the holder test gets its own parentheses, so its OR with the
    // download branch stays inside the surrounding AND.
    if (enableDownloading) {
      selection.append(" (");
    }
    selection.append("file_holder").append(".").append("holdertype").append(" in ( ").append(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()).append(")");
    if (enableDownloading)
    {
      int cacheType = FileHolderType.FILE_HOLDER_TYPE_CACHE.getType();
      int listenType = FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType();
      selection.append(" or (").append("file_holder").append(".").append("holdertype").append(" in ( ").append(cacheType + "," + listenType).append(") and ").append("file_downloading").append(".").append("downloadstate").append(" = ").append(1).append(" ))");
    }
    Cursor cursor = null;
    ArrayList<ScanResultFilter.ScanInfo> results = new ArrayList();
    try
    {
      // The selection is a complete statement, and its args follow the same hash-then-name order
      // as in queryScanFilesByHash.
      cursor = AppState.getContext().getContentResolver().query(FileContract.remoteEntityUri, null, selection.toString(), arrayOfString, null);
      if (cursor != null)
      {
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
          int classId = cursor.getInt(cursor.getColumnIndexOrThrow("classid"));
          ScanResultFilter.ScanInfo info;
          boolean isRadio = (classId != 21) && (classId != 29);
          if (isRadio)
          {
            info = new ScanResultFilter.ScanInfo();
            info.mixId = cursor.getLong(cursor.getColumnIndexOrThrow("mix_id"));
            info.musicHash = cursor.getString(cursor.getColumnIndexOrThrow("musichash"));
            info.musicName = cursor.getString(cursor.getColumnIndexOrThrow("musicname"));
            info.filePath = cursor.getString(cursor.getColumnIndexOrThrow("filepath"));
            info.extName = cursor.getString(cursor.getColumnIndexOrThrow("extname"));
            info.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow("filesize"));
            info.quality = cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype"));
            results.add(info);
          }
          cursor.moveToNext();
        }
      }
    }
    catch (Exception e)
    {
      DebugLog.reportException(e);
    }
    finally
    {
      if (cursor != null) {
        try
        {
          closeCursor(cursor);
        }
        catch (Exception e)
        {
          DebugLog.reportException(e);
        }
      }
    }
    return results;
  }
  
  /**
   * Same as updateFilePathById, except that an empty path returns false before any query.
   */
  public static boolean updateFilePathIfNotEmpty(long fileId, String filePath)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Long.valueOf(fileId), filePath, null, 508292201042473L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if (TextUtils.isEmpty(filePath)) {
      return false;
    }
    try
    {
      ContentValues values = new ContentValues();
      values.put("filepath", toStoragePath(filePath));
      if (AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + fileId }) == 1)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, fileId);
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 2L), null);
        return true;
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return false;
  }
  
  /**
   * Inserts in chunks from splitRanges, copying each {start, length} range into its own array for
   * bulkInsertBatch and summing the counts. Example: 250 files run as batches of 84, 84 and 82. A
   * failing chunk adds 0 and the remaining chunks still run.
   */
  public static int bulkInsert2(KGFile[] files)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(files, null, 508051682870313L);
      if (proxyResult.isSupported) {
        return ((Integer)proxyResult.result).intValue();
      }
    }
    if ((files == null) || (files.length == 0)) {
      return 0;
    }
    int total = 0;
    int[][] ranges = splitRanges(files.length);
    for (int[] ints : ranges)
    {
      int length = ints[1];
      KGFile[] small = new KGFile[length];
      int k = 0;
      for (int m = ints[0]; k < length; m++)
      {
        small[k] = files[m];
        k++;
      }
      total += bulkInsertBatch(small);
    }
    return total;
  }
  
  /**
   * Reads scan fields, fileId and crypt_type included, for all rows whose mix_id is in the list
   * and whose classid is neither 21 nor 29. Each id is written as a quoted literal, so mix ids 3
   * and 8 give mix_id in ('3','8'), and the last comma is dropped. Null or empty input returns an
   * empty list.
   */
  private static ArrayList<ScanResultFilter.ScanInfo> queryFilesByMixIdList(ArrayList<ScanResultFilter.ScanInfo> scanInfos)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(scanInfos, null, 508524129279535L);
      if (proxyResult.isSupported) {
        return (ArrayList)proxyResult.result;
      }
    }
    ArrayList<ScanResultFilter.ScanInfo> results = new ArrayList();
    if ((scanInfos == null) || (scanInfos.size() <= 0)) {
      return results;
    }
    StringBuilder snStr = new StringBuilder();
    
    int length = scanInfos.size();
    for (int i = 0; i < length; i++)
    {
      snStr.append("'");
      snStr.append(((ScanResultFilter.ScanInfo)scanInfos.get(i)).mixId);
      snStr.append("'");
      snStr.append(",");
    }
    snStr.deleteCharAt(snStr.length() - 1);
    
    StringBuilder selection = new StringBuilder();
    selection.append("file").append(".").append("mix_id").append(" in (");
    selection.append(snStr.toString()).append(")");
    selection.append(" and ").append("classid").append(" != ").append(21);
    selection.append(" and ").append("classid").append(" != ").append(29);
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, 
        
        scanColumns, selection.toString(), null, null);
      if (cursor != null)
      {
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
          ScanResultFilter.ScanInfo info = new ScanResultFilter.ScanInfo();
          info.fileId = cursor.getLong(cursor.getColumnIndexOrThrow("fileid"));
          info.mixId = cursor.getLong(cursor.getColumnIndexOrThrow("mix_id"));
          info.mixIdValue = info.mixId;
          info.musicHash = cursor.getString(cursor.getColumnIndexOrThrow("musichash"));
          info.musicName = cursor.getString(cursor.getColumnIndexOrThrow("musicname"));
          info.filePath = cursor.getString(cursor.getColumnIndexOrThrow("filepath"));
          info.extName = cursor.getString(cursor.getColumnIndexOrThrow("extname"));
          info.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow("filesize"));
          info.quality = cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype"));
          if (hasCryptTypeColumn()) {
            info.cryptType = cursor.getInt(cursor.getColumnIndexOrThrow("crypt_type"));
          }
          results.add(info);
          cursor.moveToNext();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null) {
        try
        {
          closeCursor(cursor);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return results;
  }
  
  /**
   * Updates filepath for each fileid key from its KGFile value in one batch, passing each path
   * through toStoragePath. Returns true once the batch is applied, whether or not rows changed.
   * Returns false for empty input or an exception.
   */
  public static boolean batchUpdateFilePaths(Map<Long, KGFile> infoMap)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(infoMap, null, 508300790977067L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if ((infoMap == null) || (infoMap.isEmpty())) {
      return false;
    }
    try
    {
      ArrayList<ContentProviderOperation> opers = new ArrayList();
      Set<Map.Entry<Long, KGFile>> entries = infoMap.entrySet();
      String pathStr;
      for (Map.Entry<Long, KGFile> entry : entries)
      {
        ContentValues values = new ContentValues();
        values.put("filepath", toStoragePath(((KGFile)entry.getValue()).getFilePath()));
        pathStr = String.valueOf(entry.getKey());
        opers.add(ContentProviderOperation.newUpdate(FileContract.entityUri).withValues(values).withSelection("fileid=" + pathStr, null).build());
      }
      ContentProviderResult[] result = 
        AppState.getContext().getContentResolver().applyBatch(FileContract.entityUri.getAuthority(), opers);
      // result[i] is paired with fileIds[i]. This relies on keySet yielding the keys in the same
      // order entrySet did above, so the map must not change in between.
      Long[] fileIds = infoMap.keySet().toArray(new Long[0]);
      Uri newUri;
      if (result != null)
      {
        int length = result.length;
        for (int i = 0; i < length; i++)
        {
          ContentProviderResult contentProviderResult = result[i];
          // An update's result carries the changed row count and no uri. Each file whose row
          // changed is notified as in updateFilePathById: its fileid uri with the update segment 2.
          if ((contentProviderResult != null) && (contentProviderResult.count != null) && (contentProviderResult.count > 0))
          {
            newUri = ContentUris.withAppendedId(ContentUris.withAppendedId(FileContract.entityUri, fileIds[i]), 2L);
            AppState.getContext().getContentResolver().notifyChange(newUri, null);
          }
        }
      }
      return true;
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return false;
  }
  
  /**
   * Runs a single bulkInsert of all files, with no chunking and no change notice here. Only
   * IllegalArgumentException is caught, returning 0; other exceptions reach the caller.
   */
  public static int bulkInsertFiles(KGFile[] files)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(files, null, 508060272804907L);
      if (proxyResult.isSupported) {
        return ((Integer)proxyResult.result).intValue();
      }
    }
    if ((files == null) || (files.length == 0)) {
      return 0;
    }
    ContentValues[] values = new ContentValues[files.length];
    for (int i = 0; i < files.length; i++) {
      values[i] = buildContentValues(files[i]);
    }
    try
    {
      return 
        AppState.getContext().getContentResolver().bulkInsert(FileContract.entityUri, values);
    }
    catch (IllegalArgumentException e)
    {
      DebugLog.reportException(e);
    }
    return 0;
  }
  
  /**
   * Holder-aware mix-id lookup. It uses the quoted id list of queryFilesByMixIdList and the holder
   * condition of queryScanFilesByHashAndHolder. Rows with classid 21 or 29 are dropped while
   * reading, and fileId is not filled.
   */
  public static ArrayList<ScanResultFilter.ScanInfo> queryFilesByMixIdAndHolder(ArrayList<ScanResultFilter.ScanInfo> scanInfos, boolean enableDownloading)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(scanInfos, Boolean.valueOf(enableDownloading), null, 508197711760427L);
      if (proxyResult.isSupported) {
        return (ArrayList)proxyResult.result;
      }
    }
    ArrayList<ScanResultFilter.ScanInfo> results = new ArrayList();
    if ((scanInfos == null) || (scanInfos.size() <= 0)) {
      return results;
    }
    int size = scanInfos.size();
    StringBuilder snStr = new StringBuilder();
    for (int i = 0; i < size; i++)
    {
      snStr.append("'");
      snStr.append(((ScanResultFilter.ScanInfo)scanInfos.get(i)).mixId);
      snStr.append("'");
      snStr.append(",");
    }
    snStr.deleteCharAt(snStr.length() - 1);
    StringBuilder selection = new StringBuilder();
    
    selection.append("select ");
    selection.append("file").append(".").append("filepath").append(",");
    selection.append("file").append(".").append("extname").append(",");
    selection.append("file").append(".").append("qualitytype").append(",");
    selection.append("file").append(".").append("filesize").append(",");
    selection.append("file").append(".").append("musicname").append(",");
    selection.append("file").append(".").append("mix_id").append(",");
    selection.append("file").append(".").append("classid").append(",");
    selection.append("file").append(".").append("musichash");
    selection.append(" from ").append("file");
    selection.append(" left join ").append("file_holder");
    selection.append(" on ").append("file").append(".").append("fileid");
    selection.append(" = ").append("file_holder").append(".").append("fileid");
    if (enableDownloading)
    {
      selection.append(" left join ").append("file_downloading");
      selection.append(" on ").append("file_downloading").append(".").append("fileid");
      selection.append(" = ").append("file").append(".").append("fileid");
    }
    selection.append(" where (");
    selection.append("file").append(".").append("mix_id").append(" in (");
    selection.append(snStr.toString()).append(")");
    selection.append(" ) and ");
    if (enableDownloading) {
      selection.append(" (");
    }
    selection.append("file_holder").append(".").append("holdertype").append(" in ( ").append(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()).append(")");
    if (enableDownloading)
    {
      int cacheType = FileHolderType.FILE_HOLDER_TYPE_CACHE.getType();
      int listenType = FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType();
      selection.append(" or (").append("file_holder").append(".").append("holdertype").append(" in ( ").append(cacheType + "," + listenType).append(") and ").append("file_downloading").append(".").append("downloadstate").append(" = ").append(1).append(" ))");
    }
    Cursor cursor = null;
    try
    {
      cursor = AppState.getContext().getContentResolver().query(FileContract.remoteEntityUri, null, selection.toString(), null, null);
      if (cursor != null)
      {
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
          int classId = cursor.getInt(cursor.getColumnIndexOrThrow("classid"));
          ScanResultFilter.ScanInfo info;
          boolean isRadio = (classId != 21) && (classId != 29);
          if (isRadio)
          {
            info = new ScanResultFilter.ScanInfo();
            info.mixId = cursor.getLong(cursor.getColumnIndexOrThrow("mix_id"));
            info.musicHash = cursor.getString(cursor.getColumnIndexOrThrow("musichash"));
            info.musicName = cursor.getString(cursor.getColumnIndexOrThrow("musicname"));
            info.filePath = cursor.getString(cursor.getColumnIndexOrThrow("filepath"));
            info.extName = cursor.getString(cursor.getColumnIndexOrThrow("extname"));
            info.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow("filesize"));
            info.quality = cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype"));
            results.add(info);
          }
          cursor.moveToNext();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null) {
        closeCursor(cursor);
      }
    }
    return results;
  }
  
  /**
   * Sets qualitytype from the MvQuality type and/or filehash, writing only what is given; with
   * neither, it returns at once. It notifies only on a single-row change.
   */
  public static void updateQualityAndHash(long fileId, MvQuality mvQuality, String fileHash)
  {
    if (SwordSwitches.switches5 != null) {
      if (SwordProxy.proxy3Arg(Long.valueOf(fileId), mvQuality, fileHash, null, 508317970846255L).isSupported) {
        return;
      }
    }
    if ((mvQuality == null) && (TextUtils.isEmpty(fileHash))) {
      return;
    }
    try
    {
      ContentValues values = new ContentValues();
      if (mvQuality != null) {
        values.put("qualitytype", Integer.valueOf(mvQuality.getType()));
      }
      if (!TextUtils.isEmpty(fileHash)) {
        values.put("filehash", fileHash);
      }
      if (AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + fileId }) == 1)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, fileId);
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 2L), null);
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
  }
  
  /**
   * Null-safe close that reports and never rethrows any Throwable, so it can be called from
   * finally blocks.
   */
  public static void closeCursor(Cursor cursor)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(cursor, null, 508567078953513L).isSupported)) {
      return;
    }
    if (cursor == null) {
      return;
    }
    try
    {
      cursor.close();
    }
    catch (Throwable tr)
    {
      DebugLog.reportException(tr);
    }
  }
  
  /**
   * Sends scanned items with a mixId above 0 to queryFilesByMixIdList and the rest to
   * queryScanFilesByHash, dropping null items. The result holds all mix-id matches first, then the
   * hash matches.
   */
  public static ArrayList<ScanResultFilter.ScanInfo> queryScanFilesGrouped(ArrayList<ScanResultFilter.ScanInfo> scanInfoList)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(scanInfoList, null, 508519834312238L);
      if (proxyResult.isSupported) {
        return (ArrayList)proxyResult.result;
      }
    }
    ArrayList<ScanResultFilter.ScanInfo> result = new ArrayList();
    if ((scanInfoList == null) || (scanInfoList.size() <= 0)) {
      return result;
    }
    ArrayList<ScanResultFilter.ScanInfo> scanInfosByFileMixId = new ArrayList();
    ArrayList<ScanResultFilter.ScanInfo> scanInfosByFileHash = new ArrayList();
    int length = scanInfoList.size();
    for (int i = 0; i < length; i++)
    {
      ScanResultFilter.ScanInfo info = (ScanResultFilter.ScanInfo)scanInfoList.get(i);
      if (info != null) {
        if (info.mixId > 0L) {
          scanInfosByFileMixId.add(info);
        } else {
          scanInfosByFileHash.add(info);
        }
      }
    }
    if (scanInfosByFileMixId.size() > 0) {
      result.addAll(queryFilesByMixIdList(scanInfosByFileMixId));
    }
    if (scanInfosByFileHash.size() > 0) {
      result.addAll(queryScanFilesByHash(scanInfosByFileHash));
    }
    return result;
  }
  
  /**
   * Only a positive size is written; otherwise nothing is queried and no notice is sent.
   */
  public static void updateFileSize(long fileId, long fileSize)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy2Arg(Long.valueOf(fileId), Long.valueOf(fileSize), null, 508382395356718L).isSupported)) {
      return;
    }
    ContentValues values = new ContentValues();
    if (fileSize > 0L) {
      values.put("filesize", Long.valueOf(fileSize));
    }
    if (values.size() == 0) {
      return;
    }
    try
    {
      if (AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + fileId }) == 1)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, fileId);
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 2L), null);
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
  }
  
  /**
   * Deletes one row by fileid, notifies its uri with 1 appended when a row went, and logs the call
   * either way. Returns the deleted count, or 0 when the delete threw.
   */
  public static int deleteById2(long fileid)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Long.valueOf(fileid), null, 508064567772204L);
      if (proxyResult.isSupported) {
        return ((Integer)proxyResult.result).intValue();
      }
    }
    int result = 0;
    try
    {
      result = 
        AppState.getContext().getContentResolver().delete(FileContract.entityUri, "fileid =?", new String[] { "" + fileid });
      if (result > 0)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, fileid);
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 1L), null);
      }
      Logger2.info("DBFile", "deleteById() fileid: %d", new Object[] { Long.valueOf(fileid) });
      LMFileLog.logMessage("DBFile", "deleteById() fileid: " + fileid);
      return result;
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return 0;
  }
  
  /**
   * Same split as queryScanFilesGrouped, but each group goes to the holder-aware query together
   * with enableDownloading.
   */
  public static ArrayList<ScanResultFilter.ScanInfo> queryScanFilesGroupedWithHolder(ArrayList<ScanResultFilter.ScanInfo> scanInfoList, boolean enableDownloading)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(scanInfoList, Boolean.valueOf(enableDownloading), null, 508193416793130L);
      if (proxyResult.isSupported) {
        return (ArrayList)proxyResult.result;
      }
    }
    ArrayList<ScanResultFilter.ScanInfo> result = new ArrayList();
    if ((scanInfoList == null) || (scanInfoList.size() <= 0)) {
      return result;
    }
    ArrayList<ScanResultFilter.ScanInfo> scanInfosByFileMixId = new ArrayList();
    ArrayList<ScanResultFilter.ScanInfo> scanInfosByFileHash = new ArrayList();
    int length = scanInfoList.size();
    for (int i = 0; i < length; i++)
    {
      ScanResultFilter.ScanInfo info = (ScanResultFilter.ScanInfo)scanInfoList.get(i);
      if (info != null) {
        if (info.mixId > 0L) {
          scanInfosByFileMixId.add(info);
        } else {
          scanInfosByFileHash.add(info);
        }
      }
    }
    if (scanInfosByFileMixId.size() > 0) {
      result.addAll(queryFilesByMixIdAndHolder(scanInfosByFileMixId, enableDownloading));
    }
    if (scanInfosByFileHash.size() > 0) {
      result.addAll(queryScanFilesByHashAndHolder(scanInfosByFileHash, enableDownloading));
    }
    return result;
  }
  
  /**
   * Writes whichever of filehash and musichash is non-empty, without lowercasing. With both empty,
   * nothing is queried.
   */
  public static void updateHashes(Long fileid, String filehash, String musichash)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy3Arg(fileid, filehash, musichash, null, 508326560781353L).isSupported)) {
      return;
    }
    ContentValues values = new ContentValues();
    if (!TextUtils.isEmpty(filehash)) {
      values.put("filehash", filehash);
    }
    if (!TextUtils.isEmpty(musichash)) {
      values.put("musichash", musichash);
    }
    if (values.size() == 0) {
      return;
    }
    try
    {
      if (AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + fileid }) == 1)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, fileid.longValue());
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 2L), null);
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
  }
  
  /**
   * Deletes all given ids through one IN list written into the SQL; {4, 6} gives fileid in (4,6).
   * When any row is removed, every requested id is notified with 1 appended, whether or not its
   * own row existed. Returns the count, or -1 for empty input or a failure.
   */
  public static int deleteByIds2(long[] fileids)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileids, null, 508068862739501L);
      if (proxyResult.isSupported) {
        return ((Integer)proxyResult.result).intValue();
      }
    }
    if ((fileids == null) || (fileids.length == 0)) {
      return -1;
    }
    StringBuffer where = new StringBuffer();
    where.append("fileid");
    where.append(" in (");
    for (int i = 0; i < fileids.length; i++)
    {
      where.append(fileids[i]);
      where.append(",");
    }
    where.deleteCharAt(where.length() - 1);
    where.append(")");
    try
    {
      int result = AppState.getContext().getContentResolver().delete(FileContract.entityUri, where.toString(), null);
      if (result > 0) {
        for (int i = 0; i < fileids.length; i++)
        {
          Uri uri = ContentUris.withAppendedId(FileContract.entityUri, fileids[i]);
          AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 1L), null);
        }
      }
      Logger2.info("DBFile", "deleteByIds() where: %s", new Object[] { where.toString() });
      LMFileLog.logMessage("DBFile", "deleteByIds() where: " + where.toString());
      return result;
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return -1;
  }
  
  private static String[] basicColumns = null;
  
  /**
   * Lazily built projection of the six columns that readMinimalFiles reads with
   * getColumnIndexOrThrow; the two lists must stay in step.
   */
  private static String[] getBasicColumns()
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 507978668425256L);
      if (proxyResult.isSupported) {
        return (String[])proxyResult.result;
      }
    }
    if (basicColumns == null) {
      basicColumns = new String[] { "fileid", "fileuserkey", "filepath", "filesize", "filehash", "qualitytype" };
    }
    return basicColumns;
  }
  
  /**
   * For each bean with both en_hash and hash present, rewrites filehash from en_hash to hash on
   * every matching row, all in one batch. Beans missing either value are skipped, and an empty
   * batch is not sent. This batch goes to the mediaAuthority constant, not to the authority of
   * entityUri.
   */
  public static void updateHashesFromMgg(List<GetMggKeyProtocol.DataBean> data)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(data, null, 508322265814056L).isSupported)) {
      return;
    }
    if ((data == null) || (data.isEmpty())) {
      return;
    }
    try
    {
      ArrayList<ContentProviderOperation> opers = new ArrayList();
      Iterator localIterator = data.iterator();
      while (localIterator.hasNext())
      {
        GetMggKeyProtocol.DataBean d = (GetMggKeyProtocol.DataBean)localIterator.next();
        if ((d != null) && (!TextUtils.isEmpty(d.en_hash)) && (!TextUtils.isEmpty(d.hash))) {
          opers.add(
            ContentProviderOperation.newUpdate(FileContract.entityUri).withSelection("filehash = ?", new String[] { d.en_hash }).withValue("filehash", d.hash).build());
        }
      }
      if (opers.isEmpty()) {
        return;
      }
      ContentProviderResult[] result = AppState.getContext().getContentResolver().applyBatch(KugouMedia.mediaAuthority, opers);
      // Per-operation results are logged only when debug logging is on. Failures are printed, not
      // reported.
      if (DebugLog.anyLogEnabled)
      {
        int i = result.length;
        for (int j = 0; j < i; j++)
        {
          ContentProviderResult contentProviderResult = result[j];
          Logger2.info("LOCAL_MATCH", "mgg_update_updateHashList() result: " + contentProviderResult);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  /**
   * Void form of deleteById2; failures are printed only when debug logging is on.
   */
  public static void deleteFileById2(long id)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(Long.valueOf(id), null, 508365215487530L).isSupported)) {
      return;
    }
    try
    {
      int rowId = 
        AppState.getContext().getContentResolver().delete(FileContract.entityUri, "fileid =?", new String[] { "" + id });
      Logger2.info("DBFile", "deleteFileById() fileid: %d", new Object[] { Long.valueOf(id) });
      LMFileLog.logMessage("DBFile", "deleteFileById() fileid: " + id);
      if (rowId > 0)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, id);
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 1L), null);
      }
    }
    catch (Exception ex)
    {
      if (DebugLog.anyLogEnabled) {
        ex.printStackTrace();
      }
    }
  }
  
  /**
   * Reads only fileid, fileuserkey, filehash, filesize, filepath and qualitytype, the columns of
   * getBasicColumns. It closes the cursor and keeps the rows read before any error.
   */
  private static ArrayList<KGFile> readMinimalFiles(Cursor cursor)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cursor, null, 508412460128301L);
      if (proxyResult.isSupported) {
        return (ArrayList)proxyResult.result;
      }
    }
    ArrayList<KGFile> list = new ArrayList();
    if (cursor != null) {
      try
      {
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
          KGFile f = new KGFile();
          f.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
          f.setFileUserKey(cursor.getString(cursor.getColumnIndexOrThrow("fileuserkey")));
          f.setFileHash(cursor.getString(cursor.getColumnIndexOrThrow("filehash")));
          f.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("filesize")));
          f.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filepath")));
          f.setQualityType(cursor.getInt(cursor.getColumnIndexOrThrow("qualitytype")));
          list.add(f);
          cursor.moveToNext();
        }
      }
      catch (Exception ex)
      {
        DebugLog.reportException(ex);
      }
      finally
      {
        closeCursor(cursor);
      }
    }
    return list;
  }
  
  /**
   * Stores the lowercased mgg hash, or an empty string to clear it, and returns the row count. It
   * notifies on a single-row change.
   */
  public static int updateMggHash(long fileId, String mggHash)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Long.valueOf(fileId), mggHash, null, 508378100389421L);
      if (proxyResult.isSupported) {
        return ((Integer)proxyResult.result).intValue();
      }
    }
    int affectedRows = 0;
    ContentValues values = new ContentValues();
    if (!TextUtils.isEmpty(mggHash)) {
      values.put("mgg_hash", mggHash.toLowerCase());
    } else {
      values.put("mgg_hash", "");
    }
    if (values.size() == 0) {
      return 0;
    }
    try
    {
      affectedRows = 
        AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + fileId });
      if (affectedRows == 1)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, fileId);
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 2L), null);
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return affectedRows;
  }
  
  /**
   * Treats userKey as a LIKE pattern with backslash as the escape, so the caller supplies any
   * wildcards and escapes. An empty key or a bare % returns null, as do no match and a failed
   * query; otherwise the matches come in fileid order.
   */
  public static List<KGFile> listByUserKeyLike(String userKey)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userKey, null, 508107517445678L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    if ((TextUtils.isEmpty(userKey)) || ("%".equals(userKey))) {
      return null;
    }
    Cursor cursor;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), "fileuserkey LIKE ? ESCAPE '\\'", new String[] { userKey }, "fileid");
    }
    catch (Throwable tr)
    {
      return null;
    }
    List list = readFiles(cursor);
    if ((list != null) && (list.size() > 0)) {
      return list;
    }
    return null;
  }
  
  /**
   * Matches rows whose musichash is in musicHashes and whose classid is neither 21 nor 29, or rows
   * whose filehash is in fileHashes with no classid test. Placeholders and args are added in the
   * same order, music hashes first. Only the basic columns are read, and null is returned if
   * anything throws.
   */
  public static List<KGFile> listByHashes(String[] musicHashes, String[] fileHashes)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(musicHashes, fileHashes, null, 508184826858536L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    StringBuilder where = new StringBuilder();
    List selectionArgsList = new ArrayList();
    

    where.append("(");
    StringBuilder musichash = new StringBuilder();
    if (musicHashes != null) {
      for (String mHash : musicHashes) {
        if (musichash.length() != 0) {
          musichash.append(", ");
        }
        musichash.append("?");
        selectionArgsList.add(mHash);
      }
    }
    where.append("musichash in (" + musichash.toString() + ")")
      .append(" and ")
      .append("classid").append(" != ").append(21)
      .append(" and ").append("classid").append(" != ").append(29).append(" ) or ");
    
    StringBuilder filehash = new StringBuilder();
    if (fileHashes != null) {
      for (String fHash : fileHashes) {
        if (filehash.length() != 0) {
          filehash.append(", ");
        }
        filehash.append("?");
        selectionArgsList.add(fHash);
      }
    }
    where.append("filehash in (" + filehash.toString() + ")");
    
    Cursor cursor = null;
    List result = null;
    try
    {
      cursor = AppState.getContext().getContentResolver().query(FileContract.entityUri, getBasicColumns(), where.toString(), 
        
        (String[])selectionArgsList.toArray(new String[0]), null);
      result = readMinimalFiles(cursor);
    }
    catch (Exception e)
    {
      DebugLog.reportException(e);
    }
    finally
    {
      if (cursor != null) {
        closeCursor(cursor);
      }
    }
    return result;
  }
  
  /**
   * Same batch as batchUpdateMixIds: each file's mix_id goes to its row through putMixId. Returns
   * true once the batch is applied, and false on any exception.
   */
  public static boolean batchRefreshMixIds(List<KGFile> files)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(files, null, 508545604116524L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    try
    {
      ArrayList<ContentProviderOperation> opers = new ArrayList();
      for (int i = 0; i < files.size(); i++)
      {
        KGFile f = (KGFile)files.get(i);
        ContentValues values = new ContentValues();
        putMixId(values, f.getMixId());
        
        long fileId = f.getFileId();
        opers.add(ContentProviderOperation.newUpdate(FileContract.entityUri).withValues(values).withSelection("fileid=" + fileId, null).build());
      }
      AppState.getContext().getContentResolver().applyBatch(FileContract.entityUri.getAuthority(), opers);
      return true;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return false;
  }
  
  /**
   * Returns rows with this user key and mix_id whose classid is 33, in fileid order, or null when
   * the query throws.
   */
  public static List<KGFile> listByUserKeyAndMixId(long mixId, String userKey)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Long.valueOf(mixId), userKey, null, 508163352021547L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    Cursor cursor;
    try
    {
      cursor = 
        
        AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), "fileuserkey=? AND mix_id=? AND classid=33", new String[] { userKey, "" + mixId }, "fileid");
    }
    catch (Throwable tr)
    {
      return null;
    }
    return readFiles(cursor);
  }
  
  /**
   * Returns the highest fileid in the table, or 0 when the table is empty or the query fails.
   */
  public static long queryMaxFileId()
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 508515539344941L);
      if (proxyResult.isSupported) {
        return ((Long)proxyResult.result).longValue();
      }
    }
    Cursor cursor = null;
    long ret = 0L;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.remoteEntityUri, null, "select fileid from file order by fileid desc limit 1", null, null);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        cursor.moveToFirst();
        ret = cursor.getLong(cursor.getColumnIndex("fileid"));
      }
    }
    catch (Exception e)
    {
      DebugLog.reportException(e);
    }
    finally
    {
      if (cursor != null) {
        closeCursor(cursor);
      }
    }
    return ret;
  }
  
  /**
   * Applies buildUpdateValues to the file's row. A null file or a fileId of -1 is ignored, and
   * errors are reported.
   */
  public static void updateFile(KGFile file)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(file, null, 508399575226410L).isSupported)) {
      return;
    }
    if ((file == null) || (file.getFileId() == -1L)) {
      return;
    }
    ContentValues values = buildUpdateValues(file);
    try
    {
      if (AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + file.getFileId() }) == 1)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, file.getFileId());
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 2L), null);
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
  }
  
  /**
   * Returns first followed by second in a new array; [a] and [b, c] give [a, b, c].
   */
  private static String[] concatArgs(String[] first, String[] second)
  {
    String[] joined = new String[first.length + second.length];
    System.arraycopy(first, 0, joined, 0, first.length);
    System.arraycopy(second, 0, joined, first.length, second.length);
    return joined;
  }
  
  /**
   * Turns a path beginning with Download/ into an absolute path under the external storage
   * directory. Any other path, and null, is returned unchanged. Example: Download/x.mp3 becomes
   * the storage root followed by /Download/x.mp3.
   */
  private static String toStoragePath(String path)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 508571373920810L);
      if (proxyResult.isSupported) {
        return (String)proxyResult.result;
      }
    }
    if ((path != null) && (path.startsWith("Download/"))) {
      return Environment.getExternalStorageDirectory().toString() + "/" + path;
    }
    return path;
  }
  
  /**
   * Returns the paths of up to 1000 recently played files, most recent lastplaytime first. The
   * query here is not wrapped, so its exceptions reach the caller; a null cursor gives null.
   */
  public static List<String> getRecentFilePaths()
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 508506949410347L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    String sql = "select * from file,recentplay where file.fileid = recentplay.fileid order by lastplaytime desc" + " limit 1000";
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("listFiles", "getRecentKgFiles sql:" + sql);
    }
    Cursor cursor = AppState.getContext().getContentResolver().query(FileContract.remoteEntityUri, null, sql, null, null);
    return getFilePaths(cursor);
  }
  
  /**
   * Applies buildUpdateValues to each file's row through DBBatchUtil.applyBatch2. Any exception,
   * including one from a null list or file, ends the batch silently.
   */
  public static void batchUpdateFiles(List<KGFile> files)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(files, null, 508395280259113L).isSupported)) {
      return;
    }
    ArrayList<ContentProviderOperation> opers = new ArrayList();
    try
    {
      for (int i = 0; i < files.size(); i++)
      {
        KGFile file = (KGFile)files.get(i);
        ContentValues values = buildUpdateValues(file);
        long fileId = file.getFileId();
        opers.add(ContentProviderOperation.newUpdate(FileContract.entityUri).withValues(values).withSelection("fileid=" + fileId, null).build());
      }
      DBBatchUtil.applyBatch2(AppState.getContext(), opers);
    }
    catch (Exception localException) {}
  }
  
  /**
   * Returns author_id from the first row matching any of fileid, musichash, mix_id or musicname.
   * Returns 0 when none matches, when name and hash are both empty with fileId 0, or on failure.
   */
  public static int queryAuthorId(long fileId, String musichash, String musicname, long musicMixId)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy4Arg(Long.valueOf(fileId), musichash, musicname, Long.valueOf(musicMixId), null, 508502654443050L);
      if (proxyResult.isSupported) {
        return ((Integer)proxyResult.result).intValue();
      }
    }
    // A non-positive mix id is replaced by a fixed negative value, so the mix_id clause is never
    // bound to the caller's 0 or negative id.
    musicMixId = (musicMixId > 0L) ? musicMixId : -1970170741L;
    Cursor cursor = null;
    try
    {
      // An absent hash or name is bound as the text null, so that clause compares against that
      // literal text rather than matching empty columns.
      String mHash = "null";
      String mName;
      if (TextUtils.isEmpty(musicname))
      {
        if ((TextUtils.isEmpty(musichash)) && (fileId == 0L)) {
          return 0;
        }
        mName = "null";
        mHash = musichash;
      }
      else
      {
        if (!TextUtils.isEmpty(musichash)) {
          mHash = musichash;
        }
        mName = musicname;
      }
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, new String[] { "author_id" }, "fileid =? OR musichash =? OR mix_id =? OR musicname =? ", new String[] { String.valueOf(fileId), mHash, String.valueOf(musicMixId), mName }, null);
      if ((cursor != null) && (cursor.moveToFirst()) && (!cursor.isAfterLast())) {
        return cursor.getInt(cursor.getColumnIndexOrThrow("author_id"));
      }
    }
    catch (Exception e)
    {
      DebugLog.reportException(e);
    }
    finally
    {
      if (cursor != null) {
        closeCursor(cursor);
      }
    }
    return 0;
  }
  
  /**
   * Returns the duration of the lowest-fileid row with this musichash and quality, excluding
   * classid 21 and 29. Returns 0 when the hash is empty, nothing matches or the query fails.
   */
  public static long queryDuration(String musichash, int qualitytype)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(musichash, Integer.valueOf(qualitytype), null, 508077452674095L);
      if (proxyResult.isSupported) {
        return ((Long)proxyResult.result).longValue();
      }
    }
    Cursor cursor = null;
    try
    {
      if (TextUtils.isEmpty(musichash)) {
        return 0L;
      }
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, null, "musichash=? AND qualitytype =? AND classid != 21 AND classid != 29", new String[] { musichash, "" + qualitytype }, "fileid");
      if ((cursor != null) && 
        (cursor.moveToFirst()) && (!cursor.isAfterLast())) {
        return cursor.getLong(cursor.getColumnIndex("duration"));
      }
    }
    catch (Exception e)
    {
      DebugLog.reportException(e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return 0L;
  }
  
  /**
   * Changes musichash from oldHash to newHash, limited to one mix_id when mixId is positive. With
   * either hash empty, nothing happens.
   */
  public static void updateMusicHash(String oldHash, long mixId, String newHash)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy3Arg(oldHash, Long.valueOf(mixId), newHash, null, 508356625552936L).isSupported)) {
      return;
    }
    if ((TextUtils.isEmpty(oldHash)) || (TextUtils.isEmpty(newHash))) {
      return;
    }
    try
    {
      ContentValues cv = new ContentValues();
      cv.put("musichash", newHash);
      String selection = "musichash =?";
      if (mixId > 0L) {
        selection = selection + " and mix_id = " + mixId;
      }
      int filecount = 
        AppState.getContext().getContentResolver().update(FileContract.entityUri, cv, selection, new String[] { oldHash });
      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("BLUE", "updateMusicHash success count is " + filecount);
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
  }
  
  /**
   * Maps each input file to a stored row with the same fileuserkey, keeping positions: result[i]
   * answers fileList[i]. The rows come from one queryInBatches call. For each input, all rows with
   * its key are gathered, and unless FileUtil.shouldSkipQualityFilter says otherwise, a
   * FileManager.BestFileFilter built from its force-download flag, size and quality chooses one.
   * Null inputs and keys with no rows give null entries.
   */
  public static KGFile[] resolveFiles(KGFile[] fileList)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileList, null, 508094632543787L);
      if (proxyResult.isSupported) {
        return (KGFile[])proxyResult.result;
      }
    }
    if ((fileList == null) || (fileList.length == 0)) {
      return null;
    }
    List<KGFile> fileArray = queryInBatches(Arrays.asList(fileList));
    KGFile[] result = new KGFile[fileList.length];
    // When the batch finds nothing, the array is returned with every entry null.
    if (!CollectionUtils.isEmpty(fileArray)) {
      for (int i = 0; i < fileList.length; i++) {
        if (fileList[i] == null)
        {
          result[i] = null;
        }
        else
        {
          List<KGFile> validList = new ArrayList();
          // Each input scans the whole batch result, so the work grows with inputs times rows.
          for (KGFile kgFile1 : fileArray) {
            if ((kgFile1 != null) && (TextUtils.equals(kgFile1.getFileUserKey(), fileList[i].getFileUserKey()))) {
              validList.add(kgFile1);
            }
          }
          if (!CollectionUtils.isEmpty(validList))
          {
            FileManager.BestFileFilter filter;
            if (FileUtil.shouldSkipQualityFilter(fileList[i])) {
              filter = null;
            } else {
              filter = FileManager.BestFileFilter.create(fileList[i].isForceDownloadMasked(), fileList[i].getFileSize(), fileList[i].getQualityType());
            }
            if (filter == null) {
              result[i] = ((KGFile)validList.get(0));
            } else {
              result[i] = filter.choose(validList);
            }
          }
          else
          {
            result[i] = null;
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Returns the sum of filesize over the holder's files, read from the total alias, or -1 when the
   * query fails or yields no row.
   */
  public static long sumFileSize(int holderType, String holderName)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(holderType), holderName, null, 508249251368495L);
      if (proxyResult.isSupported) {
        return ((Long)proxyResult.result).longValue();
      }
    }
    StringBuilder columns = new StringBuilder();
    columns.append("sum(").append("filesize").append(")").append(" as ").append("total");
    Cursor cursor = null;
    try
    {
      cursor = queryByHolder(holderType, holderName, columns.toString(), null);
      if ((cursor != null) && (cursor.moveToFirst())) {
        return cursor.getLong(cursor.getColumnIndexOrThrow("total"));
      }
    }
    catch (Exception e)
    {
      if (DebugLog.anyLogEnabled) {
        e.printStackTrace();
      }
    }
    finally
    {
      closeCursor(cursor);
    }
    return -1L;
  }
  
  /**
   * For each KGMusic, takes the classid of its standard-quality KGFile and writes it to every row
   * whose extra_id equals the music's extra id. A null extra id is bound as the text null, and
   * exceptions end the batch silently.
   */
  public static void updateClassIds(List<KGMusic> musics)
  {
    if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(musics, null, 508408165161004L).isSupported)) {
      return;
    }
    ArrayList<ContentProviderOperation> opers = new ArrayList();
    try
    {
      for (int i = 0; i < musics.size(); i++)
      {
        KGMusic music = (KGMusic)musics.get(i);
        KGFile file = music.toKGFile(AudioQuality.QUALITY_STANDARD);
        ContentValues values = new ContentValues();
        values.put("classid", Integer.valueOf(file.getClassId()));
        String extraId = music.getExtraId();
        opers.add(ContentProviderOperation.newUpdate(FileContract.entityUri).withValues(values).withSelection("extra_id=?", new String[] { String.valueOf(extraId) }).build());
      }
      DBBatchUtil.applyBatch2(AppState.getContext(), opers);
    }
    catch (Exception localException) {}
  }
  
  /**
   * Base projection. readFilesWithExtraColumn reads each of these columns with
   * getColumnIndexOrThrow, so removing one breaks every list query that uses getProjection.
   */
  private static final String[] defaultColumns = { "fileid", "fileuserkey", "filehash", "filesize", "extname", "filepath", "parentpath", "source", "musicname", "musichash", "qualitytype", "bitrate", "classid", "duration", "singer", "songname", "albumname", "downloadurl", "file_pinying_name", "file_pinying_name_simple", "file_digit_name", "file_digit_name_simple", "singer_pinying_name", "singer_pinying_name_simple", "singer_digit_name", "singer_digit_name_simple", "song_pinying_name", "song_pinying_name_simple", "song_digit_name", "song_digit_name_simple", "addedtime", "lastmotifytime", "author_id", "thumbnail", "mix_id", "mimetype", "is_form_yueku" };
  
  /**
   * Fetches only hashQueryColumns for the ids and reads them with readPartialFiles, which
   * tolerates absent columns. Null or empty input returns null.
   */
  public static List<KGFile> listHashQueryByIds(long[] fileIds)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileIds, null, 508451114834478L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    if ((fileIds == null) || (fileIds.length == 0)) {
      return null;
    }
    StringBuilder where = new StringBuilder();
    int size = fileIds.length;
    where.append("fileid");
    where.append(" IN (");
    for (int i = 0; i < size; i++)
    {
      where.append(fileIds[i]);
      if (size - i > 1) {
        where.append(",");
      }
    }
    where.append(")");
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, hashQueryColumns, where.toString(), null, "fileid");
    }
    catch (Exception localException) {}
    return readPartialFiles(cursor);
  }
  
  /**
   * Builds the values for updating an existing row. Text fields are written only when non-empty,
   * and qualitytype only when 0 or more, so blank fields leave the stored values alone. filepath
   * goes through toStoragePath, with parentpath taken from the raw path. crypt_type and mix_id are
   * always written, resetting them to the file's values on every update; crypt_type is put before
   * putMixId, which logs it.
   */
  private static ContentValues buildUpdateValues(KGFile file)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(file, null, 508390985291816L);
      if (proxyResult.isSupported) {
        return (ContentValues)proxyResult.result;
      }
    }
    ContentValues values = new ContentValues();
    if (!TextUtils.isEmpty(file.getPinyinName())) {
      values.put("file_pinying_name", file.getPinyinName());
    }
    if (!TextUtils.isEmpty(file.getPinyinNameSimple())) {
      values.put("file_pinying_name_simple", file.getPinyinNameSimple());
    }
    if (!TextUtils.isEmpty(file.getDigitName())) {
      values.put("file_digit_name", file.getDigitName());
    }
    if (!TextUtils.isEmpty(file.getDigitNameSimple())) {
      values.put("file_digit_name_simple", file.getDigitNameSimple());
    }
    if (!TextUtils.isEmpty(file.getFilePath()))
    {
      values.put("filepath", toStoragePath(file.getFilePath()));
      values.put("parentpath", FileUtil.getParentPath(file.getFilePath()));
    }
    if (!TextUtils.isEmpty(file.getExtname())) {
      values.put("extname", file.getExtname());
    }
    if (!TextUtils.isEmpty(file.getMimeType())) {
      values.put("mimetype", file.getMimeType());
    }
    if (!TextUtils.isEmpty(file.getMusicName())) {
      values.put("musicname", file.getMusicName());
    }
    if (file.getQualityType() >= 0) {
      values.put("qualitytype", Integer.valueOf(file.getQualityType()));
    }
    if (!TextUtils.isEmpty(file.getSinger())) {
      values.put("singer", file.getSinger());
    }
    if (!TextUtils.isEmpty(file.getTrackName())) {
      values.put("songname", file.getTrackName());
    }
    if (!TextUtils.isEmpty(file.getPinyinSinger())) {
      values.put("singer_pinying_name", file.getPinyinSinger());
    }
    if (!TextUtils.isEmpty(file.getPinyinSingerSimple())) {
      values.put("singer_pinying_name_simple", file.getPinyinSingerSimple());
    }
    if (!TextUtils.isEmpty(file.getDigitSinger())) {
      values.put("singer_digit_name", file.getDigitSinger());
    }
    if (!TextUtils.isEmpty(file.getDigitSingerSimple())) {
      values.put("singer_digit_name_simple", file.getDigitSingerSimple());
    }
    if (!TextUtils.isEmpty(file.getPinyinSong())) {
      values.put("song_pinying_name", file.getPinyinSong());
    }
    if (!TextUtils.isEmpty(file.getPinyinSongSimple())) {
      values.put("song_pinying_name_simple", file.getPinyinSongSimple());
    }
    if (!TextUtils.isEmpty(file.getDigitSong())) {
      values.put("song_digit_name", file.getDigitSong());
    }
    if (!TextUtils.isEmpty(file.getDigitSongSimple())) {
      values.put("song_digit_name_simple", file.getDigitSongSimple());
    }
    if (!TextUtils.isEmpty(file.getThumbnail())) {
      values.put("thumbnail", file.getThumbnail());
    }
    if (!TextUtils.isEmpty(file.getAlbumName())) {
      values.put("albumname", file.getAlbumName());
    }
    if (!TextUtils.isEmpty(file.getMusicHashLowerCase())) {
      values.put("musichash", file.getMusicHashLowerCase());
    }
    if (!TextUtils.isEmpty(file.getMggHash())) {
      values.put("mgg_hash", file.getMggHash());
    }
    values.put("crypt_type", Integer.valueOf(file.getCryptType()));
    putMixId(values, file.getMixId());
    return values;
  }
  
  /**
   * Updates one row with whichever values carry data. hash, user key and mgg hash are lowercased.
   * mgg_hash is always written, as an empty string when mggHash is empty, so this call can clear
   * it. Returns the row count and notifies on a single-row change.
   */
  public static int updateFileFields(long fileId, int bitrate, long duration, long filesize, String extName, String hash, String fileUserKey, String volumeGain, int userIndexTime, String mggHash, int quality)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxyALotArgs(new Object[] { Long.valueOf(fileId), Integer.valueOf(bitrate), Long.valueOf(duration), Long.valueOf(filesize), extName, hash, fileUserKey, volumeGain, Integer.valueOf(userIndexTime), mggHash, Integer.valueOf(quality) }, null, 508373805422124L);
      if (proxyResult.isSupported) {
        return ((Integer)proxyResult.result).intValue();
      }
    }
    ContentValues values = new ContentValues();
    if (!TextUtils.isEmpty(extName)) {
      values.put("extname", extName);
    }
    if (!TextUtils.isEmpty(hash)) {
      values.put("filehash", hash.toLowerCase());
    }
    if (!TextUtils.isEmpty(fileUserKey)) {
      values.put("fileuserkey", fileUserKey.toLowerCase());
    }
    String mgg = mggHash;
    if (!TextUtils.isEmpty(mgg)) {
      values.put("mgg_hash", mgg.toLowerCase());
    } else {
      values.put("mgg_hash", "");
    }
    if (bitrate > 0) {
      values.put("bitrate", Integer.valueOf(bitrate));
    }
    if (duration > 0L) {
      values.put("duration", Long.valueOf(duration));
    }
    if (filesize > 0L) {
      values.put("filesize", Long.valueOf(filesize));
    }
    // qualitytype is written only for a positive quality, and only when PlayConfigUtil allows the
    // PlayServerDegrade key.
    if ((quality > 0) && (PlayConfigUtil.instance.isSafeAllowed("PlayServerDegrade"))) {
      values.put("qualitytype", Integer.valueOf(quality));
    }
    if (!TextUtils.isEmpty(volumeGain)) {
      // volume_gain is stored as the gain, a comma and SystemClock.elapsedRealtime; -3.5 at 123456
      // ms becomes -3.5,123456.
      values.put("volume_gain", volumeGain + "," + SystemClock.elapsedRealtime());
    }
    // userIndexTime is stored in std_hash_time only when positive.
    if (userIndexTime > 0) {
      values.put("std_hash_time", Integer.valueOf(userIndexTime));
    }
    if (values.size() == 0) {
      return 0;
    }
    int result = 0;
    try
    {
      result = 
        AppState.getContext().getContentResolver().update(FileContract.entityUri, values, "fileid =?", new String[] { "" + fileId });
      if (result == 1)
      {
        Uri uri = ContentUris.withAppendedId(FileContract.entityUri, fileId);
        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, 2L), null);
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return result;
  }
  
  /**
   * Reads whichever of fileid, mix_id, qualitytype, filehash, songname and fileuserkey the cursor
   * has, skipping any for which getColumnIndex returns -1. mix_id is read directly here, not
   * through CursorUtil.
   */
  private static ArrayList<KGFile> readPartialFiles(Cursor cursor)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cursor, null, 508429639997993L);
      if (proxyResult.isSupported) {
        return (ArrayList)proxyResult.result;
      }
    }
    ArrayList<KGFile> list = new ArrayList();
    if (cursor != null) {
      try
      {
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
          KGFile f = new KGFile();
          int col = cursor.getColumnIndex("fileid");
          if (col != -1) {
            f.setFileId(cursor.getLong(col));
          }
          col = cursor.getColumnIndex("mix_id");
          if (col != -1) {
            f.setMixId(cursor.getLong(col));
          }
          col = cursor.getColumnIndex("qualitytype");
          if (col != -1) {
            f.setQualityType(cursor.getInt(col));
          }
          col = cursor.getColumnIndex("filehash");
          if (col != -1) {
            f.setFileHash(cursor.getString(col));
          }
          col = cursor.getColumnIndex("songname");
          if (col != -1) {
            f.setTrackName(cursor.getString(col));
          }
          col = cursor.getColumnIndex("fileuserkey");
          if (col != -1) {
            f.setFileUserKey(cursor.getString(col));
          }
          list.add(f);
          cursor.moveToNext();
        }
      }
      catch (Exception ex)
      {
        DebugLog.reportException(ex);
      }
      finally
      {
        closeCursor(cursor);
      }
    }
    return list;
  }
  
  /**
   * Inserts one row built by buildContentValues and returns its id, parsed from the returned uri
   * after that uri is notified with 0 appended. Returns -1 for null input, a null uri or a
   * failure.
   */
  public static long insertFile(KGFile kgf)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(kgf, null, 508034503000621L);
      if (proxyResult.isSupported) {
        return ((Long)proxyResult.result).longValue();
      }
    }
    if (kgf == null) {
      return -1L;
    }
    ContentValues values = buildContentValues(kgf);
    try
    {
      Uri r = AppState.getContext().getContentResolver().insert(FileContract.entityUri, values);
      if (r != null)
      {
        Uri newUri = ContentUris.withAppendedId(r, 0L);
        AppState.getContext().getContentResolver().notifyChange(newUri, null);
        return ContentUris.parseId(r);
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return -1L;
  }
  
  /**
   * Returns rows with this musichash attached to a holder of holderType, excluding classid 21 and
   * 29, which are bound as text args.
   */
  public static List<KGFile> listByHashAndHolder(String hash, int holderType)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, Integer.valueOf(holderType), null, 508283611107375L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    Cursor cursor = null;
    try
    {
      cursor = 
      
        AppState.getContext().getContentResolver().query(FileHolderTable.PROFILE_CONTENT_URI, null, "SELECT * FROM file LEFT JOIN file_holder ON file.fileid = file_holder.fileid WHERE musichash = ? AND file_holder.holdertype = ? AND file.classid != ? AND file.classid != ?", new String[] { hash, "" + holderType, "21", "29" }, null);
    }catch (Exception e){

    }
    return readFiles(cursor);
  }
  
  /**
   * Inserts the file row, then a holder row for it through FileHolderDao.insertHolder, then sends
   * the insert notice, and returns the new fileid. kgf and holder must be non-null, since both are
   * used before the try block. If insertHolder throws, the method returns -1 even though the file
   * row was inserted.
   */
  public static long insertFileWithHolder(KGFile kgf, FileHolder holder)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(kgf, holder, null, 508043092935215L);
      if (proxyResult.isSupported) {
        return ((Long)proxyResult.result).longValue();
      }
    }
    // A file with classid 0 that is held for download, listen or cache is stored as classid 1. The
    // change is made on kgf itself, so the caller sees it.
    if ((kgf.getClassId() == 0) && ((holder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()) || (holder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType()) || (holder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType()))) {
      kgf.setClassId(1);
    }
    ContentValues values = buildContentValues(kgf);
    try
    {
      Uri r = AppState.getContext().getContentResolver().insert(FileContract.entityUri, values);
      if (r != null)
      {
        long fileid = ContentUris.parseId(r);
        FileHolderDao.insertHolder(fileid, holder.getPath(), holder.getStatus());
        Uri newUri = ContentUris.withAppendedId(r, 0L);
        AppState.getContext().getContentResolver().notifyChange(newUri, null);
        return fileid;
      }
    }
    catch (Exception ex)
    {
      DebugLog.reportException(ex);
    }
    return -1L;
  }
  
  /**
   * Returns the row with this fileid read with the getProjection columns, or null when it is
   * absent or the query failed.
   */
  public static KGFile findById(long fileid)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Long.valueOf(fileid), null, 508219186597416L);
      if (proxyResult.isSupported) {
        return (KGFile)proxyResult.result;
      }
    }
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), "fileid =?", new String[] { "" + fileid }, "fileid");
    }
    catch (Exception localException) {}
    List list = readFiles(cursor);
    if ((list != null) && (list.size() > 0)) {
      return (KGFile)list.get(0);
    }
    return null;
  }
  
  /**
   * Caches the first probe result, true or false, so a missing audio_type column is not probed
   * again.
   */
  private static boolean hasAudioTypeColumn()
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 507957193588267L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if (audioTypeSupported == null)
    {
      audioTypeSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "audio_type"));
    }
    return audioTypeSupported.booleanValue();
  }
  
  /**
   * Returns rows attached to a holder of holderType that match checkMixIdHash on file.mix_id and
   * file.musichash, excluding classid 21 and 29.
   */
  public static List<KGFile> listByMixIdHashAndHolder(long mixId, String hash, int holderType)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Long.valueOf(mixId), hash, Integer.valueOf(holderType), null, 508279316140078L);
      if (proxyResult.isSupported) {
        return (List)proxyResult.result;
      }
    }
    String checkMixIdHash = KGSystemUtil.checkMixIdHash("file.mix_id", mixId, "file.musichash", hash);
    String sql = "SELECT * FROM file LEFT JOIN file_holder ON file.fileid = file_holder.fileid WHERE file_holder.holdertype = ? AND file.classid != ? AND file.classid != ?" + " and " + checkMixIdHash;
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileHolderTable.PROFILE_CONTENT_URI, 
        
        null, sql, new String[] { "" + holderType, "21", "29" }, null);
    }
    catch (Exception localException) {}
    return readFiles(cursor);
  }
  
  /**
   * Recheck-while-false probe for class_map_attr0, which is read with getLong and written as a
   * long.
   */
  private static boolean hasClassMapAttr0Column()
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 508013028164136L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if ((classMapAttr0Supported == null) || (!classMapAttr0Supported.booleanValue()))
    {
      classMapAttr0Supported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "class_map_attr0"));
    }
    return classMapAttr0Supported.booleanValue();
  }
  
  /**
   * Gives the same result as findByFilePath, but reads the getProjection columns instead of all
   * columns.
   */
  public static KGFile findFirstByFilePath(String path)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 508124697315370L);
      if (proxyResult.isSupported) {
        return (KGFile)proxyResult.result;
      }
    }
    Cursor cursor = null;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), "filepath =?", new String[] { path }, "fileid");
    }
    catch (Exception localException) {}
    List resultList = readFiles(cursor);
    if ((resultList != null) && (resultList.size() > 0)) {
      return (KGFile)resultList.get(0);
    }
    return null;
  }
  
  /**
   * Recheck-while-false probe for contentExp, with the same debug logging as hasZtcmarkColumn.
   */
  private static boolean hasContentExpColumn()
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 507974373457455L);
      if (proxyResult.isSupported) {
        return ((Boolean)proxyResult.result).booleanValue();
      }
    }
    if ((contentExpSupported == null) || (!contentExpSupported.booleanValue()))
    {
      contentExpSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "contentExp"));
      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("KGFileDao", "file_columnContentExpExit: init: " + contentExpSupported);
      }
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("KGFileDao", "file_columnContentExpExit: " + contentExpSupported);
    }
    return contentExpSupported.booleanValue();
  }
  
  /**
   * Returns the lowest-fileid row with this exact user key or, with a filter, the one
   * FileFilterOne.choose picks. Returns null when nothing matches or the query throws.
   */
  public static KGFile findByUserKey(String userKey, FileFilterOne f)
  {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(userKey, f, null, 508103222478381L);
      if (proxyResult.isSupported) {
        return (KGFile)proxyResult.result;
      }
    }
    Cursor cursor;
    try
    {
      cursor = 
        AppState.getContext().getContentResolver().query(FileContract.entityUri, getProjection(), "fileuserkey =?", new String[] { userKey }, "fileid");
    }
    catch (Throwable tr)
    {
      return null;
    }
    List resultList = readFiles(cursor);
    if ((resultList != null) && (resultList.size() > 0))
    {
      if (f == null) {
        return (KGFile)resultList.get(0);
      }
      return f.choose(resultList);
    }
    return null;
  }
  
  /**
   * Picks one file from a non-empty set of candidate rows. The find methods call it only after at
   * least one row matched, and return its choice as is.
   */
  public static abstract interface FileFilterOne
  {
    public abstract KGFile choose(Collection<KGFile> paramCollection);
  }

  /**
   * Public recheck-while-false probe for crypt_type. It also runs once while the class is
   * initialised, to build scanColumns.
   */
  public static boolean hasCryptTypeColumn() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 508000143261741L);
      if (proxyResult.isSupported) {
        return ((Boolean) proxyResult.result).booleanValue();
      }
    }
    if (cryptTypeSupported == null || !cryptTypeSupported) {
      cryptTypeSupported = TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "crypt_type");
    }
    return cryptTypeSupported;
  }
  private static Boolean cryptTypeSupported;
  private static final String[] minimalColumns = {
          "fileid", "mix_id", "filesize",
          "musichash", "songname",
          "fileuserkey", "duration"};

  /**
   * Projection for listHashQueryByIds; readPartialFiles looks for these same six names.
   */
  private static final String[] hashQueryColumns  = {
          "fileid", "mix_id", "qualitytype", "filehash", "songname", "fileuserkey"
  };
  private static String[] projectionCache = null;

  /**
   * Builds defaultColumns plus every optional column the probes find, once. The array is then
   * cached, so a later change in a probe's answer does not alter it.
   */
  private static String[] getProjection() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 507982963392553L);
      if (proxyResult.isSupported) {
        return (String[]) proxyResult.result;
      }
    }
    if (projectionCache == null) {
      List<String> cols = new ArrayList<>(Arrays.asList(defaultColumns));

      if (hasDradeRexMarkColumn()) cols.add("guess_you_like_mark");
      if (hasDradeRexBiStringColumn()) cols.add("guess_you_like_bi_string");
      if (hasAudioTypeColumn()) cols.add("audio_type");
      if (hasFreeForAdColumn()) cols.add("free_for_ad");
      if (hasLocalPlayListColumn()) cols.add("local_play_list_info");
      if (hasZtcmarkColumn()) cols.add("ztcmark");
      if (hasContentExpColumn()) cols.add("contentExp");
      if (hasSearchKwColumn()) cols.add("search_kw");
      if (hasVolumeGainColumn()) cols.add("volume_gain");
      if (hasStdHashTimeColumn()) cols.add("std_hash_time");
      if (hasMggHashColumn()) cols.add("mgg_hash");
      if (hasExtraIdColumn()) cols.add("extra_id");
      if (hasClassMapAttr0Column()) cols.add("class_map_attr0");
      if (hasIpMapAttr0Column()) cols.add("ip_map_attr0");
      if (hasCryptTypeColumn()) cols.add("crypt_type");

      projectionCache = cols.toArray(new String[0]);
    }
    return projectionCache;
  }

  private static boolean hasIpMapAttr0Column(){
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 508017323131433L);
      if (proxyResult.isSupported) {
        return ((Boolean) proxyResult.result).booleanValue();
      }
    }
    if(ipMapAttr0Supported == null || !ipMapAttr0Supported){
      ipMapAttr0Supported = TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "ip_map_attr0");
    }
    return ipMapAttr0Supported;
  }

  private static Boolean ipMapAttr0Supported = null;

  /**
   * Probe caches for the has...Column methods: null until first probed, then holding the last
   * answer.
   */
  private static Boolean dradeRexMarkSupported;
  private static Boolean dradeRexBiStringSupported;
  private static Boolean audioTypeSupported;
  private static Boolean freeForAdSupported;
  private static Boolean localPlayListInfoSupported;
  private static Boolean ztcmarkSupported;
  private static Boolean contentExpSupported;
  private static Boolean searchKwSupported;
  private static Boolean volumeGainSupported;
  private static Boolean stdHashTimeSupported;
  private static Boolean extraIdSupported;
  private static Boolean classMapAttr0Supported;
  private static Boolean mggHashSupported;

  private static boolean hasExtraIdColumn() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 508008733196335L);
      if (proxyResult.isSupported) {
        return ((Boolean) proxyResult.result).booleanValue();
      }
    }
    if ((extraIdSupported == null) || (!extraIdSupported.booleanValue())) {
      extraIdSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "extra_id"));
    }
    return extraIdSupported.booleanValue();
  }


  /**
   * 查询文件下载状态
   *
   * @param fileList  the file list
   * @return the {@code HashMap<Long,Integer>} map
   */
  public static HashMap<Long, Integer> getDownloadStatusMap(ArrayList<ScanResultFilter.ScanInfo> fileList) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileList, null, 508532719214633L);
      if (proxyResult.isSupported) {
        return (HashMap) proxyResult.result;
      }
    }
    // Reads downloadstate for the scanned fileIds and writes each status into every ScanInfo with
    // that fileId. The returned map holds only the ids whose state is 1. Null or empty input
    // returns an empty map.
    HashMap<Long, Integer> idStatusMap = new HashMap();
    if ((fileList == null) || (fileList.size() == 0)) {
      return idStatusMap;
    }
    StringBuilder where = new StringBuilder();
    where.append("fileid");
    where.append(" in (");
    int size = fileList.size();
    for (int i = 0; i < size; i++) {
      if (i != 0) {
        where.append(",");
      }
      where.append(((ScanResultFilter.ScanInfo) fileList.get(i)).fileId);
    }
    where.append(")");
    Cursor cursor = null;
    try {
      cursor =
              AppState.getContext().getContentResolver().query(FileDownloadingTable.CONTENT_URI_WITH_CLASS,
                      downloadStateColumns, where.toString(), null, null);
      if (cursor != null) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          int status = cursor.getInt(cursor.getColumnIndexOrThrow("downloadstate"));
          long fileid = cursor.getLong(cursor.getColumnIndexOrThrow("fileid"));
          if (status == 1) {
            idStatusMap.put(Long.valueOf(fileid), Integer.valueOf(1));
          }
          if (ListUtil.isNotEmpty(fileList)) {
            for (ScanResultFilter.ScanInfo info : fileList) {
              if (info.fileId == fileid) {
                info.downloadStatus = status;
              }
            }
          }
          if (ListUtil.isNotEmpty(fileList)) {
            for (ScanResultFilter.ScanInfo info : fileList) {
              if (info.fileId == fileid) {
                info.downloadStatus = status;
              }
            }
          }
          if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("getFileDownloadingStatus", "FileDownloadingProfile downloadStatus: " + status + " ,fileid:" + fileid);
          }
          cursor.moveToNext();
        }
      }
    } catch (Exception e) {
      DebugLog.reportException(e);
    } finally {
      closeCursor(cursor);
    }
    if (DebugLog.getReportLogEnabled()) {
      for (ScanResultFilter.ScanInfo info : fileList) {
        DebugLog.logDebugPair("getFileDownloadingStatus", "getFileDownloadingStatus scan:" + info);
      }
    }
    return idStatusMap;
  }

  private static boolean hasFreeForAdColumn() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 507961488555564L);
      if (proxyResult.isSupported) {
        return ((Boolean) proxyResult.result).booleanValue();
      }
    }
    if (freeForAdSupported == null) {
      freeForAdSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "free_for_ad"));
    }
    return freeForAdSupported.booleanValue();
  }

  private static final String[] holderTypeColumns = {
          "fileid", "holdertype"
  };

  /**
   * Groups every holdertype found for the scanned fileIds into a list per fileid. An id with
   * several holder rows gets one element per row; files with no holder rows get no entry.
   */
  public static HashMap<Long, ArrayList<Integer>> getHolderTypesByFileId(ArrayList<ScanResultFilter.ScanInfo> fileList) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fileList, null, 508537014181930L);
      if (proxyResult.isSupported) {
        return (HashMap) proxyResult.result;
      }
    }
    HashMap<Long,  ArrayList<Integer>> idHolderMap = new HashMap();
    if ((fileList == null) || (fileList.size() == 0)) {
      return idHolderMap;
    }
    StringBuilder where = new StringBuilder();
    where.append("fileid");
    where.append(" in (");
    int size = fileList.size();
    for (int i = 0; i < size; i++) {
      if (i != 0) {
        where.append(",");
      }
      where.append(((ScanResultFilter.ScanInfo) fileList.get(i)).fileId);
    }
    where.append(")");
    Cursor cursor = null;
    try {
      cursor = AppState.getContext().getContentResolver().query(FileHolderTable.CONTENT_URI_WITH_CLASS,
              holderTypeColumns,
              where.toString(),
              null,
              null);
      if (cursor != null) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          long fileId = cursor.getLong(cursor.getColumnIndexOrThrow("fileid"));
          ArrayList<Integer> holderList = idHolderMap.get(Long.valueOf(fileId));
          if (holderList == null) {
            holderList = new ArrayList();
            idHolderMap.put(Long.valueOf(fileId), holderList);
          }
          holderList.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("holdertype"))));
          cursor.moveToNext();
        }
      }
    } catch (Exception e) {
      DebugLog.reportException(e);
    } finally {
      closeCursor(cursor);
    }
    return idHolderMap;
  }

  private static boolean hasDradeRexBiStringColumn() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 507952898620970L);
      if (proxyResult.isSupported) {
        return ((Boolean) proxyResult.result).booleanValue();
      }
    }
    if (dradeRexBiStringSupported == null) {
      dradeRexBiStringSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "guess_you_like_bi_string"));
    }
    return dradeRexBiStringSupported.booleanValue();
  }

  /**
   * Returns all fileids with this mix_id in ascending order. Errors are swallowed, and whatever
   * was read before them is returned.
   */
  public static List<Long> listFileIdsByMixId(long mixId) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mixId, null, 508476884638764L);
      if (proxyResult.isSupported) {
        return (List) proxyResult.result;
      }
    }
    List<Long> idsList = new ArrayList();
    StringBuilder strilg = new StringBuilder("select ");
    strilg.append("fileid").append(",");
    strilg.append("musichash").append(",");
    strilg.append("mix_id");
    strilg.append(" from ").append("file");
    strilg.append(" where ").append("mix_id").append(" = ").append(mixId);
    Cursor cursor = null;
    try {
      cursor =
              AppState.getContext().getContentResolver().query(FileContract.remoteEntityUri, null, strilg.toString(), null, "fileid");
      if (cursor != null) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          idsList.add(Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("fileid"))));
          cursor.moveToNext();
        }
      }
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        closeCursor(cursor);
      }
    }
    return idsList;
  }

  private static boolean hasDradeRexMarkColumn() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 507948603653673L);
      if (proxyResult.isSupported) {
        return ((Boolean) proxyResult.result).booleanValue();
      }
    }
    if (dradeRexMarkSupported == null) {
      dradeRexMarkSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file", "guess_you_like_mark"));
    }
    return dradeRexMarkSupported.booleanValue();
  }

  private static final String[] downloadStateColumns = {
          "fileid", "downloadstate"
  };

  private static final String[] pathColumns = {"fileid", "filepath"};

  /**
   * Maps each stored filepath among the given files to its fileid. When two rows share a path, the
   * one read last is kept. Null or empty input returns an empty map.
   */
  public static HashMap<String, Long> getFileIdsByPath(Collection<KGFile> filelist) {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filelist, null, 508120402348073L);
      if (proxyResult.isSupported) {
        return (HashMap) proxyResult.result;
      }
    }
    HashMap<String, Long> pathIdMap = new HashMap();
    if ((filelist == null) || (filelist.size() == 0)) {
      return pathIdMap;
    }
    StringBuilder where = new StringBuilder();
    where.append("filepath");
    where.append(" IN ( ");
    String[] selectionArgs = new String[filelist.size()];
    int i = 0;
    for (KGFile file : filelist) {
      where.append("?");
      selectionArgs[i] = file.getFilePath();
      if (i < filelist.size() - 1) {
        where.append(",");
      }
      i++;
    }
    where.append(")");
    Cursor cursor = null;
    try {
      cursor =
              AppState.getContext().getContentResolver().query(FileContract.entityUri, pathColumns, where.toString(), selectionArgs, null);
      if (cursor != null) {
        int idIndex = cursor.getColumnIndexOrThrow("fileid");
        int pathIndex = cursor.getColumnIndexOrThrow("filepath");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          pathIdMap.put(cursor.getString(pathIndex), Long.valueOf(cursor.getLong(idIndex)));
          cursor.moveToNext();
        }
      }
    } catch (Exception e) {
      DebugLog.reportException(e);
    } finally {
      closeCursor(cursor);
    }
    return pathIdMap;
  }

  /**
   * Projection for the ScanInfo readers. The crypt_type entry is decided once by
   * hasCryptTypeColumn when the class is initialised, which queries the database at that moment.
   */
  private static final String[] scanColumns = {
          "fileid",
          "filepath",
          "extname",
          "qualitytype",
          "filesize",
          "musicname",
          "classid",
          "musichash",
          "mix_id",
          hasCryptTypeColumn() ? "crypt_type" : "",     //添加加密类型
  };

}
