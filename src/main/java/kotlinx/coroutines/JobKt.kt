package kotlinx.coroutines

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import jobs.CancellationExceptions
import jobs.DisposeOnCompletion
import jobs.JobImpl

/**
 * Returns [JobImpl] as an implementation of [Job] interface.
 */
@Suppress("FunctionName")
fun Job(parent: Job? = null): CompletableJob = JobImpl(parent)

/**
 * Cancels [Job] of this context with an optional cancellation [cause]. See [Job.cancel] for details.
 */
public fun CoroutineContext.cancel(cause: CancellationException?) {
    // Does nothing when the context holds no Job.
    this[Job]?.cancel(cause)
}

public fun Job.cancel(message: String, cause: Throwable?): Unit =
    cancel(CancellationExceptions.cancellationException(message, cause))

/**
 * Disposes the given handle once this job completes. Disposing the returned handle cancels that
 * registration instead.
 */
internal fun Job.disposeOnCompletion(handle: DisposableHandle): DisposableHandle = invokeOnCompletion(
    handler = DisposeOnCompletion(handle)
)

/**
 * Throws [CancellationException] if the [Job] of this context is not active.
 * If the job was cancelled, thrown exception contains the original cancellation cause.
 * This function does not do anything if there is no [Job] in the context, since such a coroutine cannot be cancelled.
 *
 */
public fun CoroutineContext.ensureActive() {
    get(Job)?.ensureActive()
}

/**
 * Throws the job's cancellation exception if this job is not active.
 */
public fun Job.ensureActive() {
    // Inactive covers completed jobs as well as cancelled ones, so a job that finished normally
    // also throws here.
    if (!isActive) throw getCancellationException()
}

/**
 * Returns current [Job] instance from the [CoroutineContext].
 *
 * @throws [IllegalStateException] if [Job] is not present in the context.
 */
public val CoroutineContext.job: Job
    get() = checkNotNull(get(Job)) { "Current context doesn't contain Job in it: $this" }

/**
 * JobSupport takes the internal handler directly. Any other Job gets it adapted as a plain
 * function reference.
 */
public fun Job.invokeOnCompletion(
    onCancelling: Boolean = false,
    invokeImmediately: Boolean = true,
    handler: InternalCompletionHandler
): DisposableHandle =
    when (this) {
        is JobSupport -> invokeOnCompletionInternal(onCancelling, invokeImmediately, handler)
        else -> invokeOnCompletion(onCancelling, invokeImmediately, handler::invoke)
    }
