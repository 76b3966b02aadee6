// These are internal to kotlinx-coroutines and the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts this coroutine without dispatching: it runs in the current thread, with the thread context
 * of [completion], up to its first suspension point.
 *
 * The result of the coroutine body, or the failure thrown while starting it, is delivered to the
 * specified [completion].
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    // All results go to the probed completion, so debug probes see the coroutine's whole life.
    val actualCompletion: Continuation<T> = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The completion's thread context is installed only for the synchronous part. The finally
        // restores it even when the body throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw goes to the completion rather than to the caller.
        actualCompletion.resumeWithException(e)
        return
    }
    // On suspension the body resumes the completion itself later, so only a direct result is
    // delivered here.
    if (result !== COROUTINE_SUSPENDED) actualCompletion.resume(@Suppress("UNCHECKED_CAST") (result as T))
}

/**
 * Runs [block] undispatched in this scope coroutine and completes it with the outcome.
 *
 * Returns [COROUTINE_SUSPENDED] if the block suspended or children are still running, otherwise the
 * unboxed final state. A failure is rethrown, except a timeout raised by this very coroutine, in which
 * case the block's own result is returned (or its own exception thrown).
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedIgnoringTimeout(
    receiver: R, block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the throw lets it pass through makeCompletingOnce like any other final state.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Children are still running, so the caller must wait for the final state.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    return if (state is CompletedExceptionally) {
        val cause = state.cause
        // Only a timeout raised for this coroutine is swallowed. Any other failure, including a
        // timeout from an outer coroutine, propagates.
        if (!(cause is TimeoutCancellationException && cause.coroutine === this)) throw cause
        // If the block itself failed, its own exception wins over the timeout.
        if (result is CompletedExceptionally) throw result.cause
        result
    } else {
        state.unboxState()
    }
}
