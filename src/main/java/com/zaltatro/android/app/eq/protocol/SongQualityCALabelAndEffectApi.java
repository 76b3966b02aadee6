/*
 * Retrofit interface with one GET call whose query parameters all come from the passed map,
 * returning a LabelEffectBean through an RxJava Observable.
 */
package com.zaltatro.android.app.eq.protocol;

import com.zaltatro.android.app.eq.entity.LabelEffectBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

interface SongQualityCALabelAndEffectApi {
    /**
     * 音质鉴定(魔术),标签和鉴定
     *
     * @param queryMap 查询参数
     * @return 接口返回
     */
    @GET
    Observable<LabelEffectBean> matchTagParam(@QueryMap Map<String, String> queryMap);
}
