/*
 * Wraps a KvStore as an IPreferenceService, passing reads, typed writes, removal, clearing and
 * commits straight through to it. A single process-wide instance is built lazily over the store
 * that ConfigService returns for one fixed name. getPrfs builds further wrappers, not shared, over
 * other named stores. When the wrapped store is null, each forwarding method returns a neutral
 * value (false, zero, null or an empty map) and does not call the store.
 */
package talvarix.internal;

import java.util.HashMap;
import java.util.Map;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.gourd.vine.IPreferenceService;

@SdkMark(code = 58)
public class AppUtils implements IPreferenceService {

	static {
		SdkLoadIndicator_58.trigger();
	}

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a non-null reference to a partly built object.
     */
    private static volatile AppUtils instance = null;
    /**
     * May be null when the config service has no store for the name. Every method except getPrfs
     * checks it before use.
     */
    private KvStore prefs;

    private AppUtils(KvStore kvstore) {
        this.prefs = kvstore;
    }

    /**
     * The first unsynchronized check keeps later calls lock-free. The second check, made inside
     * the lock, stops two threads that both saw null from each building an instance.
     */
    public static AppUtils getInstance() {
        if(instance == null) {
            synchronized(AppUtils.class) {
                if(instance == null) {
                    KvStore kvstore = ServiceRegistry.getService(ConfigService.class).getStore("roach_prfs");
                    instance = new AppUtils(kvstore);
                }
            }
        }

        return instance;
    }

    /**
     * Maps beginTransaction onto the store's apply. endTransaction below maps onto commit and
     * returns its result.
     */
    @Override
    public void beginTransaction() {
        if(this.prefs == null) {
            return;
        }
        this.prefs.apply();
    }

    @Override
    public void clear() {
        if(this.prefs == null) {
            return;
        }
        this.prefs.clear();
    }

    @Override
    public boolean contains(String key) {
        if(this.prefs == null) {
            return false;
        }
        return this.prefs.contains(key);
    }

    @Override
    public boolean endTransaction() {
        if(this.prefs == null) {
            return false;
        }
        return this.prefs.commit();
    }

    @Override
    public Map<String, ?> getAll() {
        if(this.prefs == null) {
            return new HashMap();
        }
        return this.prefs.getAll();
    }

    @Override
    public boolean getBoolean(String key) {
        if(this.prefs == null) {
            return false;
        }
        return this.prefs.getBoolean(key);
    }

    @Override
    public float getFloat(String key) {
        if(this.prefs == null) {
            return 0.0F;
        }
        return this.prefs.getFloat(key);
    }

    @Override
    public int getInt(String key) {
        if(this.prefs == null) {
            return 0;
        }
        return this.prefs.getInt(key);
    }

    @Override
    public long getLong(String key) {
        if(this.prefs == null) {
            return 0L;
        }
        return this.prefs.getLong(key);
    }

    @Override
    public IPreferenceService getPrfs(String str) {
        // Delegates with type 0.
        return this.getPrfs(str, 0);
    }

    @Override
    public String getString(String key) {
        if(this.prefs == null) {
            return null;
        }
        return this.prefs.getString(key);
    }

    /**
     * With no store, defaultVal is ignored: this returns false even when defaultVal is true. The
     * other defaulted getters do the same, returning 0, 0.0F, 0L or null.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultVal) {
        if(this.prefs == null) {
            return false;
        }
        return this.prefs.getBoolean(key, defaultVal);
    }

    @Override
    public float getFloat(String key,float defaultVal) {
        if(this.prefs == null) {
            return 0.0F;
        }
        return this.prefs.getFloat(key, defaultVal);
    }

    @Override
    public int getInt(String key, int defaultVal) {
        if(this.prefs == null) {
            return 0;
        }
        return this.prefs.getInt(key, defaultVal);
    }

    @Override
    public long getLong(String key, long defaultVal) {
        if(this.prefs == null) {
            return 0L;
        }
        return this.prefs.getLong(key, defaultVal);
    }

    /**
     * type does not affect the result. Each call makes a new wrapper, so two calls with the same
     * key give distinct objects, unlike getInstance.
     */
    @Override
    public IPreferenceService getPrfs(String key, int type) {
        KvStore kvstore = ServiceRegistry.getService(ConfigService.class).getStore(key);
        return new AppUtils(kvstore);
    }

    @Override
    public String getString(String key, String defaultVal) {
        if(this.prefs == null) {
            return null;
        }
        return this.prefs.getString(key, defaultVal);
    }

    /**
     * With no store, nothing is written and false is returned. Otherwise the store's own result is
     * returned. The put methods below follow the same pattern.
     */
    @Override
    public boolean putBoolean(String key, boolean defaultVal) {
        if(this.prefs == null) {
            return false;
        }
        return this.prefs.putBoolean(key, defaultVal);
    }

    @Override
    public boolean putFloat(String key, float defaultVal) {
        if(this.prefs == null) {
            return false;
        }
        return this.prefs.putFloat(key, defaultVal);
    }

    @Override
    public boolean putInt(String key, int defaultVal) {
        if(this.prefs == null) {
            return false;
        }
        return this.prefs.putInt(key, defaultVal);
    }

    @Override
    public boolean putLong(String key, long defaultVal) {
        if(this.prefs == null) {
            return false;
        }
        return this.prefs.putLong(key, defaultVal);
    }

    @Override
    public boolean putString(String key, String defaultVal) {
        if(this.prefs == null) {
            return false;
        }
        return this.prefs.putString(key, defaultVal);
    }

    @Override
    public boolean remove(String key) {
        if(this.prefs == null) {
            return false;
        }
        return this.prefs.remove(key);
    }
}
