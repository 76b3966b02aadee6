package com.zaltatro.threadpool.api

/**
 * A watcher of the thread pool module, set with IThreadPool.withMonitor (null removes it). No caller
 * in the tree calls a member of it, so it declares none.
 */
interface IThreadPoolMonitor
