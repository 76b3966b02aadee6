package com.lordaren.ixvato.skyladder.score

/** Device benchmark scores (overall, CPU, GPU); null while no score is known for this device. */
interface ISLScoreProvider {
    fun getScore(): Float?
    fun getCPUScore(): Float?
    fun getGPUScore(): Float?
    fun loadConfig(onlyFromCache: Boolean, networkUploadDelay: Long)
}
