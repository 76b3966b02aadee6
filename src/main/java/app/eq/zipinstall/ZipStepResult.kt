package app.eq.zipinstall

/**
 * Outcome of one install step of ZipResourceInstaller: success, or the failure message.
 */
class ZipStepResult(val success: Boolean, val msg: String = "") {

    companion object {
        @JvmField
        val SUCCESS: ZipStepResult = ZipStepResult(true)
    }
}
