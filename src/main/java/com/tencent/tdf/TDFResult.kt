package com.tencent.tdf

import sdk.SdkMark
import java.io.Serializable
import kotlin.PublishedApi
import kotlin.jvm.JvmField
import kotlin.jvm.JvmName

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with arbitrary [Throwable] exception.
 */
@SdkMark(code = 111)
class TDFResult<out T> @PublishedApi internal constructor(
        @PublishedApi
        internal val value: Any?
) : Serializable {
    /**
     * Returns `true` if this instance represents successful outcome.
     * In this case [isFailure] returns `false`.
     */
    inline val isSuccess: Boolean get() = value !is Failure

    /**
     * Returns `true` if this instance represents failed outcome.
     * In this case [isSuccess] returns `false`.
     */
    inline val isFailure: Boolean get() = value is Failure

    // value & exception retrieval

    /**
     * Returns the encapsulated value if this instance represents [success][isSuccess] or `null`\
     * if it is [failure][isFailure].
     *
     * This function is shorthand for `getOrElse { null }` (see [getOrElse]) or
     * `fold(onSuccess = { it }, onFailure = { null })` (see [fold]).
     */
    fun getOrNull(): T? =
            when {
                // A success may legitimately hold null, so null here does not by itself mean
                // failure.
                isFailure -> null
                else -> value as T
            }

    /**
     * Returns the encapsulated [Throwable] exception if this instance represents [failure][isFailure] or `null`
     * if it is [success][isSuccess].
     *
     * This function is shorthand for `fold(onSuccess = { null }, onFailure = { it })` (see [fold]).
     */
    fun exceptionOrNull(): Throwable? =
            when (value) {
                is Failure -> value.exception
                else -> null
            }

    /**
     * Returns a string `Success(v)` if this instance represents [success][TDFResult.isSuccess]
     * where `v` is a string representation of the value or a string `Failure(x)` if
     * it is [failure][isFailure] where `x` is a string representation of the exception.
     */
    override fun toString(): String =
            when (value) {
                is Failure -> value.toString() // "Failure($exception)"
                else -> "Success($value)"
            }

    // companion with constructors
    companion object {
        /**
         * Returns an instance that encapsulates the given [value] as successful value.
         */
        @JvmName("success")
        inline fun <T> success(value: T): TDFResult<T> =
                TDFResult(value)

        /**
         * Returns an instance that encapsulates the given [exception] as failure.
         */
        @JvmName("failure")
        inline fun <T> failure(exception: Throwable): TDFResult<T> =
                TDFResult(createFailure(exception))
    }

    /**
     * A failure is stored as this wrapper inside value, which lets a success hold any value,
     * including a Throwable, without being mistaken for a failure.
     */
    @SdkMark(code = 111)
    class Failure(
            @JvmField
            val exception: Throwable
    ) : Serializable {
        /**
         * Equality delegates to the exception, so two failures are equal only if their exceptions
         * are equal.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
