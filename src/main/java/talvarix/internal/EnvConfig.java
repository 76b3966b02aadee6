/*
 * Supplies EnvironmentConfig with fixed endpoints and settings. Each list holds exactly one
 * address, chosen by whether envType is 1 (test) and, for the IP lists, by an index. getEnvType
 * reports 1, so callers that pass that value back get the test addresses. isFeatureEnabled reads a
 * flag from the registered KvStore, and the other methods return constants.
 */
package talvarix.internal;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class EnvConfig extends EnvironmentConfig {

	static {
		SdkLoadIndicator_58.trigger();
	}

    public static final String DEFAULT_NAME = null;

    @Override
    public List<String> getIpList(int envType, int index) {
        ArrayList list = new ArrayList<>();
        Object obj = "203.0.113.3:8002";
        if(isTestEnv(envType)) {
            if(index != 0) {
                if(index == 1) {
                    obj = "203.0.113.2:8002";
                }
            }
            else {
                obj = "203.0.113.1:8002";
            }
        }
        else if(index != 0) {
            if(index == 1) {
                obj = "203.0.113.5:8002";
            }
            else {
                obj = "203.0.113.6:8002";
            }
        }
        else {
            obj = "203.0.113.4:8002";
        }

        list.add(obj);
        return list;
    }

    @Override
    public List<String> getHttpUrls(int envType) {
        ArrayList list = new ArrayList<>();
        Object obj = "https://staging-web.example";
        if(!isTestEnv(envType)) {
            obj = "https://web.example";
        }

        list.add(obj);
        return list;
    }

    @Override
    public String getAppName() {
        return "YOUR_APP_ID";
    }

    @Override
    public int getEnvType() {
        return 1;
    }

    @Override
    public boolean isFeatureEnabled() {
        // Returns false when no KvStore is registered, when the lookup or read throws, or when the
        // flag is unset.
        try {
            KvStore storeService = ServiceRegistry.getService(KvStore.class);
            if(storeService != null) {
                return storeService.getBoolean(CloudKeys.FEATURE_ENABLED, false);
            }
        }
        catch(Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }

    @Override
    public int getLogLevel() {
        return 0;
    }

    @Override
    public List<String> getMsfHosts(int envType) {
        ArrayList list = new ArrayList<>();
        Object obj = "staging-gw.example:8002";
        if(!isTestEnv(envType)) {
            obj = "gw.example:8002";
        }

        list.add(obj);
        return list;
    }

    @Override
    public String getPublicKey() {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDEZeuYKttVR5bUvyZKLnTt5eEdln2FoqdpDG9/VYOC2jnXD5MSYPXH9vgGGaUjb/rEDScBdhTdCzVeoXaWbq0vOgg0sTk+fABQGVNvbEusyNkAx5GeFlcJRiQCe7ya5YcFe9u7Ojy7fzgG85C55vTRrRT+fX3Oh6vsHzKnwQ9mjwIDAQAB";
    }

    @Override
    public List<String> getSpartaUrls4(int envType) {
        ArrayList list = new ArrayList<>();
        Object obj = "https://staging-web4.example";
        if(!isTestEnv(envType)) {
            obj = "https://web4.example";
        }

        list.add(obj);
        return list;
    }

    @Override
    public List<String> getTestHosts(int envType) {
        ArrayList list = new ArrayList<>();
        Object obj = "staging-gw6.example:8080";
        if(!isTestEnv(envType)) {
            obj = "gw6.example:8001";
        }

        list.add(obj);
        return list;
    }

    @Override
    public List<String> getSpartaUrls(int envType) {
        ArrayList list = new ArrayList<>();
        Object obj = "https://staging-web.example";
        if(!isTestEnv(envType)) {
            obj = "https://web.example";
        }

        list.add(obj);
        return list;
    }

    @Override
    public List<String> getIpv6Hosts(int envType, int index) {
        ArrayList list = new ArrayList<>();
        Object obj = "203.0.113.9:8001";
        if(!isTestEnv(envType)) {
            if(index != 0) {
                if(index == 1) {
                    obj = "203.0.113.8:8001";
                }
            }
            else {
                obj = "203.0.113.7:8001";
            }
        }
        else {
            obj = "203.0.113.7:8080";
        }

        list.add(obj);
        return list;
    }

    /**
     * Only 1 counts as test. Every other value, including 0, selects production addresses.
     */
    private static boolean isTestEnv(int type) {
        return type == 1;
    }
}
