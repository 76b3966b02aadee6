/*
 * Lazily created singleton that fetches combined startup configuration and caches one
 * BaseStartUpBean per module name. The constructor registers three ICreateRequestJson entries, and
 * CommonStartUpProtocol merges their request JSON into one POST. request() subscribes to that POST
 * on the io scheduler and matches each response's "module" against getKey() of every registered
 * entry. The matching entry gets the bean through makeBean, and the bean is then stored through
 * addMusicInfoFromUser. The list and the map are returned directly, so changes callers make to
 * them affect later requests and lookups.
 */
package com.zaltatro.common.base.startup;

import app.artist.CollectionUtils;

import android.text.TextUtils;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommonStartUpManager {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CommonStartUpManager sInstance;

    private String requestKey;
    /**
     * Insertion order is the order of objects in the outgoing "requests" array and the order in
     * which request() tries each entry against a response.
     */
    private List<ICreateRequestJson> list = new ArrayList<>();
    /**
     * Keyed by module name; a later bean for the same key replaces the earlier one.
     */
    private Map<String, BaseStartUpBean> maps;

    private CommonStartUpManager() {
        list.add(new SwordRequestJson());
        list.add(new ConfigUpdateRequestJson());
        list.add(new GetNewPatchJson());
        maps = new HashMap<>();
    }





    public static CommonStartUpManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 424639121771564L);
            if (result.isSupported) {
                return (CommonStartUpManager) result.result;
            }
        }

        // The outer check skips locking once the instance exists; the inner check, under the lock,
        // stops two racing threads from each building one.
        if (sInstance == null) {
            synchronized (CommonStartUpManager.class) {
                if (sInstance == null) {
                    sInstance = new CommonStartUpManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Without a supported proxy result this returns false, which makes request() log and return
     * before any network call.
     */
    public static boolean supportGetStartUpInfo(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 424669186543147L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }



    public void addMusicInfoFromUser(String key, BaseStartUpBean bean){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, bean, this, 424656301641256L).isSupported) {
            return;
        }
        // Null or empty keys are dropped without storing anything.
        if (TextUtils.isEmpty(key)){
            return;
        }
        // For "appconfig", a body of 900 or more characters is discarded entirely: it is neither
        // saved to CommonSettingPrefs nor put in the map. A 500-character body is both saved and
        // cached, while a 900-character one is neither.
        if (TextUtils.equals("appconfig",key)){
            if (DebugLog.getReportLogEnabled()){
                DebugLog.logDebugPair("supportGetStartUpInfo","supportGetStartUpInfo supportGetStartUpInfo getBody getBody getBody="+bean.getBody().length());
            }
            if (bean.getBody().length()>=900){
                return;
            }
            CommonSettingPrefs.getInstance().setAppConfig(bean.getBody());
        }
        maps.put(key,bean);
    }

    public void clearTag() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 424660596608553L).isSupported) {
            return;
        }
        requestKey = "";
    }

    public List<ICreateRequestJson> getList(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 424643416738861L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }

        return list;
    }

    public Map<String, BaseStartUpBean> getMaps() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 424647711706158L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        return maps;
    }

    /**
     * Lookup uses the key alone; an empty key, or one never stored, yields null.
     */
    public BaseStartUpBean getMusicInfoFromUser(String key,String b){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, b, this, 424652006673455L);
            if (result.isSupported) {
                return (BaseStartUpBean) result.result;
            }
        }
        if (TextUtils.isEmpty(key)){
            return null;
        }
        return maps.get(key);
    }

    public void request(){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 424664891575850L).isSupported) {
            return;
        }
        if (!supportGetStartUpInfo()){
            DebugLog.logInfoWithStack("teststartup","supportGetStartUpInfo not");
            return;
        }
        // The POST is sent when this subscription starts; with no observeOn, both callbacks run on
        // an io scheduler thread, so the map and prefs writes happen there.
        CommonStartUpProtocol.getCommonStartUpInfo().subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(s, this, 424712136216621L).isSupported) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                JSONObject jsonPlaylistData = null;
                try {
                    jsonPlaylistData = new JSONObject(s);
                    // Only status 1 is processed; any other value, or a missing "data" object,
                    // leaves the cache untouched.
                    int errorCode = jsonPlaylistData.optInt("status");
                    if (errorCode == 1) {
                        JSONObject data = jsonPlaylistData.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        if (DebugLog.isDebug){
                            DebugLog.logInfoWithStack("teststartup","UpdateConfigResponseV2 CommonStartUpProtocol");
                        }
                        JSONArray responses = data.optJSONArray("responses");
                        if (CollectionUtils.isNotEmpty(responses)) {
                            // Null array elements are skipped; each element is tested against
                            // every registered entry, so two entries sharing a key would each
                            // build and store a bean.
                            for (int i=0;i<responses.length();i++){
                              JSONObject jsonObject =   responses.optJSONObject(i);
                              if(jsonObject == null){
                                  continue;
                              }
                              for (ICreateRequestJson json:CommonStartUpManager.getInstance().getList()){
                                  if (json.getKey().equals(jsonObject.optString("module"))){
                                      // Example:
                                      // {"module":"m1","scene":"s","status":0,"body":"{}"} with an
                                      // entry whose getKey() is "m1" yields a bean stored under
                                      // "m1".
                                      BaseStartUpBean baseStartUpBean = new BaseStartUpBean();
                                      baseStartUpBean.setScene(jsonObject.optString("scene"));
                                      baseStartUpBean.setModule(jsonObject.optString("module"));
                                      baseStartUpBean.setStatus(jsonObject.optInt("status"));
                                      baseStartUpBean.setBody(jsonObject.optString("body"));
                                      // makeBean runs before storing, so whatever it does to the
                                      // bean is done before the bean becomes visible in the map.
                                      json.makeBean(baseStartUpBean);
                                      if (DebugLog.isDebug){
                                          DebugLog.logInfoWithStack("teststartup"," getModule map "+baseStartUpBean.getModule());
                                      }
                                      CommonStartUpManager.getInstance().addMusicInfoFromUser(baseStartUpBean.getModule(),baseStartUpBean);
                                  }
                              }

                            }
                        }
                    }
                } catch (JSONException e) {
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("teststartup", "throwable: " + e.toString());
                    }
                    // Only the initial JSONObject parse can throw here, since the later reads use
                    // opt accessors; the failure is rethrown as an unchecked exception out of this
                    // callback.
                    throw new RuntimeException(e);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Network and other stream errors are only logged, and only when DebugLog.isDebug
                // is set; nothing is retried.
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair("teststartup", "throwable: " + throwable.toString());
                }
            }
        });
    }


}
