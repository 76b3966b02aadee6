/*
 * Supplies the player page with its song data: the playing song, its queue index, the song to
 * display, the queue, lyrics and cover bitmaps. Each query is forwarded to a replaceable
 * ModelSource, which starts as DefaultModelSource reading the playback service and relaying its
 * queue and meta broadcasts to data observers. Lyrics and covers come back as RxJava observables
 * that subscribe on the IO scheduler and deliver on the main thread, and a failed cover load
 * yields the default music bitmap. setSource and startListening register the source's listener,
 * while stopListening unregisters it and then releases the event dispatcher.
 */
package com.zaltatro.android.app.nplayer.model

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zaltatro.android.app.nplayer.NPlayPageBgManager
import com.zaltatro.android.app.nplayer.NPlayerContext
import com.zaltatro.android.app.nplayer.NPlayerModelSource
import com.zaltatro.android.app.nplayer.event.NPlayerEventOwner
import com.zaltatro.android.app.nplayer.event.listener.NPlayerBroadcastListener
import com.zaltatro.android.app.player.data.PlayerCachePool
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.framework.lyric.LyricHolder
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import app.player.event.ListenerDispatcher
import app.player.event.PlayerInfo2

import app.nplayer.card.SongCoverDiskCache

import kotlin.jvm.JvmOverloads

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Acts as an NPlayerEventOwner whose lifecycle owner is the host fragment and whose event registry
 * is the context's playback state.
 */
class NPlayerModel(private val nPlayerContext: NPlayerContext) : NPlayerEventOwner {
    /**
     * Nullable, so every getter below returns null rather than failing when no source is set.
     */
    private var source: ModelSource? = DefaultModelSource(nPlayerContext)
    /**
     * Unsynchronized lazy, so it must be touched from one thread; the dispatcher is built on the
     * first getEventHolder call, which stopListening makes even if nothing used it before.
     */
    private val eventHolder = lazy(LazyThreadSafetyMode.NONE) { createEventHolder(this) }

    /**
     * A new transformer is built on each call; it only hands the stream to applySchedulers.
     */
    private fun <T> createTransformer(): Observable.Transformer<T, T> {
        // When switches1 is non-null and the proxy reports isSupported, the proxy's result is cast
        // and returned in place of the body; every method here opens with this same guard.
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 6167573128715L)
            if (result.isSupported) {
                return result.result as Observable.Transformer<T, T>
            }
        }
        return Observable.Transformer<T, T> { applySchedulers(it) }
    }

    private fun getContext(): Context {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 6090263716361L)
            if (result.isSupported) {
                return result.result as Context
            }
        }
        return nPlayerContext.getSafeContext()
    }

    private fun getHostFragment(): DelegateFragment {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 6094558683658L)
            if (result.isSupported) {
                return result.result as DelegateFragment
            }
        }
        return nPlayerContext.getFragment()
    }

    fun warmUp() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 6116033520143L).isSupported) {
            return
        }
    }

    fun setDisplayHook(injectDisplayHook: InjectDisplayHook) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(injectDisplayHook, this, 6184752997903L).isSupported) {
            return
        }
        // Only DefaultModelSource accepts a hook, so after setSource installs another source type
        // the hook is dropped without notice.
        when (val it = source) {
            is DefaultModelSource -> it.setDisplayHook(injectDisplayHook)
            else -> {
                //ignored
            }
        }
    }

    fun releaseSource() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 6163278161418L).isSupported) {
            return
        }
        val source = source
        when (source) {
            is NPlayerModelSource -> {
                source.getModel()
            }
            else -> {
                //ignored
            }
        }
    }

    fun setSource(source: ModelSource) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(source, this, 6124623455241L).isSupported) {
            return
        }
        // The field is assigned before registering, and only the new source is registered here;
        // the previous one keeps whatever registration it had.
        this.source = source;
        source.registerListener();
    }

    private fun getEventHolder(): ListenerDispatcher {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 6077378813966L)
            if (result.isSupported) {
                return result.result as ListenerDispatcher
            }
        }
        // Reading value triggers createEventHolder on first access.
        return eventHolder.value
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 6103148618252L)
            if (result.isSupported) {
                return result.result as LifecycleOwner
            }
        }
        return nPlayerContext.getFragment()
    }

    override fun getEventRegistry(): PlayerInfo2 {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 6098853650955L)
            if (result.isSupported) {
                return result.result as PlayerInfo2
            }
        }
        // The same playback state object that DefaultModelSource registers its broadcast listener
        // with.
        return nPlayerContext.getPlaybackState()
    }

    /**
     * JvmOverloads gives Java callers a no-argument form that passes true.
     */
    @JvmOverloads
    fun getCurrentMusic(fromKGMediaController: Boolean = true): KGTalleRel? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(fromKGMediaController, this, 6150393259023L)
            if (result.isSupported) {
                return result.result as KGTalleRel?
            }
        }
        return source?.getPlaybackMusic(fromKGMediaController)
    }

    /**
     * With the default source this is the queue index from PlaybackServiceUtil.getCurrentIndex,
     * boxed so a missing source can yield null.
     */
    fun getPlayPosition(): Int? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 6154688226824L)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        return source?.getPlaybackPosition()
    }

    /**
     * May differ from getCurrentMusic when a display hook is set on the default source.
     */
    fun getDisplayMusic(): KGTalleRel? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 6158983194121L)
            if (result.isSupported) {
                return result.result as KGTalleRel?
            }
        }
        return source?.getDisplayMusic()
    }

    fun getPlayList(): MutableList<KGTalleRel>? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 6120328487944L)
            if (result.isSupported) {
                return result.result as MutableList<KGTalleRel>?
            }
        }
        return source?.getPlayList()
    }

    /** The source's data observable: its observers hear of queue and playing-song changes; null with no source. */
    fun getDataObservable(): ModelDataObservable? = source?.getDataObservable()

    fun startListening() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 6107443585549L).isSupported) {
            return
        }
        source?.registerListener()
    }

    /**
     * 停止数据监听
     */
    fun stopListening() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 6189047965704L).isSupported) {
            return
        }
        // The source stops listening before the dispatcher is released, so no broadcast reaches a
        // released dispatcher through this source.
        source?.unregisterListener()
        getEventHolder().release()
    }


    /**
     * Callback that the source's data observable invokes on queue or meta broadcasts.
     */
    interface ModelDataObserver {
        fun onDataChanged()
    }

    /**
     * Lets a caller choose which song the default source reports for display, overriding the
     * playback service's current song.
     */
    interface InjectDisplayHook {
        fun getMusic(): KGTalleRel?
    }


    /**
     * Stored in the companion, so the value is shared by every NPlayerModel instance; any Int is
     * accepted unchecked.
     */
    fun setDisplayMode(value: Int) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 6085968749064L).isSupported) {
            return
        }
        displayMode = value

    }

    fun getDisplayMode(): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 6081673781263L)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        return displayMode
    }

    companion object {

        /**
         * Starts at 0 and is kept for the whole process.
         */
        private var displayMode = 0

        private fun createEventHolder(model: NPlayerModel): ListenerDispatcher {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy1Arg(model, null, 6197637900298L)
                if (result.isSupported) {
                    return result.result as ListenerDispatcher
                }
            }
            // The model is handed in as the dispatcher's owner.
            return ListenerDispatcher(model)
        }

        private fun <T> applySchedulers(observable: Observable<T>): Observable<T> {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy1Arg(observable, null, 6201932867595L)
                if (result.isSupported) {
                    return result.result as Observable<T>
                }
            }
            return observable.subscribeOn(Schedulers.io()) // 在IO线程进行订阅
                .observeOn(AndroidSchedulers.mainThread()) // 回调方法在UI线程执行
        }

        /**
         * Tries the disk cover cache first at the max cover size; on a miss, an empty tag gives
         * the default music bitmap without any network load, and any other tag is fetched through
         * Glide, saved as a temp cover so the next call hits the cache, then returned.
         */
        private fun loadBitmap(model: NPlayerModel, it: KGTalleRel, s: String): Bitmap {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy3Arg(model, it, s, null, 6206227834892L)
                if (result.isSupported) {
                    return result.result as Bitmap
                }
            }
            return SongCoverDiskCache
                .loadCover(model.getContext(), it, s, NPlayPageBgManager.getMaxCoverSize()) ?: if (TextUtils.isEmpty(s)) {
                //空专辑图
                PlayerCachePool.getDefaultMusicBitmap(model.getContext())
            } else {
                // get() blocks until decoding finishes, which is acceptable only because the chain
                // subscribes on the IO scheduler; a failure here throws and is caught by
                // onErrorResumeNext. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4.
                val cropBmp = Glide.with(model.getHostFragment()).load(StringUtils2.getSizedUrl(s, NPlayPageBgManager.getMaxCoverSize()))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(NPlayPageBgManager.getMaxCoverSize(), NPlayPageBgManager.getMaxCoverSize()).get()
                SongCoverDiskCache.saveTempCover(model.getContext(), it, s, cropBmp!!, NPlayPageBgManager.getMaxCoverSize())
                cropBmp
            }
        }

        private fun wrapBitmap(it: KGTalleRel, bitmap: Bitmap): MusicBitmap {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy2Arg(it, bitmap, null, 6214817769486L)
                if (result.isSupported) {
                    return result.result as MusicBitmap
                }
            }
            return MusicBitmap(it, bitmap)
        }

        /**
         * Turns any error in the cover chain into a single MusicBitmap carrying the default
         * bitmap, so subscribers get onNext instead of onError.
         */
        private fun fallbackOnError(it: KGTalleRel, model: NPlayerModel, e: Throwable): Observable<MusicBitmap> {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy3Arg(it, model, e, null, 6223407704584L)
                if (result.isSupported) {
                    return result.result as Observable<MusicBitmap>
                }
            }
            e.printStackTrace()
            val bitmap = PlayerCachePool.getDefaultMusicBitmap(model.getContext())
            return Observable.just(MusicBitmap(it, bitmap))
        }
    }

    /**
     * 获取音乐的歌词
     */
    fun getLyrics(talleRel: KGTalleRel): Observable<LyricHolder> {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(talleRel, this, 6176163063309L)
            if (result.isSupported) {
                return result.result as Observable<LyricHolder>
            }
        }
        // The lyric stream gets the same IO subscribe and main-thread delivery as covers.
        return LyricLoaderManager.getInstance().loadLyric2(talleRel).compose(createTransformer())
    }

    fun getMusicBitmap(music: KGTalleRel): Observable<MusicBitmap> {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(music, this, 6171868096012L)
            if (result.isSupported) {
                return result.result as Observable<MusicBitmap>
            }
        }
        // A null tag becomes an empty string through orEmpty, which sends loadBitmap to the
        // default bitmap; errors thrown in either map are caught by the fallback below, and
        // createTransformer is applied last so the whole chain runs on IO.
        return Observable.just(PlayerUtils2.getMusicTag(music))
            .map { it: String? -> loadBitmap(this, music, it.orEmpty()) }
            .map { it: Bitmap -> wrapBitmap(music, it) }
            .onErrorResumeNext { it: Throwable -> fallbackOnError(music, this, it) }
            .compose(createTransformer())
    }

    data class MusicBitmap(
        val music: KGTalleRel?,
        val bitmap: Bitmap
    )

    /**
     * Reads every value from PlaybackServiceUtil except the display song, which a hook may supply.
     */
    private class DefaultModelSource(context: NPlayerContext) : ModelSource(context) {

        private var displayHook: InjectDisplayHook? = null

        fun setDisplayHook(displayHook: InjectDisplayHook?) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(displayHook, this, 6335076855818L).isSupported) {
                return
            }
            // Passing null clears the hook, so getDisplayMusic falls back to the playback
            // service's current song.
            this.displayHook = displayHook
        }

        // Tells the source's data observers when the queue or the playing song changes.
        private val broadcastListener: NPlayerBroadcastListener = object : NPlayerBroadcastListener {
            // Context, intent and action are all ignored; either subscribed action triggers the
            // same notification.
            override fun onReceive(context: Context?, intent: android.content.Intent?, action: String) {
                getDataObservable().notifyObservers()
            }

            override fun getActions(): Array<String> =
                arrayOf("com.zaltatro.android.music.queuechanged", "com.zaltatro.android.music.metachanged")
        }

        override fun getPlaybackMusic(fromKGMediaController: Boolean): KGTalleRel? {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy1Arg(fromKGMediaController, this, 6347961757709L)
                if (result.isSupported) {
                    return result.result as KGTalleRel?
                }
            }
            // Forwards the flag unchanged, so the default true from getCurrentMusic reaches the
            // playback service.
            return PlaybackServiceUtil.getCurrentWrapper(fromKGMediaController)
        }

        override fun getPlaybackPosition(): Int {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 6352256725006L)
                if (result.isSupported) {
                    return (result.result as Int)
                }
            }
            return PlaybackServiceUtil.getCurrentIndex()
        }

        override fun getDisplayMusic(): KGTalleRel? {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 6356551692303L)
                if (result.isSupported) {
                    return result.result as KGTalleRel?
                }
            }
            // Copied to a local so the null check smart-casts despite the field being mutable.
            val displayHook = displayHook
            if (displayHook != null) {
                return displayHook.getMusic()
            }
            // Uses true, matching getCurrentMusic's default.
            return PlaybackServiceUtil.getCurrentWrapper(true)
        }

        override fun getPlayList(): MutableList<KGTalleRel>? {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 6343666790412L)
                if (result.isSupported) {
                    return result.result as MutableList<KGTalleRel>?
                }
            }
            // The playlist is the playback queue, like the music and position above.
            return PlaybackServiceUtil.getQueue()?.toMutableList()
        }

        override fun registerListener() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 6339371823115L).isSupported) {
                return
            }
            // The host fragment is passed as the lifecycle owner for the registration.
            getContext().getPlaybackState().register(getContext().getFragment(), broadcastListener)
        }

        override fun unregisterListener() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 6373731561995L).isSupported) {
                return
            }
            // Runs the base class cleanup before removing this class's own broadcast listener.
            super.unregisterListener()
            getContext().getPlaybackState().unregister(broadcastListener)

        }

    }


}
