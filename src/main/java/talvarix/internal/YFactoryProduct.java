/*
 * Implements ConfigService by asking KvStoreFactory for a store tied to the application context,
 * either unnamed (null name) or under the given name. Each call goes back to KvStoreFactory.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class YFactoryProduct implements ConfigService {
    /**
     * 创建存储器
     */
    @Override
    public final KvStore getStore() {
        KvStore kvStore = KvStoreFactory.getStore(AppContext.getContext(), null);
        return kvStore;
    }

    /**
     * 创建存储器
     */
    @Override
    public final KvStore getStore(String name) {
        KvStore kvStore = KvStoreFactory.getStore(AppContext.getContext(), name);
        return kvStore;
    }

    static {
        SdkLoadIndicator_58.trigger();
    }
}
