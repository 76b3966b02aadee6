package app.coroutine2

/**
 * The base of the coroutine intrinsics classes (SuspendIntrinsics, CoroutineIntrinsics). It holds
 * no members: the suspended marker comes from SuspendIntrinsics' companion.
 */
public open class IntrinsicsBase
