// Stand-in for Tencent MMKV (com.tencent:mmkv 1.3.9): the served aar's Java half calls into
// libmmkv.so, which is built for Android ABIs only and never loads on the JVM host. Each MMKV id is
// one SharedPreferences file, <files dir>/mmkv/<id>, of the running application (on a device the
// context given to initialize; a test JVM runs one application after another, each with its own
// files). Every put, remove and clear is applied at once. A parcelable is kept as its marshalled
// bytes (Base64) and read back with its CREATOR. The backup and restore helpers copy a store's file.
// A file that exists but does not parse is discarded when its store opens (the handler is told).
package com.tencent.mmkv;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Set;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context context;
    private static boolean initialized;
    private static MMKVHandler handler;

    private final String mmapID;
    private final int mode;

    private MMKV(String mmapID, int mode) {
        this.mmapID = mmapID;
        this.mode = mode;
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        initialized = true;
        return rootDir();
    }

    private static Context appContext() {
        Application running = ActivityThread.currentApplication();
        return running != null ? running : context;
    }

    private static String rootDir() {
        File root = new File(appContext().getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }

    public static void registerHandler(MMKVHandler mmkvHandler) {
        handler = mmkvHandler;
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (!initialized) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        File file = new File(rootDir(), mmapID);
        if (file.exists() && !isFileValid(mmapID)) {
            if (handler != null) {
                handler.onMMKVCRCCheckFail(mmapID);
            }
            file.delete();
        }
        return new MMKV(mmapID, mode);
    }

    /** Whether the store's file exists and parses. */
    public static boolean isFileValid(String mmapID) {
        File file = new File(rootDir(), mmapID);
        if (!file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean backupOneToDirectory(String mmapID, String dstDir, String rootPath) {
        return copy(new File(rootPath == null ? rootDir() : rootPath, mmapID), new File(dstDir, mmapID));
    }

    public static boolean restoreOneMMKVFromDirectory(String mmapID, String srcDir, String rootPath) {
        return copy(new File(srcDir, mmapID), new File(rootPath == null ? rootDir() : rootPath, mmapID));
    }

    private static boolean copy(File from, File to) {
        try {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Looked up on each call, so a store kept in a static follows the running application.
    private SharedPreferences prefs() {
        return appContext().getSharedPreferences(new File(rootDir(), mmapID),
                (mode & MULTI_PROCESS_MODE) != 0 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor write(SharedPreferences.Editor editor) {
        editor.apply();
        return editor;
    }

    public SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public String[] allKeys() {
        return prefs().getAll().keySet().toArray(new String[0]);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs().getStringSet(key, defValues);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return write(prefs().edit().putBoolean(key, value));
    }

    public SharedPreferences.Editor putFloat(String key, float value) {
        return write(prefs().edit().putFloat(key, value));
    }

    public SharedPreferences.Editor putInt(String key, int value) {
        return write(prefs().edit().putInt(key, value));
    }

    public SharedPreferences.Editor putLong(String key, long value) {
        return write(prefs().edit().putLong(key, value));
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return write(prefs().edit().putString(key, value));
    }

    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        return write(prefs().edit().putStringSet(key, values));
    }

    public SharedPreferences.Editor remove(String key) {
        return write(prefs().edit().remove(key));
    }

    public SharedPreferences.Editor clear() {
        return write(prefs().edit().clear());
    }

    public void clearAll() {
        clear();
    }

    public boolean decodeBool(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public int decodeInt(String key, int defValue) {
        return getInt(key, defValue);
    }

    public long decodeLong(String key, long defValue) {
        return getLong(key, defValue);
    }

    public String decodeString(String key, String defValue) {
        return getString(key, defValue);
    }

    public boolean encode(String key, boolean value) {
        putBoolean(key, value);
        return true;
    }

    public boolean encode(String key, int value) {
        putInt(key, value);
        return true;
    }

    public boolean encode(String key, long value) {
        putLong(key, value);
        return true;
    }

    public boolean encode(String key, String value) {
        putString(key, value);
        return true;
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
            return true;
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String stored = getString(key, null);
        if (stored == null) {
            return null;
        }
        byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no CREATOR in " + tClass.getName(), e);
        } finally {
            parcel.recycle();
        }
    }

    /** Copies every entry of the given preferences into this store; answers how many. */
    @SuppressWarnings("unchecked")
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof String) {
                editor.putString(entry.getKey(), (String) value);
            } else if (value instanceof Set) {
                editor.putStringSet(entry.getKey(), (Set<String>) value);
            }
        }
        editor.apply();
        return all.size();
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs().registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
