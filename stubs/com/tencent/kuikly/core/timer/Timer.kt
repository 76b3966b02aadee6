// Stand-in for the declarative UI core's page timer under its readable Kuikly name (com.tencent.kuikly.core.timer;
// no registry serves it): setTimeout on a page scope runs the callback once after the delay (ms) on the main thread,
// through the timer package's timer for the scope's page; returns the timer's id.
package com.tencent.kuikly.core.timer

import com.tencent.kuikly.core.base.PagerScope

fun PagerScope.setTimeout(delay: Int, callback: () -> Unit): String = timer.setTimeout(pagerId, delay, callback)
