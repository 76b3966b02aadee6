/*
 * Holds the SDK's persisted settings and error records in the KvStore from ConfigService. Most
 * methods are static and reach the store through KV on each call; loadErrorList is the only one
 * that needs the singleton. JalmeRexState records round-trip through errorToJson and jsonToError
 * as XorCodec-encoded JSON. They are kept in a last-state slot and two record slots, and
 * loadErrorList returns the record slots from the current month, newest first.
 */
package talvarix.internal;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class SettingsManager {
    // ===================== 单例 =====================
    private static volatile SettingsManager instance;

    static {
        SdkLoadIndicator_58.trigger();
        instance = null;
    }

    private SettingsManager() {
    }

    /**
     * Double-checked locking: the volatile field ensures a thread passing the first null check
     * sees a fully built instance.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    // ===================== 统一 KV 访问 =====================
    public static KvStore KV() { return ServiceRegistry.getService(ConfigService.class).getStore(); }

    // ===================== getter/setter =====================

    public static void saveStateLong(long v) { KV().putLong(SpKeys.STATE_LONG, v); }
    public static void saveStateInt(int v)   { KV().putInt(SpKeys.STATE_INT, v); }
    public static void saveStateString(String v) { KV().putString(SpKeys.STATE_STRING, v); }

    public static void saveCountValue(int v) { KV().putInt(SpKeys.COUNT_VALUE, v); }
    public static void saveTagValue(String v) { KV().putString(SpKeys.TAG_VALUE, v); }
    public static void saveRetryCount(int v)  { KV().putInt(SpKeys.RETRY_COUNT, v); }

    /**
     * Returns null when nothing is stored.
     */
    public static String getSavedString() { return KV().getString(SpKeys.SAVED_STRING, null); }

    /**
     * Resets the state values to 0, -1 and null and clears both record slots; clearErrors also
     * clears the extra and last-state slots. Each record write is caught so one failing write does
     * not stop the next. A throw from the saveState calls or saveTagValue still propagates.
     */
    public static void clearRecords(boolean clearErrors) {
        saveStateLong(0L);
        saveStateInt(-1);
        saveStateString(null);
        try {
            KV().putString(SpKeys.RECORD_FIRST, null);
            KV().putString(SpKeys.RECORD_SECOND, null);
        } catch (Throwable ignored) {
            // 忽略异常
        }
        if (clearErrors) {
            try {
                KV().putString(SpKeys.EXTRA_STATE, null);
            } catch (Throwable ignored) {
            }
            try {
                KV().putString(SpKeys.LAST_STATE, null);
            } catch (Throwable ignored) {
            }
        }
        saveTagValue(null);
    }

    // ===================== 错误对象 <-> JSON =====================

    static String errorToJson(JalmeRexState e) {
        try {
            JSONObject o = new JSONObject();
            o.put("errorCode", e.errorCode);
            o.put("subErrCode", e.subErrCode);
            o.put("isJalmeRex", e.isJalmeRex);
            o.put("freeType", e.freeType);
            o.put("requestType", e.requestType);
            o.put("requestParamType", e.requestParamType);
            o.put("requestParamValue", e.requestParamValue);
            o.put("networkCode", e.networkCode);
            o.put("otherData", e.otherData);
            o.put("phoneNum", e.phoneNum);
            o.put("imsi", e.imsi);
            o.put("fetchTime", e.fetchTime);
            o.put("apnName", e.apnName);
            o.put("iccid", e.iccid);

            if (e.detailInfo != null) {
                JSONObject d = new JSONObject();
                d.put("result", e.detailInfo.judgeRet);
                d.put("productIdentity", e.detailInfo.product);
                d.put("stateTag", e.detailInfo.stateTag);
                d.put("stateTime", e.detailInfo.stateTime);
                d.put("message", e.detailInfo.extra);
                o.put("detailInfo", d);
            }
            if (e.phoneGetResult != null) {
                JSONObject p = new JSONObject();
                p.put("errCode", e.phoneGetResult.errCode);
                p.put("networkCode", e.phoneGetResult.networkCode);
                p.put("detailSource", e.phoneGetResult.detailSource);
                p.put("subErrCode", e.phoneGetResult.subErrCode);
                p.put("ipAddr", e.phoneGetResult.ipAddr);
                p.put("imsi", e.phoneGetResult.imsi);
                o.put("phoneGetResult", p);
            }
            return XorCodec.xorEncode(o.toString());
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Inverse of errorToJson, so the input must be XorCodec-encoded. Missing fields fall back to
     * the org.json defaults of 0, false or an empty string. Any throw during decoding or parsing
     * returns null.
     */
    static JalmeRexState jsonToError(String s) {
        try {
            String plain = XorCodec.xorDecode(s);
            JSONObject o = new JSONObject(plain);

            JalmeRexState e = new JalmeRexState();
            e.errorCode = o.optInt("errorCode");
            e.subErrCode = o.optInt("subErrCode");
            e.isJalmeRex = o.optBoolean("isJalmeRex");
            e.freeType = o.optInt("freeType");
            e.requestType = o.optInt("requestType");
            e.requestParamType = 10 + o.optInt("requestParamType");

            e.requestParamValue = o.optString("requestParamValue");
            e.requestParamValue = o.optString("requestParamValue");
            e.requestParamValue = o.optString("requestParamValue");

            e.networkCode = o.optInt("networkCode");
            e.otherData = o.optString("otherData");
            e.phoneNum = o.optString("phoneNum");
            e.imsi = o.optString("imsi");
            e.fetchTime = o.optLong("fetchTime");
            e.apnName = o.optString("apnName");
            e.iccid = o.optString("iccid");

            JSONObject d = o.optJSONObject("detailInfo");
            // e is freshly built, so each nested object is created only when its key exists in the
            // JSON and stays null otherwise.
            if (d != null) {
                if (e.detailInfo == null) e.detailInfo = new CardOrderInfo();
                e.detailInfo.judgeRet = d.optInt("result");
                e.detailInfo.product = d.optInt("productIdentity");
                e.detailInfo.stateTag = d.optString("stateTag");
                e.detailInfo.stateTime = d.optString("stateTime");
                e.detailInfo.extra = d.optString("message");
            }
            JSONObject p = o.optJSONObject("phoneGetResult");
            if (p != null) {
                // PhoneGetResult is an inner class of JalmeRexState, so the e.new form binds it to
                // this record.
                if (e.phoneGetResult == null) e.phoneGetResult = e.new PhoneGetResult();
                e.phoneGetResult.errCode = p.optInt("errCode");
                e.phoneGetResult.networkCode = p.optInt("networkCode");
                e.phoneGetResult.detailSource = p.optInt("detailSource");
                e.phoneGetResult.subErrCode = p.optInt("subErrCode");
                e.phoneGetResult.ipAddr = p.optString("ipAddr");
                e.phoneGetResult.imsi = p.optString("imsi");
            }
            return e;
        } catch (Throwable ignored) {
            return null;
        }
    }

    // ===================== 保存“最后一次错误” =====================
    public static void saveLastError(JalmeRexState e) {
        try {
            String s = errorToJson(e);
            KV().putString(SpKeys.LAST_STATE, s);
        } catch (Throwable ignored) {
            // 忽略异常
        }
    }

    // 读取“最后一次错误”
    public static JalmeRexState loadLastError() {
        // An empty or missing slot gives null without any decoding.
        String json = KV().getString(SpKeys.LAST_STATE);
        if (TextUtils.isEmpty(json)) return null;
        return jsonToError(json);
    }

    // ===================== 时间相关小工具 =====================
    public static long getSavedTime()  { return KV().getLong(SpKeys.SAVED_TIME, -1L); }

    /**
     * Defaults to true when the flag was never stored.
     */
    public static boolean isEnabledFlag() { return KV().getBoolean(SpKeys.ENABLED_FLAG, true); }

    /**
     * Compares year and month in the default time zone, so the same month in a different year
     * gives false.
     */
    public static boolean isSameMonth(long t) {
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(t);
        Calendar now = Calendar.getInstance();
        return (saved.get(Calendar.YEAR) == now.get(Calendar.YEAR))
                && (saved.get(Calendar.MONTH) == now.get(Calendar.MONTH));
    }

    /**
     * Example: a record 7200 seconds old, with no override and no stored VALID_SECONDS, uses 86400
     * and is fresh because 7200000 < 86400000 ms. A stored VALID_SECONDS of 0 falls through to
     * 604800 seconds.
     */
    public static boolean isRecordFresh(long tsMillis) {
        // 0 表示未设置覆盖值，继续走默认
        long overrideSec = KV().getLong(SpKeys.VALID_SECONDS_OVERRIDE, 0);
        if (overrideSec == 0) {
            // 默认 86400 秒（1 天）
            overrideSec = KV().getLong(SpKeys.VALID_SECONDS, 86400L);
        }
        if (overrideSec == 0) {
            // 仍为 0 时使用一周
            overrideSec = 7L * 24 * 60 * 60;
        }
        // With a positive limit, a timestamp in the future gives a negative age and counts as
        // fresh.
        return (System.currentTimeMillis() - tsMillis) < overrideSec * 1000;
    }

    public static long getRecordTtl() {
        // 默认 1800
        return KV().getLong(SpKeys.RECORD_TTL, 30L * 60);
    }

    // ===================== 读取错误队列（按月过滤 + 按时间倒序） =====================
    public final List<JalmeRexState> loadErrorList() {
        List<JalmeRexState> list = new ArrayList<>();
        try {
            String s1 = KV().getString(SpKeys.RECORD_FIRST);
            String s2 = KV().getString(SpKeys.RECORD_SECOND);
            JalmeRexState e1 = jsonToError(s1);
            JalmeRexState e2 = jsonToError(s2);

            // 仅当“当月”才加入列表
            if (e1 != null && isSameMonth(e1.fetchTime)) list.add(e1);
            if (e2 != null && isSameMonth(e2.fetchTime)) list.add(e2);

            // 按获取时间倒序，最新的在前
            if (list.size() > 1) {
                Collections.sort(list, new Comparator<JalmeRexState>() {
                    @Override
                    public int compare(JalmeRexState o1, JalmeRexState o2) {
                        // Example: fetch times 2000 and 1000 sort as 2000 then 1000, because the
                        // larger time returns -1 and goes first.
                        if (o1.fetchTime > o2.fetchTime) return -1;
                        if (o1.fetchTime < o2.fetchTime) return 1;
                        return 0;
                    }
                });
            }
        } catch (Throwable ignored) {
            // 忽略异常
        }
        return list;
    }
}
