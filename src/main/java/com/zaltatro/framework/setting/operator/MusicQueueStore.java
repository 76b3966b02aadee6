/*
 * Persists the play queue in two forms and loads it back: full song entries as a JSON array in a
 * private file, and a list of queue keys as JSON in a key-value store, mirrored into a backup
 * cache. getQueueSongs reads songs straight from the file, or, when a preference selects the
 * database, resolves the stored keys through a DAO. It falls back to the file when keys or rows
 * are missing. saveQueueKeyList may drop repeated songs before writing, and clearQueue empties the
 * keys, the backup and the file. A single shared instance is handed out through getInstance.
 */
package com.zaltatro.framework.setting.operator;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.player.queuelist.RecentQueueCacheFactory;
import com.zaltatro.common.preferences.KeyValueStore;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;

import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import app.filemonitor.MusicQueueDao;

import prefs.PreferencesProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicQueueStore {
    private Gson gson;
    /**
     * Holds the queue-key JSON under "queue_key"; saveQueueKeyList writes it and getQueueKeyList
     * reads it.
     */
    private KeyValueStore queuePrefs;
    /**
     * Absolute path of the song JSON file, built once in the constructor from the app's data
     * directory.
     */
    private String queueFilePath;

    /**
     * The single instance is built when this holder class is first initialized, which happens on
     * the first getInstance call rather than when MusicQueueStore loads.
     */
    private static class InstanceHolder {
        private static MusicQueueStore instance = new MusicQueueStore();

        static MusicQueueStore getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Needs the application context from AppState to be available, since both the file path and
     * the preference store come from it.
     */
    private MusicQueueStore() {
        this.queueFilePath = AppState.getContext().getApplicationInfo().dataDir + "/files/MusicQueue";
        this.gson = new Gson();
        this.queuePrefs = PreferencesProvider.get("MusicQueue");
    }

    /**
     * Returns the shared instance when logging is off or the caller is in the master process. With
     * logging on in any other process it shows a toast and returns null, so callers there must
     * handle null.
     */
    public static MusicQueueStore getInstance() {
        if ((!DebugLog.anyLogEnabled || AppState.isMasterProcess())) {
            return MusicQueueStore.InstanceHolder.getInstance();
        }
        ToastUtil.show(AppState.getContext(), "错误的进程调用,必须修改 from:" + MusicQueueStore.class.getName());
        return null;
    }

    /**
     * With the DB switch off this parses the file. With it on, it reads the stored keys, looks up
     * one JSON string per key and parses each into a song, falling back to the file when there are
     * no keys or too few rows come back.
     */
    public ArrayList<KGTalleRel> getQueueSongs() {
        ArrayList<KGTalleRel> fileSongs = null;
        boolean enableDB = MusicPrefs.getInstance().isQueueFromDb();
        if (!enableDB) {
            fileSongs = getQueueFromFile();
         } else {
            if(DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("MusicQueue", "getQueueSongsFromDB start...");
            }

            // Keys come from "queue_key", or from the backup cache when that entry yields nothing.
            List<QueueKey> queueList = getInstance().getQueueKeyList("queue_key");
            if (CollectionUtils.isEmpty(queueList)) {
                ArrayList<KGTalleRel> otherFileSongs=getQueueFromFile();
                PlayTraceReporter.INSTANCE.reportQueueException(false,"loadQueue1","return1:"+otherFileSongs.size());
                return otherFileSongs;
            }

            int queueSize = queueList.size();
            // The remote switch decides whether stale rows are purged before the lookup;
            // deleteStaleQueue runs only when isSafeAllowed returns false.
            if(! PlayConfigUtil.INSTANCE.isSafeAllowed("deleteNoUseQueue")){
                MusicQueueDao.INSTANCE.deleteStaleQueue(0);
            }
            List<String> ids = MusicQueueDao.INSTANCE.queryQueueByKeys(queueList);
            // Fewer rows than keys means some songs are lost, so the file copy is preferred unless
            // the DB returned more songs. Example: 10 keys, 7 rows and 8 songs in the file returns
            // the file, while 5 songs in the file keeps the 7 DB rows.
            if (CollectionUtils.isEmpty(ids) || ids.size() < queueSize) {
                 ArrayList<KGTalleRel> otherFileSongs=getQueueFromFile();
                 PlayTraceReporter.INSTANCE.reportQueueError("loadQueue2", otherFileSongs.size(), queueSize, ids.size());
                if(CollectionUtils.isEmpty(ids)|| otherFileSongs.size()>=ids.size()){
                    return otherFileSongs;
                }
            }
            int idLen = ids.size();
            ArrayList<KGTalleRel> queueDBList = new ArrayList<KGTalleRel>(idLen);
            for (int i = 0; i < idLen; i++) {
                try {
                    String data = ids.get(i);
                    KGTalleRel map = new KGTalleRel(new JSONObject(data));
                    // An entry with no positive mix id and no hash, and either no display name
                    // with file mix id -1 or construct type 0, carries nothing to play. It is
                    // reported and skipped, but only while the remote switch filterWrongSong
                    // allows it.
                    if (map.getMixId() <= 0
                            && TextUtils.isEmpty(map.getHashValueOrSq())
                            && ((TextUtils.isEmpty(map.getSongDisplayName())
                            && map.getFileMixId() == -1)
                            || map.getConstructType() == 0)
                            && PlayConfigUtil.INSTANCE.isSafeAllowed("filterWrongSong")
                    ) {
                        // The raw JSON goes into the report only when network logging is on;
                        // otherwise only the construct type is sent.
                        PlayTraceReporter.INSTANCE.reportQueueException(false,"filterWrongSong",DebugLog.getNetworkLogEnabled()?data:map.getConstructType()+"");
                    } else {
                        queueDBList.add(map);
                        // Clears the parsed string from the id list, so the list no longer
                        // references it while the loop continues.
                        ids.set(i, null);
                    }
                } catch (Exception e) {
                    // Outside network logging, parse failures are reported for about one in ten,
                    // since nextFloat is uniform over [0, 1). The song is skipped either way.
                    if(DebugLog.getNetworkLogEnabled() ||  new SecureRandom().nextFloat()<0.1){
                        PlayTraceReporter.INSTANCE.reportQueueException(false,"getQueueFromDB",e.getLocalizedMessage());
                    }
                    DebugLog.reportException(e);
                }
            }
            fileSongs = queueDBList;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MusicQueue", "getQueueSongsFromDB finish from DB");
            }
        }
        return fileSongs;
    }

    /**
     * Parses each element of the file's JSON array into a song. An element that is not an object
     * or fails to parse is reported and skipped, so the result can be shorter than the array.
     */
    @NonNull
    private ArrayList<KGTalleRel> getQueueFromFile() {
        JSONArray queueArray = getQueueJsonArray();

        int queueLen = queueArray.length();
        ArrayList<KGTalleRel> queueList = new ArrayList<KGTalleRel>(queueLen);
        JSONObject obj;
        for (int i = 0; i < queueLen; i++) {
            try {
                obj = (JSONObject) queueArray.get(i);
                queueList.add(new KGTalleRel(obj));
            } catch (Throwable e) {
                DebugLog.reportException(e);
                if(DebugLog.getNetworkLogEnabled() || new SecureRandom().nextFloat()<0.1) {
                    PlayTraceReporter.INSTANCE.reportQueueException(false, "getQueueFromFile", e.getLocalizedMessage());
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MusicQueue", "getQueueSongsFromJson finish from File");
        }
        return queueList;
    }

    /**
     * Reads the whole queue file and parses it. A missing, empty or malformed file yields an empty
     * array, never null.
     */
    @NonNull
    public JSONArray getQueueJsonArray() {
        String queueValue = readFile(queueFilePath);
        JSONArray queueArray = new JSONArray();
        if (!TextUtils.isEmpty(queueValue)) {
            try {
                queueArray = new JSONArray(queueValue);
            } catch (Throwable e) {
                DebugLog.logException("MusicQueue", e);
                DataCollectConfig.getInstance().reportEvent(false, "getQueueJsonArray JSONException91");
            }

        }
        return queueArray;
    }

    /**
     * Replaces the entire queue file with value. An empty string leaves an empty file, which
     * getQueueJsonArray reads back as an empty array.
     */
    public void saveQueueJson(String value) {
        if (DebugLog.anyLogEnabled && value != null) {
            DebugLog.logDebugPair("musicQueue","setQueue valueLength:"+value.length());
        }
        if (DebugLog.anyLogEnabled) {
            // Timing runs only with logging on and wraps the write alone.
            PriribexUtilsCommon.startTiming("musicQueue_writeFile");
        }
        writeFile(value, queueFilePath);
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("musicQueue_writeFile");
        }
    }


    /**
     * Empties all three copies: the saved keys, the backup cache key and the song file. Passing
     * null to saveQueueKeyList stores an empty string.
     */
    public void clearQueue() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MusicQueue", "clearQueue...");
        }
        List<QueueKey> queueList = null;
        saveQueueKeyList(queueList);
        RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list").put("backUpQueueKey", "");
        saveQueueJson("");
    }


    /**
     * Returns the file's text with lines joined by '\n'. A trailing newline is not kept, so
     * "a\nb\n" comes back as "a\nb". A null, empty or missing path gives "", and after a read
     * error the text read so far is returned.
     */
    public String readFile(String fileName) {
        StringBuilder value = new StringBuilder();
        if (fileName != null && fileName.length() > 0 && new File(fileName).exists()) {
            BufferedReader reader = null;
            try {
                FileInputStream is = new FileInputStream(fileName);
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                reader = new BufferedReader(isr);
                // The first line is appended without a separator so no leading newline is added.
                String line = reader.readLine();
                if (line != null)
                    value.append(line);

                while (line != null) {
                    line = reader.readLine();
                    if (line != null)
                        value.append('\n').append(line);
                }
            } catch (OutOfMemoryError e) {
                DebugLog.logException("MusicQueue", e);
                LMFileLog.logMessageAsync("musicQueue", "readFile oom");
                DataCollectConfig.getInstance().reportEvent(false, "readFile oom");
                System.gc();
            } catch (Exception e) {
                DebugLog.logException("MusicQueue", e);
                LMFileLog.logMessageAsync("musicQueue", "musicQueue readFile Exception3:" + e.getLocalizedMessage());
                DataCollectConfig.getInstance().reportEvent(false, "readFile Exception:" + e.getLocalizedMessage());
            } finally {
                // Closing the buffered reader also closes the wrapped input reader and file
                // stream.
                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        if(DebugLog.anyLogEnabled){
            Log.e("musicQueue","MusicQueue readFile  value.length:"+value.length());
        }
        return value.toString();
    }

    /**
     * Creates the file when absent and returns true for any non-empty path, even if createNewFile
     * reports that nothing was created. Only a null or empty path or an IOException gives false.
     */
    private boolean ensureFile(String filePath) {
        try {
            if (filePath != null && filePath.length() > 0) {
                File file = new PathFile(filePath);
                if (!file.exists())
                    file.createNewFile();
                return true;
            }
        } catch (IOException e) {
            DebugLog.reportException(e);
        }
        return false;
    }

    /**
     * Overwrites fileName with value in UTF-8; FileOutputStream truncates the old content first.
     * Nothing is written when ensureFile fails, and errors are logged and reported rather than
     * thrown.
     */
    public void writeFile(String value, String fileName) {
        if (ensureFile(fileName)) {
            BufferedWriter writer = null;
            try {
                FileOutputStream os = new FileOutputStream(fileName);
                OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
                writer = new BufferedWriter(osw);
                writer.write(value);
                writer.flush();
            } catch (OutOfMemoryError e) {
                DebugLog.logException("MusicQueue", e);
                LMFileLog.logMessageAsync("musicQueue", "writeFile oom");
                DataCollectConfig.getInstance().reportEvent(false, "writeFile oom");
                System.gc();
            } catch (Exception e) {
                DebugLog.reportException(e);
                LMFileLog.logMessageAsync("musicQueue", "musicQueue writeFile Exception!!!" + e.getLocalizedMessage());
                DataCollectConfig.getInstance().reportEvent(true, "writeFile Exception:" + e.getLocalizedMessage());
            } finally {
                if (writer != null)
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

            }
        }
    }

    /**
     * Stores the keys as a JSON array in queuePrefs and copies the same string into the backup
     * cache; a null or empty list stores "". When PlayConfigUtil reports that the list is over its
     * repeat limit, repeated mix ids are dropped before saving.
     */
    public void saveQueueKeyList(List<QueueKey> queueList) {
        String queueJsonArray = "";
        if (CollectionUtils.isEmpty(queueList)) {
            queueJsonArray = "";
        } else {
            JSONArray jsonArray = new JSONArray();
            // A true result enables the mixId de-duplication below; false keeps every entry,
            // repeats included.
            boolean isTheSameSongAllowed = PlayConfigUtil.INSTANCE.isOverMaxRepeatSongCount(queueList.size());

            HashSet<String> mixIdSet = null;
            String curSongId = null;
            int index = 0;
            if (isTheSameSongAllowed) {
                mixIdSet = new HashSet<>();
                // The current index and the current song's queue key id decide which copy of the
                // playing song survives.
                index = KGPlayerManager.getInstance().getCurrentIndex();
                if (KGPlayerManager.getInstance().getCurrentMedia() != null) {
                    curSongId = KGPlayerManager.getInstance().getCurrentMedia().getQueueKeyId();
                }
            }
            // Example with de-duplication on, list [A, B, A, C] and the player at index 2 on A.
            // Index 0 is A but not the current index, so it is dropped. B is kept, index 2 is kept
            // and saved as the current song id, and C is kept. The result is [B, A, C], with A now
            // at index 1. If no copy of the current song sits at the current index, every copy is
            // dropped.
            for (int i = 0; i < queueList.size(); i++) {
                boolean isNotExist = true;
                if (mixIdSet != null) {
                    // Other songs keep only their first copy, since add returns false for a mix id
                    // already seen.
                    if (!TextUtils.equals(curSongId, queueList.get(i).getMixId())) {
                        isNotExist = mixIdSet.add(queueList.get(i).getMixId());
                    } else {
                        if (index == i) {
                            MusicPrefs.getInstance().setCurSongId(queueList.get(i).getMixId());
                            mixIdSet.add(queueList.get(i).getMixId());
                            if(DebugLog.anyLogEnabled){
                                DebugLog.logDebugPair("MusicQueue", "saveQueueKeyList isNotExist true hasTheSame song: "+queueList.get(i).getMixId());
                            }
                        } else {
                            isNotExist = false;
                            if(DebugLog.anyLogEnabled){
                                DebugLog.logDebugPair("MusicQueue", "saveQueueKeyList isNotExist false: "+queueList.get(i).getMixId());
                            }
                        }
                    }

                }
                if (isNotExist) {
                    jsonArray.put(queueList.get(i).toJsonObject());
                }
            }
            queueJsonArray = jsonArray.toString();
        }
        if (DebugLog.anyLogEnabled && queueList != null && queueList.size() < 50) {
            DebugLog.logDebugPair("MusicQueue", "saveQueueKeyList: " + queueJsonArray);
        }
        // getQueueKeyList reads this prefs entry first and falls back to the backup copy when the
        // entry yields no keys.
        queuePrefs.putString("queue_key", queueJsonArray).commit();
        RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list").put("backUpQueueKey", queueJsonArray);
    }

    /**
     * Parses the stored JSON array of objects into keys, taking fields "a" and "b"; missing fields
     * become "" through optString. A malformed array is reported and gives an empty list. Only for
     * the "queue_key" tag, an empty entry or empty result is replaced by the backup cache content.
     */
    public List<QueueKey> getQueueKeyList(String queueTag) {
        String queueData = queuePrefs.getString(queueTag, "");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MusicQueue", queueTag + "-getQueueKeyList from mmkv data： " + queueData);
        }
        List<QueueKey> queueList = new ArrayList<>();
        if (!TextUtils.isEmpty(queueData)) {
            try {
                JSONArray jsonArray = new JSONArray(queueData);
                if(jsonArray.length()>0){
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                             jsonObject = (JSONObject) jsonArray.get(i);
                             queueList.add(new QueueKey(jsonObject.optString("a"), jsonObject.optString("b")));

                        }catch (JSONException e){
                            PlayTraceReporter.INSTANCE.reportQueueException(false,"getQueueKeyList","forE:"+e.getLocalizedMessage());
                        }

                    }
                }
            } catch (JSONException e) {
                PlayTraceReporter.INSTANCE.reportQueueException(false,"getQueueKeyList","JSONArray:"+queueData);
            }
        }

        if(TextUtils.equals("queue_key",queueTag) && (TextUtils.isEmpty(queueData)|| CollectionUtils.isEmpty(queueList))){
            // first is true when the stored entry was empty, as opposed to present but yielding no
            // keys.
            return getQueueKeyFromBackup(TextUtils.isEmpty(queueData));
        }
        return queueList;
    }

    /**
     * Parses the backup cache string the same way as getQueueKeyList. It returns an empty list
     * when there is no backup or the backup fails to parse.
     */
    public List<QueueKey> getQueueKeyFromBackup(boolean first) {
        String backData = RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list").getString("backUpQueueKey");
        // Reading from the backup is reported here only when the main entry was empty and a backup
        // exists.
        if(first&& !TextUtils.isEmpty(backData)){
            PlayTraceReporter.INSTANCE.reportQueueException(false,"getQueueKeyList","getKeyFromBackup data");
        }
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logPlayerEvent("MusicQueue", "getQueueKeyFromBackupCache data： " + backData);
        }
        List<QueueKey> queueList = new ArrayList<>();
        if (!TextUtils.isEmpty(backData)) {
            try {
                JSONArray jsonArray = new JSONArray(backData);
                if(jsonArray.length()>0){
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            jsonObject = (JSONObject) jsonArray.get(i);
                            queueList.add(new QueueKey(jsonObject.optString("a"), jsonObject.optString("b")));

                        }catch (JSONException e){
                            PlayTraceReporter.INSTANCE.reportQueueException(false,"getKeyFromBackup","forE:"+e.getLocalizedMessage());
                        }

                    }
                }
            } catch (JSONException e) {
                PlayTraceReporter.INSTANCE.reportQueueException(false,"getKeyFromBackup","JSONArray:"+backData);
            }
        }
        if(!CollectionUtils.isEmpty(queueList)){
            PlayTraceReporter.INSTANCE.reportQueueException(false,"getQueueKeyList","getKeyFromBackup:"+queueList.size());
        }
        return queueList;
    }
}
