/*
 * Exposes one shared DefaultThrowableSuppressor instance as a static field.
 */
package exception

import suppression.DefaultThrowableSuppressor

@JvmField
val defaultSuppressor: ThrowableSuppressor = DefaultThrowableSuppressor()
