/*
 * Satisfies the APM provider contract with bodies that ignore every reported error code and finish
 * event.
 */
package com.norratra.cylevel.video.player

import com.zaltatro.cylevel.follow.api.sub.IApmProvider

class ApmErrorReporter : IApmProvider {
    override fun reportError(errorCode: Int) {
    }

    override fun reportFinish() {
    }
}
