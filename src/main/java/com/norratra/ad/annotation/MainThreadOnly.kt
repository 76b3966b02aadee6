package com.norratra.ad.annotation

/**
 * Marks a listener method that must run on the main thread: MainThreadDispatcher's proxies post
 * calls of such methods to the main looper when made from another thread.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class MainThreadOnly
