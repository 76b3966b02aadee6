/*
 * Looks up the order state of the current SIM. queryOrder serves a fresh cached result when
 * allowed and the SIM identity still matches; otherwise it runs a synchronous check and reports
 * the result. checkOrderByPhone decrypts a phone number from JSON and runs the check as a
 * background CheckOrderTask. doCheckOrder is serialized on the class lock: it applies network,
 * SIM-operator and per-ICCID cache checks, queries remotely, and keeps recent results in two
 * rotating store slots.
 */
package talvarix.internal;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class StateFactory2 {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Returns null when reading the ICCID throws, so callers treat a failure like an absent ICCID.
     */
    private static String readSingleIccId(Context context) {
        String iccId = null;
        try {
            iccId = ConfigManager2.getInstance().getSingleIccId(context);
        } catch (Throwable th) {
        }
        return iccId;
    }

    /**
     * The cache is consulted only when order checks are enabled, which is the default. When checks
     * are disabled, every call goes straight to a live check without a phone number.
     */
    public static JalmeRexState queryOrder() {
        KvStore prefs = SettingsManager.KV();
        if (prefs.getBoolean(SpKeys.ORDER_CHECK_ENABLED, true)) {
            String cachedJson = SettingsManager.KV().getString(SpKeys.CACHED_ORDER);
            JalmeRexState cachedState = null;
            if (!TextUtils.isEmpty(cachedJson)) {
                cachedState = SettingsManager.jsonToError(cachedJson);
                if (cachedState != null && !SettingsManager.isRecordFresh(cachedState.fetchTime)) {
                    cachedState = null;
                }
            }
            if (cachedState != null) {
                String currentIccid = readSingleIccId(AppContext.getContext());
                String savedIccid = SettingsManager.getInstance().getSavedString();
                // A changed ICCID discards the cache only if a saved value exists; the new ICCID
                // is then stored and a live check follows. A null saved value keeps the cached
                // state even when the ICCIDs differ.
                if (StringUtils2.isDifferent(currentIccid, savedIccid) && SettingsManager.getInstance().getSavedString() != null) {
                    SettingsManager.KV().putString(SpKeys.BOUND_ICCID, currentIccid);
                } else {
                    return cachedState;
                }
            }
        }
        // Reached when checks are disabled, no fresh cache exists, or the ICCID changed.
        return checkOrderAndReport(new WangCardRequest(null, AppContext.channelId, AppContext.appId, AppContext.appKey));
    }

    /**
     * The argument is JSON whose phoneNumber field holds an encrypted number. Event 399351 reports
     * 1 when decryption gives an empty result and 0 otherwise; an empty result stops here.
     */
    public static void checkOrderByPhone(String number) {
        Throwable ex;
        try {
            String encryptedPhone = new JSONObject(number).getString("phoneNumber");
            String phone = ActivationUrlBuilder.decryptString(encryptedPhone);
            ServiceRegistry.getService(EventService.class).report(399351, TextUtils.isEmpty(phone) ? "1" : "0");
            if (!TextUtils.isEmpty(phone)) {
                WangCardRequest request = new WangCardRequest(phone, AppContext.channelId, AppContext.appId, AppContext.appKey);
                // Stores the result flag and check time, then reports event 399352. Its own
                // failures are swallowed so they cannot escape the task.
                OrderCheckCallback callback = new OrderCheckCallback() {
                    @Override
                    public final void onOrderCheckResult(JalmeRexState state) {
                        try {
                            SettingsManager.KV().putBoolean(SpKeys.ORDER_RESULT, state.isJalmeRex);
                            SettingsManager.KV().putLong(SpKeys.LAST_CHECK_TIME, System.currentTimeMillis());
                            ServiceRegistry.getService(EventService.class).report(399352, state.isJalmeRex ? "1" : "0");
                        } catch (Throwable th) {
                        }
                    }
                };
                try {
                    // When AccountService refuses the task or throws, the callback receives -10004
                    // immediately, so a result is still recorded.
                    if (!ServiceRegistry.getService(AccountService.class).execute(new CheckOrderTask(request, callback), "checkOrder")) {
                        callback.onOrderCheckResult(new JalmeRexState(-10004));
                        Logger2.logError("SimOrder", "checkOrder exe failed.");
                    }
                } catch (Throwable th) {
                    callback.onOrderCheckResult(new JalmeRexState(-10004));
                    Logger2.logError("SimOrder", th);
                }
            }
        } catch (Exception e) {
            ex = e;
            ex.printStackTrace();
        }
    }

    /**
     * isSync true, from queryOrder, applies the non-mobile gate and the SIM and cache block.
     * False, from CheckOrderTask, skips both. The body runs under the class lock so concurrent
     * checks do not interleave slot updates, and any throwable becomes -10004.
     */
    static JalmeRexState doCheckOrder(WangCardRequest request, boolean isSync) {
        String currentIccid = null;
        synchronized (StateFactory2.class) {
            JalmeRexState state;
            JalmeRexState cachedState;
            int i;
            try {
                boolean isMobileData = AccountUtils.isMobileNetwork(AppContext.getContext());
                KvStore config = ServiceRegistry.getService(ConfigService.class).getStore();
                // Without mobile data, a synchronous check stops with -10001 unless the cloud
                // config allows non-mobile networks.
                if (!isMobileData && !config.getBoolean(CloudKeys.CLOUD_ALLOW_NON_MOBILE, false) && isSync) {
                    return new JalmeRexState(-10001);
                }
                if (!config.getBoolean(CloudKeys.CLOUD_SKIP_SIM_CHECK, false) && isSync) {
                    try {
                        // Only operator type 1 continues; any other type returns the byte-argument
                        // JalmeRexState. The type is passed to CompliancePhoneInfoUtil before that
                        // decision.
                        String simOperator = ((TelephonyManager) AppContext.getContext().getSystemService("phone")).getSimOperator();
                        int i2 = OperatorTypeUtil.getOperatorType(simOperator);
                        CompliancePhoneInfoUtil.notifyPhoneInfoCalled(3, String.valueOf(i2));
                        if (i2 != 1) {
                            return new JalmeRexState((byte) 0);
                        }
                        currentIccid = ConfigManager2.getInstance().getSingleIccId(AppContext.getContext());
                        Logger2.logInfo("SimOrder", "order iccid:" + String.valueOf(currentIccid));
                        // Continues when the ICCID is empty or starts with 898601. Any other ICCID
                        // returns a state built from 0 and -20011.
                        if (!(TextUtils.isEmpty(currentIccid) || (currentIccid != null && currentIccid.startsWith("898601")))) {
                            return new JalmeRexState(0, -20011);
                        }
                        SettingsManager.getInstance();
                        if (SettingsManager.isEnabledFlag()) {
                            List<JalmeRexState> dataList = SettingsManager.getInstance().loadErrorList();
                            Iterator<JalmeRexState> it = dataList.iterator();
                            cachedState = null;
                            // Scans stored results for the current ICCID, skipping entries with
                            // errorCode -1. A success within its TTL is reused. A reportable error
                            // younger than the busy TTL, 1800 seconds by default, returns -10007
                            // carrying that error. Example: with a TTL of 600 and a success
                            // fetched 300,000 ms ago, 300,000 < 600,000, so the cached state is
                            // returned.
                            while (it.hasNext()) {
                                JalmeRexState data = it.next();
                                if (data.errorCode != -1) {
                                    if (currentIccid != null && currentIccid.equals(data.iccid)) {
                                        if (data.errorCode == 0) {
                                            // A TTL of -1 means cached results never expire
                                            long ttlSeconds = SettingsManager.KV().getLong(SpKeys.CACHE_TTL_SECONDS, -1L);
                                            if (ttlSeconds == -1 || System.currentTimeMillis() - data.fetchTime < ttlSeconds * 1000) {
                                                cachedState = data;
                                                break;
                                            }
                                        } else if (PhoneNumberUtils.isReportableCode(data.errorCode) && System.currentTimeMillis() - data.fetchTime < SettingsManager.KV().getLong(SpKeys.BUSY_TTL_SECONDS, 1800L) * 1000) {
                                            i = data.errorCode;
                                            return new JalmeRexState(-10007, i);
                                        }
                                    }
                                }
                            }
                            if (cachedState != null) {
                                Logger2.logInfo("SimOrder", "order check use cache:" + cachedState);
                                return cachedState;
                            }
                        }
                    } catch (Throwable th) {
                    }
                }
                // A failure anywhere in the SIM and cache block above is swallowed, and the check
                // falls through to here.
                if (!AccountUtils.isNetworkConnected(AppContext.getContext())) {
                    return new JalmeRexState(-10001);
                }
                // A synchronous non-mobile check reaches this point only when the cloud flag
                // allowed it, and it still stops, now with -10012 and -20009. The flag therefore
                // changes only which error it gets.
                if (!AccountUtils.isMobileNetwork(AppContext.getContext()) && isSync) {
                    return new JalmeRexState(-10012, -20009);
                }
                // The remote query blocks, so a call from the main thread returns -20016 instead.
                if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                    return new JalmeRexState(-20016);
                }
                // An empty extraInfo is normalized to null before the request is sent.
                if (TextUtils.isEmpty(request.extraInfo)) {
                    request.extraInfo = null;
                }
                Logger2.logInfo("SimOrder", "order reall check...");
                state = new WangCardInfoFetcher().queryWangCard(request);
                // The ICCID is null when isSync is false, when the SIM check is skipped by config,
                // or when the block failed before reading it.
                state.iccid = currentIccid;
                state.fetchTime = System.currentTimeMillis();
                i = state.errorCode;
                // Non-zero codes that are not reportable are returned without being stored.
                // Successes and reportable errors go on to the slots.
                if (i != 0) {
                    if (!PhoneNumberUtils.isReportableCode(i)) {
                        return state;
                    }
                }
                SettingsManager.getInstance();
                // Keep the two most recent results, overwriting the older slot
                try {
                    // Two-slot rotation: fill A, then B, then overwrite whichever slot has the
                    // older fetchTime. Example: A fetched at 1000 and B at 2000 means A is
                    // replaced; A at 3000 means B is replaced; equal times replace A. Any failure
                    // still returns the fresh state.
                    String aStr = SettingsManager.KV().getString(SpKeys.ORDER_SLOT_A);

                    if (TextUtils.isEmpty(aStr)) {
                        SettingsManager.KV().putString(SpKeys.ORDER_SLOT_A, SettingsManager.errorToJson(state));
                    } else {
                        String bStr = SettingsManager.KV().getString(SpKeys.ORDER_SLOT_B);

                        if (TextUtils.isEmpty(bStr)) {
                            SettingsManager.KV().putString(SpKeys.ORDER_SLOT_B, SettingsManager.errorToJson(state));
                            return state;
                        }
                        JalmeRexState aState = SettingsManager.jsonToError(aStr);

                        JalmeRexState bState = SettingsManager.jsonToError(bStr);
                        if (aState.fetchTime > bState.fetchTime) {
                            SettingsManager.KV().putString(SpKeys.ORDER_SLOT_B, SettingsManager.errorToJson(state));
                            return state;
                        } else {
                            SettingsManager.KV().putString(SpKeys.ORDER_SLOT_A, SettingsManager.errorToJson(state));
                            return state;
                        }
                    }
                    return state;
                } catch (Throwable th3) {
                    return state;
                }
            } catch (Throwable t) {
                Logger2.logError("SimOrder", t);
                return new JalmeRexState(-10004);
            }
        }
    }

    /**
     * Runs a synchronous check and reports successes with reportType 3 when only the IMSI is
     * known, otherwise 2. Retry counts of 10 or more set the last report flag. Reporting failures
     * are printed, and the state is returned either way.
     */
    private static JalmeRexState checkOrderAndReport(WangCardRequest request) {
        JalmeRexState state = doCheckOrder(request, true);
        try {
            int reportType = 2;
            if (TextUtils.isEmpty(state.phoneNum) && !TextUtils.isEmpty(state.imsi)) {
                reportType = 3;
            }
            if (state.errorCode == 0) {
                boolean z;
                String str = state.phoneNum;
                String str2 = state.imsi;
                String str3 = state.detailInfo.sdkType;
                if (state.retryCount >= 10) {
                    z = true;
                } else {
                    z = false;
                }
                StatReporter.report(state.isJalmeRex, StringUtils2.parseIntOrDefault(str3), str, str2, reportType, z);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return state;
    }

    /**
     * Parameters for one remote query. queryOrder builds it with a null phoneNumber, and
     * doCheckOrder may reset extraInfo to null.
     */
    @SdkMark(code = 58)
    public static final class WangCardRequest {
        public String appId;
        public String appKey;
        public String channelId;
        public String extraInfo = null;
        public String phoneNumber;

        public WangCardRequest(String number, String channel, String appid, String appkey) {
            this.phoneNumber = number;
            this.channelId = channel;
            this.appId = appid;
            this.appKey = appkey;
        }
    }
}
