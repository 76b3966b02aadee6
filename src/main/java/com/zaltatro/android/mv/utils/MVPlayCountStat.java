/*
 * Reports an MV play to a stats endpoint in the background. reportMvPlayCountAsync checks a remote
 * switch, then hands the id to TaskExecutor, whose task reaches sendPlayCount through
 * reportPlayCount. sendPlayCount encrypts the id together with a timestamp, signs the form
 * parameters and posts them to a configurable URL. Results and errors are only logged.
 */
package com.zaltatro.android.mv.utils;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.musiczone.util.RequestSigner;
import com.zaltatro.android.musiczone.util.RetrofitHttpRequest;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import crypto2.AesCrypto;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import app.realtime.ConfigManager2;

import rx.functions.Action1;

import app.user.CommonEnvManager;

public class MVPlayCountStat {

    static void reportPlayCount(long id) {
        sendPlayCount(id);
    }

    /**
     * Builds and sends one report. When reached through reportMvPlayCountAsync, it runs on the
     * executor thread.
     */
    private static void sendPlayCount(long id) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(id, null, 278863637677599L).isSupported) {
            return;
        }

        Map<String, String> requestParam = new HashMap<>();
        // appid is filled from SystemUtils.getConfiguredTimeout(), turned into a string.
        requestParam.put("appid", SystemUtils.getConfiguredTimeout() + "");
        requestParam.put("userid", CommonEnvManager.getUserId() + "");
        requestParam.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        // This is the plain payload before encryption. For example, id 42 gives
        // stats_key=mv_play_count&stats_id=42&timestamp=<current ms>. The millisecond timestamp
        // makes each report's ciphertext differ.
        String stats_id_query = "stats_key=mv_play_count&stats_id=" +
                id + "&timestamp=" + System.currentTimeMillis();
        String stats_id_enc = "";
        try {
            // AES-encrypts the payload with AesCrypto's default key and IV, then hex-encodes and
            // lowercases it. If encryption throws, the stack trace is printed and stats is sent as
            // an empty string.
            stats_id_enc = Md5Hasher.toHexString(AesCrypto.encryptBytes(stats_id_query.getBytes(), AesCrypto.defaultKey, AesCrypto.defaultIv)).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParam.put("stats", stats_id_enc);

        HashMap<String, Object> signMap = new HashMap<>();
        // signMap starts from the default parameters and is then signed over the form body, so
        // requestParam must be complete before signBody runs.
        ParamGenerator.addDefaultParams(signMap, "");
        RequestSigner.signBody(signMap, requestParam);

        String url = "https://api.example/v1/stats/report";
        //从配置原获取url
        String cloudUrl = ConfigManager2.getInstance().getString(KGConfigKeys.mvPlayCountStat);
        // A non-empty configured URL replaces the built-in endpoint; a null or empty value keeps
        // the default.
        if (!TextUtils.isEmpty(cloudUrl)) {
            url = cloudUrl;
        }

        Map<String, String> header = ParamGenerator.addDefaultHeaders(new HashMap<>());

        // Posts through an rx Observable. The success callback only logs the body and the error
        // callback only logs the throwable, so a failed report is not retried.
        RetrofitHttpRequest.postObservableWithHeaders(new String[]{url}, header, signMap, requestParam, "MVPlaycountStat")
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(responseBody, this, 279065501143582L).isSupported) {
                            return;
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("MVPlaycountStat", "result: " + responseBody);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("MVPlaycountStat", "call: " + throwable);
                        }
                    }
                });
    }

    public static void reportMvPlayCountAsync(final long mvId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mvId, null, 278859342710302L).isSupported) {
            return;
        }
        // The switch defaults to true, so reporting stays on when the key is absent from config.
        boolean track = ConfigManager2.getInstance().getBoolean(KGConfigKeys.reportMvRealPlayCount, true);
        if (!track) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MVPlaycountStat", "reportMVPlayCountAsync, switch is closed ");
            }
            return;
        }

        final long id = mvId;
        // Network work moves off the caller's thread, and this method returns at once.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportPlayCount(id);
            }
        });
    }

    /**
     * Response shape with status, errcode, error and timestamp; toString gives a readable form for
     * logging.
     */
    public static class Result implements PtcBaseEntity {
        public int status;
        public int errcode;
        public String error;
        public long timestamp;

        @Override
        public String toString() {
            return "Result{" +
                    "status=" + status +
                    ", errcode=" + errcode +
                    ", error='" + error + '\'' +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }
}
