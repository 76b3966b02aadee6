/*
 * Persists two small pieces of crash-protection state under app storage. The first is a
 * JSON-encoded DeleteConfig kept in an ACache under the files directory; the second is a sha kept
 * as the name of an empty file in the external cache directory. recordDeletedKey reads the stored
 * config, appends a pending entry and writes the whole config back, so it relies on the same file
 * and key as loadDeleteConfig and saveDeleteConfig. The read paths fall back to an empty config or
 * an empty string when reading fails.
 */
package com.zaltatro.crash.prot;

import android.content.Context;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;

import java.io.File;

import app.context2.AppState;

public class ProtFileStore {
    private static String SHA_DIR_NAME = "protSha";

    /**
     * save delete config
     */
    public static void saveDeleteConfig(String key_delete_config){
        // Overwrites the whole stored config. The directory and key must match the ones the
        // readers below use.
        ACache acache = ACache.forFile(new File(AppState.getContext().getFilesDir().getPath() + File.separator + "key_delete_bin"));
        acache.put("key_delete_config", key_delete_config);
    }

    public static DeleteConfig loadDeleteConfig(){
        DeleteConfig deleteConfig;
        try {

            Context context = AppState.getContext();
            String dir = context.getFilesDir().getPath() + File.separator + "key_delete_bin";

            ACache acache = ACache.forFile(new File(dir));
            String key_delete_config = acache.getString("key_delete_config");

            // When nothing is stored, Gson returns null for the null string rather than throwing,
            // so callers of this method may receive null.
            deleteConfig = new Gson().fromJson(key_delete_config, DeleteConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            deleteConfig = new DeleteConfig();
        }

        return deleteConfig;
    }

    public static void recordDeletedKey(
            @IntRange(to = Integer.MAX_VALUE) int cursorId,
            String key, String md5) {
        DeleteConfig deleteConfig;
        try {

            Context context = AppState.getContext();
            String dir = context.getFilesDir().getPath() + File.separator + "key_delete_bin";

            ACache acache = ACache.forFile(new File(dir));
            String key_delete_config = acache.getString("key_delete_config");

            deleteConfig = new Gson().fromJson(key_delete_config, DeleteConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            deleteConfig = new DeleteConfig();
        }

        // Covers the null that Gson gives when no config has been stored yet.
        if (deleteConfig == null){
            deleteConfig = new DeleteConfig();
        }

        DeleteConfig.Bean target = deleteConfig.getTarget(key, md5);

        // Only an entry with the same key and md5 that is already deleted blocks the insert. A
        // still-pending match does not, so recording the same pair twice before deletion adds two
        // entries.
        if(target != null && target.deleted){
            DebugLog.logDebugPair("zgf_catch", "this key deleted, not add");
        }else{
            DeleteConfig.Bean bean = new DeleteConfig.Bean();
            bean.key = key;
            bean.md5 = md5;
            bean.cursorId = cursorId;
            bean.deleted = false;

            deleteConfig.mbeans.add(bean);

            // Reserializes and rewrites the full config, including the entry just added.
            String key_delete_config = new Gson().toJson(deleteConfig);
            saveDeleteConfig(key_delete_config);

            DebugLog.logDebugPair("zgf_catch", "insert data succeed");
        }
    }

    public static String getShaFileName(){
        File file;
        try {
            file = new File(AppState.getContext().getExternalCacheDir() + "/" + SHA_DIR_NAME +"/");
            if (file.isDirectory()) {
                // Returns the name of the first entry in the order listFiles gives. An empty
                // directory throws ArrayIndexOutOfBoundsException here, which the catch turns into
                // an empty string, the same result as when the directory is missing.
                return  file.listFiles()[0].getName();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static void saveShaFile(String name) {
        try {
            String path = AppState.getContext().getExternalCacheDir() +
                    "/" + SHA_DIR_NAME +"/";

            File base = new File(path);
            File target = new File(base, name);
            // Canonical paths keep the name inside the sha directory. "abc" passes, but "../x"
            // resolves outside the directory and an empty name resolves to the directory itself,
            // so both of those are refused.
            if (!target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
                Log.d("WLManager", "saveShaFile: invalid name " + name);
                return;
            }

            FileUtil.createDir(path);

            // The sha is stored only as the name of a zero-length file.
            FileUtil.createFile(path + name, 0);

            Log.d("WLManager", "saveShaFile: "+ (path+name));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
