/*
 * Serves remote requests that read or write one named key-value store. The Bundle entries select
 * the work: act_type 2 reads and 1 writes, sp_type picks the value kind or operation, sp_name the
 * store and sp_key the key. Read results go into resultExtras under the requested key. Only action
 * 268435457 is handled; any other action returns 5. Every handled request returns 0, including
 * failures, which only flush the logger.
 */
package talvarix.internal;

import android.os.Bundle;

import java.util.Map;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * SP 命令实现。
 */
@SdkMark(code = 58)
public final class SpCallHandler implements RemoteCallHandler {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final int handle(int action, Bundle extras, Bundle resultExtras) {
        if (action != 268435457) {
            return 5;
        }
        boolean result = false;
        try {
            int actionType = extras.getInt("act_type");
            String name = extras.getString("sp_name");
            String key = extras.getString("sp_key");
            int valueType = extras.getInt("sp_type");
            // This value is read and discarded. The write path below fetches sp_data again with a
            // typed getter.
            extras.get("sp_data");
            KvStore sp = KvStoreFactory.getStore(AppContext.getContext(), name);
            // If the caller passes no result Bundle, a local one is created so the puts below
            // work, but the caller never sees its contents.
            if (resultExtras == null) {
                resultExtras = new Bundle();
            }
            // For types 1 to 4, a string, int, long or float is put under key only when the key
            // exists. Types 5 and 6 break out to the putBoolean below only when the key exists,
            // giving its boolean value or true; an absent key returns with nothing put. Type 7
            // clears the store and type 9 applies it, and neither puts a result.
            if (actionType == 2) {
                switch (valueType) {
                    case 1:
                        if (sp.contains(key)) {
                            resultExtras.putString(key, sp.getString(key));
                        }
                        return 0;
                    case 2:
                        if (sp.contains(key)) {
                            resultExtras.putInt(key, sp.getInt(key));
                        }
                        return 0;
                    case 3:
                        if (sp.contains(key)) {
                            resultExtras.putLong(key, sp.getLong(key));
                        }
                        return 0;
                    case 4:
                        if (sp.contains(key)) {
                            resultExtras.putFloat(key, sp.getFloat(key));
                        }
                        return 0;
                    case 5:
                        if (sp.contains(key)) {
                            result = sp.getBoolean(key);
                            break;
                        }
                        return 0;
                    case 6:
                        if (sp.contains(key)) {
                            result = sp.contains(key);
                            break;
                        }
                        return 0;
                    case 7:
                        sp.clear();
                        return 0;
                    case 8:
                        // Type 8 (remove) and type 10 (commit) both put their boolean outcome
                        // under key.
                        result = sp.remove(key);
                        break;
                    case 9:
                        sp.apply();
                        return 0;
                    case 10:
                        result = sp.commit();
                        break;
                    case 11:
                        // Type 11 copies each int, string, long, float or boolean entry into a
                        // nested Bundle stored under key. Null values and other types are dropped.
                        Map<String, ?> content = sp.getAll();
                        Bundle all = new Bundle();
                        if (content != null && content.size() > 0) {
                            for (Map.Entry<String, ?> entry : content.entrySet()) {
                                String mapKey = entry.getKey();
                                Object v = entry.getValue();
                                if (v != null) {
                                    if (v instanceof Integer) {
                                        all.putInt(mapKey, (Integer) v);
                                    } else if (v instanceof String) {
                                        all.putString(mapKey, (String) v);
                                    } else if (v instanceof Long) {
                                        all.putLong(mapKey, (Long) v);
                                    } else if (v instanceof Float) {
                                        all.putFloat(mapKey, (Float) v);
                                    } else if (v instanceof Boolean) {
                                        all.putBoolean(mapKey, (Boolean) v);
                                    }
                                }
                            }
                        }
                        resultExtras.putBundle(key, all);
                        return 0;
                    default:
                        return 0;
                }
                resultExtras.putBoolean(key, result);
            } else if (actionType == 1) {
                switch (valueType) {
                    case 1:
                        sp.putString(key, extras.getString("sp_data"));
                        break;
                    case 2:
                        sp.putInt(key, extras.getInt("sp_data"));
                        break;
                    case 3:
                        sp.putLong(key, extras.getLong("sp_data"));
                        break;
                    case 4:
                        sp.putFloat(key, extras.getFloat("sp_data"));
                        break;
                    case 5:
                        sp.putBoolean(key, extras.getBoolean("sp_data"));
                        break;
                }
            }
        } catch (Throwable t) {
            Logger2.flush();
        }
        return 0;
    }
}
