package com.zaltatro.common.network;

import com.zaltatro.common.preferences.SharedPreferencesForeProcess;

import java.util.Collections;
import java.util.Set;

/**
 * The "only core requests" test switch of the network layer. isCoreOnly reads the stored switch
 * (SharedPreferencesForeProcess "IS_ONLYCOREREQUEST"); isCoreRequest tells whether a query-stripped
 * path is one of the core paths. No list of core paths is known, so with the switch on no request
 * counts as core and RetrofitRequestInterceptor fails every request.
 */
public class AbTestConfig {

    private static final AbTestConfig INSTANCE = new AbTestConfig();

    private final Set<String> corePaths = Collections.emptySet();

    public static AbTestConfig getInstance() {
        return INSTANCE;
    }

    public boolean isCoreOnly() {
        return SharedPreferencesForeProcess.isOnlyCoreRequest();
    }

    public boolean isCoreRequest(String path) {
        return path != null && corePaths.contains(path);
    }
}
