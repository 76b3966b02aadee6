/*
 * Retrofit service whose map entries become GET query parameters, returning an rx Observable that
 * emits the parsed RelatedChuanSvEntity.
 */
package com.zaltatro.android.app.player.rightpage.protocol;

import com.zaltatro.android.app.player.rightpage.entity.RelatedChuanSvEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

interface PlayerRelatedChuanSvProtocol$IRelatedChuanService {
        @GET
        Observable<RelatedChuanSvEntity> getRelatedChuanSvEntity(@QueryMap Map<String, String> map);
    }
