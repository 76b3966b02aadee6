// Stand-in for a part of the TDF card framework's debug box (com.tencent.tdf.develop, the developer tool
// link; no registry serves it) that the tree does not hold: one connected debug
// client (its id; send: a text message to it).
package com.tencent.tdf.develop.socket

interface IClientConnection {
    fun getClientId(): String

    fun send(message: String)
}
