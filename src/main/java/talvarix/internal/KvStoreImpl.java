package talvarix.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import sdk.SdkMark;

/**
 * KvStore over the SharedPreferences file of the given name (private mode), as KvStoreFactory
 * creates one per name. Writes are saved at once, except between apply() and commit(): apply()
 * starts a batch that collects the writes, commit() saves the batch in one go (the begin/end
 * transaction pair AppUtils maps onto them).
 */
@SdkMark(code = 58)
final class KvStoreImpl implements KvStore {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor batch;

    KvStoreImpl(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        return batch != null ? batch : prefs.edit();
    }

    /** Saves a single write now; inside a batch the write waits for commit(). */
    private boolean save(SharedPreferences.Editor editor) {
        return editor == batch || editor.commit();
    }

    @Override
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    @Override
    public float getFloat(String key) {
        return prefs.getFloat(key, 0f);
    }

    @Override
    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    @Override
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    @Override
    public synchronized boolean putString(String key, String value) {
        SharedPreferences.Editor editor = editor();
        editor.putString(key, value);
        return save(editor);
    }

    @Override
    public synchronized boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = editor();
        editor.putInt(key, value);
        return save(editor);
    }

    @Override
    public synchronized boolean putFloat(String key, float value) {
        SharedPreferences.Editor editor = editor();
        editor.putFloat(key, value);
        return save(editor);
    }

    @Override
    public synchronized boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = editor();
        editor.putLong(key, value);
        return save(editor);
    }

    @Override
    public synchronized boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = editor();
        editor.putBoolean(key, value);
        return save(editor);
    }

    @Override
    public synchronized boolean remove(String key) {
        SharedPreferences.Editor editor = editor();
        editor.remove(key);
        return save(editor);
    }

    @Override
    public synchronized void clear() {
        SharedPreferences.Editor editor = editor();
        editor.clear();
        save(editor);
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /** Starts a batch; a batch already open is kept. */
    @Override
    public synchronized void apply() {
        if (batch == null) {
            batch = prefs.edit();
        }
    }

    /** Saves and closes the open batch; true when there is none. */
    @Override
    public synchronized boolean commit() {
        if (batch == null) {
            return true;
        }
        SharedPreferences.Editor editor = batch;
        batch = null;
        return editor.commit();
    }
}
