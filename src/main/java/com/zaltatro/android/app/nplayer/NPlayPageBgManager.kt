package com.zaltatro.android.app.nplayer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import app.album3.AlbumCoverCache
import app.context2.AppState
import app.mediasession.CylevelSongInfoHelper
import app.nplayer.card.CacheType
import app.nplayer.card.MaterialCache
import app.nplayer.card.ProcessedBgDiskCache
import app.nplayer.card.SongCoverDiskCache
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zaltatro.android.app.player.data.PlayerCachePool
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import rx.Observable
import rx.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * Background of the player pages: loads a song's cover, makes the page background from it (kept in
 * MaterialCache and ProcessedBgDiskCache), and remembers each song's main colour by mixId.
 */
object NPlayPageBgManager {

    /** A page background made for one song: the image, its main colour and the song's mixId. */
    data class BgMaterial(val bgImage: Bitmap?, val mainColor: Int?, val mixId: Long?)

    private const val MAX_COVER_SIZE = 480
    private const val TOP_BLUR_FADE_START = 0
    private const val TOP_BLUR_HEIGHT = 0
    private const val PREFS_NAME = "nplayer_page_bg"
    private const val KEY_CACHE_VERSION = "cache_version_code"

    private val mainColors = ConcurrentHashMap<Long, Int>()

    /** Edge (px) of the square cover the page backgrounds are made from. */
    @JvmStatic
    fun getMaxCoverSize(): Int = MAX_COVER_SIZE

    /** The main colour last taken for this song, or null when none is known. */
    @JvmStatic
    fun getMainColorByMixId(mixId: Long?): Int? {
        if (mixId == null) return null
        return mainColors[mixId]
    }

    /** Tone laid over the page for this song: a dark main colour (or none) gets WHITE, a light one BLACK. */
    @JvmStatic
    fun getBgToneForMixId(mixId: Long?): ColorExtractor.BgTone {
        val color = getMainColorByMixId(mixId) ?: return ColorExtractor.BgTone.WHITE
        return if (luminance(color) < 0.18f) ColorExtractor.BgTone.WHITE else ColorExtractor.BgTone.BLACK
    }

    /** Main colour of the cover (dominant colour), remembered for the song. */
    @JvmStatic
    fun getMainColor(mixId: Long, coverUrl: String?, bitmap: Bitmap): Int {
        val color = ColorExtractor.getMainColor(bitmap)
        remember(mixId, color)
        return color
    }

    /** Main colour of the cover, or null when the cover yields none; remembered for the song. */
    @JvmStatic
    fun extractMainColor(mixId: Long, coverUrl: String?, bitmap: Bitmap): Int? {
        val color = ColorExtractor.extractColor(bitmap) ?: return null
        remember(mixId, color)
        return color
    }

    /** Whether the bitmap is the default cover shown for songs without one. */
    @JvmStatic
    fun isDefaultBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap == null) return false
        return bitmap === PlayerCachePool.getDefaultMusicBitmap(AppState.getContext())
    }

    /**
     * The page background of width x height for the song from its cover: from the memory cache, else
     * the disk cache, else made now (the cover scaled to the page) and stored in both.
     */
    @JvmStatic
    fun createBgMaterialForMusic(music: KGTalleRel, cover: Bitmap, width: Int, height: Int): BgMaterial {
        val context = AppState.getContext()
        val coverUrl = AlbumCoverCache.getCoverUrl(music) ?: CylevelSongInfoHelper.getCoverUrlFallback(music)
        val key = MaterialCache.getInstance().buildCacheKey(music.mixId, coverUrl, width, height, TOP_BLUR_FADE_START, TOP_BLUR_HEIGHT)
        MaterialCache.getInstance().get(key)?.let { return it }
        var bg = ProcessedBgDiskCache.load(context, music, coverUrl, width, height, TOP_BLUR_FADE_START, TOP_BLUR_HEIGHT)
        if (bg == null) {
            bg = Bitmap.createScaledBitmap(cover, width, height, true)
            ProcessedBgDiskCache.save(context, music, coverUrl, width, height, TOP_BLUR_FADE_START, TOP_BLUR_HEIGHT, bg, CacheType.TEMP)
        }
        val mainColor = if (isDefaultBitmap(cover)) null else extractMainColor(music.mixId, coverUrl, cover)
        val material = BgMaterial(bg, mainColor, music.mixId)
        MaterialCache.getInstance().put(key, material)
        return material
    }

    /** Loads the song's cover in the background and keeps it on disk in the given tier. */
    @JvmStatic
    fun preloadBgCoverAsync(music: KGTalleRel, type: CacheType) {
        Observable.just(music)
            .observeOn(Schedulers.io())
            .subscribe({ saveCover(it, type) }, { it.printStackTrace() })
    }

    /** Loads the song's cover in the background into the temporary disk tier. */
    @JvmStatic
    fun preloadCover(music: KGTalleRel) {
        preloadBgCoverAsync(music, CacheType.TEMP)
    }

    /** Drops every cached background, cover and colour when the app version changed since the last drop. */
    @JvmStatic
    fun clearCacheOnUpgradeIfNeeded(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val versionCode = SystemUtils.getVersionCode(context)
        if (prefs.getInt(KEY_CACHE_VERSION, -1) == versionCode) return
        MaterialCache.getInstance().clear()
        ProcessedBgDiskCache.clearAll(context)
        SongCoverDiskCache.clearAll(context)
        mainColors.clear()
        prefs.edit().putInt(KEY_CACHE_VERSION, versionCode).apply()
    }

    /** Drops the song's backgrounds (memory and disk), its cached covers and its colour. */
    @JvmStatic
    fun evictMixCache(mixId: Long) {
        MaterialCache.getInstance().removeMixEntries(mixId)
        ProcessedBgDiskCache.clearByMixId(AppState.getContext(), mixId)
        SongCoverDiskCache.clearByMixId(AppState.getContext(), mixId)
        mainColors.remove(mixId)
    }

    /** The cover at the page background size; emits on the subscriber's scheduler. */
    @JvmStatic
    fun loadBackgroundBitmap(coverUrl: String?): Observable<Bitmap> {
        return loadCoverBitmap(coverUrl, MAX_COVER_SIZE)
    }

    /** The cover at size x size, or the default cover when there is no URL. */
    @JvmStatic
    fun loadCoverBitmap(coverUrl: String?, size: Int): Observable<Bitmap> {
        return Observable.fromCallable { fetchCover(coverUrl, size) }
    }

    /** The song's cover at the page background size, from the disk cache when there. */
    @JvmStatic
    fun loadMusicCoverObservable(music: KGTalleRel): Observable<Bitmap> {
        return loadMusicCoverObservableSized(music, MAX_COVER_SIZE)
    }

    /** The song's cover at size x size, from the disk cache when there (a fetched one is kept there). */
    @JvmStatic
    fun loadMusicCoverObservableSized(music: KGTalleRel, size: Int): Observable<Bitmap> {
        return Observable.fromCallable { loadMusicCover(music, size, CacheType.TEMP) }
    }

    private fun loadMusicCover(music: KGTalleRel, size: Int, type: CacheType): Bitmap {
        val context = AppState.getContext()
        val coverUrl = AlbumCoverCache.getCoverUrl(music) ?: CylevelSongInfoHelper.getCoverUrlFallback(music)
        SongCoverDiskCache.loadCover(context, music, coverUrl, size)?.let { return it }
        val bitmap = fetchCover(coverUrl, size)
        if (!isDefaultBitmap(bitmap)) {
            SongCoverDiskCache.saveCover(context, music, coverUrl, bitmap, size, type)
        }
        return bitmap
    }

    private fun saveCover(music: KGTalleRel, type: CacheType) {
        val context = AppState.getContext()
        val coverUrl = AlbumCoverCache.getCoverUrl(music) ?: CylevelSongInfoHelper.getCoverUrlFallback(music)
        if (SongCoverDiskCache.hasCoverOfType(context, music, coverUrl, MAX_COVER_SIZE, type)) return
        val bitmap = fetchCover(coverUrl, MAX_COVER_SIZE)
        if (isDefaultBitmap(bitmap)) return
        SongCoverDiskCache.saveCover(context, music, coverUrl, bitmap, MAX_COVER_SIZE, type)
        extractMainColor(music.mixId, coverUrl, bitmap)
    }

    /** Blocking: the cover at size x size, or the default cover when there is no URL. */
    private fun fetchCover(coverUrl: String?, size: Int): Bitmap {
        val context = AppState.getContext()
        if (coverUrl.isNullOrEmpty()) return PlayerCachePool.getDefaultMusicBitmap(context)
        return Glide.with(context).load(StringUtils2.getSizedUrl(coverUrl, size))
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(size, size).get()
    }

    private fun remember(mixId: Long, color: Int) {
        if (mixId > 0) mainColors[mixId] = color
    }

    // Perceived brightness in the range 0..1
    private fun luminance(color: Int): Float {
        return (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color)) / 255f
    }
}
