package com.zaltatro.android.gamecenter.protocol;

import com.zaltatro.android.increase.base.BaseResponseDataEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 联网相关服务
 *
 */
interface GameRedDotReadProtocol$Service {

    /**
     * 游戏红点已读上报
     */
    @GET
    Observable<BaseResponseDataEntity<Object>> gameRedDotRead(@QueryMap Map<String, String> params);

}
