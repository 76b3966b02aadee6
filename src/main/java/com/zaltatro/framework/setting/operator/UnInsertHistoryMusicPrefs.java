/*
 * Keeps a history list of KGTalleRel entries. addWrapper reads the stored array through
 * readHistoryJson, appends the new entry's JSON, trims to the newest 30 and commits synchronously;
 * saveWrappers replaces the whole list the same way, and getWrappers parses the stored elements
 * back into KGTalleRel objects. All three swallow exceptions, so failures show up only as false or
 * a shorter or empty list.
 */
package com.zaltatro.framework.setting.operator;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.context2.AppState;

import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Up to 30 KGTalleRel entries, kept as one JSON array string in the "UnInsertHistory"
 * preferences and opened with MODE_MULTI_PROCESS.
 */
public class UnInsertHistoryMusicPrefs {
    private Context context;

    public UnInsertHistoryMusicPrefs(Context context) {
        this.context = context;
    }

    /**
     * Keeps the tail: for 45 entries it copies indices 15 to 44, dropping the 15 oldest; for 30 or
     * fewer it returns the input unchanged.
     */
    private JSONArray keepLatest30(JSONArray browser) {
        JSONArray array = new JSONArray();
        try {
            int size = browser.length();
            if (size > 30) {
                for (int i = size - 30; i < size; i++) {
                    array.put(browser.get(i));
                }
                browser = array;
            }
            array = browser;
        } catch (JSONException e) {
        }
        return array;
    }

    public static UnInsertHistoryMusicPrefs getInstance() {
        return UnInsertHistoryHolder.getInstance();
    }

    /**
     * Stored JSON that fails to parse makes this return false without adding the entry.
     * readHistoryJson runs first, so an oversized file is cleared before the append.
     */
    public boolean addWrapper(KGTalleRel wrapper) {
        boolean result = false;
        try {
            JSONArray browser = new JSONArray();
            String jsonString = readHistoryJson();
            if (!TextUtils.isEmpty(jsonString)) {
                browser = new JSONArray(jsonString);
            }
            browser.put(wrapper.toJson());
            SharedPreferences sp = context.getSharedPreferences("UnInsertHistory", Context.MODE_MULTI_PROCESS);
            result = sp.edit().putString(UnInsertHistoryMusicPrefs.Keys.uninserthistorykgmusicwrapper, keepLatest30(browser).toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public ArrayList<KGTalleRel> getWrappers() {
        final ArrayList<KGTalleRel> listTemp = new ArrayList<>();
        try {
            String jsonString = readHistoryJson();
            JSONArray browser = new JSONArray();
            if (!TextUtils.isEmpty(jsonString)) {
                browser = new JSONArray(jsonString);
            }

            int size = browser.length();
            if (size > 0) {
                int i = 0;
                while (i < size) {
                    // A non-object element throws ClassCastException, which ends the loop; the
                    // entries parsed before it are still returned.
                    JSONObject jso = (JSONObject) browser.get(i);
                    if (jso != null) {
                        listTemp.add(new KGTalleRel(jso));
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listTemp;
    }

    /**
     * A null list stores an empty array; a list longer than 30 keeps only its last 30 entries.
     */
    public boolean saveWrappers(ArrayList<KGTalleRel> dataList) {
        boolean result = false;
        try {
            JSONArray browser = new JSONArray();
            if (dataList != null) {
                for (KGTalleRel wrapper : dataList) {
                    browser.put(wrapper.toJson());
                }
            }
            SharedPreferences sp = context.getSharedPreferences("UnInsertHistory", Context.MODE_MULTI_PROCESS);
            result = sp.edit().putString(UnInsertHistoryMusicPrefs.Keys.uninserthistorykgmusicwrapper, keepLatest30(browser).toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks the XML file Android writes for the UnInsertHistory preferences; above 200 * 1024 =
     * 204800 bytes the list is reset to empty and an empty string is returned without loading it.
     * OutOfMemoryError is caught too, also yielding an empty string.
     */
    private String readHistoryJson() {
        String result = "";
        try {

            String uninserthistorycacheFile = "/shared_prefs/UnInsertHistory.xml";
            String uninserthistoryFileDir = context.getApplicationInfo().dataDir + uninserthistorycacheFile;
            File file = new PathFile(uninserthistoryFileDir);
            if (file.exists()) {
                long fileSize = file.length();
                if (fileSize > 200 * 1024) {
                    saveWrappers(null);
                    return result;
                }
            }
            SharedPreferences sp = context.getSharedPreferences("UnInsertHistory", Context.MODE_MULTI_PROCESS);
            result = sp.getString(UnInsertHistoryMusicPrefs.Keys.uninserthistorykgmusicwrapper, "");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }

    private interface Keys {
        String uninserthistorykgmusicwrapper = "uninserthistorykgmusicwrapper";
    }

    /**
     * The shared instance uses AppState's context, taken once when this holder class initializes.
     */
    private static class UnInsertHistoryHolder {
        private static UnInsertHistoryMusicPrefs instance = new UnInsertHistoryMusicPrefs(AppState.getContext());


        static UnInsertHistoryMusicPrefs getInstance() {
            return instance;
        }
    }
}
