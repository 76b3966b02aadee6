/*
 * Keeps a set of ViperSinger records in memory, keyed by singerId in a SparseArray, and mirrors
 * them as one JSON object in a private app file, one entry per singer under its singerId as a
 * string. Reads fill memory lazily: getSingers and readJsonCache load and parse the file through
 * parseSingers only while the in-memory array is empty. Writes (saveSinger, addSingers,
 * removeSinger) first take the full JSON through readJsonCache, change both the array and the
 * JSON, then rewrite the whole file. Public methods lock on the singleton, and each first offers
 * its call to a SwordProxy hook that may return a result instead.
 */
package com.zaltatro.android.app.eq;

import android.util.SparseArray;

import app.context2.AppState;
import com.zaltatro.android.app.eq.entity.ViperSinger;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViperSingerCache {

    /**
     * Name passed to getFileStreamPath, so the file sits in the app's private files directory.
     */
    private String fileName = "viper_singer";
    /**
     * Empty means either nothing is stored or the file has not been loaded yet; both lazy loaders
     * treat an empty array as not loaded.
     */
    private SparseArray<ViperSinger> singers = new SparseArray<ViperSinger>();

    private ViperSingerCache() {
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile ViperSingerCache instance;

    public static ViperSingerCache getInstance() {
        // Hotfix hook: an installed patch may take over this method
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 247209728234525L);
            if (result.isSupported) {
                return (ViperSingerCache) result.result;
            }
        }
        if (instance == null) {
            synchronized (ViperSingerCache.class) {
                if (instance == null) {
                    instance = new ViperSingerCache();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the array before filling it, so it replaces memory rather than merging. Values that
     * are not JSON objects are skipped, and each record is keyed by the singerId inside it, not by
     * the JSON key.
     */
    private void parseSingers(JSONObject jsonObject) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(jsonObject, this, 247239793006108L).isSupported) {
            return;
        }
        Iterator<String> keys = jsonObject.keys();
        singers.clear();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject singer = jsonObject.optJSONObject(key);
            if (singer != null) {
                ViperSinger viperSinger = ViperSinger.fromJson(singer);
                singers.put(viperSinger.singerId, viperSinger);
            }
        }
    }

    /**
     * Returns the full store as JSON for a later rewrite. When memory holds entries it is rebuilt
     * from them without touching the file; otherwise the file is parsed, which also fills memory
     * through parseSingers.
     */
    private JSONObject readJsonCache() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 247235498038811L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        if (singers != null && singers.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (int i = 0; i < singers.size(); i++) {
                    ViperSinger singer = singers.valueAt(i);
                    jsonObject.put(String.valueOf(singer.singerId), singer.toJson());
                }
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            return jsonObject;
        }
        // A missing file makes FileInputStream throw FileNotFoundException, an IOException, so the
        // method falls through to an empty JSONObject.
        File file = AppState.getContext().getFileStreamPath(fileName);
        BufferedReader reader = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(
                    fileInputStream, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            JSONObject jsonArray = new JSONObject(
                    stringBuilder.toString());
            parseSingers(jsonArray);
            return jsonArray;
        } catch (IOException e) {
            DebugLog.reportException(e);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DebugLog.reportException(e);
                }
            }
        }
        return new JSONObject();
    }

    /**
     * FileOutputStream truncates any existing file, so the string fully replaces the stored
     * content. Write errors are reported and not rethrown.
     */
    private void writeToFile(String json) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(json, this, 247226908104217L).isSupported) {
            return;
        }
        File cacheFile = AppState.getContext().getFileStreamPath(fileName);
        BufferedWriter writer = null;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(cacheFile);
            writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(json);
            writer.flush();
        } catch (IOException e) {
            DebugLog.reportException(e);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public synchronized void saveSinger(ViperSinger singer) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(singer, this, 247214023201822L).isSupported) {
            return;
        }
        // Takes the complete current JSON first so the rewrite keeps every other singer, not just
        // this one.
        JSONObject jsonObject = readJsonCache();
        try {
            // Put on an existing singerId replaces both the array entry and the JSON entry.
            singers.put(singer.singerId, singer);
            jsonObject.put(String.valueOf(singer.singerId), singer.toJson());
            writeToFile(jsonObject.toString());
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Matches on the record's id field, while the array is keyed by singerId, so every value is
     * scanned instead of a keyed lookup.
     */
    public synchronized boolean containsSinger(int singerId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(singerId, this, 247252677907999L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // This local shadows the field. Because getSingers never returns null, the null check
        // below never fires here.
        SparseArray<ViperSinger> singers = getSingers();
        if (singers == null) {
            return false;
        }
        int cnt = singers.size();
        for (int i = 0; i < cnt; i++) {
            ViperSinger talent = singers.valueAt(i);
            if (talent.id == singerId) {
                return true;
            }
        }
        return false;
    }

    public synchronized ViperSinger getSinger(int singerId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(singerId, this, 247256972875800L);
            if (result.isSupported) {
                return (ViperSinger) result.result;
            }
        }
        // Keyed lookup by singerId; returns null when absent.
        return getSingers().get(singerId);
    }

    /**
     * When populated, returns the live internal array, not a copy, so callers changing it change
     * the cache. A missing or unreadable file gives a fresh empty array that is not stored.
     */
    public synchronized SparseArray<ViperSinger> getSingers() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 247231203071514L);
            if (result.isSupported) {
                return (SparseArray<ViperSinger>) result.result;
            }
        }
        if (singers != null && singers.size() > 0) {
            return singers;
        }
        File file = AppState.getContext().getFileStreamPath(fileName);
        if (!file.exists()) {
            return new SparseArray<ViperSinger>();
        }

        BufferedReader reader = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(
                    fileInputStream, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            JSONObject jsonArray = new JSONObject(
                    stringBuilder.toString());
            parseSingers(jsonArray);
            // Returns the field itself, just filled by parseSingers.
            return singers;
        } catch (IOException e) {
            DebugLog.reportException(e);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DebugLog.reportException(e);
                }
            }
        }
        return new SparseArray<ViperSinger>();
    }

    /**
     * Returns the stored singer with the smallest position among the given ids; unknown ids are
     * skipped and ties keep the one met first in the list. Example: ids [5, 9] with positions 3
     * and 1 give singer 9.
     */
    public ViperSinger findEarliestSingerById(List<Integer> singerIds) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(singerIds, this, 247244087973405L);
            if (result.isSupported) {
                return (ViperSinger) result.result;
            }
        }
        if (singerIds == null || singerIds.size() == 0) {
            return null;
        }
        // Locks only after the empty-input check, so calls with null or empty lists take no lock.
        synchronized (this) {
            SparseArray<ViperSinger> singers = getSingers();
            if (singers == null || singers.size() == 0) {
                return null;
            }
            ViperSinger earlyTalent = null;
            for (Integer singerId : singerIds) {
                ViperSinger singer = singers.get(singerId);
                if (singer != null) {
                    if (earlyTalent == null) {
                        earlyTalent = singer;
                    } else {
                        if (singer.position < earlyTalent.position) {
                            earlyTalent = singer;
                        }
                    }
                }
            }
            return earlyTalent;
        }
    }

    /**
     * Same minimum-position rule as the id search, matched by singerName. It walks the array in
     * ascending singerId order, so on a tie the lower singerId wins; each call to contains scans
     * the whole name list.
     */
    public ViperSinger findEarliestSingerByName(List<String> singerNames) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(singerNames, this, 247248382940702L);
            if (result.isSupported) {
                return (ViperSinger) result.result;
            }
        }
        if (singerNames == null || singerNames.size() == 0) {
            return null;
        }
        synchronized (this) {
            SparseArray<ViperSinger> singers = getSingers();
            if (singers == null || singers.size() == 0) {
                return null;
            }
            ViperSinger earlyTalent = null;
            for (int i = 0; i < singers.size(); i++) {
                ViperSinger singer = singers.valueAt(i);
                if(singer != null) {
                    if (singerNames.contains(singer.singerName)) {
                        if (earlyTalent == null) {
                            earlyTalent = singer;
                        } else {
                            if (singer.position < earlyTalent.position) {
                                earlyTalent = singer;
                            }
                        }
                    }
                }
            }
            // Returns null here just as the line after would.
            if (earlyTalent == null) {
                return null;
            }
            return earlyTalent;
        }
    }

    /**
     * Copies the values into a new list under the lock, so callers can change the list without
     * touching the cache; the singer objects themselves are shared.
     */
    public List<ViperSinger> getAllSingers() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 247265562810394L);
            if (result.isSupported) {
                return (List<ViperSinger>) result.result;
            }
        }
        List<ViperSinger> talents = new ArrayList<ViperSinger>();
        synchronized (this) {
            SparseArray<ViperSinger> singers = getSingers();
            for (int i = 0; i < singers.size(); i++) {
                talents.add(singers.valueAt(i));
            }
        }
        return talents;
    }

    public void removeSinger(int id) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(id, this, 247261267843097L).isSupported) {
            return;
        }
        // Ids of zero or below are ignored without reading the file.
        if (id <= 0) {
            return;
        }
        synchronized (this) {
            // Loading before the remove matters: if memory is empty, readJsonCache fills it from
            // the file first, so the remove below then works on loaded data.
            JSONObject jsonObject = readJsonCache();
            singers.remove(id);
            Object removedObj = jsonObject.remove(String.valueOf(id));
            // The file is rewritten only when the id was present in the JSON.
            if (removedObj != null) {
                writeToFile(jsonObject.toString());
            }
        }
    }

    /**
     * Replaces the whole store with the list. A JSONException stops the loop, but the write
     * outside the try still saves the entries added so far.
     */
    public synchronized void replaceSingers(List<ViperSinger> singerList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(singerList, this, 247222613136920L).isSupported) {
            return;
        }
        if (singerList != null && singerList.size() > 0) {
            singers.clear();
            JSONObject json = new JSONObject();
            try {
                for (ViperSinger talent : singerList) {
                    singers.put(talent.singerId, talent);
                    json.put(String.valueOf(talent.singerId),
                            talent.toJson());
                }

            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            writeToFile(json.toString());
        } else {
            //说明没有talent
            singers.clear();
            // An empty file holds no JSON object, so a later load reports a JSONException and
            // returns an empty array.
            writeToFile("");
        }
    }

    /**
     * Merges into the existing store; a later entry with the same singerId overrides an earlier
     * one. If toJson fails, entries put before the failure stay in memory while the file is not
     * rewritten.
     */
    public synchronized void addSingers(ViperSinger[] singery) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(singery, this, 247218318169119L).isSupported) {
            return;
        }
        JSONObject jsonObject = readJsonCache();
        try {
            for (ViperSinger singer : singery) {
                singers.put(singer.singerId, singer);
                jsonObject.put(String.valueOf(singer.singerId), singer.toJson());
            }
            writeToFile(jsonObject.toString());
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }
}
