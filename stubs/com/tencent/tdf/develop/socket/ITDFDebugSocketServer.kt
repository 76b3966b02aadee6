// Stand-in for a part of the TDF card framework's debug box (com.tencent.tdf.develop, the developer tool
// link; no registry serves it) that the tree does not hold: the debug server the
// controller starts on a port and stops.
package com.tencent.tdf.develop.socket

interface ITDFDebugSocketServer {
    fun start(port: Int)

    fun stop()
}
