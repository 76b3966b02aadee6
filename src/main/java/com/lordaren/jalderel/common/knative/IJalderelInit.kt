package com.lordaren.jalderel.common.knative

/**
 * The Jalderel runtime's one-time setup (JalderelInitializer): init runs it on first call.
 */
interface IJalderelInit {
    fun init()
}
