/*
 * Asks a cloud service whether each named plugin should be closed, sending one query entry per
 * plugin with its key-value conditions, and hands the caller a map from plugin name to a close
 * flag. A static volatile flag rejects new calls while a query is pending; resetChecking clears it
 * at the end of the response handler. Counters kept in the key-value store cap how many queries
 * run in a time window. The response handler also records a first query time and keeps a plugin
 * reported as closed until its configured delay, measured from that time, has passed.
 */
package talvarix.internal;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 下发查询插件。
 */
@SdkMark(code = 58)
public final class NetCheckRunner {

    /**
     * Set before a query is sent and cleared by resetChecking after the response is handled. It is
     * volatile so that threads reading it in startCheck see the latest write.
     */
    private static volatile boolean checking;

    static {
        SdkLoadIndicator_58.trigger();
        checking = false;
    }

    /**
     * 检测结果回调。
     */
    @SdkMark(code = 58)
    public interface ResultCallback {
        /**
         * results maps each plugin name to true when it should be closed. startCheck passes null
         * results with success true when checking is switched off.
         */
        void onResult(java.util.Map<String, Boolean> results, boolean success);
    }

    /**
     * 检测网络中的插件列表。
     *
     * @param plugins  插件名 → 查询参数
     * @param callback 结果回调
     */
    public static final boolean startCheck(java.util.Map<String, java.util.Map<String, String>> plugins, ResultCallback callback) {
        KvStore store = ServiceRegistry.getService(KvStore.class);
        // When the switch is off, the callback gets null results with success true, and startCheck
        // returns false without sending anything.
        boolean enabled = store.getBoolean(CloudKeys.KEY_CHECK_ENABLED, true);
        if (!enabled) {
            callback.onResult(null, true);
            return false;
        }

        // A call made while a query is pending returns false and never invokes its callback.
        boolean isChecking = checking;
        if (isChecking) {
            return false;
        }

        KvStore wr = ServiceRegistry.getService(KvStore.class);
        long lastCheckTime = wr.getLong("ism_k_l_c_t", 0);
        String checkConfig = wr.getString(CloudKeys.KEY_CHECK_CONFIG, null);
        // The stored config has the form minutes#attempts. If it is missing or has fewer than two
        // parts, the defaults are 1 minute and 3 attempts. A non-numeric part throws
        // NumberFormatException out of startCheck. For example, "30#5" allows five queries and
        // then waits until more than 30 minutes after the last finished one.
        long intervalMinutes = 1;
        int maxAttempts = 3;
        if (checkConfig != null) {
            String[] parts = checkConfig.split("#");
            if (parts.length > 1) {
                intervalMinutes = Long.parseLong(parts[0]);
                maxAttempts = Integer.parseInt(parts[1]);
            }
        }
        int currentAttempts = wr.getInt("ism_k_c_c", 0);
        long now = System.currentTimeMillis();

        // Once the attempt count reaches the limit, the count is reset only if the interval has
        // passed since the last recorded finish time; otherwise the call is refused. With the
        // defaults, a call made within 60000 ms of the third response returns false.
        if (currentAttempts >= maxAttempts) {
            if (now - lastCheckTime > intervalMinutes * 60000L) {
                wr.putInt("ism_k_c_c", 0);
            } else {
                return false;
            }
        }

        // The flag is raised before the report and the send, so calls that overlap from this point
        // are rejected.
        checking = true;
        // The report carries the channel metadata, then 1 or 0 for network connectivity.
        ServiceRegistry.getService(EventService.class).report(410013,
                AppContext.getMetaData("channel") + ";" + (AccountUtils.isNetworkConnected(AppContext.getContext()) ? 1 : 0));

        QueryRequest req = new QueryRequest();
        req.vQuery = new ArrayList<>();

        // Each plugin becomes one business entry of type 1 whose data is the encoded
        // PluginCondition. A plugin mapped to null is sent with an empty condition list.
        for (String pluginName : plugins.keySet()) {
            BusinessData busi = new BusinessData();
            busi.busiType = 1;
            PluginCondition pluginCondition = new PluginCondition();
            pluginCondition.plugin = pluginName;
            pluginCondition.conditions = new ArrayList<>();

            java.util.Map<String, String> params = plugins.get(pluginName);
            if (params != null) {
                for (String key : params.keySet()) {
                    KeyValuePair conditionPreference = new KeyValuePair();
                    conditionPreference.name = key;
                    conditionPreference.value = params.get(key);
                    pluginCondition.conditions.add(conditionPreference);
                }
            }

            byte[] encoded = PacketDecoder.encode(pluginCondition);
            busi.dataContext = encoded;
            req.vQuery.add(busi);
        }

        CloudService cloudService = ServiceRegistry.getService(CloudService.class);
        if (cloudService != null) {
            // Command 3452 with a 10000 ms timeout. The handler below casts resp to TimedResponse,
            // matching the instance type passed here.
            cloudService.sendSharkWithTimeout(3452, req, new TimedResponse(), new FinishCallback() {
                @Override
                public final void onFinish(int seq, int retCode, int cmd, ProtoMessage resp) {
                    boolean success = false;
                    try {
                        EventService eventService = ServiceRegistry.getService(EventService.class);

                        // 更新检测节流计数
                        KvStore wr = ServiceRegistry.getService(KvStore.class);
                        int attempts = wr.getInt("ism_k_c_c", 0);
                        wr.putInt("ism_k_c_c", attempts + 1);
                        wr.putLong("ism_k_l_c_t", System.currentTimeMillis());

                        java.util.Map<String, Boolean> results = new HashMap<>();

                        if (retCode == 0) {
                            TimedResponse queryResp = (TimedResponse) resp;
                            // The server timestamp is in seconds and is converted to ms here. The
                            // first reply stores it as the first query time, so installDay starts
                            // at 0. For example, a stored 1000 s (1000000 ms) and a later reply at
                            // 1090 s give an installDay of 90000.
                            long serverTime = queryResp.timeStamp * 1000L;
                            long installTime = wr.getLong(CommKeys.KEY_FIRST_QUERY_TIME, 0);
                            if (installTime <= 0) {
                                installTime = serverTime;
                                wr.putLong(CommKeys.KEY_FIRST_QUERY_TIME, serverTime);
                            }

                            long installDay = serverTime - installTime;
                            if (queryResp.vResult != null) {
                                // success requires both a result list and a ret equal to the
                                // success code. The map is still filled when ret differs.
                                success = queryResp.ret == CommonDefaults.SUCCESS.code;
                                for (BusiData busiData : queryResp.vResult) {
                                    PluginConfig plugin = PacketDecoder.decode(busiData.dataContext, new PluginConfig());
                                    // A plugin counts as closed when the server says so or while
                                    // it is still inside its configured delay.
                                    boolean shouldClose = plugin.closePlugin
                                            || NetCheckRunner.isThrottled(installDay, plugin.pluginName, wr);
                                    results.put(plugin.pluginName, shouldClose);
                                }
                                if (success) {
                                    eventService.report(410014,
                                            AppContext.getMetaData("channel") + ";" + (AccountUtils.isNetworkConnected(AppContext.getContext()) ? 1 : 0));
                                } else {
                                    eventService.report(410011, AppContext.getMetaData("channel") + ";ret:" + queryResp.ret);
                                }
                            } else {
                                eventService.report(410011, AppContext.getMetaData("channel") + ";empty");
                            }
                        } else {
                            eventService.report(410011, AppContext.getMetaData("channel") + ";retCode:" + retCode);
                        }

                        // On a transport error or a missing result list, the map is empty and
                        // success is false.
                        if (callback != null) {
                            callback.onResult(results, success);
                        }
                        // The flag is cleared only when the steps above finish without throwing,
                        // because the catch below ignores the error.
                        NetCheckRunner.resetChecking();
                    } catch (Throwable t) {
                    }
                }
            }, 10000);
        }
        // Returns true once the request is built, whether or not a cloud service was available to
        // send it.
        return true;
    }

    /**
     * 判断插件是否被节流。
     */
    private static boolean isThrottled(long installDay, String pluginName, KvStore store) {
        // The delays config is a JSON object that maps plugin names to a delay in ms, which is
        // compared with installDay. For example, {"a":86400000} keeps plugin a closed for the
        // first day. An empty config, a missing name or malformed JSON each give false.
        try {
            String configJson = store.getString(CloudKeys.KEY_PLUGIN_DELAYS, null);
            if (TextUtils.isEmpty(configJson)) {
                return false;
            }
            JSONObject json = new JSONObject(configJson);
            long triggerTime = json.getLong(pluginName);
            return triggerTime > 0 && installDay < triggerTime;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 重置检测状态。
     */
    static boolean resetChecking() {
        // The caller in startCheck ignores the returned false.
        checking = false;
        return false;
    }
}
