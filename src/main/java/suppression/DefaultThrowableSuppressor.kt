package suppression

import app.compat.ThrowableSuppressor

/**
 * The suppressor used by default (exception.defaultSuppressor): the Android one, which calls
 * Throwable.addSuppressed directly from KitKat on and falls back to reflection below.
 */
open class DefaultThrowableSuppressor : ThrowableSuppressor()
