package com.zaltatro.framework.database;
import android.database.Cursor;
import android.text.TextUtils;

import app.context2.AppState;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalDbUpdateEntity;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.NameSplitter;
import java.util.ArrayList;

/**
 * 曲库数据库   操作类
 *
 */
public class LocalMusicDao {

	public static LocalDbUpdateEntity updateEntity = new LocalDbUpdateEntity();

	private  static boolean cacheLoaded = false;

	public static void updateLocalMusicFlags() {
		// The table's columns are probed on every call until the entity reports both checked and
		// completed. After that, the else branch only stores the existing entity, and only until
		// one store succeeds.
		if (!(updateEntity.isColumnsChecked() && updateEntity.isCompleted())) {
			int setResult = 0;
			String qStr = "SELECT " + "*" + " FROM " + "localmusic";
			Cursor cursor = null;
			int columnSid = -1;
			int matchStatusColumn = -1;
			int editAlbumColumn = -1;
			int bpmColumn = -1;
			int userSetBpmColumn = -1;
			int bpmMatchTimeColumn = -1;
			int correctNameStatusColumn = -1;
			int genreColumn = -1;
			int genreMatchTimeColumn = -1;
			try {
				// Only the column names of this cursor are read, never its rows. A missing column
				// leaves its index at -1.
				cursor = AppState.getContext().getContentResolver()
						.query(SongTableMigrations.altAuthorityUri, null, qStr, null,
								null);
				if (cursor != null) {
					columnSid = cursor.getColumnIndex("old_sid");
					matchStatusColumn = cursor.getColumnIndex("match_status");
					editAlbumColumn = cursor.getColumnIndex("is_edit_album_info");
					bpmColumn = cursor.getColumnIndex("audio_bpm");
					userSetBpmColumn = cursor.getColumnIndex("is_user_set_audio_bpm");
					bpmMatchTimeColumn = cursor.getColumnIndex("audio_bpm_match_time");
					correctNameStatusColumn = cursor.getColumnIndex("column_correct_name_status");
					genreColumn = cursor.getColumnIndex("column_genre");
					genreMatchTimeColumn = cursor.getColumnIndex("genre_match_time");
				}
			} catch (Exception e) {
				// If the query throws or returns null, every index stays -1. The new entity then
				// records only that the columns were checked, with every feature flag false.
				DebugLog.reportException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// A fresh entity is built so that flags from an earlier probe never survive. Only
			// columns found in this probe turn their flag on.
			updateEntity = new LocalDbUpdateEntity();
			updateEntity.setColumnsChecked(true);
			// Each feature flag needs every one of its columns. For example, old_sid and
			// match_status without is_edit_album_info leaves fpMatchSuccess false.
			if (columnSid != -1 && matchStatusColumn != -1 && editAlbumColumn != -1) {
				updateEntity.setFpMatchSuccess(true);
			}
			if (bpmColumn != -1 && userSetBpmColumn != -1 && bpmMatchTimeColumn != -1) {
				updateEntity.setBpmSuccess(true);

			}
			if (correctNameStatusColumn != -1) {
				updateEntity.setCorrectNameStatusColumn(true);

			}
			if (genreColumn != -1 && genreMatchTimeColumn != -1) {
				updateEntity.setGenreUpdateSuccess(true);

			}

			// A result of -1 is treated as a failed store.
			setResult = LocalDbUpdater.create().update3(updateEntity);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("LocalMusicUpdate",
						"bpmSuccess: " + updateEntity.isBpmSuccess()
								+ " fpMatchSuccess: " + updateEntity.isFpMatchSuccess()
								+ " correctNameStatusColumn: " + updateEntity.isCorrectNameStatusColumn()
								+ " genreUpdateSuccess: " + updateEntity.isGenreUpdateSuccess()
								+ " setResult: " + setResult);
			}
			// cacheLoaded stays false after a failed store, so a later call tries the store again.
			if (setResult != -1) {
				cacheLoaded = true;
			}
		}
		// columns already checked: only store the entity once
		else if (!cacheLoaded && LocalDbUpdater.create().update3(updateEntity) != -1) {
			cacheLoaded = true;
		}

	}

	/** 无列表内容返回时，不需要每次创建新的对象 */
	private static final  ArrayList<LocalMusic> emptyList = new ArrayList<LocalMusic>(0);

    /**
     * 通过文件hash 查找音乐，按 file表的码率升序排序
     */
    public static ArrayList<LocalMusic> getMusicsByHash(String hash) {
        // A null or empty hash returns the shared empty list without querying.
        if(TextUtils.isEmpty(hash))
            return emptyList;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("SIMON", "hash == " + hash);
        }
        final String baseColumnSql = getBaseColumnsWithEdit();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT " + baseColumnSql + " FROM ")
                .append("localmusic")
                .append(" LEFT JOIN ")
                .append("kugou_songs")
                .append(" ON ")
                .append("kugou_songs")
                .append(".")
                .append("_id")
                .append(" = ")
                .append("localmusic")
                .append(".")
                .append("songid")
                .append(" LEFT JOIN ")
                .append("file")
                .append(" ON ")
                .append("file")
                .append(".")
                .append("fileid")
                .append("=")
                .append("localmusic")
                .append(".")
                .append("fileid")
                .append(" WHERE ")
                .append("kugou_songs")
                .append(".")
                .append(SongTableMigrations.hashColumnName())
                .append("=?");
        Cursor cursor = null;
        try {
            // The full statement is passed as the selection, with the hash as its only bound
            // argument. Rows are ordered by file.qualitytype, lowest first.
            cursor = AppState.getContext().getContentResolver()
                    .query(LocalMusicTable.localMusicSyncUri, null,
                            stringBuilder.toString(), new String[]{hash},
                            "file.qualitytype ASC");
        } catch (Exception e) {
        }
        // A failed query is ignored here, and the cursor stays null when it reaches the loader.
        QueryResult2 loadResult = loadMusicsFromCursor(cursor);
        ArrayList<LocalMusic> musics = loadResult.musics;
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("SIMON", "musics.size() == " + musics.size());
        return musics;
    }

    /**
     * Compares two files by name, filling in a missing pinyin and character type first.
     */
    public static int compareKGFiles(KGFile kgFile0, KGFile kgFile1) {
        // Null files sort after non-null ones, and two nulls compare equal.
        if (kgFile0 == null && kgFile1 == null)
            return 0;

        if (kgFile0 == null)
            return 1;

        if (kgFile1 == null)
            return -1;

        String pinyin0 = kgFile0.getDisplayNamePinyin();
        String pinyin1 = kgFile1.getDisplayNamePinyin();
        String text0 = kgFile0.getDisplayName();
        String text1 = kgFile1.getDisplayName();

        // A missing pinyin is computed once and stored back on the file, so this comparison
        // changes its arguments. A file with no display name stores an empty pinyin and compares
        // with empty text.
        if (TextUtils.isEmpty(pinyin0)) {
            if (TextUtils.isEmpty(text0)) {
                pinyin0 = "";
                text0 = "";
            } else {
                pinyin0 = NameSplitter.toPinyin(text0);
            }
            kgFile0.setDisplayNamePinyin(pinyin0);
        }

        if (TextUtils.isEmpty(pinyin1)) {
            if (TextUtils.isEmpty(text1)) {
                pinyin1 = "";
                text1 = "";
            } else {
                pinyin1 = NameSplitter.toPinyin(text1);
            }
            kgFile1.setDisplayNamePinyin(pinyin1);
        }

        int type0 = kgFile0.getDisplayNameCharType();
        int type1 = kgFile1.getDisplayNameCharType();

        // A char type of -1 means it has not been computed yet. It is computed from the display
        // name and cached on the file.
        if (type0 == -1) {
            type0 = getTitleCharType(text0);
            kgFile0.setDisplayNameCharType(type0);
        }

        if (type1 == -1) {
            type1 = getTitleCharType(text1);
            kgFile1.setDisplayNameCharType(type1);
        }

        return compareByMatchStatus(type0, type1, text0, text1, pinyin0,
                pinyin1);
    }

    /**
     * 加载数据
     */
    private static void fillMusicFromCursor(LocalMusic mCurrent,
                                            Cursor tempCursor) {
        // 状态
        int matchStatusIndex = tempCursor
                .getColumnIndex("match_status");
        if (matchStatusIndex > -1) {
            mCurrent.setMatchStatus(tempCursor.getInt(matchStatusIndex));
        }
        int isEditAlbumIndex = tempCursor
                .getColumnIndex("is_edit_album_info");
        if (isEditAlbumIndex > -1) {
            // Flags are stored as integers, and only 1 reads as true.
            mCurrent.setEditAlbumInfo(tempCursor.getInt(isEditAlbumIndex) == 1);
        }
        int oldSidIndex = tempCursor
                .getColumnIndex("old_sid");
        if (oldSidIndex > -1) {
          mCurrent.setOldSid(tempCursor.getLong(oldSidIndex));
        }
        int bpmIndex = tempCursor
                .getColumnIndex("audio_bpm");
        if (bpmIndex > -1) {
          mCurrent.setAudioBpm(tempCursor.getFloat(bpmIndex));
        }
        int isUserSetBpmIndex = tempCursor
                .getColumnIndex("is_user_set_audio_bpm");
        if (isUserSetBpmIndex > -1) {
            mCurrent.setUserSetAudioBpm(tempCursor.getInt(isUserSetBpmIndex) == 1);
        }
        int correctNameStatusIndex = tempCursor
                .getColumnIndex("column_correct_name_status");
        if (correctNameStatusIndex > -1) {
            mCurrent.setCorrectNameStatus(tempCursor.getInt(correctNameStatusIndex));
        }
        int genreIndex = tempCursor
                .getColumnIndex("column_genre");
        if (genreIndex > -1) {
            mCurrent.setGenre(tempCursor.getString(genreIndex));
        }
        int genreMatchTime = tempCursor
                .getColumnIndex("genre_match_time");
        if (genreMatchTime > -1) {
            mCurrent.setGenreMatchTime(tempCursor.getLong(genreMatchTime));
        }
        int bpmMatchTimeIndex = tempCursor.getColumnIndex("audio_bpm_match_time");
        if (bpmMatchTimeIndex > -1) {
            mCurrent.setAudioBpmMatchTime(tempCursor.getLong(bpmMatchTimeIndex));
        }
        final int commercialIdIndex = tempCursor.getColumnIndex("kg_mix_id");
        if (commercialIdIndex > -1) {
            mCurrent.setKgMixId(tempCursor.getLong(commercialIdIndex));
        }
        final int weightIndex = tempCursor.getColumnIndex("weight");
        if (weightIndex > -1) {
            mCurrent.setWeight(tempCursor.getInt(weightIndex));
        }
    }

    /**
     * 通过歌曲hash 查找 已转mix_id hash相同的音乐
     * mix_id ，按 file表的码率升序排序
     */
    public static ArrayList<LocalMusic> getSameMusicListByMixId(String hash,
                                                                long mixId) {
        if (TextUtils.isEmpty(hash))
            return emptyList;
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("SIMON", "hash == " + hash);

        final String baseColumnSql = getBaseColumnsWithEdit();
        String mixIdClause = "";
        // An empty clause from checkMixIdHash means no mix_id filter, and the query then matches
        // getMusicsByHash.
        final String exitClause = KGSystemUtil.checkMixIdHash("file.mix_id", mixId, null, null);
        if (!TextUtils.isEmpty(exitClause)) {
            // The clause is inlined after the bound hash. It must not contain a placeholder,
            // because only the hash is bound.
            mixIdClause = " and " + exitClause;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT " + baseColumnSql + " FROM ")
                .append("localmusic")
                .append(" LEFT JOIN ")
                .append("kugou_songs")
                .append(" ON ")
                .append("kugou_songs")
                .append(".")
                .append("_id")
                .append(" = ")
                .append("localmusic")
                .append(".")
                .append("songid")
                .append(" LEFT JOIN ")
                .append("file")
                .append(" ON ")
                .append("file")
                .append(".")
                .append("fileid")
                .append("=")
                .append("localmusic")
                .append(".")
                .append("fileid")
                .append(" WHERE ")
                .append("kugou_songs")
                .append(".")
                .append(SongTableMigrations.hashColumnName())
                .append("=?")
                .append(mixIdClause);
        Cursor cursor = null;
        try {
            String sql = stringBuilder.toString();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WF_LocalDao", "getSameMusicList  :"
                        + sql);
            }
            cursor = AppState.getContext().getContentResolver()
                    .query(LocalMusicTable.localMusicSyncUri, null, sql,
                            new String[]{hash},
                            "file.qualitytype ASC");
        } catch (Exception e) {
        }
        QueryResult2 loadResult = loadMusicsFromCursor(cursor);
        ArrayList<LocalMusic> musics = loadResult.musics;
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("SIMON", "musics.size() == " + musics.size());
        return musics;
    }

    public static int compareByMatchStatus(int type0, int type1, String text0,
                                           String text1, String pinyin0, String pinyin1) {
        // Types 3 and 1 are interleaved by pinyin. When isSameInitial holds for the two pinyins,
        // type 3 sorts before type 1. Both types sort before any other type.
        if (type0 == 3) {
            if (type1 == 3) {
                // Within one type, a shared initial falls back to the raw text, and otherwise the
                // pinyin decides.
                if (isSameInitial(pinyin0, pinyin1))
                    return text0.compareTo(text1);
                else
                    return pinyin0.compareTo(pinyin1);
            } else if (type1 == 1) {
                if (isSameInitial(pinyin0, pinyin1)) {
                    return -1;
                } else
                    return pinyin0.compareTo(pinyin1);
            } else {
                return -1;
            }
        } else if (type0 == 1) {
            if (type1 == 3) {
                if (isSameInitial(pinyin0, pinyin1))
                    return 1;
                else
                    return pinyin0.compareTo(pinyin1);
            } else if (type1 == 1) {
                if (isSameInitial(pinyin0, pinyin1))
                    return text0.compareTo(text1);
                else
                    return pinyin0.compareTo(pinyin1);
            } else {
                return -1;
            }
        } else if (type0 == 2) {
            if (type1 == 2) {
                // Type 2 names are ordered by their leading number, not as strings. For example,
                // "2 a" sorts before "10 a", although "10 a" comes first as strings. A value of -1
                // counts as no number and sorts last.
                long number0 = parseLeadingLong(text0);
                long number1 = parseLeadingLong(text1);
                if (number0 == -1 && number1 == -1)
                    return 0;
                else if (number0 == -1)
                    return 1;
                else if (number1 == -1)
                    return -1;
                else {
                    // Equal numbers fall back to the text, so "7 b" sorts after "7 a".
                    if (number0 == number1)
                        return text0.compareTo(text1);
                    return number0 > number1 ? 1 : -1;
                }
            } else if (type1 == 0) {
                return -1;
            } else
                return 1;
        } else if (type0 == 0) {
            if (type1 == 2) {
                return 1;
            } else if (type1 == 0) {
                if (TextUtils.isEmpty(text0))
                    return TextUtils.isEmpty(text1) ? 0 : 1;
                if (TextUtils.isEmpty(text1))
                    return -1;
                else
                    return text0.compareTo(text1);
            } else
                return 1;
        }
        // A type 3 or 1 on the left sorts before an unlisted type on the right. Two unlisted types
        // compare equal.
        return 0;
    }

    /**
     * 是否存在
     */
    public static boolean existsByFileHash(final String fileHash) {

        boolean exists = false;

        // The file table is LEFT JOINed, so a localmusic row without a file row still appears with
        // a null path.
        String sql = "SELECT " + "localmusic._id , file.filepath"
                + " FROM " + "localmusic"
                + " LEFT JOIN " + "file"
                + " ON " + "localmusic" +  "." + "fileid"
                + " = " + "file" +  "." + "fileid"
                + " WHERE " + "file" + "." + "filehash"
                + " =?";
        Cursor cursor = null;
        long id = -1;
        String filePath = "";
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(LocalMusicTable.localMusicSyncUri, null, sql,
                            new String[]{String.valueOf(fileHash)}, null);
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop never
                // runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    filePath = cursor.getString(cursor.getColumnIndexOrThrow("filepath"));
                    // A row counts only if its id is positive and its file exists on disk. Rows
                    // whose file is gone are skipped, not treated as a match.
                    if (id > 0 && FileUtil.isFileExists(filePath)) {
                        exists = true;
                        break;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            DebugLog.reportException(ex);
            // The cursor is closed here and set to null so the finally block does not close it a
            // second time.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }

        return exists;
    }

    /**
     * 通过歌曲hash 查找 相同的音乐,mix_id ，按 file表的码率升序排序
     */
    public static ArrayList<LocalMusic> getSameMusicListWithWeight(String hash,
                                                                   long mixId) {
        if (TextUtils.isEmpty(hash))
            return emptyList;
        if (DebugLog.anyLogEnabled)
            DebugLog.logErrorPair("getSameMusicListForWeight", "hash: " + hash + ", mixId: " + mixId);

        // The two helper columns are concatenated directly before localmusic._id, so each must be
        // empty or end with a comma.
        String baseColumns = "file.qualitytype,file.filepath," + getMggHashColumn() + getCryptTypeSelect()
                + "localmusic._id,localmusic.weight";
        String mixIdClause = "";
        final String exitClause = KGSystemUtil.checkMixIdHash("file.mix_id", mixId, null, null);
        if (!TextUtils.isEmpty(exitClause)) {
            mixIdClause = " and " + exitClause;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT " + baseColumns + " FROM ")
                .append("localmusic")
                .append(" LEFT JOIN ")
                .append("kugou_songs")
                .append(" ON ")
                .append("kugou_songs")
                .append(".")
                .append("_id")
                .append(" = ")
                .append("localmusic")
                .append(".")
                .append("songid")
                .append(" LEFT JOIN ")
                .append("file")
                .append(" ON ")
                .append("file")
                .append(".")
                .append("fileid")
                .append("=")
                .append("localmusic")
                .append(".")
                .append("fileid")
                .append(" WHERE ")
                .append("kugou_songs")
                .append(".")
                .append(SongTableMigrations.hashColumnName())
                .append("=?")
                .append(mixIdClause);
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(LocalMusicTable.localMusicSyncUri, null,
                            stringBuilder.toString(), new String[]{hash},
                            "file.qualitytype ASC");
        } catch (Exception e) {
        }
        // Only the narrow column set above is selected, so rows are read with
        // getMusicsFromWeightCursor rather than the full loader.
        ArrayList<LocalMusic> musics = getMusicsFromWeightCursor(cursor);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("getSameMusicListForWeight", "musics.size() == " + musics.size());
        }
        return musics;
    }

    /**
     * Compares two files by song name, filling in a missing pinyin and character type first.
     */
    public static int compareKGFilesByRank(KGFile kgFile0, KGFile kgFile1) {
        // This has the same ordering and caching as compareKGFiles, but uses the song name and its
        // pinyin instead of the display name.
        if (kgFile0 == null && kgFile1 == null)
            return 0;

        if (kgFile0 == null)
            return 1;

        if (kgFile1 == null)
            return -1;

        String pinyin0 = kgFile0.getSongNamePinyin();
        String pinyin1 = kgFile1.getSongNamePinyin();
        String text0 = kgFile0.getSongName();
        String text1 = kgFile1.getSongName();

        if (TextUtils.isEmpty(pinyin0)) {
            if (TextUtils.isEmpty(text0)) {
                pinyin0 = "";
                text0 = "";
            } else {
                pinyin0 = NameSplitter.toPinyin(text0);
            }
            kgFile0.setSongNamePinyin(pinyin0);
        }

        if (TextUtils.isEmpty(pinyin1)) {
            if (TextUtils.isEmpty(text1)) {
                pinyin1 = "";
                text1 = "";
            } else {
                pinyin1 = NameSplitter.toPinyin(text1);
            }
            kgFile1.setSongNamePinyin(pinyin1);
        }

        int type0 = kgFile0.getSongNameCharType();
        int type1 = kgFile1.getSongNameCharType();

        if (type0 == -1) {
            type0 = getTitleCharType(text0);
            kgFile0.setSongNameCharType(type0);
        }

        if (type1 == -1) {
            type1 = getTitleCharType(text1);
            kgFile1.setSongNameCharType(type1);
        }

        return compareByMatchStatus(type0, type1, text0, text1, pinyin0,
                pinyin1);
    }

    /**
     * 根据 文件 path 判断该文件是否已存到 localmusic 表中
     */
    public static boolean hasMusicAtPath(String path) {
        ArrayList<LocalMusic> musicList = new ArrayList<LocalMusic>();

        StringBuilder sb = new StringBuilder();
        // The LEFT JOIN has no ON. The file-to-localmusic match sits in WHERE, so only rows with a
        // matching file at the given path are returned.
        sb.append("SELECT ").append("localmusic")
                .append(".")
                .append("_id")
                .append(" FROM ").append("localmusic")
                .append(" LEFT JOIN ").append("file")
                .append(" WHERE ").append("file")
                .append(".").append("fileid")
                .append(" = ").append("localmusic")
                .append(".").append("fileid")
                .append(" AND ")
                .append("file").append(".")
                .append("filepath")
                .append(" =? ");

        String selection = sb.toString();

        Cursor cursor = null;
        try {
            cursor = AppState
                    .getContext()
                    .getContentResolver()
                    .query(LocalMusicTable.localMusicSyncUri, null, selection, new String[] { path }, null);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LocalMusic tempMusic = new LocalMusic();
                    long tempID = -1;
                    // If the _id column is absent, the id stays -1 and the path counts as not
                    // stored.
                    if (cursor.getColumnIndex("_id") > -1) {
                        tempID = cursor
                                .getLong(cursor
                                        .getColumnIndexOrThrow("_id"));
                    }
                    tempMusic.setId(tempID);
                    musicList.add(tempMusic);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            // Any query failure is swallowed and leads to false.
            if (cursor != null)
                cursor.close();
        }

        // Only the first row decides, and its id must be positive.
        return !musicList.isEmpty() ? musicList.get(0) != null
                && musicList.get(0).getId() > 0 : false;
    }

    public static ArrayList<LocalMusic> convertSongsToLocalMusic
            (ArrayList<KGSong> musics) {
        // Null or empty input returns the shared empty list. A list holding only nulls returns a
        // new empty list.
        if (musics != null && musics.size() > 0) {//先通过songid，再通过hash
            ArrayList<KGSong> songIdMusics = new ArrayList<KGSong>();
            ArrayList<KGSong> songHashMusics = new ArrayList<KGSong>();

            for (KGSong song : musics) {
                if (song == null)
                    continue;

                // Songs with a positive song id are looked up by id, and the rest by hash.
                if (song.getSongId() > 0)
                    songIdMusics.add(song);
                else
                    songHashMusics.add(song);
            }

            ArrayList<LocalMusic> localMusics = new ArrayList<LocalMusic>();

            // The result holds all id matches first, then all hash matches, so the input order is
            // not kept.
            if (songIdMusics.size() > 0)
                localMusics.addAll(getLocalMusicBySongIds(songIdMusics));

            if (songHashMusics.size() > 0)
                localMusics.addAll(getLocalMusicByHashes(songHashMusics));

            return localMusics;
        }
        return emptyList;
    }

}
