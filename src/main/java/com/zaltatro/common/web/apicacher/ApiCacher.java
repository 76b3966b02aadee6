/*
 * Loads a JSON rule set, taken from a file or from an ApiRuleConfig's stored response, into
 * CachedRequest entries and a list of command numbers, then starts prefetching them so a web page
 * can reuse the results. applyRuleConfig is the entry point: it parses once, calls prefetchAll,
 * and refreshes an expired config through downloadRules or ApiCacherConfigMgr. The int state links
 * the steps: 5 while a config is applied, 2 after a good parse, 1 on parse failure, 4 for a null
 * config, 3 while loadCache waits on the manager; findRule, isValid and isUsable read it. Command
 * results fill cmdCache from worker threads, and injectCmdCache writes them into the page once.
 * Each method but the constructor first lets an active SwordProxy hook supply its result in place
 * of the body.
 */
package com.zaltatro.common.web.apicacher;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCacher {

    /**
     * Set to true as soon as any accepted request reports needsTokenFlag; only reset clears it
     * again.
     */
    private boolean needsToken;
    /**
     * Parsed from the data object's "cmd" string; each element is an object whose "cmd" int is a
     * command number to prefetch.
     */
    private JSONArray cmdArray;

    /**
     * Null until prefetchCmds runs; maps a command number, as a string, to its result. Worker
     * threads write it, so it is concurrent, and it goes back to null after a successful injection
     * or a reset.
     */
    private ConcurrentHashMap<String, String> cmdCache = null;

    /**
     * Held weakly so the cacher does not keep the fragment alive; getFragment may therefore return
     * null.
     */
    private WeakReference<AbsFrameworkFragment> fragmentRef = null;
    private boolean enabled;

    /**
     * Accepted rules in file order; findRule scans this list, so the first match wins.
     */
    private final ArrayList<CachedRequest> requests = new ArrayList<>();

    /**
     * Same requests keyed by request id; later entries with a repeated id replace earlier ones
     * here but not in requests.
     */
    private final Map<Integer, CachedRequest> ruleMap = new HashMap<>();

    private WebUrlInfo webUrlInfo;

    private ApiRuleConfig apiRuleConfig;
    /**
     * 0 before any config, 5 while applyRuleConfig parses, 2 after a good parse, 1 on a parse
     * failure, 4 for a null config, 3 while loadCache waits.
     */
    private int state = 0;
    private boolean cmdCacheInserted = false;
    /**
     * Used as the key filter for setRuleConfig and for reparsing on reset.
     */
    private String tag = "";

    public ApiCacher(WebUrlInfo webUrlInfo) {
        this.webUrlInfo = webUrlInfo;
    }

    // Follows the dependencies for as many rounds as there are rules; anything still left means a cycle.
    private boolean hasCircularDependency() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400007485497893L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Indexes the rules by id so dependency ids can be turned back into requests each round.
        HashMap requestById = new HashMap();
        for (int i = 0; i < this.requests.size(); i++) {
            CachedRequest cachedRequest = this.requests.get(i);
            requestById.put(cachedRequest.getRequestId(), cachedRequest);
        }
        // Each round replaces current with the requests that the current set depends on. Example:
        // A depends on B and B on nothing; round 0 yields {B}, round 1 yields {}, so no cycle.
        // With A and B depending on each other the set stays {A, B} for every round, and the
        // non-empty result reports a cycle.
        HashSet current = new HashSet(this.requests);
        int round = 0;
        while (round < this.requests.size()) {
            HashSet next = new HashSet();
            HashSet dependencyIds = new HashSet();
            Iterator iterator = current.iterator();
            while (iterator.hasNext()) {
                dependencyIds.addAll(((CachedRequest) iterator.next()).getDependencyIds());
            }
            Iterator idIterator = dependencyIds.iterator();
            while (idIterator.hasNext()) {
                next.add((CachedRequest) requestById.get((Integer) idIterator.next()));
            }
            round++;
            current = next;
        }
        // The log text states whether a cycle was found.
        DebugLog.logDebugPair("apicacher:ApiCacher", "检查循环依赖结果:" + (current.size() > 0 ? "有循环依赖" : "无循环依赖"));
        if (current.size() > 0) {
            return true;
        }
        return false;
    }

    private void prefetchCmds() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 400024665367585L).isSupported) {
            return;
        }
        JSONArray cmds = this.cmdArray;
        if (cmds == null || cmds.length() == 0) {
            return;
        }
        // A fresh map per call, so results from a previous page are dropped before new fetches
        // start.
        this.cmdCache = new ConcurrentHashMap<>();
        try {
            // At most the first five command entries are fetched; entries without a "cmd" int read
            // as -1 and are skipped.
            for (int i = 0; i < this.cmdArray.length() && i < 5; i++) {
                final int cmd = this.cmdArray.getJSONObject(i).optInt("cmd", -1);
                if (cmd != -1) {
                    // Each command runs on its own worker task, so results can land in cmdCache in
                    // any order.
                    ThreadUtils2.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            ApiCacher.this.fetchCmdResult(cmd);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean reparseRule() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400016075432487L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Reparses the already stored apiRuleConfig.result with no file, filtered by the current
        // tag.
        return parseRule((String) null, this.tag);
    }

    private boolean parseRule(String filePath, String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(filePath, key, this, 400020370400288L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        String ruleJson = null;
        try {
            String fileJson;
            // A missing, empty or non-existent file path falls back to the stored config response.
            if (filePath == null || filePath.isEmpty() || !FileUtil.isFileExist(filePath)) {
                fileJson = null;
            } else {
                fileJson = FileUtil.readFileContent(filePath);
                if (fileJson != null && !fileJson.isEmpty()) {
                    // Wraps the file content into the same shape as a stored response: the
                    // original top-level keys stay, status is forced to 1, and the whole file
                    // content also becomes the data object.
                    JSONObject wrapper = new JSONObject(fileJson);
                    JSONObject data = new JSONObject(fileJson);
                    wrapper.put("error_code", 0);
                    wrapper.put("pre", false);
                    wrapper.put("status", 1);
                    wrapper.put("data", data);
                    fileJson = wrapper.toString();
                }
            }
            DebugLog.logDebugPair("apicacher:ApiCacher", "parseRule - 01");
            ruleJson = TextUtils.isEmpty(fileJson) ? this.apiRuleConfig.result : fileJson;
            // Nothing to parse counts as success but leaves state unchanged.
            if (ruleJson == null || ruleJson.isEmpty()) {
                return true;
            }
            JSONObject response = new JSONObject(ruleJson);
            // Only a response whose status is 1 is accepted; everything else marks state 1.
            if (response.optInt("status") != 1) {
                DebugLog.logDebugPair("apicacher:ApiCacher", "parseRule失败:接口返回status不为1 ->" + ruleJson);
                this.state = 1;
                return false;
            }
            DebugLog.logDebugPair("apicacher:ApiCacher", "parseRule - 02");
            JSONObject dataObject = response.optJSONObject("data");
            if (dataObject == null) {
                DebugLog.logDebugPair("apicacher:ApiCacher", "parseRule失败:接口返回data无法解析" + ruleJson);
                this.state = 1;
                return false;
            }
            // Both "api" and "cmd" hold JSON arrays encoded as strings; an absent key reads as an
            // empty array.
            String apiString = dataObject.optString("api", "");
            JSONArray apiArray = apiString.equals("") ? new JSONArray() : new JSONArray(apiString);
            String cmdString = dataObject.optString("cmd", "");
            this.cmdArray = cmdString.equals("") ? new JSONArray() : new JSONArray(cmdString);
            if (apiArray.length() == 0 && this.cmdArray.length() == 0) {
                DebugLog.logDebugPair("apicacher:ApiCacher", "parseRule失败:接口返回api和cmd均为空" + ruleJson);
                this.state = 1;
                return false;
            }
            // At most five api entries are considered. An entry is kept when no key was given,
            // when the entry has no "key", or when the two keys are equal; for example key "home"
            // keeps entries keyed "home" or without a key and skips one keyed "mine".
            for (int i = 0; i < apiArray.length() && i < 5; i++) {
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(apiArray.getJSONObject(i).optString("key")) || key.equals(apiArray.getJSONObject(i).optString("key"))) {
                    CachedRequest cachedRequest = new CachedRequest(this, apiArray.getJSONObject(i));
                    // A single rule that fails to parse rejects the whole set, leaving rules added
                    // before it in requests.
                    if (!cachedRequest.isParsed()) {
                        this.state = 1;
                        DebugLog.logDebugPair("apicacher:ApiCacher", "解析某条RuleParam失败");
                        return false;
                    }
                    this.requests.add(cachedRequest);
                    if (cachedRequest.needsTokenFlag()) {
                        this.needsToken = true;
                    }
                    this.ruleMap.put(cachedRequest.getRequestId(), cachedRequest);
                }
            }
            DebugLog.logDebugPair("apicacher:ApiCacher", "parseRule - 03");
            // The cycle check runs only while state is 5, which applyRuleConfig sets just before
            // parsing; a reparse from reset goes straight to state 2.
            if (this.state == 5 && hasCircularDependency()) {
                DebugLog.logDebugPair("apicacher:ApiCacher", "检查到有循环依赖！解析失败");
                this.state = 1;
            } else {
                this.state = 2;
            }
            DebugLog.logDebugPair("apicacher:ApiCacher", "parseRule - 04");
        } catch (JSONException e) {
            this.state = 1;
            e.printStackTrace();
            DebugLog.logDebugPair("apicacher:ApiCacher", "parseRule失败:" + e.getMessage() + ":" + ruleJson);
        }
        DebugLog.logDebugPair("apicacher:ApiCacher", "parseRule - 05");
        DebugLog.logDebugPair("apicacher:ApiCacher", "解析完成,准备01 -> " + (this.state == 2));
        // The return value mirrors state: true only when it is 2.
        if (this.state != 2) {
            return false;
        }
        return true;
    }

    private void prefetchAll() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 400028960334882L).isSupported) {
            return;
        }
        // Rules prefetch first, then commands; prefetchCmds creates cmdCache only when commands
        // exist.
        for (int i = 0; i < this.requests.size(); i++) {
            this.requests.get(i).prefetch();
        }
        prefetchCmds();
    }

    public void setFragment(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fragment, this, 399934471052836L).isSupported) {
            return;
        }
        // The old reference is cleared before being replaced; a null fragment leaves no reference
        // at all.
        WeakReference<AbsFrameworkFragment> weakReference = this.fragmentRef;
        if (weakReference != null) {
            weakReference.clear();
            this.fragmentRef = null;
        }
        if (fragment != null) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }

    public String injectCmdCache(String html) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(html, this, 400033255302179L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        ConcurrentHashMap<String, String> cache = this.cmdCache;
        // Returns the page untouched when no command results have arrived yet or when a previous
        // call already ran.
        if (cache == null || cache.size() <= 0 || this.cmdCacheInserted) {
            return html;
        }
        // The flag is set before the attempt, so a page without a head end tag gets no second try
        // until reset clears the flag.
        this.cmdCacheInserted = true;
        try {
            JSONObject cacheJson = new JSONObject();
            for (Map.Entry<String, String> entry : this.cmdCache.entrySet()) {
                cacheJson.put(entry.getKey(), entry.getValue());
            }
            // The results go into a script that sets window.external.cmdCacheData only when
            // window.external exists. Example: cache {"101": "x"} becomes
            // cmdCacheData={"101":"x"}.
            String script = "<script>if(window.external){" + ("window.external.cmdCacheData=" + cacheJson.toString() + ";") + "}</script>";
            int indexOf = html.indexOf("</head>");
            // The script is placed just before the first head end tag, and cmdCache is nulled so
            // results still arriving afterwards are dropped.
            if (indexOf > -1) {
                this.cmdCache = null;
                return html.substring(0, indexOf) + script + html.substring(indexOf);
            }
        } catch (Exception e) {
            DebugLog.logDebugPair("apicacher:ApiCacher", "尝试插入预先请求的命令号结果失败");
            e.printStackTrace();
        }
        return html;
    }

    public boolean setRuleConfig(ApiRuleConfig config) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(config, this, 399998895563299L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Applies the config without a file, filtered by the current tag.
        return applyRuleConfig(config, null, this.tag);
    }

    public boolean applyRuleConfig(ApiRuleConfig config, String filePath, String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(config, filePath, key, this, 400003190530596L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Once a config is stored, any later call, including the one from downloadRules, returns
        // true without parsing again.
        if (this.apiRuleConfig != null) {
            return true;
        }
        if (config == null) {
            this.state = 4;
            return false;
        }
        // State 5 must be set before parseRule so the cycle check runs on this first parse.
        this.state = 5;
        this.apiRuleConfig = config;
        if (parseRule(filePath, key)) {
            DebugLog.logDebugPair("apicacher:ApiCacher", "解析完成,准备02");
            prefetchAll();
            // An expired config is still used for this page; the refresh starts after prefetching
            // has begun, and true is returned either way.
            if (config.isExpired()) {
                DebugLog.logDebugPair("apicacher:ApiCacher", "更新过期的apiconfig");
                // With a file path the rules are reread from that file; otherwise the manager
                // fetches them for this cacher.
                if (StringUtils2.isNotEmpty(filePath)) {
                    downloadRules(filePath, key);
                    return true;
                }
                ApiCacherConfigMgr.getInstance().fetchRule(this, true);
                return true;
            }
            return true;
        }
        return false;
    }

    public ApiRuleConfig getRuleConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399947355954727L);
            if (result.isSupported) {
                return (ApiRuleConfig) result.result;
            }
        }
        return this.apiRuleConfig;
    }

    public Map<Integer, CachedRequest> getRuleMap() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399968830791716L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        return this.ruleMap;
    }

    public String getApiHost() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399981715693607L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The page's original URL serves as the API host.
        return this.webUrlInfo.getOriginalUrl();
    }

    public AbsFrameworkFragment getFragment() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399938766020133L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        WeakReference<AbsFrameworkFragment> weakReference = this.fragmentRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public String getRequestUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399973125759013L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // H5 pages take the domain from the original URL; other pages take it from their path.
        if (this.webUrlInfo.isH5()) {
            return RequestUtils2.getDomain(getApiHost());
        }
        return RequestUtils2.getDomain(this.webUrlInfo.getPath());
    }

    public String getHttpsUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399977420726310L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (this.webUrlInfo.isH5()) {
            return RequestUtils2.getQuery2(getApiHost());
        }
        // Non-H5 paths are prefixed with a fixed https host before getQuery2 is applied.
        return RequestUtils2.getQuery2(String.format("https://host.example%s", this.webUrlInfo.getPath()));
    }

    public WebUrlInfo getConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399986010661408L);
            if (result.isSupported) {
                return (WebUrlInfo) result.result;
            }
        }
        return this.webUrlInfo;
    }

    public boolean getEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399930176085539L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.enabled;
    }

    public boolean isUsable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399951650922528L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        int currentState = this.state;
        // States 4 and 1 are never usable, while state 3 always is.
        if (currentState != 4 && currentState != 1) {
            if (currentState == 3) {
                return true;
            }
            if (currentState == 2 && this.requests.size() == 0) {
                return false;
            }
            JSONArray cmds = this.cmdArray;
            if (cmds != null && cmds.length() >= 0) {
                return false;
            }
            // Any rule that still reports shouldPrefetch makes the cacher not usable.
            for (int i = 0; i < this.requests.size(); i++) {
                if (this.requests.get(i).shouldPrefetch()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isValid() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399955945889825L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        int currentState = this.state;
        // Valid needs state 5 or 2 plus a stored config that itself reports isValid.
        boolean valid = (currentState == 5 || currentState == 2) && this.apiRuleConfig != null && this.apiRuleConfig.isValid();
        if (!valid) {
            // The log separates a wrong state from a missing or invalid config.
            if (this.state != 5 && this.state != 2) {
                DebugLog.logDebugPair("apicacher:ApiCacher", "isValid: false -> state:" + this.state);
            } else {
                DebugLog.logDebugPair("apicacher:ApiCacher", "isValid: false -> 过期:" + (this.apiRuleConfig == null ? "this.apiRuleConfig 为null" : this.apiRuleConfig.toDebugString()));
            }
        }
        return valid;
    }

    public void loadCache() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 399990305628705L).isSupported) {
            return;
        }
        // Requests are cleared and state set to 3 before the manager is asked, so findRule returns
        // null until a new parse reaches state 2.
        this.state = 3;
        this.requests.clear();
        DebugLog.logDebugPair("apicacher:ApiCacher", "开始加载缓存规则");
        ApiCacherConfigMgr.getInstance().getRule(this);
    }

    public void downloadRules(String filePath, String key) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(filePath, key, this, 399994600596002L).isSupported) {
            return;
        }
        // An empty path or empty file content starts loadCache, and the method then still goes on
        // to build a config from the file.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(FileUtil.readFileContent(filePath))) {
            loadCache();
        }
        ApiRuleConfig config = new ApiRuleConfig();
        // The config is rebuilt from the file content with the page's entry URL as keyUrl, the
        // current time as requestTime and a maxAge of 90.
        config.result = FileUtil.readFileContent(filePath);
        config.keyUrl = getConfig().getEntryUrl();
        config.sign = "_v2";
        config.requestTime = System.currentTimeMillis();
        config.maxAge = 90L;
        applyRuleConfig(config, filePath, key);
    }

    public CachedRequest findRule(JSONObject request, boolean isMobile, boolean readOnly) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(request, isMobile, readOnly, this, 400011780465190L);
            if (result.isSupported) {
                return (CachedRequest) result.result;
            }
        }
        // Rules are matched only after a successful parse.
        if (this.state != 2) {
            DebugLog.logDebugPair("apicacher:ApiCacher", "缓存规则还未成功解析");
            return null;
        }
        for (int i = 0; i < this.requests.size(); i++) {
            CachedRequest cachedRequest = this.requests.get(i);
            // A rule matches when it is not still waiting to prefetch, its mobile flag equals
            // isMobile, and matches accepts the request. Only the first such rule in requests is
            // returned.
            if (!cachedRequest.shouldPrefetch() && cachedRequest.isMobileCall() == isMobile && cachedRequest.matches(request)) {
                // A read-only lookup returns the rule without calling setPrefetchEnabled(true) on
                // it.
                if (!readOnly) {
                    cachedRequest.setPrefetchEnabled(true);
                }
                return cachedRequest;
            }
        }
        return null;
    }

    public void reset(WebUrlInfo webUrlInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(webUrlInfo, this, 399964535824419L).isSupported) {
            return;
        }
        // Per-page state is cleared, but apiRuleConfig, state and tag are kept, so the stored
        // rules are reparsed for the new URL.
        this.webUrlInfo = webUrlInfo;
        this.requests.clear();
        this.ruleMap.clear();
        this.cmdCacheInserted = false;
        this.cmdCache = null;
        this.needsToken = false;
        // Prefetching restarts only when the reparse ends in state 2.
        if (reparseRule()) {
            prefetchAll();
        }
    }

    public void clearFragment(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fragment, this, 399943060987430L).isSupported) {
            return;
        }
        // Only the fragment currently held is released; passing any other fragment, or null,
        // leaves the reference alone.
        if (fragment != null && fragment.equals(getFragment())) {
            this.fragmentRef.clear();
            this.fragmentRef = null;
        }
    }

    public void setTag(String tag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(tag, this, 399921586150945L).isSupported) {
            return;
        }
        this.tag = tag;
    }

    public void setEnabled(boolean enabled) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 399925881118242L).isSupported) {
            return;
        }
        this.enabled = enabled;
    }

    private void fetchCmdResult(int cmd) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cmd, this, 400037550269476L).isSupported) {
            return;
        }
        // Elapsed real time is used, so changes to the wall clock do not affect the 5000 ms limit.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        String cmdResult = WebBridgeDispatcher.dispatch(getFragment(), cmd, this.webUrlInfo.getOriginalUrl());
        // A result that took longer than 5000 ms is discarded, and one that arrives after cmdCache
        // was nulled by injection or reset is dropped.
        if (SystemClock.elapsedRealtime() - elapsedRealtime <= 5000L) {
            ConcurrentHashMap<String, String> cache = this.cmdCache;
            if (cache != null) {
                cache.put(String.valueOf(cmd), cmdResult);
            }
        }
    }
}
