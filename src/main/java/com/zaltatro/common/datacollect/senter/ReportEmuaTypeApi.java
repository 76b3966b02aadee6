package com.zaltatro.common.datacollect.senter;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The risk service's device registration report (r_register_dev): EmuaReporter posts the
 * encrypted emulator-detection data with signed query parameters; the answer is JSON.
 */
public interface ReportEmuaTypeApi {
    @POST
    Observable<JsonObject> reportEmuaTypeOfRequestBody(@HeaderMap Map<String, String> headers,
                                                       @QueryMap Map<String, String> params,
                                                       @Body RequestBody body);
}
