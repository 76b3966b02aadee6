/*
 * Reports the favorite feature as enabled; isEnabled returns true in every case.
 */
package app.favorite

object FavoriteFeatureGate {

    fun isEnabled(): Boolean = true
}
