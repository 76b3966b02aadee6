package com.zaltatro.threadpool.api

/**
 * What a host attaches to the thread pool module (IThreadPool.attach) to put it in inject mode: async
 * tasks are then queued instead of run, and every other scheduling call is refused. No caller in the
 * tree calls a member of it, so it declares none.
 */
interface IThreadPoolInjector
