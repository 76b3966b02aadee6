/*
 * Retrofit service for download coupons. One GET fetches a transaction ID from query parameters.
 * One POST sends query parameters together with a request body to deduct tickets. Both return
 * Retrofit Calls that the caller must execute or enqueue.
 */
package com.zaltatro.framework.valrenix;

import com.zaltatro.common.valrenix.mediastore.entity.CouponTransactionResponse;
import com.zaltatro.common.valrenix.mediastore.entity.UseDownloadCouponResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface DownloadCouponHelper$ObtaNoTicketServices {
        @GET()
        Call<CouponTransactionResponse> getTransactionID(@QueryMap Map<String, String> params);

        @POST()
        Call<UseDownloadCouponResponse> useTicketsDeduction(@QueryMap Map<String, String> params, @Body RequestBody requestBody);
    }
