package orientation

import android.content.Context
import android.content.res.Configuration

/**
 * Whether the context shows in portrait; any orientation other than landscape counts as portrait.
 */
val Context.isPortrait: Boolean
    get() = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
