package com.lordaren.ixvanex.common.plugin

/**
 * 序列号提供器定义
 */
interface SequenceProviderInterface {


    /**
     * 下一个序列号 seq
     * @return 序列号
     */
    fun nextSequence(): Int
}
