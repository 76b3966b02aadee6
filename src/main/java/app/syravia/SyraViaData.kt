/*
 * Pairs a batch's cached events (entries) with their converted entities (targets), which may be
 * null.
 */
package app.syravia

import app.cache.CacheEvent
import com.lordaren.ixvanex.lib.base.CsccEntity

class SyraViaData(private var src: List<CacheEvent>, private var dest: List<CsccEntity>?){
    fun getTargets(): List<CsccEntity>?{
        return dest
    }
    fun getEntries(): List<CacheEvent>{
        return src
    }
}
