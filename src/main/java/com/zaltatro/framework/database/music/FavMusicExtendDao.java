/*
 * Writes and removes fav_music_extend rows through the app's ContentResolver, using
 * FavMusicExtendContract.CONTENT_URI. replaceAll collects the mix ids of a batch, deletes any
 * existing rows with those ids, and then bulk-inserts the batch. That keeps one fresh row per id
 * per call. Every public method treats an empty list as a no-op, and any exception is logged and
 * becomes a count of 0.
 */
package com.zaltatro.framework.database.music;

import app.context2.AppState;
import app.artist.CollectionUtils;
import app.music.entity.MusicExtendEntity;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class FavMusicExtendDao {

    /**
     * 批量保存扩展信息
     *
     * @param musicExtendEntityList MusicExtendEntity
     * @return 插入的条数
     */
    public static int insertAll(List<MusicExtendEntity> musicExtendEntityList) {
        // An empty list, as CollectionUtils reports it, returns 0 without touching the resolver.
        if (!CollectionUtils.isNotEmpty(musicExtendEntityList)) {
            return 0;
        }
        try {
            // One ContentValues per entity, kept in list order.
            ContentValues[] list = new ContentValues[musicExtendEntityList.size()];
            for (int i = 0; i < musicExtendEntityList.size(); i++) {
                list[i] = toContentValues(musicExtendEntityList.get(i));
            }

            // Returns the number of rows the provider reports as inserted.
            return AppState.get().getContentResolver().bulkInsert(FavMusicExtendContract.CONTENT_URI, list);
        } catch (Exception e) {
            DebugLog.logException("devuser_like", e);
        }
        return 0;
    }

    /**
     * Maps entity fields to column names. _id is left unset so the table's AUTOINCREMENT key
     * assigns it.
     */
    private static ContentValues toContentValues(MusicExtendEntity musicExtendEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mix_song_id", musicExtendEntity.evleLioId);
        contentValues.put("publish_date", musicExtendEntity.publishDate);
        contentValues.put("bpm_type", musicExtendEntity.bpmType);
        contentValues.put("language", musicExtendEntity.language);
        contentValues.put("tag_genre0", musicExtendEntity.tagGenre);
        contentValues.put("is_publish", musicExtendEntity.isPublish);
        contentValues.put("last_update_time", musicExtendEntity.lastUpdateTime);
        contentValues.put("bpm", musicExtendEntity.bpm);
        contentValues.put("ip_map", musicExtendEntity.ipMap);
        // The singer list is stored as its Gson JSON text in the singer_info TEXT column.
        contentValues.put("singer_info", new Gson().toJson(musicExtendEntity.singerList));

        return contentValues;
    }

    /**
     * 根据mixId删除数据
     */
    public static int deleteByMixIds(List<Long> mixIds) {
        if (!CollectionUtils.isNotEmpty(mixIds)) {
            return 0;
        }
        try {
            // The ids are inlined into the IN clause, and no selection arguments are passed. For
            // ids 5 and 7 the condition targets rows whose mix_song_id is 5 or 7.
            String where = "mix_song_id in ( " + StringUtils2.join(mixIds) + " )";

            return AppState.get().getContentResolver().delete(FavMusicExtendContract.CONTENT_URI, where, null);
        } catch (Exception e) {
            DebugLog.logException("devuser_like", e);
        }
        return 0;
    }

    /**
     * 替换一批数据
     */
    public static synchronized void replaceAll(List<MusicExtendEntity> musicExtendEntityList) {
        if (!CollectionUtils.isNotEmpty(musicExtendEntityList)) {
            return;
        }
        List<Long> mixIds = new ArrayList<>();
        for (MusicExtendEntity musicExtendEntity : musicExtendEntityList) {
            mixIds.add(musicExtendEntity.evleLioId);
        }

        // The delete has to come first; otherwise the freshly inserted rows would match the id
        // list and be removed too. Duplicate ids in the batch still produce one inserted row per
        // entity.
        int deleteResult = deleteByMixIds(mixIds);
        int insert = insertAll(musicExtendEntityList);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("devuser_like", "delete count: " + deleteResult + ", bulkInsert size:" + insert);
        }
    }
}
