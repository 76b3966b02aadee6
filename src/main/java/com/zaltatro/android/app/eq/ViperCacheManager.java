/*
 * Keeps lists of recently used Viper effects as JSON text files under the app's files directory,
 * one file per group of viper types chosen by getCachePath. recordUsage stamps the entity with the
 * current time and runs saveEntity on an IO thread. Back on the main thread it bumps the matching
 * per-type counter and posts a ViperCurrHolder event. saveEntity reads the whole file through
 * readEntities, merges the entity into the list by file size, and rewrites the file through
 * writeEntities. The attachment file is stored as a JSON object keyed by attachment id, every
 * other file as a JSON array.
 */
package com.zaltatro.android.app.eq;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.eq.entity.ViperCommunityEffect;
import com.zaltatro.android.app.eq.entity.ViperCurrEntity;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;

import app.context2.AppState;
import de.greenrobot.event.EventBus;
import app.eq.ViperCurrHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 缓存最近使用的ViperEffect
 */
public class ViperCacheManager {

    public static final String RECENT_CACHE_PATH = AppState.getContext().getFilesDir().toString() + "/viper_recent";
    public static final String ATTACHMENT_CACHE_PATH = AppState.getContext().getFilesDir().toString() + "/viper_attachment";
    public static final String OFFICIAL_CACHE_PATH = AppState.getContext().getFilesDir().toString() + "/viper_commu_official";

    /**
     * Guards each single file read and write. The read, merge and write in saveEntity are separate
     * steps, and each takes the lock on its own.
     */
    private static final Object fileLock = new Object();

    public static void recordUsage(final ViperCurrEntity entity) {
        if (entity == null) {
            return;
        }
        // The timestamp is set before the background save, so the stored entry carries this use
        // time.
        entity.setUsedTime(System.currentTimeMillis());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(ViperCacheManager.saveEntity(entity));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasAdded) {
                        // Counters only grow when saveEntity reports a new entry, so reusing a
                        // cached effect leaves them unchanged.
                        if (!hasAdded) {
                            return;
                        }
                        // 按音效类型累加对应的最近使用计数，上限100
                        int count = 0;
                        // Types 1 and 3 share one counter, matching their shared file. The cap of
                        // 100 mirrors the cache size limit in saveEntity, e.g. a stored 100 stays
                        // 100.
                        if (entity.getViperType() == 1
                                || entity.getViperType() == 3) {
                            count = DefaultPrefs.getInstance().getViperRecentCount() + 1;
                            if (count > 100) {
                                count = 100;
                            }
                            com.zaltatro.common.setting.DefaultPrefs.getInstance().setViperRecentCount(count);
                        } else if (entity.getViperType() == 4) {
                            count = DefaultPrefs.getInstance().getViperRecentCommuOfficialCount() + 1;
                            if (count > 100) {
                                count = 100;
                            }
                            com.zaltatro.common.setting.DefaultPrefs.getInstance().setViperRecentCommuOfficialCount(count);
                        } else if (entity.getViperType() == 2) {
                            count = DefaultPrefs.getInstance().getViperRecentCommuUserCount() + 1;
                            if (count > 100) {
                                count = 100;
                            }
                            com.zaltatro.common.setting.DefaultPrefs.getInstance().setViperRecentCommuUserCount(count);
                        }
                        // For a type with no counter the event is still posted, with a count of 0.
                        EventBus.getDefault().post(new ViperCurrHolder(entity, count));
                    }
                }, new Action1<Throwable>() {
                    // Errors from the background save are dropped without any result.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    public static String getCachePath(int viperType) {
        // Types 1 and 3 share the recent file; any other type has no path and gets null.
        switch (viperType) {
            case 1:
            case 3:
                return RECENT_CACHE_PATH;
            case 2:
                return ATTACHMENT_CACHE_PATH;
            case 4:
                return OFFICIAL_CACHE_PATH;
            default:
                return null;
        }
    }

    public static void writeEntities(List<ViperCurrEntity> entities, String path) {
        // A null or empty list deletes the file instead of writing an empty array, so readEntities
        // then finds no text and returns an empty list.
        if (entities == null || entities.size() == 0) {
            FileUtil.deleteFile(path);
            return;
        }
        String jsonStr = null;
        if (path.equals(ATTACHMENT_CACHE_PATH)) {
            // 附件音效保存为map形式
            JSONObject json = new JSONObject();
            try {
                // Each entity here is cast to a ViperCommunityEffect. Entries with the same
                // attachment id overwrite one another, so only the last one is kept.
                for (ViperCurrEntity entity : entities) {
                    ViperCommunityEffect off = (ViperCommunityEffect) entity.getPersistenceData();
                    json.put(off.attachment.getId(), off.toJson());
                }
                jsonStr = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONArray jsonArray = new JSONArray();
            for (ViperCurrEntity entity : entities) {
                jsonArray.put(entity.toJson());
            }
            jsonStr = jsonArray.toString();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ViperCacheManager", "write: " + jsonStr);
        }
        synchronized (fileLock) {
            FileUtil.writeText(jsonStr, path);
        }
    }

    /**
     * @return false如果该音效被缓存；true如果被新增
     */
    public static boolean saveEntity(ViperCurrEntity entity) {
        // Returns true only when no cached entry had the same file size, which recordUsage uses to
        // decide whether to bump its counter.
        if (entity == null) {
            return false;
        }
        String path = getCachePath(entity.getViperType());
        List<ViperCurrEntity> entities = readEntities(path);
        int count = 0;
        if (entities != null) {
            count = entities.size();
        }
        long time = System.currentTimeMillis();
        int minIndex = -1; // 最老的音效
        int eqIndex = -1; // 相同的音效
        entity.getViperType();
        // One pass finds both the oldest entry (smallest used time below now, the first one on
        // ties) and the last entry whose file size equals the new one's.
        for (int i = 0; i < count; i++) {
            ViperCurrEntity indexEntity = entities.get(i);
            if (indexEntity.getUsedTime() < time) {
                time = indexEntity.getUsedTime();
                minIndex = i;
            }
            if (indexEntity.getFileSize() == entity.getFileSize()) {
                eqIndex = i;
            }
        }
        if (eqIndex != -1) { //该音效已被缓存
            // A matching entry keeps its position and used time and only takes the new persistence
            // data.
            entities.get(eqIndex).setPersistenceData(entity.getPersistenceData());
        } else {
            // At exactly 100 entries the oldest slot is reused. Below that, or when no entry is
            // older than now, the entity is appended, e.g. 40 entries become 41.
            if (count == 100 && minIndex != -1) { //已满100条时替换最久未使用的音效
                entities.get(minIndex).setPersistenceData(entity.getPersistenceData());
            } else {
                if (entities == null) {
                    entities = new ArrayList<>();
                }
                entities.add(entity);
            }
        }
        writeEntities(entities, path);
        return eqIndex == -1;
    }

    @NonNull
    public static ArrayList<ViperCurrEntity> readEntities(String path) {
        // Only the file read is locked; parsing happens outside the lock.
        String msg;
        synchronized (fileLock) {
            msg = FileUtil.readText(path);
        }
        if (TextUtils.isEmpty(msg)) {
            return new ArrayList<>();
        }
        // The attachment file's keys are dropped and each value becomes a ViperCurrEntity, in the
        // order the JSON object iterates its keys.
        if (path.equals(ATTACHMENT_CACHE_PATH)) {
            // 附件音效为map形式 转化成list
            try {
                JSONObject json = new JSONObject(msg);
                Iterator keyIterator = json.keys();
                ArrayList<ViperCurrEntity> result = new ArrayList<>();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    ViperCommunityEffect attachment = ViperCommunityEffect.fromJson((JSONObject) json.get(key));
                    result.add(new ViperCurrEntity(attachment));
                }
                return result;
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        } else {
            try {
                ArrayList<ViperCurrEntity> result = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(msg);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries for which fromJson returns null are skipped rather than failing the
                    // whole read.
                    ViperCurrEntity entity = ViperCurrEntity.fromJson(jsonArray.getJSONObject(i));
                    if (entity != null) {
                        result.add(entity);
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ViperCacheManager", "readRecent: " + msg);
                }
                return result;
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
        // A parse error is reported and yields an empty list, so the method never returns null.
        return new ArrayList<>();
    }
}
