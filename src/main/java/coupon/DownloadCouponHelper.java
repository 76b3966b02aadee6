/*
 * Redeems a download coupon for a song by POSTing to a coupon endpoint, and reports the outcome as
 * an integer code. useDownloadCoupon builds a JSON body holding the file name, then adds user,
 * token, song id, hash, coupon and status parameters, plus an order number that getOrderNumber
 * derives from the MD5 of the song id. Both methods first consult SwordProxy, and when it reports
 * the call supported, its result is returned instead of the method's own logic.
 */
package coupon;

import android.text.TextUtils;
import android.util.Log;

import app.user.CommonEnvManager;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class DownloadCouponHelper {

    private static String getOrderNumber(long evleLioId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(evleLioId, (Object)null, 374435249836579L);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }

        // The order number is the MD5 of the id's decimal string, so the same id always gives the
        // same order number.
        return Md5Hasher.md5(String.valueOf(evleLioId));
    }

    public static int useDownloadCoupon(String couponNumber, int couponStatus, long evleLioId, String fieldHash, String fileName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy5Arg(couponNumber, couponStatus, evleLioId, fieldHash, fileName, (Object)null, 374439544803876L);
            if (proxy.isSupported) {
                return (Integer)proxy.result;
            }
        }

        // The code stays 3 unless a non-empty response has a status field equal to 1. Network
        // errors, parse errors and a missing status all leave it at 3.
        int errCode = 3;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("song_name", fileName);
            String body = jsonObject.toString();
            // The configured URL list is used when present, otherwise the built-in endpoint. The
            // same body string is also passed to build when the parameters are generated.
            String responseStr = (new JaltaVoRequestBuilder<>(String.class))
                    .setBackupUrls(Utils.getUrlsOrDefault(KGConfigKeys.use_download_coupon_url_v2, "https://vip.zaltatro.com/v2/dwnld_coupon/use"))
                    .setUrl("DownloadCoupon")
                    .setMethod("POST")
                    .setJsonBody(body)
                    .setParams(ParamGenerator.getInstance().withDefaults()
                            .put("clienttype", "android")
                            .putLong("userid", CommonEnvManager.getUserId())
                            .put("token", CommonEnvManager.getUnicomAccountTokenOrName())
                            .put("mixsongid", String.valueOf(evleLioId))
                            .put("hash", fieldHash)
                            .put("coupon_number", couponNumber)
                            .put("order_num", getOrderNumber(evleLioId))
                            .put("coupon_status", String.valueOf(couponStatus))
                            .build(body))
                    .execute();
            if (!TextUtils.isEmpty(responseStr) && (new JSONObject(responseStr)).getInt("status") == 1) {
                errCode = 1;
            }
        } catch (Exception e) {
            // Failures are only logged, and only when debug logging is on. The caller sees them
            // solely through the returned code.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("DownloadCouponProtocol", "useDownloadCoupon:" + Log.getStackTraceString(e));
            }
        }

        return errCode;
    }
}
