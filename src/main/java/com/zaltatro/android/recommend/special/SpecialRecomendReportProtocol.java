package com.zaltatro.android.recommend.special;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Retrofit service for the special recommend report: SpecialRecommendUtil builds it with the
 * full report url as base url and posts the JSON body there.
 */
public interface SpecialRecomendReportProtocol {

    @POST
    Observable<ReportResult> report(@Body RequestBody body);

    /** Reply of the report; SpecialRecommendUtil ignores it. */
    class ReportResult {
    }
}
