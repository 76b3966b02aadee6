/*
 * Adapts ProtocolRequest for requests tagged with app_agent: fillExtendParams copies the current
 * params into cachedParams before adding the tag, and getCachedValue and getOverrideParams both
 * read that copy. Every method except the constructor defers to SwordProxy first when
 * SwordSwitches.switches2 is set and the proxy reports isSupported.
 */
package com.zaltatro.ktv.android.oblerex.protocol.base;

import app.filecache.ProtocolRequest;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class OblerexLiteProtocol extends ProtocolRequest {
    /**
     * Synchronized TreeMap holding the param copy in key order; putAll only merges into it, so
     * keys from earlier copies stay until overwritten, and it is empty before the first copy.
     */
    protected volatile Map<String, Object> cachedParams = Collections.synchronizedMap(new TreeMap());

    public OblerexLiteProtocol(Context context, int mode) {
        super(context, mode);
    }

    @Override
    public String getMessageKey(int status) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(status, this, 201077485357072L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // Same rule as OblerexProtocol: only these five codes read their payload from "data", and
        // every other code gets null.
        return status != 14011 && status != 14002 && status != 14009 && status != 19001 && status != 19002 ? null : "data";
    }

    @Override
    public void fillExtendParams() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 201060305487380L).isSupported) {
            // The snapshot is taken before the app_agent put, so the constant tag stays out of
            // cache keys. Unlike OblerexProtocol, no dateline is added.
            this.cachedParams.putAll(this.params);
            this.params.put("app_agent", "ccktv-android");
        }
    }

    @Override
    public String getCachedValue(ConfigKey key) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 201073190389271L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // The cache key is derived from the config name and the copy, so app_agent never affects
        // it.
        return buildCacheKey(key.name, this.cachedParams);
    }

    @Override
    public Map<String, Object> getOverrideParams() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201064600454677L);
            if (result.isSupported) {
                return (Map)result.result;
            }
        }
        // Returns the live map itself rather than a copy, so changes made through it reach
        // getCachedValue.
        return this.cachedParams;
    }
}
