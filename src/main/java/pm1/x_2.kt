package pm1

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * The context PromiseFactory.launch starts its callbacks on: the shared background pool, as
 * Promise2's own scope uses.
 */
object x_2 {
    @JvmStatic
    fun a(): CoroutineContext = Dispatchers.Default
}
