/*
 * Entity that serializes itself to bytes for wrapping and posting.
 */
package com.lordaren.ixvanex.lib.base

interface CsccEntity {
    fun toBytes(): ByteArray
}
