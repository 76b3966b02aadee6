/*
 * Runs a suspend block in a shared scope the moment a Promise2 is built, and stores its outcome as
 * a Result.
 */
package promise

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.logging.Logger2

class Promise2<T> private constructor() {

    companion object PromiseBuilder {

        private val scope: CoroutineScope = CoroutineScope(CoroutineName("Promise"))
        private val rootJob = Job()


        fun <T> create2(block: suspend CoroutineScope.() -> T): Promise2<T> {
            // The returned value becomes a success, and anything thrown is caught by the
            // constructor and stored as a failure.
            return Promise2(block = {  Result.success(block()) })
        }
    }

    /**
     * Null until the launched block finishes, then assigned once by that coroutine.
     */
    private var result: Result<T>? = null
    private lateinit var job: Job

    constructor(block: suspend CoroutineScope.() -> Result<T>): this() {
        job = scope.launch {
            // A throwing block is logged and stored as a failed result
            val value = try {
                block()
            } catch (e: Throwable) {
                Logger2.i(
                    "kmm-promise",
                    "run XPromise failed Error:${e}\r\n stack:\r\n${e.stackTraceToString()}"
                )
                Result.failure<T>(e)
            }
            result = value
        }
    }
}
