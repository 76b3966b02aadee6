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
interface GameSlideEntranceProtocol$Service {

    /**
     * 请求滑动游戏入口
     */
    @GET
    Observable<BaseResponseDataEntity<Boolean>> requestSlideEntrance(@QueryMap Map<String, String> params);

}
