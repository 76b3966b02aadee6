/*
 * Public class taking all behavior from SuspendIntrinsics and adding no members.
 */
package app.coroutine2

public class CoroutineIntrinsics : SuspendIntrinsics()
