/*
 * Provides one shared CachedSharedPreferences store named DataCollectorSp, built lazily by
 * getInstance with double-checked locking unless SwordProxy supplies the result. The public
 * constructor still allows separate stores under other names.
 */
package com.zaltatro.common.datacollect.cache;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DataCollectorPrefs extends CachedSharedPreferences {

    public DataCollectorPrefs(String paramString) {
        super(paramString);
    }

    private static volatile DataCollectorPrefs instance;

    public static DataCollectorPrefs getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 430845349606953L);
            if (proxyResult.isSupported) {
                return (DataCollectorPrefs) proxyResult.result;
            }
        }
        // This method is not synchronized, so the volatile field and the inner lock alone limit
        // creation to one instance.
        if (instance == null) {
            synchronized (DataCollectorPrefs.class) {
                if (instance == null) {
                    instance = new DataCollectorPrefs("DataCollectorSp");
                }
            }
        }

        return instance;
    }
}
