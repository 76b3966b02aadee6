/*
 * Reports availability as always true, after running an empty preparation step.
 */
package login.presenter

object DefaultGate {
    fun isAvailable(): Boolean {
        return run {
            prepare()
            true
        }
    }

    private fun prepare() {
    }
}
