package com.zaltatro.android.share.ixneza.manager

import android.content.Context
import com.zaltatro.android.share.ixneza.manager.bean.IxneZa
import ixneza.IxneZaRepository
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The music group photos (音乐合照): the photo templates that the music-photo service answers
 * (IxneZaRepository.fetchPlayerTemplate), each made an IxneZa. The last load is kept for the share
 * panel: null before any load, empty after a failed one.
 */
object IxneZaManager {

    @Volatile
    private var photos: List<IxneZa>? = null

    fun getPhotos(): List<IxneZa>? = photos

    /**
     * Loads the photos on an IO thread and delivers them on the main thread. An answer whose status
     * is not 1, or without data, is an error.
     */
    fun getMusicGroupPhotos(context: Context): Observable<List<IxneZa>> =
        IxneZaRepository.fetchPlayerTemplate()
            .map { result ->
                val model = result.data
                if (result.status != 1 || model == null) {
                    throw IllegalStateException("music group photos: status=${result.status} error_code=${result.errorCode}")
                }
                listOf(IxneZa.fromModel(model))
            }
            .doOnNext { photos = it }
            .doOnError { photos = emptyList() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
