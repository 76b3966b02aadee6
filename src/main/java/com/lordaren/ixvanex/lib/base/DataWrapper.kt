/*
 * Packs a possibly null entity list into one nullable byte array.
 */
package com.lordaren.ixvanex.lib.base

interface DataWrapper {
    fun wrap(entities: List<CsccEntity>?): ByteArray?
}
