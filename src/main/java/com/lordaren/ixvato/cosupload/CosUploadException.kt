/*
 * Sealed hierarchy of upload errors, so a when over its subtypes covers the config, network and
 * inner cases.
 */
package com.lordaren.ixvato.cosupload

sealed class CosUploadException(msg: String) : Exception(msg) {

    class ConfigException(msg: String) : CosUploadException(msg)

    class NetWorkException(msg: String) : CosUploadException(msg)

    class InnerException(msg: String) : CosUploadException(msg)
}
