/*
 * Loads a crash whitelist, hands its md5 entries to the strategy object of a JonSnow instance, and
 * applies the entries matching the protected keys to foreground-process preferences. start() runs
 * on a background executor. It first applies a cached server response if that response is valid
 * and was saved for the current local id, then always asks the server, sending the cached sha. If
 * the server reports the same data, the cached bean is reapplied; otherwise the new response is
 * cached and applied. Either way, an update broadcast receiver is then registered. updateOnSupport
 * feeds a separate list from switch configuration when DebugConfig is enabled.
 */
package com.zaltatro.crash.prot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zaltatro.android.musiczone.util.RequestSigner;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.crash.snow.JonSnow;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import device.info.DeviceInfo2;
import debug.DebugConfig;

public class WhiteListManager {
    /**
     * Built when the class loads, and the constructor reads the files directory, so AppState must
     * already hold a context by then.
     */
    public static final WhiteListManager INSTANCE =new WhiteListManager();
    public static String ACTION_UPDATE_WHITELIST = "action_update_whitelist";
    public static String EXTRA_NEW_WHITELIST = "updated_new_whitelist";

    /**
     * Set by start() and updateOnSupport(). While it is null, list updates are only logged as
     * failed and no target work runs.
     */
    JonSnow snow;
    /**
     * Points to the ACache file whose key_crash_cache entry holds the last changed server response
     * JSON, which requestWhiteList reads back.
     */
    private String cachePath = "";
//    该变量表名那些key需要保卫
    String[] protectedKeys=new String[]{"skinThreadConfig","guideVideoSkipConfig"};

    public WhiteListManager(){
        cachePath =  AppState.getContext()
                .getFilesDir().getPath()
                + File.separator+"key_crash_bin";
    }

    /**
     * The same local id is sent as gitver in each request. A cache whose gitver differs or is null
     * fails this check, so it is neither applied at once nor used for its sha.
     */
    private boolean isCurrentGitver(String gitver) {
        return DeviceInfo2.getLocalIdHex().equals(gitver);
    }

    /**
     * Chooses the preference by the entry's prefix and stores the whole md5 string. For example,
     * "skinThreadConfig_x" goes to the skin-thread setting, while a string with neither prefix
     * changes nothing.
     */
    private void doTargetWork(String md5, boolean useCache) {
        Log.d("WLManager", "doTargetWork: ");
            if (md5.startsWith("skinThreadConfig")){
                if(DebugLog.debugEnabled){
                    DebugLog.logDebugPair("hfy", "canRunOnDrawThread set "+md5);
                }
                SharedPreferencesForeProcess.setSelectSkinThreadConfig(md5);
            }else if (md5.startsWith("guideVideoSkipConfig")){
                if(DebugLog.debugEnabled){
                    DebugLog.logDebugPair("hfy", "setGuideVideoSkipConfig "+md5);
                }
                SharedPreferencesForeProcess.setGuideVideoSkipConfig(md5);
            }
    }


    /**
     * Turns a null bean, or one with no data, into an empty list so setCrashList is still called.
     * This happens, for example, when the server reports no change but nothing was cached.
     */
    private void applyCrashBean(ProtBean bean) {
        ProtBean protBean;
        if (bean != null && bean.getData()!=null) {
            protBean = bean;
        } else {
            protBean = new ProtBean();
            protBean.setData(new ProtBean.DataBean());
            protBean.getData().setList(new ArrayList<>());
        }
        updateCrashList(protBean.getData().getList());
    }

    /**
     * Looks up each protected key in the strategy's current list and applies the match, so it must
     * run after applyCrashBean. Passing false, as the network path does, also registers the update
     * receiver; the cache path passes true and leaves that step to the network result.
     */
    private void runTargetWorks(boolean useCache){
        if(snow!=null){
            for (int i = 0; i < protectedKeys.length; i++) {
                ProtBean.DataBean.Md5Bean md5Bean=
                        snow.getRiseStrategy().findStrategy(protectedKeys[i]);
                if (md5Bean!=null){
                    doTargetWork(md5Bean.getMd5(), useCache);
                }
            }
        }
        if (!useCache){
            registerUpdateReceiver();
        }
    }

    private class WhiteListTask implements Runnable {
        String sha;
        ProtBean bean;
        public WhiteListTask(String sha, ProtBean bean) {
            this.sha = sha;
            this.bean = bean;
        }

        /**
         * Builds the query from RequestSigner.getLegacyParams() plus client version, time, device
         * values, the local id and the cached sha. It calls RequestSigner.signBody on the map
         * before encoding, so anything that call changes ends up in the query, then performs a
         * GET. Only status 200 yields a body; any other status or any exception returns null.
         */
        protected String fetchRemote(Void... voids) {
            String result = null;
            try {

                int flagState = SystemUtils.cachedFlagState ? 1 : 0;
                int clientver = SystemUtils.getVersionCode(AppState.getContext());
                // Uses seconds, not milliseconds; for example, 12345678 ms becomes "12345".
                String clienttime = String.valueOf(System.currentTimeMillis() / 1000);
                String mid = SystemUtils.getAppIdentifier(AppState.getContext());
                String dfid = "-";

                Map<String, Object> params = RequestSigner.getLegacyParams();
                params.put("clientver", clientver);
                params.put("clienttime", clienttime);
                params.put("mid", mid);
                params.put("dfid", dfid);

                params.put("gitver", DeviceInfo2.getLocalIdHex());
                params.put("sha", sha);
                params.put("channel", SystemUtils.getDeviceUuid(AppState.getContext()));

                RequestSigner.signBody(params, null);

                String queryString = buildQuery(params);
                String urlStr = "https://gateway.music.example/gtools/v1/crash/whitelist?" + queryString;
                URL url = new URL(urlStr);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                conn.connect();

                int responseCode = conn.getResponseCode();
                if (responseCode == 200) { // HTTP OK
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder responseBuilder = new StringBuilder();
                    String line;
                    // Lines are joined without their line breaks.
                    while ((line = reader.readLine()) != null) {
                        responseBuilder.append(line);
                    }
                    reader.close();
                    inputStream.close();
                    result = responseBuilder.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
                Log.d("WLManager", "WhiteListManager get error: " + e.getMessage());
            }
            return result;
        }

        public void execute() {
            Log.d("WLManager", "execute: " + Thread.currentThread());
            // Hands the task to a worker thread, where run() fetches and handles the response, so
            // execute() returns at once.
            ThreadUtils2.runOnWorkerThread(this);
        }

        /**
         * Ignores null, unparsable or invalid responses, which leaves any state already applied
         * from the cache in place. If the server says the data is the same, the cached bean passed
         * to the constructor is reapplied. Otherwise the new sha is saved as a file, the raw
         * response replaces the cache, and its list is applied. Both branches then run the target
         * work and register the receiver.
         */
        protected void handleResponse(String response) {
            try {
                ProtBean protBean = new Gson().fromJson(response, ProtBean.class);

                if (protBean == null || !protBean.valid()) {
                    return;
                }

                Log.d("WLManager", "onPostExecute: " + protBean.getData().isSame());

                if (protBean.getData().isSame()) {
                    applyCrashBean(this.bean);
                    runTargetWorks(false);
                } else {
                    String sha = protBean.getData().getSha();
                    ProtFileStore.saveShaFile(sha);
                    ACache path = ACache.forFile(new File(WhiteListManager.this.cachePath));
                    path.put("key_crash_cache", response);
                    applyCrashBean(protBean);

                    runTargetWorks(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Encodes each pair as key=value, joins them with '&' and drops the trailing '&'. For
         * example, a=1 and b="x y" give "a=1&b=x+y". Pair order follows the map's iteration order.
         */
        public String buildQuery(Map<String, Object> params) {
            StringBuilder query = new StringBuilder();
            try {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = String.valueOf(entry.getValue());
                    query.append(URLEncoder.encode(key, "UTF-8"))
                            .append("=")
                            .append(URLEncoder.encode(value, "UTF-8"))
                            .append("&");
                }
                // Assumes at least one pair. An empty map would make this index -1 and throw, and
                // fetchRemote's catch would turn that into a null result.
                query.deleteCharAt(query.length() - 1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return query.toString();
        }

        @Override
        public void run() {
            Log.d("WLManager", "run: " + Thread.currentThread());
            //执行请求
            String response = fetchRemote();
            //处理数据
            handleResponse(response);
            Log.d("WLManager", "run: end " + Thread.currentThread());
        }
    }

    /**
     * Restores the last cached response. If it is valid and was saved for the current local id, it
     * is applied right away and its sha is taken. The network request then starts in every case,
     * with an empty sha when the cache was unusable.
     */
    private void requestWhiteList() {
        ProtBean allData = new ProtBean();

        ACache path = ACache.forFile(new File(this.cachePath));
        String protBeanString = path.getString("key_crash_cache");

        try {
            // 保存当前的状态，供网络执行完成后使用
            allData = new Gson().fromJson(protBeanString, ProtBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sha = "";
        if (allData != null && allData.valid() && isCurrentGitver(allData.getData().getGitver())) {
            Log.d("WLManager", "request: from cache");
            sha = allData.getData().getSha();
            applyCrashBean(allData);
            runTargetWorks(true);
        }


        Log.d("WLManager", "request: from net."  );
        // Passes the parsed cache even when it failed the check above; handleResponse reuses it
        // only if the server answers that the data is the same.
        new WhiteListTask(sha,allData).execute();
    }

    private void updateCrashList(List<ProtBean.DataBean.Md5Bean> beans) {
        if(snow==null){
            Log.d("WLManager", "updateCrashList:  failed");
        }else{
            snow.getRiseStrategy().setCrashList(beans);
            Log.d("WLManager", "updateCrashList: succeed\t");
        }
    }

    /**
     * Feeds a separate support list to the strategy and leaves the main crash list set by
     * updateCrashList untouched.
     */
    private void updateCrashListForSupport(List<ProtBean.DataBean.Md5Bean> beans) {
        if(snow==null){
            Log.d("WLManager", "updateCrashListForSupport: failed");
        }else{
            snow.getRiseStrategy().setCrashListForSupport(beans);
            Log.d("WLManager", "updateCrashListForSupport: succeed");
        }
    }

    /**
     * Each call registers a new receiver for the public action string declared above.
     */
    void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_WHITELIST);
        Log.d("WLManager", "registerBroadcast:" + ACTION_UPDATE_WHITELIST);
        BroadcastUtils.registerGlobalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String string = intent.getStringExtra(EXTRA_NEW_WHITELIST);
                    Gson gson = new Gson();
                    ProtBean protBean = gson.fromJson(string, ProtBean.class);

                    if (protBean == null || !protBean.valid()) {
                        return;
                    }
                    Log.d("WLManager", "real-time update white list:" + protBean.getData().isSame());
                    // A broadcast updates the list in memory only when it is valid and reports
                    // changed data. It is not written to the cache, so the next start() reads the
                    // older server response.
                    if(!protBean.getData().isSame()){
                        applyCrashBean(protBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        },filter);
    }

    /**
     * Stores the strategy holder, then runs the cache and network sequence off the calling thread
     * through TaskExecutor.
     */
    public void start(JonSnow snow){

        this.snow=snow;
        TaskExecutor.execute(()->{
            requestWhiteList();
        });
    }

    public void updateOnSupport(JonSnow snow){
        this.snow=snow;
        // The snow reference is stored before this check, so it is kept even when the rest is
        // skipped.
        if(!DebugConfig.isEnabled()){
            return;
        }
        if(isSupportedAndroidVersion()){
            // Empty strings are dropped, and each remaining value becomes an md5-only entry whose
            // canFix() is false because plan and fix stay null.
            String[] strings=SwitchConfig.getInstance().getStringArray("listen.params.support_crash_whitelist");
            if(strings!=null){
                List<ProtBean.DataBean.Md5Bean> md5Beans=new ArrayList<>();
                for (String string : strings) {
                    if(!TextUtils.isEmpty(string)){
                        md5Beans.add(new ProtBean.DataBean.Md5Bean(string));
                    }
                }
                // An array holding only empty strings leaves md5Beans empty. In that case the
                // support list is left unchanged and only a debug note is logged.
                if(md5Beans.size()>0){
                    updateCrashListForSupport(md5Beans);
                    if(DebugLog.debugEnabled) {
                        StringBuffer md5=new StringBuffer();
                        for (ProtBean.DataBean.Md5Bean md5Bean : md5Beans) {
                            md5.append(" ");
                            md5.append(md5Bean.getMd5());
                        }
                        DebugLog.logDebugPair("WLManager", "updateOnSupport:"+md5.toString());
                    }
                }else {
                    if ( DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("WLManager", "updateOnSupport: No Data");
                    }
                }
            }
        }
    }

    /**
     * True only for API levels 26 through 29; for example, 25 and 30 both give false.
     */
    public static boolean isSupportedAndroidVersion() {
        int sdk = Build.VERSION.SDK_INT;
        return 27 == sdk || 26 == sdk || 28 == sdk || 29 == sdk;
    }
}
