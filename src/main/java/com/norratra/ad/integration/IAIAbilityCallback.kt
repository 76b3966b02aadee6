/*
 * Generic callback giving either a typed result or an error code with an optional message.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

@Keep2
interface IAIAbilityCallback<T> {

    fun onSuccess(result: T)

    fun onFailed(code: Int, msg: String?)
}
