/*
 * Factory for named IHandlerThread instances with an optional priority.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

@Keep2
interface IHandlerThreadProxy {
    fun create(name: String, priority: Int?): IHandlerThread
}
