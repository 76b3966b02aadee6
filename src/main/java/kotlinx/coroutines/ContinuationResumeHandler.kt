/*
 * Completion handler that resumes the wrapped continuation from the job's final state rather than
 * from the cause argument. A failed job resumes it with the exception; any other state resumes it
 * with the unboxed value cast to T.
 */
package kotlinx.coroutines

import jobs.CompletedExceptionally
import jobs.JobNode

private class ContinuationResumeHandler<T>(
    private val continuation: CancellableContinuationImpl<T>
) : JobNode() {

    override fun invoke(cause: Throwable?) {
        when (val state = job.state) {
            is CompletedExceptionally -> {
                continuation.resumeWith(Result.failure(state.cause))
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                continuation.resumeWith(Result.success(state.unboxState() as T))
            }
        }
    }
}
