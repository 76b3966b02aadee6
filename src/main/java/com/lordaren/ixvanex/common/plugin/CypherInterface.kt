package com.lordaren.ixvanex.common.plugin

import app.cypher.CypherInfo

/**
 * 数据加解密实现接口
 */
interface CypherInterface : PluginInterface {
    /**
     * 加密
     * @param source 原始数据
     * @return 加密数据，如果加密失败返回null
     */
    fun encrypt(source: ByteArray?): ByteArray?

    /**
     * 存储加密数据
     * @param dataRaw 加密数据
     */
    fun store(dataRaw: String?)

    /**
     * 获取密钥
     * @return 密钥数据
     */
    fun getCipher(): CypherInfo?

    fun getKeyForDevice(devId: Int): String

    /**
     * 检查加密功能是否可用
     * @return true 可用，false 不可用
     */
    val isAvailable: Boolean
}
