/*
 * Keeps the dialog rule configuration. At construction it reads a cached JSON copy from
 * FrequencyRecordStorage and parses it, or fetches a fresh copy when the cache has no timestamp or
 * is older than the configured window. A fetch runs the request on an IO thread, then timestamps,
 * parses and saves the result on the main thread. Parsed rules are published as one
 * PopupRuleConfig, while rule texts and svar mappings are pushed into DialogStatsManager as a side
 * effect. Readers use getRules, which starts a background refresh when the held rules are stale
 * but still returns the current ones.
 */
package dialog.stats;

import android.text.TextUtils;

import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.midend.protocol.AteModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import popup.GlobalRule;
import popup.PopupRuleConfig;
import popup.PriorityItem;
import popup.RuleDetail;
import popup.ShowRule;
import popup2.FrequencyRecordStorage;

import app.account3.Base64Codec;

/**
 * 弹窗配置管理类
 */
public class PopupRuleManager {

    private static volatile PopupRuleManager instance;
    /**
     * Refresh window in minutes, taken from remote config with a default of 20, which is 1,200,000
     * ms.
     */
    private final int windowMinutes;
    private final FrequencyRecordStorage cache;
    private PopupRuleConfig rules;
    /**
     * Set while a fetch is in flight, so repeated calls do not start parallel requests. Both the
     * success and the error callback clear it.
     */
    private boolean loading;

    public static PopupRuleManager getInstance(){
        if (instance == null) {
            synchronized (PopupRuleManager.class) {
                if (instance == null) {
                    instance = new PopupRuleManager();
                }
            }
        }
        return instance;
    }

    private PopupRuleManager(){
        windowMinutes = ConfigManager2.getInstance().getInt(KGConfigKeysBase.DialogFrequencyRuleRequestDuration,20);
        cache = new FrequencyRecordStorage();
        loading = false;
        JSONObject json = loadCachedRules();
        // A missing or unparsable cache gives an empty object, whose time reads as 0 and forces a
        // fetch. With a 20 minute window, a copy saved 25 minutes ago is refetched, and one saved
        // 5 minutes ago is parsed directly.
        if (json.optLong("time") == 0) {
            fetchRules();
        } else if (System.currentTimeMillis() - json.optLong("time") > TimeUnit.MINUTES.toMillis(windowMinutes)) {
            fetchRules();
        } else {
            // If the cached copy fails to parse, rules stays null and no fetch is started from
            // this branch.
            try {
                parseRules(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 远程拉取规则配置
     */
    private void fetchRules(){
        if (loading) {
            return;
        }
        loading = true;
        // The synchronous Retrofit execute runs on the IO scheduler. Any exception is printed and
        // turned into a null response, which the success callback handles rather than the error
        // callback.
        Observable.just(null).observeOn(Schedulers.io()).map(new Func1<Object, Response<ResponseBody>>() {
            @Override
            public Response<ResponseBody> call(Object o) {
                try {
                    return new AteModel().fetchDialogRules().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Response<ResponseBody>>() {
            @Override
            public void call(Response<ResponseBody> response) {
                // loading is cleared first, so an unsuccessful or empty response still allows the
                // next fetch.
                loading = false;
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    return;
                }
                try {
                    String content = response.body().string();
                    JSONObject json = new JSONObject(content);
                    // The receive time is stored inside the JSON, so it survives in the cache and
                    // becomes the rules' timestamp. Parsing runs before saving, so a payload that
                    // throws while parsing is never cached.
                    json.put("time", System.currentTimeMillis());
                    parseRules(json);
                    saveRules(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                loading = false;
                e.printStackTrace();
            }
        });
    }

    /**
     * 规则解析
     * @param json JSON串
     */
    private void parseRules(JSONObject json){
        // A fresh config is built and assigned to rules only at the very end. An early return
        // (status other than 1, or no data object) or an exception keeps the previous rules.
        PopupRuleConfig conf = new  PopupRuleConfig();
        int status = json.optInt("status",-1);
        if(status != 1){
            return;
        }
        conf.setTimestamp(json.optLong("time"));
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        // Each object in popup_rule becomes one RuleDetail, and other entries are skipped. A
        // missing nested object leaves the matching fields unset.
        JSONArray details = data.optJSONArray("popup_rule");
        if (details != null) {
            for (int h=0;h<details.length();h++) {
                JSONObject d = details.optJSONObject(h);
                if (d == null) {
                    continue;
                }
                RuleDetail detail = new RuleDetail();
                detail.setRuleName(d.optString(""));
                detail.setPriority(d.optInt("type"));
                detail.setCategory(d.optInt("req"));
                JSONObject rule = d.optJSONObject("rule");
                if (rule != null) {
                    JSONObject exclude = rule.optJSONObject("");
                    JSONObject scheme = rule.optJSONObject("");
                    JSONObject client = rule.optJSONObject("");
                    JSONArray group = rule.optJSONArray("");
                    detail.setWeight(rule.optInt("",-1));
                    detail.setLevel(rule.optInt("tt",0));
                    if (exclude != null) {
                        detail.setScene(exclude.optInt("day"));
                        detail.setChannel(exclude.optInt("times"));
                    }
                    if (scheme != null) {
                        detail.setSource(scheme.optInt("day"));
                        detail.setPlatform(scheme.optInt("times"));
                        detail.setOs(scheme.optInt(""));
                    }
                    if (client != null) {
                        detail.setMinAppVersion(client.optInt("day"));
                        detail.setMaxAppVersion(client.optInt("interval"));
                        detail.setMaxCount(client.optInt("closeTimes"));
                    }
                    // Group entries are read as ints, and optInt gives 0 for an entry that cannot
                    // be read as a number.
                    if (group != null) {
                        for (int n=0;n<group.length();n++) {
                            detail.addId(group.optInt(n));
                        }
                    }
                }
                conf.addPopupRule(detail);
                // Encoded rule text is Base64-decoded and stored in DialogStatsManager under the
                // rule name. The bytes become a String in the platform default charset.
                String text = d.optString("");
                if (!text.isEmpty()) {
                    DialogStatsManager.getInstance().putRuleContent(detail.getRuleName(),new String(Base64Codec.decode(text)));
                }
            }
        }
        // The global rule is optional; without it, no GlobalRule is set on the config.
        JSONObject rule = data.optJSONObject("global_rule");
        if (rule != null) {
            GlobalRule th = new GlobalRule();
            th.addDismissIds(rule.optString("enable_ids"));
            th.setMinShowCount(rule.optInt("day_limit_times",-1));
            th.setMaxShowCount(rule.optInt("cool_down",-1));
            th.setMode(rule.optInt("",0));
            th.setTimeWindow(rule.optLong("period",0));
            // Each object in sort_ids adds a PriorityItem carrying its double sort value and also
            // registers a mapping in DialogStatsManager.
            JSONArray arrayLoc = rule.optJSONArray("sort_ids");
            if (arrayLoc != null) {
                for (int a=0;a<arrayLoc.length();a++) {
                    JSONObject item = arrayLoc.optJSONObject(a);
                    if (item == null) {
                        continue;
                    }
                    PriorityItem loc = new PriorityItem();
                    loc.setPriority(item.optDouble("sort"));
                    loc.setTarget(item.optString(""));
                    loc.setId(item.optString(""));
                    DialogStatsManager.getInstance().putSvarMapping(item.optString(""),item.optString(""));
                    th.addItem(loc);
                }
            }
            // Each cd_group entry becomes a ShowRule over the set of its ids, so duplicate ids
            // collapse. val defaults to -1 and tt to 0 when absent.
            JSONArray array = rule.optJSONArray("cd_group");
            for (int a=0;array!=null && a<array.length();a++) {
                JSONObject item = array.optJSONObject(a);
                if (item == null) {
                    continue;
                }
                Set<String> group = new HashSet<>();
                JSONArray ids = item.optJSONArray("ids");
                for (int g=0;ids!=null && g<ids.length();g++) {
                    group.add(ids.optString(g));
                }
                ShowRule showRule = new ShowRule(group,item.optInt("val",-1));
                showRule.setShownCount(item.optInt("tt",0));
                JSONObject limit = item.optJSONObject("");
                if (limit != null) {
                    showRule.setLimit(limit.optInt("day"));
                    showRule.setDayLimit(limit.optInt("times"));
                }
                th.addShowRule(showRule);
            }
            // Empty strings are dropped, and exclude ids are set only when at least one remains,
            // so an empty list leaves the GlobalRule's exclude ids untouched.
            JSONArray exclude = rule.optJSONArray("h5_page_whitelist");
            if (exclude != null) {
                HashSet<String> h5s = new HashSet<>();
                for (int n = 0;n<exclude.length();n++) {
                    String ids = exclude.optString(n);
                    if(TextUtils.isEmpty(ids))continue;
                    h5s.add(ids);
                }
                if(!h5s.isEmpty())
                    th.setExcludeIds(h5s);
            }
            String text = rule.optString("");
            if (!text.isEmpty()) {
                DialogStatsManager.getInstance().putGlobalRuleContent(new String(Base64Codec.decode(text)));
            }
            conf.setGlobalRule(th);
        }
        this.rules = conf;
    }

    /**
     * 加载缓存
     */
    private JSONObject loadCachedRules(){
        // Any read or parse failure yields an empty object, which the constructor treats as having
        // no timestamp.
        String text = cache.readRecords();
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void saveRules(JSONObject json){
        String text = json.toString();
        cache.writeRecords(text);
    }

    /**
     * 规则配置信息
     * @return {@link PopupRuleConfig}
     */
    public PopupRuleConfig getRules() {
        // Age is taken as an absolute difference, so a timestamp in the future after a clock
        // change also counts as stale. Rules 21 minutes old with a 20 minute window trigger a
        // fetch, yet this call still returns the old rules. While rules is null, no fetch starts
        // here.
        if (rules != null) {
            if (Math.abs(System.currentTimeMillis() - rules.getTimestamp()) > TimeUnit.MINUTES.toMillis(windowMinutes)) {
                fetchRules();
            }
        }
        return rules;
    }

    /**
     * 全局规则信息
     * @return {@link GlobalRule}
     */
    public GlobalRule getGlobalRule() {
        // getRules is called twice. A fetch started by the first call keeps loading set, so the
        // second call does not start another, and its result is the one returned.
        if (getRules() == null) {
            return null;
        }
        return getRules().getGlobalRule();
    }

    /**
     * 通用规则列表信息
     * @return {@link List<RuleDetail>}
     */
    public List<RuleDetail> getPopupRules() {
        // Same pattern as getGlobalRule: null until a parse has succeeded.
        if (getRules() == null) {
            return null;
        }
        return getRules().getPopupRules();
    }
}
