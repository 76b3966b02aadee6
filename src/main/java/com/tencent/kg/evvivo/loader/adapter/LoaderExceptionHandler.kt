/*
 * Keeps the default exception handling and adds a way to refresh the bundle info it holds.
 */
package com.tencent.kg.evvivo.loader.adapter

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.evvivo.loader.business.UpdateEvvivoBundleInfoInterface
import com.tencent.mtt.hippy.adapter.exception.DefaultExceptionHandler

/**
 * 异常处理
 */
class LoaderExceptionHandler(val evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) : DefaultExceptionHandler(), UpdateEvvivoBundleInfoInterface{

    override fun setEvvivoBusinessBundleInfo(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) {
        // The field is a val, so new info is passed into the existing instance rather than
        // assigned.
        this.evvivoBusinessBundleInfo.updateEvvivoBusinessBundleInfoValue(evvivoBusinessBundleInfo)
    }


}
