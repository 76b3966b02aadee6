@file:SdkMark(code = 111)
@file:JvmName("TDFResultKt")

package com.tencent.tdf

import sdk.SdkMark
import kotlin.PublishedApi

/**
 * Calls the specified function [block] and returns its encapsulated result if invocation was successful,
 * catching and encapsulating any thrown exception as a failure.
 */
inline fun <R> runCatching(block: () -> R): TDFResult<R> {
    // Throwable is caught, including Errors, unlike tryBlock which catches only Exception.
    return try {
        TDFResult.success(block())
    } catch (e: Throwable) {
        TDFResult.failure(e)
    }
}

/**
 * Calls the specified function [block] with `this` value as its receiver and returns its encapsulated result
 * if invocation was successful, catching and encapsulating any thrown exception as a failure.
 */
inline fun <T, R> T.runCatching(block: T.() -> R): TDFResult<R> {
    return try {
        TDFResult.success(block())
    } catch (e: Throwable) {
        TDFResult.failure(e)
    }
}

// -- extensions ---

/**
 * Returns the encapsulated value if this instance represents [success][TDFResult.isSuccess] or the
 * result of [onFailure] function for the encapsulated [Throwable] exception if it is [failure][TDFResult.isFailure].
 *
 * Note, that an exception thrown by [onFailure] function is rethrown by this function.
 */
inline fun <R, T : R> TDFResult<T>.getOrElse(onFailure: (exception: Throwable) -> R): R {
    // Success is detected by the absence of an exception rather than by value, because a
    // successful value may itself be null.
    return when (val exception = exceptionOrNull()) {
        null -> value as T
        else -> onFailure(exception)
    }
}

/**
 * Returns the encapsulated value if this instance represents [success][TDFResult.isSuccess] or the
 * [defaultValue] if it is [failure][TDFResult.isFailure].
 *
 * This function is shorthand for `getOrElse { defaultValue }` (see [getOrElse]).
 */
inline fun <R, T : R> TDFResult<T>.getOrDefault(defaultValue: R): R {
    // Unlike getOrElse, no lambda runs, so defaultValue is evaluated even on success.
    if (isFailure) return defaultValue
    return value as T
}

/**
 * Returns the encapsulated result of the given [transform] function applied to the encapsulated value
 * if this instance represents [success][TDFResult.isSuccess] or the
 * original encapsulated [Throwable] exception if it is [failure][TDFResult.isFailure].
 *
 * Note, that an exception thrown by [transform] function is rethrown by this function.
 * See [mapCatching] for an alternative that encapsulates exceptions.
 */
inline fun <R, T> TDFResult<T>.map(transform: (value: T) -> R): TDFResult<R> {
    return when {
        // On failure the Failure wrapper is reused as is, so the same exception carries over into
        // the new result type.
        isSuccess -> TDFResult.success(transform(value as T))
        else -> TDFResult(value)
    }
}

/**
 * Returns the encapsulated result of the given [transform] function applied to the encapsulated value
 * if this instance represents [success][TDFResult.isSuccess] or the
 * original encapsulated [Throwable] exception if it is [failure][TDFResult.isFailure].
 *
 * Any exception thrown by [transform] function is caught, encapsulated as a failure and returned by this function.
 * See [map] for an alternative that rethrows exceptions from `transform` function.
 */
inline fun <R, T> TDFResult<T>.mapCatching(transform: (value: T) -> R): TDFResult<R> {
    return when {
        // This is the top-level runCatching, so exceptions from transform become a failed result
        // instead of propagating.
        isSuccess -> runCatching { transform(value as T) }
        else -> TDFResult(value)
    }
}

/**
 * Returns the encapsulated result of the given [transform] function applied to encapsulated [Throwable] exception
 * if this instance represents [failure][TDFResult.isFailure] or the
 * original encapsulated value if it is [success][TDFResult.isSuccess].
 *
 * Note, that an exception thrown by [transform] function is rethrown by this function.
 * See [recoverCatching] for an alternative that encapsulates exceptions.
 */
inline fun <R, T : R> TDFResult<T>.recover(transform: (exception: Throwable) -> R): TDFResult<R> {
    return when (val exception = exceptionOrNull()) {
        // On success the same instance is returned; this is valid because T is a subtype of R and
        // TDFResult is covariant.
        null -> this
        else -> TDFResult.success(transform(exception))
    }
}

/**
 * Returns the encapsulated result of the given [transform] function applied to encapsulated [Throwable] exception
 * if this instance represents [failure][TDFResult.isFailure] or the
 * original encapsulated value if it is [success][TDFResult.isSuccess].
 *
 * Any exception thrown by [transform] function is caught, encapsulated as a failure and returned by this function.
 * See [recover] for an alternative that rethrows exceptions.
 */
inline fun <R, T : R> TDFResult<T>.recoverCatching(transform: (exception: Throwable) -> R): TDFResult<R> {
    return when (val exception = exceptionOrNull()) {
        null -> this
        else -> runCatching { transform(exception) }
    }
}

// "peek" onto value/exception and pipe
inline fun <T> TDFResult<T>.onFailure(action: (exception: Throwable) -> Unit): TDFResult<T> {
    // The action runs only for failures; the receiver is returned unchanged so calls can be
    // chained.
    exceptionOrNull()?.let { action(it) }
    return this
}

inline fun <T> TDFResult<T>.onSuccess(action: (value: T) -> Unit): TDFResult<T> {
    // The check uses isSuccess, so the action still runs when the successful value is null.
    if (isSuccess) action(value as T)
    return this
}

inline fun <R, T> TDFResult<T>.fold(
        onSuccess: (value: T) -> R,
        onFailure: (exception: Throwable) -> R
): R {
    // Exactly one of the two callbacks runs, and any exception it throws propagates to the caller.
    return exceptionOrNull().let { exception ->
        if (exception == null) {
            onSuccess(value as T)
        } else {
            onFailure(exception)
        }
    }
}

// Wraps the exception into the value stored by a failed TDFResult
@PublishedApi
internal fun createFailure(exception: Throwable): Any = TDFResult.Failure(exception)

@PublishedApi
internal fun TDFResult<*>.throwOnFailure() {
    // This must run before the unchecked cast in getOrThrow, otherwise a Failure would be returned
    // as T.
    if (value is TDFResult.Failure) throw value.exception
}

/**
 * Returns the encapsulated value if this instance represents [success][TDFResult.isSuccess] or throws the encapsulated [Throwable] exception
 * if it is [failure][TDFResult.isFailure].
 *
 * This function is shorthand for `getOrElse { throw it }` (see [getOrElse]).
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <T> TDFResult<T>.getOrThrow(): T {
    throwOnFailure()
    return value as T
}
