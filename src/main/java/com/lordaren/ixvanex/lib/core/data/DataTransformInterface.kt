/*
 * Declares turning CacheEvent lists into CsccEntity lists, delivered through a callback and not
 * returned.
 */
package com.lordaren.ixvanex.lib.core.data

import app.cache.CacheEvent
import com.lordaren.ixvanex.lib.base.CsccEntity

interface DataTransformInterface {
    fun transform(list: List<CacheEvent>, callback: (List<CsccEntity>) -> Unit)
}
