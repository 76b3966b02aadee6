/*
 * Keeps one SamplerRegistry per key string, created on the first request and reused after that.
 */
package app.sampling;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SamplerRegistry {

    /**
     * Process-wide and never cleared, so every key ever requested keeps its instance.
     */
    private final static ConcurrentMap<String, SamplerRegistry> instances =
            new ConcurrentHashMap<>();

    private final String key;
    /** 概率 */
    private volatile float ratio = -1;

    public SamplerRegistry(String key) {
        this.key = key;
    }

    /**
     * Synchronized so that concurrent calls with the same key cannot run get-then-put at once and
     * create two instances.
     */
    public static synchronized SamplerRegistry getInstance(@NonNull String key) {
        if(SwordSwitches.switches5!=null){
            SwordProxyResult proxyResult=SwordProxy.proxy1Arg(key,null,479756437902381L);
            if(proxyResult.isSupported){
                return  (SamplerRegistry) proxyResult.result;
            }
        }
        SamplerRegistry registry = instances.get(key);
        if (null == registry) {
            registry = new SamplerRegistry(key);
            instances.put(key, registry);
        }
        return registry;
    }

}
