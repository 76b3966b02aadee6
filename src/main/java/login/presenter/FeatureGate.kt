/*
 * Exposes isEnabled, true while the private nullable flag equals 1, its starting value.
 */
package login.presenter

object FeatureGate {
    private fun isFlagSet(): Boolean = flag == 1

    private var flag: Int? = 1

    val isEnabled: Boolean
        get() {
            return isFlagSet()
        }

}
