package app.beacon

import com.tencent.rdelivery.reshub.api.IResLoadError

/**
 * The error a resource load ends with, as handed to a ResHub IResCallback: a code and an
 * optional message ("" when none is set).
 */
class LoadOptions : IResLoadError {
    var code: Int = 0
    var message: String? = null

    override fun code(): Int = code

    override fun message(): String = message ?: ""
}
