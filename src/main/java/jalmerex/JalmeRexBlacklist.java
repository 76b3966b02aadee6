/*
 * Decides whether a string is on a host blacklist, held as a HashSet parsed from JSON whose "data"
 * object holds an array of entries with a "host" field. getInstance picks one of two eager
 * singletons by whether sand 1008 is enabled. CachedBlacklist keeps the set in memory, refreshes
 * it over the network through JalmeRexBlacklistFetcher and answers numbered commands as an ISand.
 * RemoteBlacklist sends each query as command 2 and loads its own copy only when sending fails.
 * Both load lazily from a private cache file, or from a bundled raw resource when that read is
 * empty. Most methods first consult SwordProxy when SwordSwitches.switches5 is non-null, and
 * return its result instead of running the body when it reports isSupported.
 */
package jalmerex;

import android.os.Bundle;
import android.text.TextUtils;

import app.alarm.store.AdConfig;
import app.context2.AppState;
import com.zaltatro.common.R;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大王卡黑名单
 * <p>
 * 只判断域名是否在黑名单中
 */
public abstract class JalmeRexBlacklist {

    /**
     * Both candidates are built once at class load, so calls with the same sand state return the
     * same object; if the sand state changes between calls, the returned object changes with it.
     */
    public static JalmeRexBlacklist getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 479494444893736L);
            if (swordProxyResult.isSupported) {
                return (JalmeRexBlacklist) swordProxyResult.result;
            }
        }
        return SandsDispatcher.isSandEnabled(1008) ?
                CachedBlacklist.getSharedInstance() :
                RemoteBlacklist.getSharedInstance();
    }

    /**
     * 判断是否在黑名单中
     */
    public abstract boolean isBlocked(String url);

    /**
     * 从缓存的json文件中解析黑名单
     */
    private static void loadBlacklistInto(HashSet<String> outHosts) {
        // Fills the caller's set in place. Both callers hold their instance lock here and pass
        // their own hosts field, so the parse below replaces that field's contents.
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(outHosts, null, 479511624762924L).isSupported) {
            return;
        }
        String jsonStr = readCachedBlacklist();
        DebugLog.logDebugPair("大王卡-黑名单", "" + (TextUtils.isEmpty(jsonStr) ? "" : ""));
        // A null read (file absent) and an empty read (FileNotFoundException) are handled alike:
        // the raw resource packaged with the app is read as UTF-8 instead.
        if (jsonStr == null || jsonStr.isEmpty()) {
            jsonStr = FileUtil.readRawText(AppState.getContext(), R.raw.jalmerex_proxy_blacklist, "utf-8");
            DebugLog.logDebugPair("大王卡-黑名单", "" + (TextUtils.isEmpty(jsonStr) ? "" : ""));
        }
        // 解析json文件
        parseBlacklistJson(jsonStr, outHosts);
    }

    /**
     * 解析黑名单json格式
     */
    private static boolean parseBlacklistJson(String jsonStr, HashSet<String> outHosts) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy2Arg(jsonStr, outHosts, null, 479507329795627L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        try {
            // Null or empty input returns false before clear, so the caller's existing set
            // survives. Past this point the set is cleared, so a missing "data" object, a missing
            // array or a JSONException leaves it empty or partly filled and returns false.
            if (jsonStr == null || jsonStr.isEmpty()) return false;
            outHosts.clear();
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonObject = jsonObject.optJSONObject("data");
            if (jsonObject == null) return false;
            JSONArray jsonArray = jsonObject.optJSONArray("");
            if (jsonArray == null) return false;
            int jsonArrayLen = jsonArray.length();
            for (int index = 0; index < jsonArrayLen; index++) {
                // getJSONObject throws for an entry that is not an object, which ends the loop
                // through the catch; optString gives an empty string for an entry without "host".
                jsonObject = jsonArray.getJSONObject(index);
                outHosts.add(jsonObject.optString("host"));
            }
            // True only when every entry was read; CachedBlacklist persists the JSON only on this
            // result.
            return true;
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return false;
    }

    /**
     * 从本地缓存文件中读黑名单
     */
    private static String readCachedBlacklist() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 479503034828330L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Three outcomes: null when the file does not exist, an empty string when opening it
        // throws FileNotFoundException, otherwise its full text. The stream is closed in finally
        // whichever path is taken.
        InputStream inputStream = null;
        try {
            String jsonStr = null;
            // The existence check lets a missing file return null without reaching the catch.
            if (AppState.getContext().getFileStreamPath("Jalmerex_Proxy_Blacklist.json").exists()) {
                inputStream = AppState.getContext().openFileInput("Jalmerex_Proxy_Blacklist.json");
                jsonStr = FileUtil.readStreamAsString(inputStream);
            }
            return jsonStr;
        } catch (FileNotFoundException e) {
            DebugLog.reportException(e);
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    /**
     * 转成sand
     */
    public ISand asSand() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(this, 479498739861033L);
            if (swordProxyResult.isSupported) {
                return (ISand) swordProxyResult.result;
            }
        }
        // Only CachedBlacklist implements ISand, so this cast succeeds only on the instance
        // getInstance returns while sand 1008 is enabled; on RemoteBlacklist it throws
        // ClassCastException.
        return (ISand) this;
    }

    /**
     * 不保持最新的黑名单,需要时动态加载
     */
    private static class RemoteBlacklist extends JalmeRexBlacklist {

        private static RemoteBlacklist instance = new RemoteBlacklist();
        /**
         * Local fallback copy, loaded on the first failed send and reloaded only while it is still
         * empty.
         */
        private final HashSet<String> hosts = new HashSet<>();

        public RemoteBlacklist() {
        }

        static RemoteBlacklist getSharedInstance() {
            return instance;
        }

        @Override
        public boolean isBlocked(String url) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult =
                        SwordProxy.proxy1Arg(url, this, 479481559991341L);
                if (swordProxyResult.isSupported) {
                    return (boolean) swordProxyResult.result;
                }
            }
            // The url is stored under the same bundle key that CachedBlacklist.onCommand reads for
            // command 2. The answer comes back as "out0" in the same bundle, and Bundle.getBoolean
            // reads a missing "out0" as false.
            Bundle bundle = new Bundle();
            bundle.putString("", url);
            try {
                SandsDispatcher.sendCommand(1008, 2, bundle);
                return bundle.getBoolean("out0");
            } catch (Exception e) {
                // Any exception from the send falls back to the local set. The unlocked isEmpty
                // check skips the lock once loaded; the second check inside the lock stops two
                // threads from both loading. If the loaded list is empty, loading repeats on every
                // call.
                if (hosts.isEmpty()) {
                    synchronized (this) {
                        if (hosts.isEmpty()) loadBlacklistInto(hosts);
                    }
                }
                return hosts.contains(url);
            }
        }
    }

    /**
     * 保持最新的黑名单
     */
    private static class CachedBlacklist extends JalmeRexBlacklist implements ISand {

        private static CachedBlacklist instance = new CachedBlacklist();

        /**
         * Read by isBlocked and toListString, and cleared and refilled by parseBlacklistJson under
         * this object's lock, both during the lazy load and during a refresh.
         */
        HashSet<String> hosts = new HashSet<>();
        /**
         * refresh posts its work here instead of running requestIfDue on the caller's thread.
         */
        private final WorkScheduler scheduler =
                new WorkScheduler("BlacklistManager");

        /**
         * Wall-clock millis of the last fetch that returned non-empty text. It starts at 0, so the
         * first requestIfDue is not throttled.
         */
        private long lastRequestTime;

        private CachedBlacklist() {
        }

        static CachedBlacklist getSharedInstance() {
            return instance;
        }

        static void triggerRefresh(CachedBlacklist cachedBlacklist) {
            cachedBlacklist.requestIfDue();
        }

        @Override
        public boolean isBlocked(String url) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult =
                        SwordProxy.proxy1Arg(url, this, 479464380122153L);
                if (swordProxyResult.isSupported) {
                    return (boolean) swordProxyResult.result;
                }
            }
            // Same double-checked lazy load as RemoteBlacklist. If a refresh has already filled
            // hosts, the file read is skipped.
            if (hosts.isEmpty()) {
                synchronized (this) {
                    if (hosts.isEmpty()) loadBlacklistInto(hosts);
                }
            }
            return hosts.contains(url);
        }

        public String toListString() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult =
                        SwordProxy.proxy0Arg(this, 479468675089450L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            // Appends each host followed by a comma, in HashSet order: {a, b} gives "[a,b,]" or
            // "[b,a,]", and an empty set gives "[]". It does not trigger the lazy load, so it
            // returns "[]" before the first isBlocked or refresh fills the set.
            StringBuilder sb = new StringBuilder();
            Iterator<String> iterator = hosts.iterator();
            sb.append("[");
            while (iterator.hasNext()) {
                sb.append(iterator.next());
                sb.append(",");
            }
            sb.append("]");
            return sb.toString();
        }

        public void refresh() {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy0Arg(this, 479451495219758L).isSupported) {
                return;
            }
            // Only queues the work. The throttle and eligibility checks run later inside
            // requestIfDue.
            scheduler.post(new Runnable() {

                @Override
                public void run() {
                    triggerRefresh(CachedBlacklist.this);
                }
            });
        }

        /**
         * 动态加载黑名单
         */
        private void requestIfDue() {
            // Gates run in order, and each returns without fetching. The first is the one-minute
            // throttle: Math.abs means a clock set backwards also counts as recent. For example, a
            // last request at 100000 ms and now at 130000 ms gives 30000 < 60000, so the call is
            // skipped. Next, UnicomProxyManager.isJalmeRexProxyEnabled must be true. Then
            // SystemUtils.isLegacySpecialDevice must be true for the app context. Finally,
            // AdConfig.isAdFreeUser must be true.
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy0Arg(this, 479455790187055L).isSupported) {
                return;
            }
            // 1分钟内已经请求过，不再请求
            if (Math.abs(System.currentTimeMillis() - lastRequestTime) < TimeUnit.MINUTES.toMillis(1)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("大王卡-黑名单", "already request");
                }
                return;
            }
            if (!UnicomProxyManager.isJalmeRexProxyEnabled()) {
                // 不是王卡，不请求
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("大王卡-黑名单", "非王卡，不请求");
                }
                return;
            }
            if (!SystemUtils.isLegacySpecialDevice(AppState.getContext())) {
                // 没有网络，不请求
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("大王卡-黑名单", "没有网络，不请求");
                }
                return;
            }
            if (!AdConfig.isAdFreeUser()) {
                // 非WIFI也不请求
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("大王卡-黑名单", " 当前为仅WIFI连网，不请求");
                }
                return;
            }
            // Requests type 1. fetchBlacklist gives null on network failure and an empty string on
            // decryption failure, and both count as nothing fetched here.
            String blacklistJson = JalmeRexBlacklistFetcher.fetchBlacklist(1);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("大王卡-黑名单", "" + (TextUtils.isEmpty(blacklistJson) ? "" : ""));
            }
            if (!TextUtils.isEmpty(blacklistJson)) {
                // Parsing shares the lock with the lazy load, so loading from file and replacing
                // from the network cannot run at once. The file is rewritten only when parsing
                // succeeded, so an unparsable payload leaves the cache file as it was.
                // lastRequestTime still advances for any non-empty response, even one that failed
                // to parse.
                synchronized (this) {
                    // 解析json并更新
                    if (parseBlacklistJson(blacklistJson, hosts))
                        saveToFile(blacklistJson);
                }
                lastRequestTime = System.currentTimeMillis();
            }
        }

        private void saveToFile(String blacklistJson) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy1Arg(blacklistJson, this, 479460085154856L).isSupported) {
                return;
            }
            // Mode 0 of openFileOutput is MODE_PRIVATE, which replaces the previous file with
            // these UTF-8 bytes. Write and close errors are only reported.
            if (blacklistJson == null) {
                return;
            }
            OutputStream outputStream = null;
            try {
                outputStream = AppState.getContext().openFileOutput("Jalmerex_Proxy_Blacklist.json", 0);
                outputStream.write(blacklistJson.getBytes(Charset.forName("utf-8")));
            } catch (FileNotFoundException e) {
                DebugLog.reportException(e);
            } catch (IOException e) {
                DebugLog.reportException(e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }

        @Override
        public void onCommand(int commandId, Bundle attributes) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(commandId, attributes, this, 479472970056747L).isSupported) {
                return;
            }
            // Command protocol shared with RemoteBlacklist: 1 queues a refresh, 2 writes isBlocked
            // for the bundle's url into "out0", and 3 writes toListString into "out0". Any other
            // id is ignored.
            switch (commandId) {
                case 1:
                    refresh();
                    break;
                case 2:
                    attributes.putBoolean("out0", isBlocked(attributes.getString("")));
                    break;
                case 3:
                    attributes.putString("out0", toListString());
                    break;
            }
        }
    }
}
