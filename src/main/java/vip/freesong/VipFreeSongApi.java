/*
 * Claims a member free song for an activity ID: fetchFreeSong builds common client params, adds
 * the user ID and act_id, signs them, sends the request synchronously to a remotely configured or
 * fixed URL, and hands the response text to parseFreeSongResult. fetchDefaultFreeSong is the same
 * call with act_id 1. The network call blocks the calling thread until execute() returns.
 */
package vip.freesong;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.musiczone.util.RetrofitHttpRequest;
import com.zaltatro.common.network.ParamGenerator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 会员免费歌曲Api
 */
public class VipFreeSongApi {

    /**
     * 领取会员免费歌曲结果数据类
     */
    public static class FreeSongResult {
        /**
         * 领取状态，1表示成功
         */
        public int status;
        /**
         * 消息
         */
        public String message = "";
        /**
         * 歌曲下发状态
         */
        public int sendStatus;
        /**
         * 免费领歌时间
         */
        public String recvTime = "";
        /**
         * 客户端领取状态
         */
        public int recvStatus;
    }

    /**
     * 获取会员免费歌曲
     *
     * @param act_id 活动ID
     * @return 免费歌曲结果，失败返回null
     */
    public static FreeSongResult fetchFreeSong(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int act_id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(act_id, null, 382883450633762L);
            if (swordProxyResult.isSupported) {
                return (FreeSongResult) swordProxyResult.result;
            }
        }
        Map<String, String> params = ParamGenerator.newBuilder()
                .appendAppId()
                .appendClientVersion()
                .appendClientTime()
                .appendMid()
                .appendUuid()
                .appendDfid()
                .buildParams();

        // Copied into an Object-valued map so the user ID can be added beside the string params.
        Map<String, Object> requestMap = new HashMap<>(params);
        requestMap.put("userid", CommonEnvManager.getUserId());
        requestMap.put("act_id", String.valueOf(act_id));
        // Signed over every entry including userid and act_id; the signature is added last so it
        // is not part of its own input.
        requestMap.put("signature", ParamGenerator.sign(ParamGenerator.joinParams(requestMap)));
        String str = ConfigManager2.getInstance().getString(KGConfigKeysBase.vipFreeSongSvipCard);
        String URL_PRODUCT = "https://gateway.music.example/vipenergy/v1/free_song/svip";
        // TextUtils.isEmpty is true for null or "", so a missing or blank config value falls back
        // to the fixed URL.
        String URL = TextUtils.isEmpty(str) ? URL_PRODUCT : str;
        Call<ResponseBody> call = RetrofitHttpRequest.getSync2(
                new String[]{URL},
                requestMap, "vip_free_song");

        // Stays null when the body is null or an IOException occurs; otherwise holds whatever
        // parseFreeSongResult returns.
        FreeSongResult result = null;
        ResponseBody body;
        try {
            body = call.execute().body();
            if (body != null) {
                result = parseFreeSongResult(body.string());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析免费歌曲结果
     *
     * @param jsonobj json 字符串
     * @return {@link FreeSongResult}
     */
    public static FreeSongResult parseFreeSongResult(String jsonobj) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy1Arg(jsonobj, null, 382887745601059L);
            if (swordProxyResult.isSupported) {
                return (FreeSongResult) swordProxyResult.result;
            }
        }
        FreeSongResult result = new FreeSongResult();
        try {

            // Unparsable text is caught below and yields a result with status 0 and empty strings.
            JSONObject obj = new JSONObject(jsonobj);
            // 领取状态
            int status = obj.optInt("status");
            // optInt returns 0 for a missing or non-numeric status, so only an explicit 1 counts
            // as success.
            boolean bStatus = status == 1;

            result.status = status;
            // errmsg is copied whatever the status.
            result.message = obj.optString("errmsg", "");

            // 领取成功
            if (bStatus) {
                JSONObject data = obj.optJSONObject("data");
                // Missing data leaves sendStatus and recvStatus at 0 and recvTime empty even on
                // success.
                if (data != null) {
                    result.sendStatus = data.optInt("send_status");
                    result.recvTime = data.optString("recv_time", "");
                    result.recvStatus = data.optInt("recv_status");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取默认免费歌曲（act_id为1）
     *
     * @return {@link FreeSongResult}
     */
    public static FreeSongResult fetchDefaultFreeSong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxy0Arg(null, 382874860699168L);
            if (swordProxyResult.isSupported) {
                return (FreeSongResult) swordProxyResult.result;
            }
        }
        // Delegates with act_id 1, so it shares that method's null-on-failure result.
        return fetchFreeSong(1);
    }
}
