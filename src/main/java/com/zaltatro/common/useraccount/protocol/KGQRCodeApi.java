/*
 * Provides one shared Retrofit client for QR-code login. One call requests a new QR code, and
 * another checks the status and user info behind a given code. Both return RxJava Observables
 * whose replies Gson parses into LoginResponse wrappers. No request is sent until the Observable
 * is subscribed.
 */
package com.zaltatro.common.useraccount.protocol;

import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.useraccount.entity.LoginResponse;
import com.zaltatro.common.useraccount.entity.QRCode;
import com.zaltatro.common.useraccount.entity.QRCodeStatus;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class KGQRCodeApi {

    private Retrofit retrofit;

    /**
     * The field is volatile so that the double-checked lock in getInstance hands other threads a
     * fully built instance.
     */
    private static volatile KGQRCodeApi instance;

    private KGQRCodeApi() {
        retrofit = new MultiUrlRetrofitBuilder()
                .name("User")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("https://login-user.example/")
                .build();
    }

    public static KGQRCodeApi getInstance() {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 37344741194766L);
            if (localSwordProxyResult.isSupported) {
                return (KGQRCodeApi) localSwordProxyResult.result;
            }
        }
        // The first check skips locking once the client exists. The second check, inside the lock,
        // makes two racing threads build only one client.
        if (instance == null) {
            synchronized (KGQRCodeApi.class) {
                if (instance == null) {
                    instance = new KGQRCodeApi();
                }
            }
        }
        return instance;
    }


    /**
     * 获取二维码地址
     */
    public Observable<LoginResponse<QRCode>> getQRCode2() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 37349036162063L);
            if (localSwordProxyResult.isSupported) {
                return (Observable<LoginResponse<QRCode>>) localSwordProxyResult.result;
            }
        }
        // Drops the default plat parameter, sets type to 1 and passes an empty body string to the
        // parameter generator.
        Map<String, String> params = ParamGenerator.create().exclude("plat").put("type", "1").body("").build();
        // A service proxy is created from the shared Retrofit on every call, and the paths resolve
        // against the fixed base URL.
        return retrofit.create(KGQRCodeSevice.class).getQRCode(params);
    }

    public Observable<LoginResponse<QRCodeStatus>> getQRCodeStatus(final String qrcode) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(qrcode, this, 37353331129864L);
            if (swordProxyResult.isSupported) {
                return (Observable<LoginResponse<QRCodeStatus>>) swordProxyResult.result;
            }
        }

        // Unlike getQRCode2, this keeps plat, set to 1, and sends the code to check as qrcode.
        Map<String, String> params =
                ParamGenerator.create().put("qrcode", qrcode).put("plat", "1").body("").build();
        return retrofit.create(KGQRCodeSevice.class).getQRCodeUserInfo(params);

    }

    interface KGQRCodeSevice {
        @GET("v2/qrcode")
        Observable<LoginResponse<QRCode>> getQRCode(@QueryMap Map<String, String> map);

        @GET("v2/get_userinfo_qrcode")
        Observable<LoginResponse<QRCodeStatus>> getQRCodeUserInfo(@QueryMap Map<String, String> map);


    }
}
