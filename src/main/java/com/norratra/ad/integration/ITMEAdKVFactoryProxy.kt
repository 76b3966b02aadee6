/*
 * Factory returning the KvStorage implementation supplied by the implementer.
 */
package com.norratra.ad.integration

import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.core.KvStorage
import com.norratra.ad.annotation.Keep2

@KeepSignature
@Keep2
interface ITMEAdKVFactoryProxy {
    fun createTMEAdKVImpl(): KvStorage
}
