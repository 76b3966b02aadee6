/*
 * Gathers emulator-detection data through the TMESec library and uploads it, encrypted and signed,
 * to a risk endpoint, accepting at most one report per thirty minutes. A single instance, created
 * by InstanceHolder, owns an anonymous TMEEmuaSecProvider that supplies device fields such as
 * Android ID, OAID, model, ABI and input-method labels to TMESec. Callers enter through
 * notifyReport, which parses a JSON request on a TaskExecutor thread, or call report directly.
 * report throttles, initialises TMESec once, then picks the synchronous getEmua path for type 1 or
 * the callback-driven getEmuaEx path for type 2. Both paths end in reportToServer, which encrypts
 * the payload with NativeCrypto, posts it through Retrofit and RxJava, and stores any dfid found
 * in the decrypted reply.
 */
package com.zaltatro.common.datacollect.senter;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltatro.common.datacollect.DataCollector2;
import com.zaltatro.common.datacollect.util.HexCodec;
import com.zaltatro.common.network.KGHttpVariables;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.player.kugouplayer.NativeCrypto;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SecretAccess;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.tme.security.finerprint.TMEEmuaCallback;
import com.tencent.tme.security.finerprint.TMEEmuaSecProvider;
import com.tencent.tme.security.tmesec.TMESec;

import app.account3.Base64Codec;
import app.context2.AppState;
import app.network7.UserAgentBuilder;
import device.info.DeviceInfo2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Obtain the shared instance through getInstance; the constructor is private and only
 * InstanceHolder calls it.
 */
public class EmuaReporter {
    private final String emuaUrl = "http://userservice.example/risk/v1/emua_point";
    private final String registerUrl = "http://userservice.example/risk/v3/r_register_dev";
    private boolean initialized = false;
    /**
     * Holds the SystemClock.elapsedRealtime value of the last accepted report. report compares it
     * with the current time and swaps it atomically, so concurrent calls cannot both pass the
     * throttle.
     */
    private final AtomicLong lastReportTime = new AtomicLong(0);
    /**
     * Built once in the constructor and passed to both TMESec.getEmua and TMESec.getEmuaEx, so
     * both report types see the same device fields.
     */
    private TMEEmuaSecProvider emuaProvider = null;
    private String dataCache = "";

    /**
     * Called only from InstanceHolder, so one provider instance serves the whole process.
     */
    private EmuaReporter() {
        // Device fields handed to the TMESec emulator detection
        this.emuaProvider = new TMEEmuaSecProvider() {
            @Override
            public String getRootInfo() {
                // If SwordSwitches.switches5 is set and SwordProxy reports isSupported, the
                // proxied result is returned in place of the method body. The same guard opens
                // almost every method in this class.
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432589106354735L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                // The fallback gives TMESec no root information, only an empty string.
                return "";
            }

            @Override
            public String getAndroidId() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432550451648558L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                // The Android ID comes from SecretAccess rather than straight from
                // Settings.Secure.
                return SecretAccess.getAndroidId();
            }

            @Override
            public boolean isSecure() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432528976812073L);
                    if (proxyResult.isSupported) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    }
                }
                // Without a proxy result, the provider reports the device as not secure.
                return false;
            }

            @Override
            public String getChannel() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432627761061416L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                // The channel field is filled with the Qimei value from DataCollector2. The app's
                // distribution channel is supplied separately by getChannelId.
                return DataCollector2.getInstance().getQimei();
            }

            @Override
            public String getImei() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432632056028713L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                // IMEI, IMSI, MEID, trace ID, UID and MAC address all fall back to an empty
                // string, so TMESec gets none of these identifiers from this provider.
                return "";
            }

            @Override
            public String getImsi() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432559041583656L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getInputMethodList() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432653530865198L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                // Delegates to the static getInputMethods, which returns a JSON array of
                // input-method labels or an empty string.
                return getInputMethods();
            }

            @Override
            public String getMeid() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432563336550953L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getTraceId() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432533271779370L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getUid() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432623466093615L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getMacAddress() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432610581191724L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getModel() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432584811387438L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return Build.MODEL;
            }

            @Override
            public String getRoCpu() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432593401322536L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                // SUPPORTED_ABIS is ordered by preference, so its first entry is the primary ABI,
                // for example "arm64-v8a" on a 64-bit ARM device.
                String[] supportedAbis = Build.SUPPORTED_ABIS;
                if (supportedAbis.length > 0) {
                    return supportedAbis[0];
                } else {
                    // This branch runs only when SUPPORTED_ABIS is empty. Both inner branches take
                    // index 0 of their array, so either way the result is Build.CPU_ABI.
                    String cpu_abi2 = Build.CPU_ABI2;
                    if (!TextUtils.isEmpty(cpu_abi2)) {
                        return new String[]{Build.CPU_ABI, cpu_abi2}[0];
                    } else {
                        return new String[]{Build.CPU_ABI}[0];
                    }
                }
            }

            @Override
            public String getOaid() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432576221452844L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                // The OAID is read from the stored SettingPrefs value, not queried live.
                return SettingPrefs.getInstance().getOaid();
            }

            @Override
            public String getBluetoothAddress() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432546156681261L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getLocalIp() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432554746615855L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getOaidSecondary() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432580516420141L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                // The secondary OAID comes from a separate stored value, getSdkOaid, so the two
                // OAID fields can differ.
                return SettingPrefs.getInstance().getSdkOaid();
            }

            @Override
            public String getBssid() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432567631518250L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getSsid() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432606286224427L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getRoCpuList() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432541861713964L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getHostUuid() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432644940930604L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getHardwareInfo() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432640645963307L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getNetworkOperator() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432571926485547L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                // The operator is read using the application context from AppState.
                return DeviceInfo2.getNetworkOperator2(AppState.getContext());
            }

            @Override
            public String getUserToken() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432619171126318L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                // Returns a fixed literal rather than a value derived from the signed-in user.
                return "540011120";
            }

            @Override
            public String getRoProduct() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432597696289833L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return Build.PRODUCT;
            }

            @Override
            public String getSystemInfo() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432649235897901L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getAppVersion() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432636350996010L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "";
            }

            @Override
            public String getChannelId() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432614876159021L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                // Uses the same channel source as the channelID field that reportToServer adds to
                // its payload.
                return SystemUtils.getAppChannel2(AppState.getContext());
            }

            @Override
            public String getRoHardware() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 432601991257130L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return Build.HARDWARE;
            }

            @Override
            public String getWifiInfo() {
                // Left empty for TMESec, like the other fields this provider does not fill.
                return "";
            }
        };
    }

    /**
     * Lists the display label of every installed input method as a JSON array string, for example
     * ["Keyboard A","Keyboard B"] for two keyboards. It returns an empty string when the service
     * is unavailable, when the list is empty, or when any exception occurs.
     */
    public static String getInputMethods() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 431871846806056L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        InputMethodManager inputMethodManager = (InputMethodManager) AppState.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the method bails out with an empty string instead
        // of throwing.
        if (inputMethodManager == null) {
            return "";
        }
        try {
            List<InputMethodInfo> inputMethods = inputMethodManager.getInputMethodList();
            // An empty list returns an empty string, not "[]", matching the other empty fallbacks
            // in the provider.
            if (inputMethods.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (InputMethodInfo imi : inputMethods) {
                    // The package manager turns each label resource into text; with several input
                    // methods this runs once per entry.
                    jsonArray.put(imi.loadLabel(AppState.getContext().getPackageManager()).toString());
                }
                return jsonArray.toString();
            }
            return "";
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) DebugLog.logError(e.toString());
            return "";
        }
    }

    /**
     * Unless the proxy supplies an instance, this returns InstanceHolder's singleton. The JVM
     * initialises that holder class once, on the first call, so all callers share one reporter.
     */
    public static EmuaReporter getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 431854666936364L);
            if (proxyResult.isSupported) {
                return (EmuaReporter) proxyResult.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Type 1 path: calls TMESec.getEmua synchronously on the calling thread, times the call, and
     * forwards a usable result to reportToServer.
     */
    private void reportByEmua(String eventId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(eventId, this, 431858961903661L);
            if (proxyResult.isSupported) return;
        }
        long start = 0;
        long end = 0;
        try {
            DebugLog.logDebugPair("TmeSecReport", "reportType1 begin");
            start = System.currentTimeMillis();
            String emua = TMESec.getEmua(emuaProvider);
            end = System.currentTimeMillis();
            // Results that are null, empty or shorter than 50 characters are logged and not
            // uploaded. A 49-character string is dropped; a 50-character one is sent.
            if (TextUtils.isEmpty(emua) || emua.length() < 50) {
                DebugLog.logErrorPair("TmeSecReport", "reportType1 emua is empty or small");
            } else {
                // reportToServer declares IOException. It is caught by the surrounding handler, so
                // a failure to build the request only produces a log entry.
                reportToServer(1, eventId, emua);
            }
        } catch (Exception e) {
            DebugLog.logErrorPair("TmeSecReport", "reportType1 error=" + e.getMessage());
        }
        DebugLog.logDebugPair("TmeSecReport", "reportType1 end TMESec.getEmua cost time=" + (end - start));
    }

    /**
     * Type 2 path: hands the provider and a callback to TMESec.getEmuaEx. The result arrives
     * through onSuccess or onError, so the closing log line can print before the upload starts.
     */
    private void reportByEmuaEx(String eventId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(eventId, this, 431863256870958L);
            if (proxyResult.isSupported) return;
        }
        DebugLog.logDebugPair("TmeSecReport", "reportType2 begin");
        TMEEmuaCallback tmeEmuaCallback = new TMEEmuaCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy2Arg(errorCode, msg, this, 432679300669484L);
                    if (proxyResult.isSupported) return;
                }
                DebugLog.logErrorPair("TmeSecReport", "reportType2 errorCode=" + errorCode + " msg=" + msg);
            }

            @Override
            public void onSuccess(String emuaEx) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(emuaEx, this, 432675005702187L);
                    if (proxyResult.isSupported) return;
                }
                // An empty emuaEx is logged and dropped. Unlike type 1, there is no minimum length
                // here.
                if (TextUtils.isEmpty(emuaEx)) {
                    DebugLog.logErrorPair("TmeSecReport", "reportType2 emuaEx is empty");
                } else {
                    try {
                        // Errors from reportToServer are caught inside the callback and logged, so
                        // they never propagate back into TMESec.
                        reportToServer(2, eventId, emuaEx);
                    } catch (Exception e) {
                        DebugLog.logErrorPair("TmeSecReport", "reportType2 error=" + e);
                    }
                }
            }
        };
        try {
            TMESec.getEmuaEx(emuaProvider, tmeEmuaCallback);
        } catch (Exception e) {
            DebugLog.logErrorPair("TmeSecReport", "reportType2 TMESec getEmuaEx error=" + e.getMessage());
        }
        DebugLog.logDebugPair("TmeSecReport", "reportType2 end");
    }

    /**
     * Builds headers, an encrypted JSON payload and signed query parameters, then posts them
     * asynchronously. dataType is written into the payload as given. eventId must be non-null
     * because it is compared with equals.
     */
    private void reportToServer(@IntRange(from = -1, to = 2) int dataType, String eventId, String content) throws IOException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(dataType, eventId, content, this, 431876141773353L);
            if (proxyResult.isSupported) return;
        }
        // These fixed headers mark the body as JSON and add a User-Agent built from
        // KGHttpVariables with the "rank_cover" tag.
        Map<String, String> headers = ParamGenerator.toHeaderMap(ParamGenerator.newBuilder()
                .put("Content-Type", "application/json")
                .put("KG-RC", "0")
                .put("KG-THash", "1")
                .put("User-Agent", UserAgentBuilder.build(KGHttpVariables.getInstance(), "rank_cover"))
                .toMap());
        // The plaintext payload combines the TMESec result with the stored uuid, Build fields and
        // app channel before encryption.
        JsonObject data = new JsonObject();
        data.addProperty("from", "emua");
        data.addProperty("type", String.valueOf(dataType));
        data.addProperty("emua_data", content);
        data.addProperty("uuid", CommonSettingPrefs.getInstance().getUuid());
        data.addProperty("brand", android.os.Build.BRAND);
        data.addProperty("manufacturer", android.os.Build.MANUFACTURER);
        data.addProperty("buildModel", android.os.Build.MODEL);
        data.addProperty("device", android.os.Build.DEVICE);
        data.addProperty("channelID", SystemUtils.getAppChannel2(AppState.getContext()));
        data.addProperty("release", android.os.Build.VERSION.RELEASE);
        // An empty eventId leaves the eventid key out of the payload entirely rather than sending
        // an empty value.
        if (!eventId.equals("")) {
            data.addProperty("eventid", eventId);
        }
        // encryptWithKey returns encrypted data and the key it used. The key is needed twice
        // below: as the "p" parameter and for decrypting the reply.
        NativeCrypto.CryptoResult cryptoResult = NativeCrypto.encryptWithKey(data.toString().getBytes());
        // The encrypted data is hex text. It is turned back into bytes and then Base64-encoded;
        // for example, hex "4a6b" becomes bytes 0x4a 0x6b, which encode as "Sms=".
        String contentStr = Base64Codec.encode(HexCodec.fromHex(new String(cryptoResult.data)));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), contentStr);
        // The appid, clientver, mid, userid and clienttime parameters are filled by ParamGenerator
        // under the given names. The others are explicit values.
        Map<String, String> paramsMap = ParamGenerator.newBuilder()
                .putAppId("appid")
                .putClientVersion("clientver")
                .putMid("mid")
                .putUserId("userid")
                .put("dfid", CommonSettingPrefs.getInstance().getDfid())
                .put("part", CommonSettingPrefs.getInstance().getDfid().equals("-") ? "0" : "1")
                .put("p", new String(cryptoResult.key))
                .put("platid", String.valueOf(1))
                .putClientTime("clienttime")
                .toMap();
        // The signature covers the joined parameters followed by the encoded body. It must be
        // computed after every other parameter is added and before "signature" itself is inserted,
        // or it would sign a different string.
        String signature = ParamGenerator.sign(ParamGenerator.joinParams(paramsMap) + contentStr);
        paramsMap.put("signature", signature);
        // The converter factory receives this request's key, so the reply is decrypted with the
        // key used to encrypt the body. The base URL is the literal given here, not one of the
        // class fields.
        ReportEmuaTypeApi reportTypeApi = new MultiUrlRetrofitBuilder().name("TmeSecReport")
                .addConverterFactory(EncryptedJsonConverter.create(cryptoResult.key))
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .baseUrls(new String[]{"http://userservice.example/risk/v3/r_register_dev"})
                .applyDefaults().build()
                .create(ReportEmuaTypeApi.class);
        // Runs with the decrypted reply. When status is 1 and data.dfid is present and non-empty,
        // that dfid is saved to CommonSettingPrefs. The next report then sends it and sets part to
        // "1".
        Action1<JsonObject> result = new Action1<JsonObject>() {
            @Override
            public void call(JsonObject result) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, this, 432339998247981L);
                    if (proxyResult.isSupported) return;
                }
                DebugLog.logDebugPair("TmeSecReport", "reportTypeInternal result=" + result);
                // The reply must contain numeric status and error_code fields; these reads do not
                // check for their presence.
                int status = result.get("status").getAsInt();
                int errorCode = result.get("error_code").getAsInt();
                String dfid = "";
                if (status == 1) {
                    JsonObject dataObj = result.getAsJsonObject().getAsJsonObject("data");
                    if (dataObj != null) {
                        // A missing or JSON-null dfid leaves dfid empty, and the stored value is
                        // kept unchanged.
                        if (dataObj.has("dfid") && !dataObj.get("dfid").isJsonNull()) {
                            dfid = dataObj.get("dfid").getAsString();
                        }
                        if (!TextUtils.isEmpty(dfid)) {
                            CommonSettingPrefs.getInstance().setDfid(dfid);
                        }
                    } else {
                        DebugLog.logWarning("TmeSecReport", "reportTypeInternal data is null in the response");
                    }
                }
                DebugLog.logDebugPair("TmeSecReport", "reportTypeInternal "
                        + " dataType=" + dataType + " eventId=" + eventId + " content=" + content + " status=" + status + " errorCode=" +
                        errorCode + " cmd=-1 plan= dfid=" + dfid);
            }
        };
        // Network, HTTP and conversion errors arrive here and are only logged; the throttle window
        // has already been consumed.
        Action1<Throwable> throwable = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DebugLog.logErrorPair("TmeSecReport", "reportTypeInternal failed throwable=" + throwable.getMessage());
            }
        };
        // The call runs on the RxJava IO scheduler and both handlers run on the Android main
        // thread, so reportToServer returns before any reply arrives.
        reportTypeApi.reportEmuaTypeOfRequestBody(headers, paramsMap, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result, throwable);
    }

    /**
     * Always returns the same success JSON, {"status":1,"err_code":0,"err_msg":""}, unless the
     * proxy intervenes. It returns at once, before the report runs, so the reply says nothing
     * about whether anything was uploaded.
     */
    public String notifyReport(final String json) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 431880436740650L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        DebugLog.logDebugPair("TmeSecReport", "notifyReport begin");
        JSONObject result = new JSONObject();
        // The monitor is held only while the reply is built and the task is queued. The report
        // itself runs later on the executor, outside this lock.
        synchronized (this) {
            try {
                result.put("status", 1);
                result.put("err_code", 0);
                result.put("err_msg", "");
            } catch (Exception e) {
                DebugLog.logErrorPair("TmeSecReport", "notifyReport error1=" + e.getMessage());
            }
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject info = new JSONObject(json);
                        // The input JSON must carry an integer "type" and a string "eventid".
                        // Malformed or incomplete input throws, is caught below, and is only
                        // logged.
                        int type = info.getInt("type");
                        String eventId = info.getString("eventid");
                        report(eventId, type);
                    } catch (Exception e) {
                        DebugLog.logErrorPair("TmeSecReport", "notifyReport error2=" + e.getMessage());
                    }
                }
            });
            DebugLog.logDebugPair("TmeSecReport", "notifyReport success result=" + result.toString() + " json=" + json);
        }
        return result.toString();
    }

    /**
     * Only dataType 1 and 2 trigger an upload. Any other value that passes the throttle still
     * claims the 30-minute window but sends nothing.
     */
    public void report(String eventId, @IntRange(from = -1, to = 2) int dataType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(eventId, dataType, this, 431867551838255L);
            if (proxyResult.isSupported) return;
        }
        long now = SystemClock.elapsedRealtime();
        long last = lastReportTime.get();
        // Throttle: if the last accepted report was at 1,000,000 ms, a call at 2,500,000 ms
        // (1,500,000 apart) is skipped. A call at 2,900,000 ms (1,900,000 apart) proceeds.
        if (now - last < 1800000 /* 30min */) {
            DebugLog.logDebugPair("TmeSecReport", "reportType=" + dataType + " 时间间隔内已上报，跳过");
            return;
        }
        // Of several callers that read the same last value, only the one whose compareAndSet
        // succeeds continues. The others return silently without reporting.
        if (lastReportTime.compareAndSet(last, now)) {
            // TMESec.init is attempted once. The flag is set even when init throws, so a failed
            // init is not retried and later reports call TMESec anyway.
            if (!initialized) {
                try {
                    TMESec.init(AppState.getContext());
                } catch (Exception e) {
                    DebugLog.logErrorPair("TmeSecReport", "reportType TMESec init error="
                            + e.getMessage());
                }
                DebugLog.logDebugPair("TmeSecReport", "reportType mIsInit = true");
                initialized = true;
            }
            if (dataType == 1) {
                reportByEmua(eventId);
            } else if (dataType == 2) {
                reportByEmuaEx(eventId);
            }

        }
    }

    // Decrypts response bodies with the key produced when the request was encrypted
    private static class EncryptedJsonConverter extends Converter.Factory {
        /**
         * Static, so each call to create replaces the key that every converter instance from this
         * class reads during decryption.
         */
        private static byte[] key;

        static byte[] getKey() {
            return key;
        }

        /**
         * Stores the key in the shared static field before returning a new factory; reportToServer
         * calls this once per request.
         */
        public static EncryptedJsonConverter create(byte[] key) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, null, 432477437203501L);
                if (proxyResult.isSupported)
                    return (EncryptedJsonConverter) proxyResult.result;
            }
            EncryptedJsonConverter.key = key;
            return new EncryptedJsonConverter();
        }

        @Override
        public Converter<ResponseBody, JsonObject> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 432481732170798L);
                if (proxyResult.isSupported)
                    return (Converter) proxyResult.result;
            }
            return new Converter<ResponseBody, JsonObject>() {
                @Override
                public JsonObject convert(ResponseBody body) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(body, this, 431923386414124L);
                        if (proxyResult.isSupported)
                            return (JsonObject) proxyResult.result;
                    }
                    JsonObject data = null;
                    if (body != null) {
                        try {
                            // The raw body bytes are decrypted with the stored key, then the
                            // plaintext is parsed with Gson into a JsonObject.
                            byte[] result = NativeCrypto.decrypt(EncryptedJsonConverter.getKey(), body.bytes());
                            if (result != null) {
                                String resultStr = new String(result);
                                data = new Gson().fromJson(resultStr, JsonObject.class);
                                DebugLog.logDebugPair("TmeSecReport", "responseBodyConverter result=" + data);
                            } else {
                                DebugLog.logErrorPair("TmeSecReport", "responseBodyConverter convert error");
                            }
                        } catch (Exception e) {
                            DebugLog.logErrorPair("TmeSecReport", "responseBodyConverter Exception error=" + e.getMessage());
                        }
                    } else {
                        DebugLog.logErrorPair("TmeSecReport", "responseBodyConverter param is null");
                    }
                    // Returns null when the body is null, decryption yields null, or reading or
                    // parsing throws. A successful result is the parsed JsonObject.
                    return data;
                }
            };
        }
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created when this class is first used, which
     * happens inside getInstance.
     */
    private static class InstanceHolder {
        private static final EmuaReporter INSTANCE = new EmuaReporter();

        static EmuaReporter getInstance() {
            return INSTANCE;
        }
    }

}
