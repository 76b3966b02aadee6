package preload

import com.zaltatro.android.app.prediction.PredictionResultHandle
import com.zaltatro.android.app.prediction.cache.IPredictionCacheManager
import java.util.concurrent.ConcurrentHashMap

/**
 * 预加载缓存：keeps the handles the prediction rules return, per predicted page and per predicted
 * view click, until clearAll (called when running memory is low).
 */
class PreloadCache : IPredictionCacheManager {

    private val pageCache = ConcurrentHashMap<Int, PredictionResultHandle>()

    private val viewCache = ConcurrentHashMap<String, PredictionResultHandle>()

    override fun cacheViewPrediction(
        pageId: Int,
        pagePathCode: Long,
        viewId: Int,
        viewIndex: Int,
        resultHandle: PredictionResultHandle?
    ) {
        val key = "${pageId}_${pagePathCode}_${viewId}_$viewIndex"
        if (resultHandle == null) viewCache.remove(key) else viewCache[key] = resultHandle
    }

    override fun cachePagePrediction(pageId: Int, result: PredictionResultHandle?) {
        if (result == null) pageCache.remove(pageId) else pageCache[pageId] = result
    }

    fun clearAll() {
        pageCache.clear()
        viewCache.clear()
    }
}
