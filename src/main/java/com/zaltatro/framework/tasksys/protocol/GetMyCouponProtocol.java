/*
 * Requests the logged-in user's coupons in one asynchronous GET, with Gson converting the reply
 * into a MyCoupon for the caller's callback.
 */
package com.zaltatro.framework.tasksys.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.tasksys.entity.MyCoupon;

import java.util.Map;

import app.user.CommonEnvManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.http.QueryMap;

public class GetMyCouponProtocol {

    private interface GetCouponTaskInterface {
        @retrofit2.http.GET
        Call<MyCoupon> getResult(@QueryMap Map<String, String> params);
    }

    /**
     * queryType is sent as query_type and the id argument is sent unchanged. When the user is not
     * logged in it returns at once and the callback is never invoked.
     */
    public void requestMyCoupons(int queryType, String kugouId, Callback<MyCoupon> callback) {
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }

        String[] url = Utils.getUrlsOrDefault(CommonConfigKeys.couponMyV2,
                "https://vipuser.music.example/v2/mcoupon/my_coupons");
        GetCouponTaskInterface retrofit = new MultiUrlRetrofitBuilder()
                .name("coupon_task")
                .baseUrls(url)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .applyDefaults()
                .build()
                .create(GetCouponTaskInterface.class);
        String clientAppId = String.valueOf(SystemUtils.getAppId());
        // Unlike the task protocols, no separate signature entry is put here; the map comes from
        // the builder's buildSigned call.
        Map<String, String> paramsMap = ParamGenerator.getInstance().newBuilder()
                .addParam("kugouid", kugouId)
                .addUserId("userid")
                .addToken("token")
                .addParam("clientappid", clientAppId)
                .addParam("clienttoken", CommonEnvManager.getUnicomAccountTokenOrName())
                .addParam("query_type", String.valueOf(queryType))
                .buildSigned("");

        Call<MyCoupon> call = retrofit.getResult(paramsMap);

        call.enqueue(callback);
    }

}
