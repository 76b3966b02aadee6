package com.tencent.kg.evvivo.loader.adapter

import android.util.SparseArray
import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.evvivo.loader.business.UpdateEvvivoBundleInfoInterface
import com.tencent.kg.evvivo.loader.util.LogUtil
import com.tencent.kg.evvivo.loader.util.runOnUIThread
import com.tencent.mtt.hippy.adapter.image.HippyDrawable
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader
import java.lang.ref.WeakReference

abstract class LoaderImageLoader(val evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) : HippyImageLoader(),
    UpdateEvvivoBundleInfoInterface {

    companion object {
        const val TAG = "LoaderImageLoader"
    }

    /**
     * Keyed by the source string's hashCode, so two different sources with equal hashes share one
     * slot.
     */
    private val mWeakImageCache = SparseArray<WeakReference<HippyDrawable>>()

    /**
     * Volatile so that a destroy on one thread is seen by getImage calls on other threads.
     */
    @Volatile
    var destroyed = false


    override fun getImage(source: String?, param: Any?): HippyDrawable? {
        if (destroyed) {
            LogUtil.i(TAG, "engine destroy")
            return null
        }

        if (source.isNullOrEmpty()) {
            LogUtil.e(TAG, "source is empty")
            return null
        }

        // 只缓存内联数据和本地资源图片
        val base64 = source.startsWith("data:") || source.startsWith("assets://")
        val urlCode = source.hashCode()

        if (base64) {
            getEvvivoDrawable(urlCode)?.apply {
                LogUtil.i(TAG, "hit cache")
                return this
            }
        }

        return HippyDrawable().apply {
            setData(source)
            if (base64) {
                // Only used as the label passed to putEvvivoDrawable: a 100-character source gives
                // its first 59 characters, and one of 60 or fewer gives the fixed text.
                val substring = if (source.length > 60) {
                    source.substring(0, 59)
                } else {
                    "small base64"
                }

                putEvvivoDrawable(urlCode, this, substring)
            }
        }
    }

    override fun destroyIfNeed() {
        destroyed = true
        runOnUIThread {
            synchronized(mWeakImageCache) {
                mWeakImageCache.clear()
            }
        }
    }

    fun getEvvivoDrawable(urlCode: Int): HippyDrawable? {
        synchronized(mWeakImageCache) {
            var cache: HippyDrawable? = null
            val reference = mWeakImageCache[urlCode]
            if (reference != null) {
                cache = reference.get()
            }
            // Drops slots whose drawable was collected or never set, so stale entries don't
            // accumulate.
            if (cache == null) {
                mWeakImageCache.delete(urlCode)
            }
            return cache
        }
    }

    open fun putEvvivoDrawable(urlCode: Int, evvivoDrawable: HippyDrawable, url: String?) {
        synchronized(mWeakImageCache) { mWeakImageCache.put(urlCode, WeakReference(evvivoDrawable)) }
    }

    override fun setEvvivoBusinessBundleInfo(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) {
        this.evvivoBusinessBundleInfo.updateEvvivoBusinessBundleInfoValue(evvivoBusinessBundleInfo)
    }
}
