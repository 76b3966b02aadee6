/*
 * Checks screen orientation, either from a Context's current resources or from a given
 * Configuration.
 */
package app.util2

import android.content.Context
import android.content.res.Configuration

fun Context.isPortrait(): Boolean {
    return Configuration.ORIENTATION_PORTRAIT == resources.configuration.orientation
}

fun Configuration.isLandscape(): Boolean {
    return Configuration.ORIENTATION_LANDSCAPE == orientation
}
