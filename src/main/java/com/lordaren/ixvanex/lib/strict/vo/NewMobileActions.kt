/*
 * Serializable wrapper over a NewMobileAction array whose equality, hash and text all follow the
 * array's contents.
 */
package com.lordaren.ixvanex.lib.strict.vo

import kotlinx.serialization.Serializable

@Serializable
class NewMobileActions(private val datas : Array<NewMobileAction>) {
    /**
     * Arrays compare by identity by default, so contentEquals is needed to make wrappers with
     * equal elements equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is NewMobileActions) return false
        if (!datas.contentEquals(other.datas)) return false
        return true
    }

    override fun hashCode(): Int {
        return datas.contentHashCode()
    }

    override fun toString(): String {
        return datas.contentToString()
    }


}
