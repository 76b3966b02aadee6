package com.zaltatro.common.entity;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * A plain GET to the builder's base url with the given query parameters; the caller parses the
 * raw body itself.
 */
public interface IReqCommonService {
    @GET
    Observable<ResponseBody> get(@QueryMap Map<String, String> params);
}
