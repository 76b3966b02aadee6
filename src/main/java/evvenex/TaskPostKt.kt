package evvenex

/**
 * Runs the block through JalderelThreadAdapter, which means off the calling thread.
 */
fun post(runnable: () -> Unit) {
    JalderelThreadAdapter.b(runnable)
}
