/*
 * Retrofit service with one form-encoded POST that returns a DynamicEntryEntity. The sign value
 * goes into the query string, and each entry of the params map is sent as a form field.
 */
package com.zaltatro.android.common.protocol;

import com.zaltatro.android.common.entity.DynamicEntryEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface DynamicEntryProtocol$DynamicEntryInterface {
        @FormUrlEncoded
        @POST
        Call<DynamicEntryEntity> getObjs(@Query("sign") String sign,
                                         @FieldMap Map<String, String> params);
    }
