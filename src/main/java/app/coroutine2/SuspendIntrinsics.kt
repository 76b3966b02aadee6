/*
 * Open subclass of IntrinsicsBase whose companion getter Java can call as a static method through
 * @JvmStatic.
 */
package app.coroutine2

public open class SuspendIntrinsics : IntrinsicsBase() {

    companion object {
        /**
         * Returns the [CoroutineState.COROUTINE_SUSPENDED] marker.
         */
        @JvmStatic
        public fun getSuspended(): Any = CoroutineState.COROUTINE_SUSPENDED
    }
}
