@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Fails [completion] with [e] and rethrows [e], used when starting or dispatching itself threw.
 */
private fun failCompletionAndThrow(completion: Continuation<*>, e: Throwable) {
    // The completion is failed first so whoever awaits it is not left hanging, and the rethrow
    // still reports the failure to the caller.
    completion.resumeWith(Result.failure(e))
    throw e
}

/**
 * Resumes this already created coroutine through its interceptor in a cancellable way.
 * [fatalCompletion] receives the failure if intercepting or dispatching throws.
 */
internal fun Continuation<Unit>.startUnitCoroutineCancellable(
    fatalCompletion: Continuation<*>
) {
    try {
        // Only dispatch runs here. The coroutine must already be created, so this cannot fail
        // while creating it.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        failCompletionAndThrow(fatalCompletion, e)
    }
}

/**
 * Starts an instance of given coroutine as cancellable.
 *
 * @param receiver the receiver on which the coroutine is started, if any
 * @param completion the completion continuation
 * @param onCancellation the callback which will be invoked in case of cancellation.
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>, onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // Going through the interceptor means the body starts on its dispatcher. The cancellable
        // resume lets a cancelled job stop it before the first step runs.
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        failCompletionAndThrow(completion, e)
    }
}
