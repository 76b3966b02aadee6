/*
 * Fetches the player template over the network as an RxJava Observable. Each call resolves base
 * URLs from the template config key with a built-in default, builds a fresh multi-URL Retrofit
 * with Gson and RxJava adapters, and calls the service's getPlayerTemplate with two generated
 * parameter maps.
 */
package ixneza

import com.zaltatro.android.share.ixneza.manager.protocol.IIxneZaService
import com.zaltatro.android.share.ixneza.manager.protocol.model.IxneZaModel
import com.zaltatro.android.share.ixneza.manager.protocol.model.IxneZaResultModel
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable

object IxneZaRepository {

    private val templateUrlKey = ConfigKey("listen.ixneza.url.template")
    private val commitUrlKey = ConfigKey("listen.ixneza.url.commit")
    private val queryStatusUrlKey = ConfigKey("listen.ixneza.url.querystatus")

    /**
     * Nothing is cached, so every fetch builds its own Retrofit instance from the given base URLs.
     */
    private fun buildRetrofit(multiUrl: Array<String>): Retrofit = MultiUrlRetrofitBuilder()
        .name("IxneZa")
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .baseUrls(multiUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .applyDefaults()
        .build()

    fun fetchPlayerTemplate(): Observable<IxneZaResultModel<IxneZaModel>> {
        val url = Utils.getUrlsOrDefault(
            templateUrlKey,
            "https://gateway.musicservice.example/musicphoto/v1/image/player_template"
        );
        // The second map is built like the first but with one extra withParam call.
        return buildRetrofit(url).create(IIxneZaService::class.java).getPlayerTemplate(
            ParamGenerator.create().toMapParams(),
            ParamGenerator.create().withParam("").toMapParams()
        )

    }

}
