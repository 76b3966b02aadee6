// Stand-in for a part of the TDF card framework's debug box (com.tencent.tdf.develop, the developer tool
// link; no registry serves it) that the tree does not hold: the debug server. The
// developer tool's socket protocol is not in the tree, so this server opens no socket: start and
// stop change nothing but its started flag, no client connects and the handler hears nothing.
package com.tencent.tdf.develop.socket

class DebugBoxSocketServer(private val eventHandler: DebugBoxServerEventHandler) : ITDFDebugSocketServer {
    @Volatile
    private var started = false

    override fun start(port: Int) {
        started = true
    }

    override fun stop() {
        started = false
    }
}
