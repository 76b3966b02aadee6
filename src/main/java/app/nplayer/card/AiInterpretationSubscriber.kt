/*
 * Wraps one song card's data in an Rx stream that moves from an io thread to the main thread. On
 * the main thread the caller's callback gets a built card view, a loading signal or an error. The
 * mixId is read before subscribing, so every callback reports the id the request started with.
 */
package app.nplayer.card

import android.content.Context
import com.zaltatro.android.app.nplayer.utils.AiInterpretationRequestGuard
import com.zaltatro.android.app.nplayer.utils.AiInterpretationViewCallback
import com.zaltatro.android.app.nplayer.utils.NPlayerSongCardClickListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmOverloads
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object AiInterpretationSubscriber {
    @JvmOverloads
    fun subscribe2(
        context: Context,
        data: NPlayerSongCardData,
        callback: AiInterpretationViewCallback,
        requestGuard: AiInterpretationRequestGuard? = null,
        clickListener: NPlayerSongCardClickListener? = null,
        ): Subscription {
        // When SwordSwitches.switches1 is set, the call goes to SwordProxy first, and a supported
        // result is returned instead of running the body below.
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy5Arg(context, data, callback, requestGuard, clickListener, this, 7846905366538L)
            if (result.isSupported) { return result.result as Subscription }
        }
        // Captured once here, so the guard and callbacks use this id even if data.mixId changes
        // before the main-thread callback runs.
        val requestMixId = data.mixId
        return Observable.just(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { cardData ->
                    if (requestGuard != null && !requestGuard.canRequest(requestMixId)) {
                        return@subscribe
                    }

                    // An AI card with blank content is reported as still loading rather than built
                    // into an empty view.
                    if (cardData.type == CardType.AI_INTERPRETATION && cardData.content.isBlank()) {
                        callback.onLoading(requestMixId)
                        return@subscribe
                    }

                    val cardView = NPlayerCardFactory.createCardView(context, cardData, clickListener)
                    // A null view from the factory is also reported as loading, so onDataReady
                    // always receives a non-null view.
                    if (cardView == null) {
                        callback.onLoading(requestMixId)
                    } else {
                        callback.onDataReady(requestMixId, cardView, cardData)
                    }
                },
                { throwable ->
                    if (requestGuard != null && !requestGuard.canRequest(requestMixId)) {
                        return@subscribe
                    }
                    callback.onError(requestMixId, throwable)
                })
    }
}
