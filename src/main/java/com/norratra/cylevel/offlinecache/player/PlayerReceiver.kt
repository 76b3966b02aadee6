/*
 * Listens for the "song cache ext saved" broadcast and preloads a persistent background cover for
 * the song it names. register() installs one shared receiver at most once. Each matching intent
 * goes to handleSaved, which reads the identifiers from its extras and resolves a KGTalleRel
 * through resolveMusic on the io scheduler. It then preloads the cover on the main thread. Each
 * method and callback first checks SwordSwitches.switches1; when SwordProxy reports the call as
 * supported, the proxy handles it and the normal body is skipped.
 */
package com.norratra.cylevel.offlinecache.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import app.broadcast.BroadcastUtils
import app.nplayer.card.CacheType
import com.zaltatro.android.app.nplayer.NPlayPageBgManager
import com.zaltatro.common.filemanager.dao.KGFileDao
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.database.KugouSongsDao
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object PlayerReceiver {
    /**
     * Set only by a successful compareAndSet in register and cleared again if registration throws,
     * so at most one registration stands at a time.
     */
    private val registered = AtomicBoolean(false)

    /**
     * Single receiver instance shared by every register call; it ignores null intents and any
     * action other than the saved-cache one.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(context, intent, this, 13898514376715L)
                if (proxyResult.isSupported) {
                    return
                }
            }
            if (intent == null) return
            if (intent.action != "com.zaltatro.android.action.song_cache_ext_saved") return
            handleSaved(intent)
        }
    }

    /**
     * Looks up the song in order: by mix id and hash, then by mix id alone, then by file id in
     * KGFileDao. For example, mixId=5 with a blank hash skips the first query and uses
     * findByMixId(5), while mixId=0 and fileId=7 goes straight to findById(7). Returns null when
     * nothing matches or every id is non-positive.
     */
    private fun resolveMusic(
        mixId: Long,
        hashValue: String?,
        fileId: Long,
        source: String?
    ): KGTalleRel? {
        if (SwordSwitches.switches1 != null) {
            val proxyResult =
                SwordProxy.proxy4Arg(mixId, hashValue, fileId, source, this, 13872744572429L)
            if (proxyResult.isSupported) {
                return proxyResult.result as KGTalleRel?
            }
        }
        // A null source still yields a tag, because Kotlin string templates render null as "null".
        val tempId = "SongCacheExtSaved:$source"
        // If the hash query returns null, the Elvis operator falls through to the mix-id-only
        // query.
        val kgMusic = if (mixId > 0 && !hashValue.isNullOrBlank()) {
            KugouSongsDao.findByMixIdAndHash(mixId, hashValue)
        } else {
            null
        } ?: if (mixId > 0) {
            KugouSongsDao.findByMixId(mixId)
        } else {
            null
        }
        if (kgMusic != null) return KGTalleRel(kgMusic, tempId)

        // The file fallback runs only when no song row was found, and it is logged only when it
        // actually produced a file.
        val kgFile = if (fileId > 0) KGFileDao.findById(fileId) else null
        if (DebugLog.anyLogEnabled && kgFile != null) {
            DebugLog.logDebugPair(
                "PlayerReceiver",
                "preload bg fallback to KGFile, mixId=$mixId, hash=$hashValue, fileId=$fileId, source=$source"
            )
        }
        return kgFile?.let { KGTalleRel(it, tempId) }
    }

    /**
     * Missing long extras default to 0, which the checks below treat as absent.
     */
    private fun handleSaved(intent: Intent) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(intent, this, 13868449605132L)
            if (proxyResult.isSupported) {
                return
            }
        }
        val mixId = intent.getLongExtra("extra_song_cache_ext_mix_id", 0)
        val hash = intent.getStringExtra("extra_song_cache_ext_hash")
        val fileId = intent.getLongExtra("extra_song_cache_ext_file_id", 0)
        val imgUrl = intent.getStringExtra("extra_song_cache_ext_cover_url")
        val source = intent.getStringExtra("extra_song_cache_ext_source")
        // Gives up only when all three identifiers are unusable; for example, mixId=0, hash="" and
        // fileId=3 still proceeds on the file id.
        if (mixId <= 0 && hash.isNullOrBlank() && fileId <= 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "log.test.cachedone",
                    "缓存封面：失败, mixId:$mixId, hash:$hash, fileId:$fileId"
                )
            }
            return
        }
        // The emitted mixId only starts the chain, and resolveMusic works from the captured
        // extras. The database work runs on io, and the result is handled on the main thread.
        Observable.just(mixId)
            .observeOn(Schedulers.io())
            .map {
                if (SwordSwitches.switches1 != null) {
                    val proxyResult =
                        SwordProxy.proxy5Arg(mixId, hash, fileId, source, it, null, 13877039539726L)
                    if (proxyResult.isSupported) {
                        return@map proxyResult.result as KGTalleRel?
                    }
                }
                resolveMusic(mixId, hash, fileId, source)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (SwordSwitches.switches1 != null) {
                        val proxyResult =
                            SwordProxy.proxy6Arg(mixId, hash, fileId, source, imgUrl, it, null, 13885629474824L)
                        if (proxyResult.isSupported) {
                            return@subscribe
                        }
                    }
                    // A result without a positive mixId is dropped, even when the file fallback
                    // found it.
                    if (it == null || it.mixId <= 0) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(
                                "log.test.cachedone",
                                "缓存封面失败：mixId:$mixId, hash:$hash, fileId:$fileId, source:$source"
                            )
                        }
                        return@subscribe
                    }
                    // The broadcast's cover URL overrides the resolved one only when it is
                    // non-empty.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        it.imgUrl = imgUrl
                    }
                    NPlayPageBgManager.preloadBgCoverAsync(it, CacheType.PERSISTENT)
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("log.test.cachedone", "缓存封面：" + it.songDisplayName)
                    }
                },
                {
                    if (SwordSwitches.switches1 != null) {
                        val proxyResult = SwordProxy.proxy1Arg(it, null, 13894219409418L)
                        if (proxyResult.isSupported) {
                            return@subscribe
                        }
                    }
                    // Lookup errors are only printed, with no retry.
                    it.printStackTrace()
                }
            )
    }

    /**
     * JvmStatic makes this callable as a static method from Java. Concurrent or repeated calls
     * return early after the first one wins compareAndSet.
     */
    @JvmStatic
    fun register() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 13864154637835L)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (!registered.compareAndSet(false, true)) return
        try {
            BroadcastUtils.registerAllReceivers(
                receiver,
                IntentFilter("com.zaltatro.android.action.song_cache_ext_saved")
            )
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayerReceiver", "register success")
            }
        } catch (e: Throwable) {
            // Clearing the flag lets a later register call try again.
            registered.set(false)
            DebugLog.logErrorPair("PlayerReceiver", "register failed")
            DebugLog.logErrorWithTrace("PlayerReceiver", e)
        }
    }
}
