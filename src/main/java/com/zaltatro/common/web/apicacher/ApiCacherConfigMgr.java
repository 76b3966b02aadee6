package com.zaltatro.common.web.apicacher;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.realtime.ConfigManager2;

/**
 * Holds the api cache rules of H5 pages, one ApiRuleConfig per page entry url. A cacher asks for
 * its rule when it loads (getRule): a rule fetched earlier in this process is handed over,
 * otherwise it is fetched. An expired rule is fetched again (fetchRule with force) for the next
 * page. The rule service's address comes from the online config; its answer is the rule json
 * ApiCacher.parseRule reads ({"status":1,"data":{"api":..,"cmd":..}}), kept for 90 s as
 * downloadRules keeps a rule file.
 */
public class ApiCacherConfigMgr {

    private static final ConfigKey RULE_URL_KEY = new ConfigKey("listen.otherparam.apicacher_rule_url");
    private static final long RULE_MAX_AGE_SECONDS = 90L;

    private static volatile ApiCacherConfigMgr instance;

    private final Map<String, ApiRuleConfig> rules = new ConcurrentHashMap<>();

    public static ApiCacherConfigMgr getInstance() {
        if (instance == null) {
            synchronized (ApiCacherConfigMgr.class) {
                if (instance == null) {
                    instance = new ApiCacherConfigMgr();
                }
            }
        }
        return instance;
    }

    /** Hands the cacher the rule kept for its page, or fetches one when none is kept. */
    public void getRule(ApiCacher cacher) {
        if (cacher == null || cacher.getConfig() == null) {
            return;
        }
        String keyUrl = cacher.getConfig().getEntryUrl();
        ApiRuleConfig config = TextUtils.isEmpty(keyUrl) ? null : rules.get(keyUrl);
        if (config != null) {
            // An expired rule is still applied; applyRuleConfig then asks for a fresh one.
            cacher.setRuleConfig(config);
            return;
        }
        fetchRule(cacher, false);
    }

    /**
     * Fetches the page's rule on an IO thread and keeps it. Without force the rule is also
     * applied to the cacher; with force (a refresh of an expired rule the cacher already uses)
     * it only replaces the kept one. Nothing is fetched while the config gives no service url.
     */
    public void fetchRule(final ApiCacher cacher, final boolean force) {
        if (cacher == null || cacher.getConfig() == null) {
            return;
        }
        final String keyUrl = cacher.getConfig().getEntryUrl();
        final String ruleUrl = ConfigManager2.getInstance().getConfig(RULE_URL_KEY);
        if (TextUtils.isEmpty(keyUrl) || TextUtils.isEmpty(ruleUrl)) {
            DebugLog.logDebugPair("apicacher:ApiCacherConfigMgr", "no rule url or page url, rule not fetched");
            return;
        }
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                Map<String, String> query = new HashMap<>();
                query.put("url", keyUrl);
                retrofit2.Response<JsonElement> response = new CommonRequestProtocol()
                        .sendRequest(ruleUrl, "GET", new HashMap<String, String>(), query, null);
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    DebugLog.logDebugPair("apicacher:ApiCacherConfigMgr", "fetch rule failed: " + keyUrl);
                    return;
                }
                ApiRuleConfig config = new ApiRuleConfig();
                config.result = response.body().toString();
                config.keyUrl = keyUrl;
                config.sign = "_v2";
                config.requestTime = System.currentTimeMillis();
                config.maxAge = RULE_MAX_AGE_SECONDS;
                rules.put(keyUrl, config);
                if (!force) {
                    cacher.setRuleConfig(config);
                }
            }
        });
    }
}
