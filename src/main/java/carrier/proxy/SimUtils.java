/*
 * Helpers for a carrier data proxy. They classify SIM IMSIs by operator, using MccMncConfigUtils
 * matches plus fixed prefixes, and pick which slot's IMSI to use. They also build MD5-signed
 * request strings and format sizes and dates. IMSI lookups read the ImsiInfoManager status,
 * refresh its data, save slot IMSIs to the "UnicomV2" preferences through savePref, and fall back
 * to values held in ProxyPrefs. getCurrentImsi feeds getOperatorType and the is…Current checks,
 * and getDeviceKey feeds buildUnicomHeader through a static cache shared by all callers. Every
 * method first offers its call to SwordProxy when SwordSwitches.switches5 is set, and stops there
 * if the proxy reports support.
 */
package carrier.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.context2.AppState;
import app.simInfo.ImsiInfo;
import com.zaltatro.common.business.chiannet.util.ChinaNetTrafficDialogPrefs;
import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import device.info.DeviceInfo2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stateless except for the cached device key, so all methods are static and can be called from
 * anywhere that has AppState's context available.
 */
public class SimUtils {
    /**
     * Filled lazily by getDeviceKey and never cleared here, so once set it keeps the SIM value it
     * was built from even if the available SIM later changes.
     */
    private static String cachedDeviceKey;

    /**
     * Turns a byte count into a short string with a unit suffix, rounded half-up to the given
     * number of decimals.
     */
    public static String formatSize(long size, int scale) {
        // When the proxy is active and reports the call as supported, its result replaces the
        // local logic entirely; the same guard opens every method below.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(size, scale, null, 489883970937387L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Index into this array is the number of times the value was divided by 1024, so the
        // suffix order must stay B, KB, M, G, T.
        String[] units = {"B", "KB", "M", "G", "T"};
        // Anything under 1024 bytes is reported as "0.0KB" regardless of scale, so the "B" unit is
        // never actually produced.
        if (size < 1024) {
            return "0.0KB";
        }
        double value = size;
        int unitIndex = 0;
        // Divides while the value is above 1023 (with a small tolerance for floating error),
        // stopping at index 4 so huge sizes stay in "T". Example: 1536 becomes 1.5 at index 1,
        // giving "1.5KB" with scale 1; 1048576 goes 1024 then 1.0, giving "1.0M".
        while (value - 1023.0d > 1.0E-9d && unitIndex < 4) {
            value /= 1024.0d;
            unitIndex++;
        }
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP; converting back to double means trailing
        // zeros beyond one decimal are dropped, so scale 2 on 1.5 still prints "1.5".
        return String.valueOf(new BigDecimal(value).setScale(scale, 4).doubleValue()).concat(units[unitIndex]);
    }

    /**
     * Plain epoch milliseconds of the date; throws if date is null.
     */
    public static long getTimeMillis(Date date) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(date, null, 489931215578158L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return date.getTime();
    }

    /**
     * Signature is the lowercase hex MD5 of a fixed secret followed by head, body and tail in that
     * order, so callers must pass the parts in the same order the server concatenates them.
     */
    public static String buildSign(String body, String head, String tail) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(body, head, tail, null, 489871086035496L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Md5Hasher md5Hasher = new Md5Hasher();
        return md5Hasher.getMd5("YOUR_SIGN_SECRET" + head + body + tail).toLowerCase();
    }

    /**
     * Builds a pipe-separated header: "union", id, value, the current available SIM, an MD5 over
     * those same fields plus a salt, and the device key. The receiver can recompute the hash from
     * the first four fields.
     */
    public static String buildUnicomHeader(long id, String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(id, value, null, 489866791067695L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String currentAvailableSim = ProxyPrefs.getInstance().getCurrentAvailableSim();
        Md5Hasher md5Hasher = new Md5Hasher();
        // The hash input concatenates fields without separators, while the header itself uses "|";
        // both must list the fields in the same order for the check to match.
        String signSource = "union" + id + value + currentAvailableSim + "YOUR_HEADER_SALT";
        StringBuilder builder = new StringBuilder();
        builder.append("union");
        builder.append("|");
        builder.append(id);
        builder.append("|");
        builder.append(value);
        builder.append("|");
        builder.append(ProxyPrefs.getInstance().getCurrentAvailableSim());
        builder.append("|");
        builder.append(md5Hasher.getMd5(signSource));
        builder.append("|");
        // getDeviceKey may hit its cache, so this last field can reflect an earlier SIM than the
        // one written two fields before.
        builder.append(getDeviceKey());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorBoth("unicom", "generateUnicomHeaderKey:" + builder.toString());
        }
        return builder.toString();
    }

    /**
     * Returns the MD5 of the channel id joined with the current available SIM, computed once and
     * then served from the static cache.
     */
    public static String getDeviceKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 489862496100398L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Recomputed only while the cache is null or empty; an empty MD5 result would cause it to
        // be rebuilt on every call.
        if (TextUtils.isEmpty(cachedDeviceKey)) {
            Md5Hasher md5Hasher = new Md5Hasher();
            cachedDeviceKey = md5Hasher.getMd5(SystemUtils.getChannelId(AppState.getContext()) + ProxyPrefs.getInstance().getCurrentAvailableSim());
        }
        return cachedDeviceKey;
    }

    /**
     * Picks the IMSI of whichever slot reports data state "2", checking slot 0 before slot 1;
     * returns null for null input or when neither slot matches.
     */
    public static String getActiveImsi(ImsiInfo imsiInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(imsiInfo, null, 489935510545455L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (imsiInfo == null) {
            return null;
        }
        if (String.valueOf(2).equals(imsiInfo.getDataState0())) {
            return imsiInfo.getImsi0();
        }
        if (String.valueOf(2).equals(imsiInfo.getDataState1())) {
            return imsiInfo.getImsi1();
        }
        return null;
    }

    /**
     * Finds the IMSI of the slot carrying mobile data, based on the manager's status, refreshing
     * and saving slot IMSIs along the way. Any empty or null outcome falls back to slot 0 of
     * updateImsiInfo at the end.
     */
    private static String resolveImsi(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 489896855839278L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String str = null;
        ImsiInfoManager imsiInfoManager = ImsiInfoManager.getInstance(context);
        int imsiStatus = imsiInfoManager.getImsiStatus();
        // Statuses other than 1 and 2 trigger a fresh probe; whether the refreshed info reports
        // two SIMs decides whether the manager's IMSI data is marked valid.
        if (imsiStatus != 1 && imsiStatus != 2) {
            ImsiInfo refreshImsiInfo = imsiInfoManager.refreshImsiInfo();
            // Not a dual-SIM reading: mark the data invalid and use slot 0 of updateImsiInfo
            // directly.
            if (!refreshImsiInfo.isDoubleSim()) {
                imsiInfoManager.setImsiValid(false);
                str = imsiInfoManager.updateImsiInfo().getImsi0();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("GetIMSIInfo_Utils", "GetIMSIInfo_Utils simCount != 1 && simCount != 2 else imsiString:" + str);
                }
            } else {
                // Dual-SIM reading: both slot IMSIs are saved even when empty, overwriting any
                // earlier values under the same keys.
                imsiInfoManager.setImsiValid(true);
                savePref(context, "imsi_0", refreshImsiInfo.getImsi0());
                savePref(context, "imsi_1", refreshImsiInfo.getImsi1());
                // Both slots filled: take the one whose data state is "2", slot 0 first; if
                // neither, use "", which the final fallback then replaces.
                if (!TextUtils.isEmpty(refreshImsiInfo.getImsi0()) && !TextUtils.isEmpty(refreshImsiInfo.getImsi1())) {
                    if (!TextUtils.isEmpty(refreshImsiInfo.getDataState0()) && refreshImsiInfo.getDataState0().equals("2")) {
                        str = refreshImsiInfo.getImsi0();
                    } else if (!TextUtils.isEmpty(refreshImsiInfo.getDataState1()) && refreshImsiInfo.getDataState1().equals("2")) {
                        str = refreshImsiInfo.getImsi1();
                    } else {
                        str = "";
                    }
                } else if (!TextUtils.isEmpty(refreshImsiInfo.getImsi0()) || !TextUtils.isEmpty(refreshImsiInfo.getImsi1())) {
                    // Only one slot filled: it is used only if its own data state is "2";
                    // otherwise str stays null and the final fallback applies.
                    if (!TextUtils.isEmpty(refreshImsiInfo.getImsi0()) && TextUtils.isEmpty(refreshImsiInfo.getImsi1())) {
                        if (!TextUtils.isEmpty(refreshImsiInfo.getDataState0()) && refreshImsiInfo.getDataState0().equals("2")) {
                            str = refreshImsiInfo.getImsi0();
                        }
                    } else if (TextUtils.isEmpty(refreshImsiInfo.getImsi0()) && !TextUtils.isEmpty(refreshImsiInfo.getImsi1())
                            && !TextUtils.isEmpty(refreshImsiInfo.getDataState1()) && refreshImsiInfo.getDataState1().equals("2")) {
                        str = refreshImsiInfo.getImsi1();
                    }
                } else {
                    str = "";
                }
            }
        } else if (imsiStatus == 1) {
            // Status 1 uses slot 0 of updateImsiInfo without refreshing or saving anything.
            str = imsiInfoManager.updateImsiInfo().getImsi0();
        } else if (imsiStatus == 2) {
            // Status 2 applies the same slot choice as the dual-SIM branch above but leaves the
            // valid flag untouched.
            ImsiInfo refreshImsiInfo2 = imsiInfoManager.refreshImsiInfo();
            savePref(context, "imsi_0", refreshImsiInfo2.getImsi0());
            savePref(context, "imsi_1", refreshImsiInfo2.getImsi1());
            if (!TextUtils.isEmpty(refreshImsiInfo2.getImsi0()) && !TextUtils.isEmpty(refreshImsiInfo2.getImsi1())) {
                if (!TextUtils.isEmpty(refreshImsiInfo2.getDataState0()) && refreshImsiInfo2.getDataState0().equals("2")) {
                    str = refreshImsiInfo2.getImsi0();
                } else if (!TextUtils.isEmpty(refreshImsiInfo2.getDataState1()) && refreshImsiInfo2.getDataState1().equals("2")) {
                    str = refreshImsiInfo2.getImsi1();
                } else {
                    str = "";
                }
            } else if (!TextUtils.isEmpty(refreshImsiInfo2.getImsi0()) || !TextUtils.isEmpty(refreshImsiInfo2.getImsi1())) {
                if (!TextUtils.isEmpty(refreshImsiInfo2.getImsi0()) && TextUtils.isEmpty(refreshImsiInfo2.getImsi1())) {
                    if (!TextUtils.isEmpty(refreshImsiInfo2.getDataState0()) && refreshImsiInfo2.getDataState0().equals("2")) {
                        str = refreshImsiInfo2.getImsi0();
                    }
                } else if (TextUtils.isEmpty(refreshImsiInfo2.getImsi0()) && !TextUtils.isEmpty(refreshImsiInfo2.getImsi1())
                        && !TextUtils.isEmpty(refreshImsiInfo2.getDataState1()) && refreshImsiInfo2.getDataState1().equals("2")) {
                    str = refreshImsiInfo2.getImsi1();
                }
            } else {
                str = "";
            }
        }
        // Covers null and "" alike, so every branch that found no data slot ends up with slot 0 of
        // updateImsiInfo.
        if (TextUtils.isEmpty(str)) {
            return imsiInfoManager.updateImsiInfo().getImsi0();
        }
        return str;
    }

    /**
     * Returns the IMSI of the SIM currently used for mobile data, or "" when there is no context,
     * the device is on Wi-Fi, or no network is available.
     */
    public static String getFlowCardImsi() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 489806661525033L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (AppState.getContext() == null) {
            return "";
        }
        // Only a non-Wi-Fi connection that is available is treated as mobile data; Wi-Fi wins even
        // if cellular is also up.
        if (!NetworkUtils.isWifi(AppState.getContext()) && NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            String resolveImsi = resolveImsi(AppState.getContext());
            // Saved before any fallback, so the traffic SIM recorded here can be empty even when a
            // standard SIM is returned below.
            ChinaNetTrafficDialogPrefs.getInstance().setCurrentTrafficSim(resolveImsi);
            // Fallbacks when no data slot was found: fewer than two SIMs gives the stored standard
            // SIM; two or more gives it only if both slot IMSIs test as Unicom, otherwise the
            // empty value is returned.
            if (TextUtils.isEmpty(resolveImsi)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("GetIMSIInfo_Utils", "非wifi网络下，获取当前走流量卡为空");
                }
                if (ImsiInfoManager.getInstance(AppState.getContext()).getSimCount() < 2) {
                    resolveImsi = ProxyPrefs.getInstance().getCurrentStandardSim();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorBoth("GetIMSIInfo_Utils", "卡<2，返回免流imsi:" + resolveImsi);
                    }
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorBoth("GetIMSIInfo_Utils", "卡>2，返回免流imsi:" + resolveImsi);
                    }
                    String imsi0 = SimProxyManager.getImsi0();
                    String imsi1 = SimProxyManager.getImsi1();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorBoth("GetIMSIInfo_Utils", "imsi0：" + imsi0 + "imsi1:" + imsi1);
                    }
                    if (isUnicomImsi(imsi0) && isUnicomImsi(imsi1)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorBoth("GetIMSIInfo_Utils", "都是联通卡，返回标准卡" + resolveImsi);
                        }
                        resolveImsi = ProxyPrefs.getInstance().getCurrentStandardSim();
                    }
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorBoth("GetIMSIInfo_Utils", "当前走流量的卡:" + resolveImsi);
            }
            return resolveImsi;
        }
        // Reached on Wi-Fi or with no network; callers should treat "" as "no SIM is carrying
        // traffic".
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorBoth("GetIMSIInfo_Utils", "wifi网络 或者 无网络，返回空");
        }
        return "";
    }

    /**
     * Reads a string from the private "UnicomV2" preferences (mode 0 is MODE_PRIVATE) that
     * savePref writes, returning null when the key was never saved.
     */
    public static String readPref(Context context, String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, key, null, 489905445774376L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return context.getSharedPreferences("UnicomV2", 0).getString(key, null);
    }

    /**
     * Returns the SIM IMSI chosen by readImsiFromSim, falling back to the SIM stored in ProxyPrefs
     * when that lookup yields null or empty.
     */
    public static String getCurrentImsi() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 489798071589935L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String str;
        if (AppState.getContext() != null) {
            str = readImsiFromSim(AppState.getContext());
        } else {
            str = "";
        }
        // When no IMSI was read and DeviceInfo2 reports SIM state 1, the stored available SIM is
        // cleared, so the fallback below then returns "". Any failure in that check is swallowed
        // so the lookup still completes.
        if (TextUtils.isEmpty(str)) {
            try {
                if (DeviceInfo2.getSimState() == 1) {
                    ProxyPrefs.getInstance().setCurrentAvailableSim("");
                }
            } catch (Throwable unused) {
            }
        }
        if (TextUtils.isEmpty(str)) {
            return ProxyPrefs.getInstance().getCurrentAvailableSim();
        }
        return str;
    }

    /**
     * Returns an operator code: 1 for Unicom, 3 for Telecom, 2 for Mobile and 0 when unknown or no
     * context.
     */
    public static int getOperatorType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 489836726296616L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (AppState.getContext() == null) {
            return 0;
        }
        // With status 2, a Unicom IMSI in either slot yields 1 straight away, even if the current
        // IMSI belongs to another operator.
        if (ImsiInfoManager.getInstance(AppState.getContext()).getImsiStatus() == 2) {
            ImsiInfo imsiInfo = ImsiInfoManager.getInstance(AppState.getContext()).getImsiInfo();
            if (imsiInfo == null) {
                return 0;
            }
            String imsi0 = imsiInfo.getImsi0();
            String imsi1 = imsiInfo.getImsi1();
            if (isUnicomImsi(imsi0) || isUnicomImsi(imsi1)) {
                return 1;
            }
        }
        // Checks run in the order Unicom, Telecom, Mobile, so an IMSI matched by more than one
        // MccMncConfigUtils rule gets the earliest code.
        String currentImsi = getCurrentImsi();
        if (TextUtils.isEmpty(currentImsi)) {
            return 0;
        }
        MccMncConfigUtils abTestConfig = MccMncConfigUtils.INSTANCE;
        if (abTestConfig.matchesUnicom(currentImsi) || currentImsi.startsWith("46001") || currentImsi.startsWith("46006") || currentImsi.startsWith("46009")) {
            return 1;
        }
        if (abTestConfig.matchesTelecom(currentImsi) || currentImsi.startsWith("46003") || currentImsi.startsWith("46005") || currentImsi.startsWith("20404") || currentImsi.startsWith("46011")) {
            return 3;
        }
        // Only prefixes 46000 and 46002 are listed here, while isMobileImsi also accepts 46004 and
        // 46007; such an IMSI gives 0 here unless matchesMobile accepts it.
        if (abTestConfig.matchesMobile(currentImsi) || currentImsi.startsWith("46000") || currentImsi.startsWith("46002")) {
            return 2;
        }
        return 0;
    }

    /**
     * Like resolveImsi, but it prefers a Unicom IMSI rather than the data slot, and it does no
     * final fallback. It can return null, "" or an IMSI.
     */
    private static String readImsiFromSim(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 489892560871981L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String str = null;
        ImsiInfoManager imsiInfoManager = ImsiInfoManager.getInstance(context);
        int imsiStatus = imsiInfoManager.getImsiStatus();
        // Unknown status: a non-dual-SIM reading marks the data invalid and returns null at once.
        if (imsiStatus != 1 && imsiStatus != 2) {
            ImsiInfo refreshImsiInfo = imsiInfoManager.refreshImsiInfo();
            if (!refreshImsiInfo.isDoubleSim()) {
                imsiInfoManager.setImsiValid(false);
                return str;
            }
            imsiInfoManager.setImsiValid(true);
            savePref(context, "imsi_0", refreshImsiInfo.getImsi0());
            savePref(context, "imsi_1", refreshImsiInfo.getImsi1());
            // Both slots filled: slot 0 wins if it is Unicom, then slot 1; if neither is Unicom
            // the method falls through to "".
            if (!TextUtils.isEmpty(refreshImsiInfo.getImsi0()) && !TextUtils.isEmpty(refreshImsiInfo.getImsi1())) {
                if (isUnicomImsi(refreshImsiInfo.getImsi0())) {
                    return refreshImsiInfo.getImsi0();
                }
                if (isUnicomImsi(refreshImsiInfo.getImsi1())) {
                    return refreshImsiInfo.getImsi1();
                }
            } else if (!TextUtils.isEmpty(refreshImsiInfo.getImsi0()) || !TextUtils.isEmpty(refreshImsiInfo.getImsi1())) {
                // Exactly one slot filled: that IMSI is returned whatever its operator or data
                // state.
                if (!TextUtils.isEmpty(refreshImsiInfo.getImsi0()) && TextUtils.isEmpty(refreshImsiInfo.getImsi1())) {
                    return refreshImsiInfo.getImsi0();
                }
                if (TextUtils.isEmpty(refreshImsiInfo.getImsi0()) && !TextUtils.isEmpty(refreshImsiInfo.getImsi1())) {
                    return refreshImsiInfo.getImsi1();
                }
            }
        } else {
            if (imsiStatus != 1) {
                if (imsiStatus != 2) {
                    return str;
                }
                // Status 2 refreshes and saves both slots, then applies the same Unicom-first
                // choice as the branch above.
                ImsiInfo refreshImsiInfo2 = imsiInfoManager.refreshImsiInfo();
                savePref(context, "imsi_0", refreshImsiInfo2.getImsi0());
                savePref(context, "imsi_1", refreshImsiInfo2.getImsi1());
                if (!TextUtils.isEmpty(refreshImsiInfo2.getImsi0()) && !TextUtils.isEmpty(refreshImsiInfo2.getImsi1())) {
                    if (isUnicomImsi(refreshImsiInfo2.getImsi0())) {
                        return refreshImsiInfo2.getImsi0();
                    }
                    if (isUnicomImsi(refreshImsiInfo2.getImsi1())) {
                        return refreshImsiInfo2.getImsi1();
                    }
                } else if (!TextUtils.isEmpty(refreshImsiInfo2.getImsi0()) || !TextUtils.isEmpty(refreshImsiInfo2.getImsi1())) {
                    if (!TextUtils.isEmpty(refreshImsiInfo2.getImsi0()) && TextUtils.isEmpty(refreshImsiInfo2.getImsi1())) {
                        return refreshImsiInfo2.getImsi0();
                    }
                    if (TextUtils.isEmpty(refreshImsiInfo2.getImsi0()) && !TextUtils.isEmpty(refreshImsiInfo2.getImsi1())) {
                        return refreshImsiInfo2.getImsi1();
                    }
                }
            } else {
                // Status 1 saves and returns slot 0 only; the imsi_1 preference keeps whatever was
                // stored before.
                ImsiInfo updateImsiInfo = imsiInfoManager.updateImsiInfo();
                str = updateImsiInfo.getImsi0();
                savePref(context, "imsi_0", updateImsiInfo.getImsi0());
                return str;
            }
            return "";
        }
        return "";
    }

    /**
     * True for a non-empty IMSI that MccMncConfigUtils matches as Mobile or that starts with
     * 46000, 46002, 46004 or 46007.
     */
    public static boolean isMobileImsi(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 489819546426924L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !TextUtils.isEmpty(str) && (MccMncConfigUtils.INSTANCE.matchesMobile(str) || str.startsWith("46000") || str.startsWith("46002") || str.startsWith("46004") || str.startsWith("46007"));
    }

    /**
     * Applies the Telecom test of isTelecomImsi to getCurrentImsi, so it can trigger the same SIM
     * refresh and preference writes.
     */
    public static boolean isTelecomCurrent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 489832431328815L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String currentImsi = getCurrentImsi();
        return !TextUtils.isEmpty(currentImsi) && (MccMncConfigUtils.INSTANCE.matchesTelecom(currentImsi) || currentImsi.startsWith("46003") || currentImsi.startsWith("46005") || currentImsi.startsWith("20404") || currentImsi.startsWith("46011"));
    }

    /**
     * True for a non-empty IMSI matched as Telecom or starting with 46003, 46005, 20404 or 46011;
     * null and "" give false.
     */
    public static boolean isTelecomImsi(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 489828136361518L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !TextUtils.isEmpty(str) && (MccMncConfigUtils.INSTANCE.matchesTelecom(str) || str.startsWith("46003") || str.startsWith("46005") || str.startsWith("20404") || str.startsWith("46011"));
    }

    /**
     * Compares year, month and day of month in the device's default time zone, so two instants a
     * few minutes apart around midnight differ.
     */
    public static boolean isSameDay(long first, long second) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(first, second, null, 489849611198507L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(first);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(second);
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; all three must match.
        if (instance.get(1) != instance2.get(1) || instance.get(2) != instance2.get(2) || instance.get(5) != instance2.get(5)) {
            return false;
        }
        return true;
    }

    /**
     * Same comparison as isSameDay but only on year and month, so the last day of one month and
     * the first of the next give false.
     */
    public static boolean isSameMonth(long first, long second) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(first, second, null, 489845316231210L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(first);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(second);
        if (instance.get(1) != instance2.get(1) || instance.get(2) != instance2.get(2)) {
            return false;
        }
        return true;
    }

    /**
     * Applies the Unicom test of isUnicomImsi to getCurrentImsi; an empty current IMSI gives
     * false.
     */
    public static boolean isUnicomCurrent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 489810956492330L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String currentImsi = getCurrentImsi();
        return !TextUtils.isEmpty(currentImsi) && (MccMncConfigUtils.INSTANCE.matchesUnicom(currentImsi) || currentImsi.startsWith("46001") || currentImsi.startsWith("46006") || currentImsi.startsWith("46009"));
    }

    /**
     * True for a non-empty IMSI matched as Unicom or starting with 46001, 46006 or 46009; this
     * test drives the slot choice in readImsiFromSim.
     */
    public static boolean isUnicomImsi(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 489823841394221L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !TextUtils.isEmpty(str) && (MccMncConfigUtils.INSTANCE.matchesUnicom(str) || str.startsWith("46001") || str.startsWith("46006") || str.startsWith("46009"));
    }

    /**
     * Writes one string into the private "UnicomV2" preferences that readPref reads; a null value
     * is stored as-is under the key.
     */
    public static void savePref(Context context, String key, String value) {
        // Here a supported proxy result simply ends the call, since there is no value to return.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(context, key, value, null, 489901150806575L).isSupported) {
            return;
        }
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("UnicomV2", 0).edit();
            edit.putString(key, value);
            // commit writes synchronously on the calling thread, so the value is on disk before
            // the IMSI lookups that call this continue.
            edit.commit();
        } catch (Exception e) {
            // Failures are reported or printed but not passed on, so callers cannot tell that a
            // write did not happen.
            DebugLog.reportException(e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses text with the given pattern using the default locale and time zone, returning null
     * instead of throwing when parsing fails.
     */
    public static Date parseDate(String text, String pattern) throws ParseException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(text, pattern, null, 489914035708970L);
            if (result.isSupported) {
                return (Date) result.result;
            }
        }
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe,
        // between callers.
        DateFormat format = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = format.parse(text);
        } catch (Exception unused) {
        }
        return date;
    }

    /**
     * Expects fourteen digits laid out as year, month, day, hour, minute, second in local time;
     * unparseable text gives 0.
     */
    public static long parseTimestamp(String text) throws ParseException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(text, null, 489926920610861L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        Date parseDate = parseDate(text, "yyyyMMddHHmmss");
        // A null date from parseDate means parsing failed, so 0 is the "no timestamp" value
        // callers should check for.
        if (parseDate == null) {
            return 0L;
        }
        return getTimeMillis(parseDate);
    }
}
