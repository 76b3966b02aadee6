/*
 * Collection contract: start collecting and save a Base64 string.
 */
package com.lordaren.ixvanex.lib.base

interface CollectModelInterface {
    //开始采集
    fun startCollect()
    fun saveBase64(base64: String)
}
