/*
 * Answers adapter lookups for StoreService. Before AppContext is ready, it forwards the request
 * over an IPC call through EventBus2 and returns the "result" entry. Once ready, it asks
 * IAdapterCenter directly. Non-empty results for id 1007 are cached per first parameter in a
 * static map until clearCache empties it.
 */
package talvarix.internal;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.gourd.GourdEnv;
import pelmelix.common.gourd.vine.IAdapterCenter;

@SdkMark(code = 58)
public final class StoreManager implements StoreService {

    private static ConcurrentHashMap<String, String> adapterCache;

    static {
        SdkLoadIndicator_58.trigger();
        adapterCache = new ConcurrentHashMap<>();
    }

    @Override
    public final Object getAdapterResult(int adapterId, Object... params) {
        try {
            if (!AppContext.isReady()) {
                Bundle bundle = new Bundle();
                bundle.putInt("adapterId", adapterId);
                // Only an Integer or Boolean first parameter is forwarded, tagged type 1 or 2. For
                // example, id 1007 with params [0] sends adapterId 1007, type 1, params 0. Other
                // parameter types send the id alone.
                if (params.length > 0) {
                    if (params[0] instanceof Integer) {
                        bundle.putInt("type", 1);
                        bundle.putInt("params", (Integer) params[0]);
                    } else if (params[0] instanceof Boolean) {
                        bundle.putInt("type", 2);
                        bundle.putBoolean("params", (Boolean) params[0]);
                    }
                }
                Bundle result = new Bundle();
                ((EventBus2) ServiceRegistry.getService(EventBus2.class))
                        .performIpcCall(6, 805306372, bundle, result);
                return result.get("result");
            } else {
                // Slot IMSI lookups (1007) are cached per slot
                if (adapterId == 1007) {
                    // The cache key is "imsi" plus the first parameter, e.g. "imsi1" for slot 1.
                    String cacheKey = "imsi" + params[0];
                    String cached = adapterCache.get(cacheKey);
                    if (!TextUtils.isEmpty(cached)) {
                        return cached;
                    }
                    // On API level 29 and above, an uncached lookup returns null without asking
                    // the adapter center.
                    if (CompliancePhoneInfoUtil.getBuildVersion() >= 29) {
                        return null;
                    }

                    String val = (String) GourdEnv.getInstance().getService(IAdapterCenter.class).getAdapterResult(adapterId, params);
                    Logger2.logInfo("HostAdapter", "getSlotIMSI【fetch】" + val);
                    // Empty results are not cached, so the next call queries again.
                    if (!TextUtils.isEmpty(val)) {
                        adapterCache.put(cacheKey, val);
                    }
                    return val;
                }

                // With no adapter center registered, the method falls through and returns null.
                if (GourdEnv.getInstance().getService(IAdapterCenter.class) != null) {
                    return GourdEnv.getInstance().getService(IAdapterCenter.class).getAdapterResult(adapterId, params);
                }
            }
        } catch (Throwable e) {
            // Any failure, including a missing first parameter for id 1007, is printed, and the
            // method returns null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void clearCache() {
        adapterCache.clear();
        Logger2.logInfo("HostAdapter", "dual cache cleared");
    }

}
