/*
 * Reports the installed plugin records to the server at most once per interval, or sooner when the
 * list changes. scheduleReport debounces calls onto a handler. The posted reportTask collects a
 * JSON list with collectPluginInfo and checks shouldReport against the stored last upload.
 * sendReport then sends command 4060, and PluginReportCallback saves the sent list and time on
 * success. Every step swallows its own errors.
 */
package talvarix.internal;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.gourd.GourdEnv;

@SdkMark(code = 58)
public class PluginReporter {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PluginReporter instance;
    public Runnable reportTask;
    private Handler handler;

    static {
        SdkLoadIndicator_58.trigger();
    }

    private PluginReporter() {
        super();
        this.handler = null;
        // Catches every throwable, so a failure while collecting or sending never escapes onto the
        // handler's thread.
        this.reportTask = new Runnable() {
            @Override
            public final void run() {
                try {
                    String info = PluginReporter.collectPluginInfo();
                    if (TextUtils.isEmpty(info)) {
                        return;
                    }

                    if (!PluginReporter.shouldReport(info)) {
                        return;
                    }
                    PluginReporter.sendReport(PluginReporter.this, info);
                } catch (Throwable ignored) {
                }
            }
        };
    }

    /**
     * Builds one ParamMapStruct whose keys 6 to 11 hold, in order: the app's version code and
     * version name, an empty string, the system info, the fixed string "223", and the info JSON.
     * That struct is wrapped in a one-element list on a request with seqNo 270.
     */
    static void sendReport(PluginReporter reporter, String info) {
        CardLayoutCalculator req = new CardLayoutCalculator();
        req.seqNo = 270;
        ParamMapStruct paramStruct = new ParamMapStruct();
        Map<Integer, String> params = new HashMap<Integer, String>();
        // The "" + prefix turns the returned value into a String whatever its type.
        params.put(6, "" + LogFormatter.getVersionCode(AppContext.getContext(),
                AppContext.getContext().getPackageName()));
        params.put(7, "" + LogFormatter.getVersionName(AppContext.getContext(),
                AppContext.getContext().getPackageName()));
        params.put(8, "");
        params.put(9, AppContext.getSystemInfo());
        params.put(10, "223");
        params.put(11, String.valueOf(info));
        paramStruct.params = params;
        req.secretList = new ArrayList();
        req.secretList.add(paramStruct);
        ServiceRegistry.getService(CloudService.class).sendRequest(4060, req, null, 0,
                new PluginReportCallback(reporter, info));
    }

    /**
     * Returns a JSON array with one object per record whose sVersion GourdEnv supports, or null
     * when there are no records or none are supported. "run" is true when the policy map has a key
     * made of the item id, an underscore and the version. For example, itemId "a" with gVersion 3
     * looks up "a_3".
     */
    public static String collectPluginInfo() {
        RecordDao.getInstance();
        List<GourdItem> items = RecordDao.queryRecords(null);
        if ((items != null) && (items.size() != 0)) {
            JSONArray list = new JSONArray();

            try {
                Map policies = RecordPolicy.getPolicyMap();

                for (GourdItem item : items) {
                    if (GourdEnv.isSupport(item.sVersion)) {
                        JSONObject obj = new JSONObject();
                        obj.put("id", item.itemId);
                        obj.put("ver", item.gVersion);
                        obj.put("state", item.mStatus);
                        obj.put("run", policies.get(item.itemId + "_" + item.gVersion) != null);
                        list.put(obj);
                    }
                }

                if (list.length() == 0) {
                    return null;
                }
            } catch (Throwable e) {
                Logger2.flush();
            }

            return list.toString();
        }

        return null;
    }

    /**
     * Returns true when reporting is enabled and one of two conditions holds. Either more than the
     * interval (gdsKey5, default 86400000 ms, which is 24 h) has passed since the last stored
     * upload time, or info differs from the last stored list. For example, an upload 10 h ago with
     * the same list gives false.
     */
    private static boolean shouldReport(String info) {
        try {
            if (!PluginReporter.isEnabled()) {
                return false;
            }

            KvStore store = ServiceRegistry.getService(ConfigService.class).getStore();
            long lastUploadTime = store.getLong(KeyConstants.gdsKey6);
            long interval = store.getLong(KeyConstants.gdsKey5, 86400000L);

            if (System.currentTimeMillis() - lastUploadTime > interval) {
                return true;
            }

            return StringUtils2.isDifferent(info, store.getString(KeyConstants.gdsKey4));
        } catch (Throwable e) {
            Logger2.flush();
            return false;
        }
    }

    public static PluginReporter getInstance() {
        if (PluginReporter.instance == null) {
            synchronized (PluginReporter.class) {
                if (PluginReporter.instance == null) {
                    PluginReporter.instance = new PluginReporter();
                }
            }
        }

        return PluginReporter.instance;
    }


    /**
     * Reporting stays on when the flag is absent or the store cannot be read.
     */
    private static boolean isEnabled() {
        boolean enabled = true;
        try {
            enabled = ServiceRegistry.getService(ConfigService.class).getStore()
                    .getBoolean(KeyConstants.gdsKey3, true);
        } catch (Throwable ignored) {
            Logger2.flush();
        }
        return enabled;
    }

    /**
     * Removing the pending task before posting debounces calls. Several calls within 3 s lead to a
     * single run 3 s after the last one.
     */
    public final void scheduleReport() {
        try {
            if (!PluginReporter.isEnabled()) {
                return;
            }

            // The handler is built once, on the looper AccountService returns, and is reused by
            // later calls.
            if (this.handler == null) {
                this.handler = ServiceRegistry.getService(AccountService.class)
                        .createHandler(ServiceRegistry.getService(AccountService.class).getLooper());
            }

            this.handler.removeCallbacks(this.reportTask);
            this.handler.postDelayed(this.reportTask, 3000L);
        } catch (Throwable ignored) {
            Logger2.flush();
        }
    }
}
