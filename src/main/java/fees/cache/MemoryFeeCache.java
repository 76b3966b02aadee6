package fees.cache;

import android.text.TextUtils;

import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The memory tier of CompositeFeeCache: fees kept in an LRU map under their mix id (when positive)
 * and under their key, the same two keys FeeUtils.buildFeeMap looks them up by.
 */
public class MemoryFeeCache extends AbstractFeeCache {
    private static final int MAX_SIZE = 2000;

    private final LruCache2<String, IFeeInterface> cache = new LruCache2<>(MAX_SIZE);

    @Override
    public void saveFees(List<IFeeInterface> fees) {
        if (fees == null) {
            return;
        }
        synchronized (cache) {
            for (IFeeInterface fee : fees) {
                if (fee == null) {
                    continue;
                }
                if (fee.getMixId() > 0) {
                    cache.put(String.valueOf(fee.getMixId()), fee);
                }
                if (!TextUtils.isEmpty(fee.getKey())) {
                    cache.put(fee.getKey(), fee);
                }
            }
        }
    }

    /** The cached fees of the given keys; never null (CompositeFeeCache logs its size). */
    @Override
    public List<IFeeInterface> queryCache(List<IFeeKey> feeKeys) {
        List<IFeeInterface> result = new ArrayList<>();
        if (feeKeys == null) {
            return result;
        }
        synchronized (cache) {
            for (IFeeKey key : feeKeys) {
                if (key == null) {
                    continue;
                }
                IFeeInterface fee = key.getMixId() > 0 ? cache.get(String.valueOf(key.getMixId())) : null;
                if (fee == null && !TextUtils.isEmpty(key.getKey())) {
                    fee = cache.get(key.getKey());
                }
                if (fee != null && !result.contains(fee)) {
                    result.add(fee);
                }
            }
        }
        return result;
    }

    @Override
    public void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
