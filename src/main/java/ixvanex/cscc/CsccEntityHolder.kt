/*
 * Wraps a possibly null entity list so it travels as one payload.
 */
package ixvanex.cscc

import com.lordaren.ixvanex.lib.base.CsccEntity

class CsccEntityHolder(private var dest: List<CsccEntity>?) {
    fun getEntities(): List<CsccEntity>? {
        return dest
    }
}
