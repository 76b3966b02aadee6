/*
 * Builds a signed query for the bind-info endpoint and returns a Retrofit call whose JSON reply is
 * parsed into CheckWeChatAccountResult. The constructor stores the context and user id.
 * requestBindInfo then creates a Retrofit client and has buildSignedParams gather device, app and
 * account values, add an encrypted token-and-time field, and sign the map last. The caller owns
 * the returned Call and must execute or enqueue it, since nothing here sends the request.
 */
package com.zaltatro.android.msgcenter.protocol;

import android.content.Context;

import app.account3.StringUtil;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.verify.SignatureUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.datacollect.util.HexCodec;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import crypto2.AesCrypto;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 检查是否绑定微信公众号
 */
public class CheckWeChatPublicAccountProtocol {

    Context context;
    long userId;

    public CheckWeChatPublicAccountProtocol(Context context, long userId) {
        this.context = context;
        this.userId = userId;
    }

    /**
     * Collects the query values into one map and signs it. The signature covers only the entries
     * present when SignatureUtils.sign runs, so any new parameter must be put before that call.
     */
    private Map<String, Object> buildSignedParams() {
        Map<String, Object> m = new HashMap<>();

        int plat = SystemUtils.getNetworkTypeCode2(context);
        m.put("plat", plat);
        int version = SystemUtils.getVersionCode(context);
        m.put("version", version);
        String appId = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId);
        m.put("appid", appId);

        String token = CommonEnvManager.getUnicomAccountTokenOrName();
        String clienttime =  (System.currentTimeMillis()/1000) + "";

        try {
            // The plain text is the token, a colon, then whole seconds since the epoch; for
            // example token abc at 1000 s gives abc:1000, which is encrypted and hex-encoded in
            // lower case.
            String raw = token + ":" +  clienttime;
            byte[] bysBytes = AesCrypto.encryptString(raw, "UTF-8",
                    AesCrypto.defaultKey, AesCrypto.defaultIv);
            String p = HexCodec.toHex(bysBytes).toLowerCase();

            m.put("p", p);
        } catch (Exception e) {
            e.printStackTrace();
        }

        m.put("userid", userId);
        m.put("token", token);
        m.put("wxid", 1);
        // Seconds are read again here rather than reused from the clienttime string above.
        long clientTime = System.currentTimeMillis() / 1000;
        m.put("clienttime", clientTime);
        m.put("clientver", StringUtil.getVersionCode(context));

        String dfid = CommonSettingPrefs.getInstance().getDfid();
        m.put("dfid", dfid);
        String pid = SystemUtils.getAppIdentifier(context);
        m.put("mid", pid);
        String signature = SignatureUtils.sign(m, ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppKey));
        // The signature is put in after signing, so it is not part of its own input.
        m.put("signature", signature);

        return m;
    }

    /**
     * A new client is built on each call, with base URLs read from config or the built-in default.
     * The parameters are built when this method runs, so their timestamps are fixed then, not when
     * the Call executes.
     */
    public Call<CheckWeChatAccountResult> requestBindInfo() {
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("msgcenter")
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.wechatSubGetBindInfoUrl,
                        "http://wechat.mobile.example/api/v1/subscribe/get_bind_info"))
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults().build();
        CheckWeChatAccountInterface service = retrofit.create(CheckWeChatAccountInterface.class);
        return service.getResult(buildSignedParams());
    }

    /**
     * Retrofit turns each map entry into a query parameter of the GET request.
     */
    private interface CheckWeChatAccountInterface {
        @GET
        Call<CheckWeChatAccountResult> getResult(@QueryMap Map<String, Object> params);

        @GET
        Observable<CheckWeChatAccountResult> getResultRx(@QueryMap Map<String, Object> params);
    }

    /**
     * Default Gson from GsonConverterFactory fills these fields by matching JSON keys to field
     * names, so errcode, error, data and status must keep the server's spelling.
     */
    public static class CheckWeChatAccountResult implements PtcBaseEntity {

        private int errcode;
        private String error;
        private DataBean data;
        private int status;

        public int getErrcode() {
            return errcode;
        }

        public void setErrcode(int errcode) {
            this.errcode = errcode;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public static class DataBean implements PtcBaseEntity {

            private int subscribe;
            private String nickname;
            /**
             * The underscore lets default Gson match the bind_wx key without any naming
             * annotation.
             */
            private int bind_wx;

            public int getSubscribe() {
                return subscribe;
            }

            public void setSubscribe(int subscribe) {
                this.subscribe = subscribe;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getBind_wx() {
                return bind_wx;
            }

            public void setBind_wx(int bind_wx) {
                this.bind_wx = bind_wx;
            }
        }
    }
}
