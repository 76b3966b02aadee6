/*
 * Declares three operations over a KGTalleRel wrapper and a source string: saving listen progress
 * and checking listen permission, plus fetching book info, which returns an rx Observable of a
 * Retrofit Response wrapping an AlbumAudio.
 */
package com.zaltatro.common.audiobook.recentplay;

import audiobook.AlbumAudio;

import app.requestparams.BookAudiosRequestParams;

import com.zaltatro.framework.service.entity.KGTalleRel;

import retrofit2.Response;

import rx.Observable;

public interface LisBookFunctionApi {
    void saveListenProgress(int from, KGTalleRel wrapper, String evbevikSource);

    boolean checkListenPermission(int from, KGTalleRel wrapper, String evbevikSource);

    Observable<Response<AlbumAudio>> fetchBookInfo(BookAudiosRequestParams params);
}
