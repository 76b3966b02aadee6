// Stand-in for a part of the TDF card framework's debug box (com.tencent.tdf.develop, the developer tool
// link; no registry serves it) that the tree does not hold: the state of one debug
// client (its connection, the debug data source, the debug box manager, the card view it selected)
// and its replies: a success carries the command and its data, a failure its message, each as one
// JSON text sent over the connection.
package com.tencent.tdf.develop.socket

import com.tencent.tdf.develop.TDFDebugBoxDataSource
import com.tencent.tdf.develop.TDFDebugBoxManager
import com.tencent.tdf.view.TDFCardView
import org.json.JSONObject

open class ClientContext(val connection: IClientConnection, val dataSource: TDFDebugBoxDataSource) {
    var debugBoxManager: TDFDebugBoxManager? = null
    var selectedCardView: TDFCardView? = null

    val clientId: String
        get() = connection.getClientId()

    fun sendSuccessResponse(command: String, data: Any?) {
        connection.send(
            JSONObject().put("command", command).put("success", true).put("data", data ?: JSONObject.NULL).toString()
        )
    }

    fun sendFailureResponse(message: String) {
        connection.send(JSONObject().put("success", false).put("message", message).toString())
    }
}
