@file:JvmName("h_2")

package retrofit2

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspend extension that allows suspend [Call] inside coroutines.
 *
 * Fails if the call fails, the response is not successful or the response body is null.
 */
suspend fun <T: Any> Call<T?>.a(): T {
    // Resumes exactly once: with the body, with HttpException for a non-2xx status, or with the
    // transport failure.
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            // Cancelling the coroutine also cancels the underlying call, so the request stops with
            // it.
            cancel()
        }

        enqueue(object : Callback<T?> {
            override fun onResponse(call: Call<T?>, response: Response<T?>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body == null) {
                        // This requires the request to carry an Invocation tag, since !! throws if
                        // it is absent.
                        val tag = call.request().tag(Invocation::class.java)!!
                        val method = tag.method()
                        val exception = KotlinNullPointerException("Response from ${method.declaringClass.name}.${method.name} was null but response body type was declared as non-null")
                        continuation.resumeWithException(exception)
                    } else {
                        continuation.resumeWith(Result.success(body))
                    }
                } else {
                    continuation.resumeWithException(HttpException(response))
                }
            }

            override fun onFailure(call: Call<T?>, t: Throwable) {
                continuation.resumeWithException(t)
            }
        })
    }
}

/**
 * Suspend extension that allows suspend [Call] inside Kotlin coroutines.
 *
 * Unlike [a], a null response body is returned as null.
 */
@JvmName("awaitNullable")
suspend fun <T: Any> Call<T?>.awaitNullable(): T? {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            cancel()
        }

        enqueue(object : Callback<T?> {
            override fun onResponse(call: Call<T?>, response: Response<T?>) {
                if (response.isSuccessful) {
                    // A successful response with no body resumes with null rather than failing.
                    continuation.resumeWith(Result.success(response.body()))
                } else {
                    continuation.resumeWithException(HttpException(response))
                }
            }

            override fun onFailure(call: Call<T?>, t: Throwable) {
                continuation.resumeWithException(t)
            }
        })
    }
}

/**
 * Suspend extension that allows suspend [Call] inside coroutines and returns the whole response.
 */
suspend fun <T: Any> Call<T?>.c(): Response<T?> {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            cancel()
        }

        enqueue(object : Callback<T?> {
            override fun onResponse(call: Call<T?>, response: Response<T?>) {
                // Every response is returned, error statuses included. Only transport failures
                // resume with an exception.
                continuation.resumeWith(Result.success(response))
            }

            override fun onFailure(call: Call<T?>, t: Throwable) {
                continuation.resumeWithException(t)
            }
        })
    }
}
