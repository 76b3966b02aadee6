/*
 * Answers the loader's prefetch start and clear calls by logging each one. No data is fetched or
 * cleared, and the bundle info passed in is not read.
 */
package com.lordaren.lib_webcontain_evvivo.core.adapter

import android.util.Log
import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.adapter.PreFetchDataAdapter

/**
 * 预先开始拉取数据
 */
class EvvivoPreFetchDataAdapter : PreFetchDataAdapter {

    private val TAG = "PreFetchDataAdapter"
    override fun startPreFetchData(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) {
        Log.i(TAG, "startPreFetchData")
    }

    override fun clearPreFetchData(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) {
        Log.i(TAG, "clearPreFetchData")
    }
}
