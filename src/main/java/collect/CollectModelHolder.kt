/*
 * Exposes a single shared VbiReporter as the CollectModelInterface, created when this object is
 * first accessed.
 */
package collect

import app.crypt.VbiReporter
import com.lordaren.ixvanex.lib.base.CollectModelInterface

object CollectModelHolder {
    val collectModel: CollectModelInterface = VbiReporter()
}
