/*
 * Builds a request package's key name and URL from a config key that the subclass supplies.
 * getKeyName uses the string form of getConfigKey. getUrl looks that name up in ConfigManager2, so
 * the URL follows the config value at call time. Both methods defer to SwordProxy first while
 * switches4 is set.
 */
package com.zaltatro.common.network.protocol;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class ConfigKeyPackage extends KeyedResponsePackage {
    public abstract ConfigKey getConfigKey();

    @Override
    public String getKeyName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult1 = SwordProxy.proxy0Arg(this, 393977351324705L);
            if (proxyResult1.isSupported) {
                return (String) proxyResult1.result;
            }
        }
        ConfigKey localConfigKey = getConfigKey();
        // A null config key yields a null name instead of throwing.
        if (localConfigKey == null) {
            return null;
        }
        return localConfigKey.toString();
    }

    @Override
    @Deprecated
    public String getUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult2 = SwordProxy.proxy0Arg(this, 393973056357408L);
            if (proxyResult2.isSupported) {
                return (String) proxyResult2.result;
            }
        }
        // The name is wrapped in a new ConfigKey, so the lookup uses the string form rather than
        // the subclass's key object.
        return ConfigManager2.getInstance().getString(new ConfigKey(getKeyName()));
    }
}
