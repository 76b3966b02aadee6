/*
 * Static facade over key-value stores obtained by name from ConfigService, defaulting to the
 * kc_com store. Typed getters and setters catch every Throwable, call Logger2.flush and fall back
 * to 0 or null. applyRemoteConfig parses delimited control strings and writes or removes typed
 * entries in the named stores. Its writes pass through isTypeCompatible first.
 */
package talvarix.internal;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class SessionStore {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SessionStore instance;
    private boolean enabled = true;

    public static SessionStore getInstance() {
        if (instance == null) {
            synchronized (SessionStore.class) {
                if (instance == null) {
                    instance = new SessionStore();
                }
            }
        }

        return instance;
    }

    /**
     * Any failure, including the store lookup, reads as 0, so a stored 0 and a failure look the
     * same.
     */
    public static int getInt(String key) {
        try {
            KvStore prefs = getConfigStore("kc_com");
            return prefs.getInt(key, 0);
        } catch (Throwable ignored) {
            Logger2.flush();
        }

        return 0;
    }

    /**
     * Unlike getInt, a failure inside getConfigStore here is not caught and reaches the caller.
     */
    public static void putInt(String key, int value) {
        KvStore prefs = getConfigStore("kc_com");
        putIntIfAllowed(prefs, key, value);
    }

    private static void putIntIfAllowed(KvStore prefs, String key, int value) {
        try {
            if (!isTypeCompatible(prefs, key, 3)) {
                return;
            }

            prefs.putInt(key, value);
        } catch (Throwable t) {
            Logger2.flush();
        }
    }

    public static String getString(String key) {
        try {
            KvStore prefs = getConfigStore("kc_com");
            return prefs.getString(key, null);
        } catch (Throwable ignored) {
            Logger2.flush();
        }

        return null;
    }

    public static void putString(String key, String value) {
        KvStore prefs = getConfigStore("kc_com");
        putStringIfAllowed(prefs, key, value);
    }

    private static void putStringIfAllowed(KvStore prefs, String key, String value) {
        try {
            if (!isTypeCompatible(prefs, key, 1)) {
                return;
            }

            prefs.putString(key, value);
        } catch (Throwable t) {
            Logger2.flush();
        }
    }

    /**
     * Returns false only for a null or empty list, and otherwise true however many items were
     * skipped or failed. Each item runs in its own try block, so one bad item does not stop the
     * rest.
     */
    public static boolean applyRemoteConfig(List<String> controlItems) {
        if (controlItems == null || controlItems.size() == 0) {
            return false;
        }

        Iterator<String> item = controlItems.iterator();
        while (item.hasNext()) {
            String contron_item = item.next();
            try {
                if (TextUtils.isEmpty(contron_item)) {
                    continue;
                }

                // Items split on the literal "#$#$" into key, type code, value, delete flag and
                // store name. For example, "retry#$#$3#$#$5#$#$0#$#$kc_com" stores int 5 under
                // retry in kc_com. String.split drops trailing empty fields, so an item ending in
                // an empty store name has four parts and is skipped.
                String item_split[] = contron_item.split("\\#\\$\\#\\$");
                if (item_split.length < 5) {
                    continue;
                }

                String key = item_split[0];
                String valueType = item_split[1];
                String value = item_split[2];
                String is_delete = item_split[3];
                String key_belongs_to = item_split[4];

                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                boolean isDeletion = false;
                try {
                    // A non-numeric flag leaves isDeletion false, so the item is treated as a
                    // write.
                    isDeletion = Integer.parseInt(is_delete) == 1;
                } catch (Throwable t) {
                    Logger2.flush();
                }

                KvStore prefs = getConfigStore(TextUtils.isEmpty(key_belongs_to) ? "kc_com" : key_belongs_to.trim());
                // Deletion uses the trimmed key and needs no value. For a write, an empty value
                // makes the item a no-op.
                if (isDeletion) {
                    prefs.remove(key.trim());
                    continue;
                }

                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                // An unparsable type code stays 0, and like any code other than 1, 3, 4, 5 or 6 it
                // writes nothing.
                int type = 0;
                try {
                    type = Integer.parseInt(valueType);
                } catch (Throwable t) {
                    Logger2.flush();
                }

                // A value that fails to parse for its type throws inside this block, so the item
                // is dropped after Logger2.flush.
                try {
                    switch (type) {
                        case 1: //STRING
                            putStringIfAllowed(prefs, key, value);
                            break;
                        case 3: //INT
                            int setInt = Integer.parseInt(value);
                            putIntIfAllowed(prefs, key, setInt);
                            break;
                        case 4: //LONG
                            long setLong = Long.parseLong(value);
                            if (!isTypeCompatible(prefs, key, 4)) {
                                break;
                            }
                            prefs.putLong(key, setLong);
                            break;
                        case 5: //FLOAT
                            float setFloat = Float.parseFloat(value);
                            if (!isTypeCompatible(prefs, key, 5)) {
                                break;
                            }
                            prefs.putFloat(key, setFloat);
                            break;
                        case 6: //BOOL
                            // Boolean.parseBoolean never throws: anything other than a
                            // case-insensitive "true" stores false.
                            boolean setBool = Boolean.parseBoolean(value);
                            if (!isTypeCompatible(prefs, key, 6)) {
                                break;
                            }
                            prefs.putBoolean(key, setBool);
                            break;
                        case 0:
                            break;
                        default:
                            break;
                    }
                } catch (Throwable ignored) {
                    Logger2.flush();
                }
            } catch (Throwable single_throwable) {
                Logger2.flush();
            }

        }

        return true;
    }

    /**
     * Returns true at once when remove reports that the key was not removed. Otherwise it reads
     * the key back with the getter for the type code and returns false only if that read throws
     * ClassCastException. Unknown type codes return true.
     */
    private static boolean isTypeCompatible(KvStore prefs, String key, int valueType) {
        if (!prefs.remove(key)) {
            return true;
        }
        switch (valueType) {
            case 1:
                try {
                    prefs.getString(key, null);
                    return true;
                } catch (ClassCastException e) {
                    Logger2.flush();
                    return false;
                }
            case 3:
                try {
                    prefs.getInt(key, 0);
                    return true;
                } catch (ClassCastException e) {
                    Logger2.flush();
                    return false;
                }
            case 4:
                try {
                    prefs.getLong(key, 0L);
                    return true;
                } catch (ClassCastException e) {
                    Logger2.flush();
                    return false;
                }
            case 5:
                try {
                    prefs.getFloat(key, 0.0F);
                    return true;
                } catch (ClassCastException e) {
                    Logger2.flush();
                    return false;
                }
            case 6:
                try {
                    prefs.getBoolean(key, false);
                    return true;
                } catch (ClassCastException e) {
                    Logger2.flush();
                    return false;
                }
        }
        return true;
    }

    private static KvStore getConfigStore(String name) {
        // Whatever store getStore returns for the name is used directly by every caller.
        return ServiceRegistry.getService(ConfigService.class).getStore(name);
    }
}
