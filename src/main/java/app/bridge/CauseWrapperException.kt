/*
 * Wraps any Throwable as the cause of an Exception.
 */
package app.bridge

class CauseWrapperException constructor(t: Throwable) : Exception(t)
