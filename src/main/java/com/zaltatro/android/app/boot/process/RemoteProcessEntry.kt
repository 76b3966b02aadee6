/*
 * Uses the base LantaDor boot unchanged, allows delayed init, and asks RemoteConnector for
 * keep-alive after the base onCreate setup.
 */
package com.zaltatro.android.app.boot.process

import com.zaltatro.framework.service.ipc.core.RemoteConnector
import process.ProcessNameProvider

class RemoteProcessEntry(
    identity: ProcessNameProvider,
) : BaseProcessEntry2(identity) {

    override fun allowsDelayedInit(): Boolean = true

    override fun onCreateSetup() {
        super.onCreateSetup()
        RemoteConnector.requestKeepAlive()
    }
}
