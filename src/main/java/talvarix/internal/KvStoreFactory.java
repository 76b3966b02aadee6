/*
 * Hands out one KvStore per name for the whole process, building a KvStoreImpl on the first
 * request for a name and returning the cached instance afterwards.
 */
package talvarix.internal;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * KvStore 实例工厂。
 *
 * <p>按名称缓存实例（HashMap），名称为空时使用 "talvarix"。
 */
@SdkMark(code = 58)
public final class KvStoreFactory {

    private static final HashMap<String, KvStore> stores = new HashMap<>();

    static {
        SdkLoadIndicator_58.trigger();
    }

    public static KvStore getStore(Context context, String name) {
        synchronized (stores) {
            // Null and empty names both map to "talvarix" and share its instance.
            if (TextUtils.isEmpty(name)) {
                name = "talvarix";
            }
            // The lookup and insert both run under the map's lock, so two threads asking for a new
            // name at once still share one instance; only the first caller's Context reaches
            // KvStoreImpl.
            KvStore store = stores.get(name);
            if (store == null) {
                store = new KvStoreImpl(context, name);
                stores.put(name, store);
            }
            return store;
        }
    }
}
