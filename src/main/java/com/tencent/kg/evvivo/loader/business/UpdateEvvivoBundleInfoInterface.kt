package com.tencent.kg.evvivo.loader.business

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo

/** An adapter bound to one business bundle that takes the bundle's newer info when it changes. */
interface UpdateEvvivoBundleInfoInterface {
    fun setEvvivoBusinessBundleInfo(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo)
}
