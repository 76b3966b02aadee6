// Stand-in for a part of the TDF card framework's debug box (com.tencent.tdf.develop, the developer tool
// link; no registry serves it) that the tree does not hold: hears the debug server's
// new connections and client messages.
package com.tencent.tdf.develop.socket

interface DebugBoxServerEventHandler {
    fun onConnectionCreated(connection: IClientConnection)

    fun onClientMessage(connection: IClientConnection, message: String)
}
