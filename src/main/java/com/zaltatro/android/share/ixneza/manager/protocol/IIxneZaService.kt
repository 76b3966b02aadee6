package com.zaltatro.android.share.ixneza.manager.protocol

import com.zaltatro.android.share.ixneza.manager.protocol.model.IxneZaModel
import com.zaltatro.android.share.ixneza.manager.protocol.model.IxneZaResultModel
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import rx.Observable

/**
 * The music-photo service: the player card template (IxneZaRepository.fetchPlayerTemplate). The
 * address is the request's base URL (bare @GET), the query and header parameters come from two
 * ParamGenerator maps, as the other services of the app send them.
 */
interface IIxneZaService {
    @GET
    fun getPlayerTemplate(
        @QueryMap params: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Observable<IxneZaResultModel<IxneZaModel>>
}
