package exception

import java.lang.reflect.Method
import kotlin.random.Random
import kotlin.random.asKotlinRandom

open class ThrowableSuppressor {
    /** [Throwable]'s suppression methods, looked up by reflection; null where not available. */
    private object SuppressionMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            // getMethods returns only public members, inherited ones included.
            val methods = Throwable::class.java.methods

            addSuppressedMethod = methods.firstOrNull {
                // The exact single Throwable parameter picks only the one-argument overload.
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }

            getSuppressedMethod = methods.firstOrNull {
                it.name == "getSuppressed"
            }
        }
    }

    /**
     * Appends the specified exception to the exceptions that were
     * suppressed in order to deliver this exception. Does nothing if
     * suppression is not supported.
     */
    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // A null lookup makes this a no-op; an exception thrown inside addSuppressed arrives
        // wrapped in InvocationTargetException.
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createDelegate(): Random = java.util.Random().asKotlinRandom()
}
