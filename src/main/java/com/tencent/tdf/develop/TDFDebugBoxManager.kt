/*
 * Wraps an event emitter and a lazily created server controller. At construction it subscribes to
 * "console_log" and "js_exception" so that their string payloads are sent to every connected
 * client as JSON {"log": message}, under commands "10" and "18". emit, on and off pass straight to
 * the emitter, and the server methods create the controller on first use.
 */
package com.tencent.tdf.develop

import com.tencent.tdf.develop.util.EventEmitter
import java.io.IOException
import org.json.JSONObject
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFDebugBoxManager(
  val dataSource: TDFDebugBoxDataSource
) {

  private companion object {
    init {
      SdkLoadIndicator_111.trigger()
    }
  }

  private val emitter = EventEmitter()

  init {
    // Any non-String payload, including null, is ignored.
    emitter.on("console_log") { message ->
      if (message !is String) return@on
      val jsonObj = JSONObject()
      jsonObj.put("log", message)
      this.sendBroadcast("10", jsonObj)
    }

    emitter.on("js_exception") { message ->
      if (message !is String) return@on
      val jsonObj = JSONObject()
      jsonObj.put("log", message)
      this.sendBroadcast("18", jsonObj)
    }
  }

  /**
   * The delegate is assigned after the init block above, which works because the listeners only
   * reach it when an event fires after construction.
   */
  private val serverController by lazy { TDFDebugBoxServerController(this, dataSource) }

  fun emit(event: String, args: Any? = null) {
    emitter.emit(event, args)
  }

  fun off(event: String, callback: (Any?) -> Unit) {
    emitter.off(event, callback)
  }

  fun on(event: String, callback: (Any?) -> Unit) {
    emitter.on(event, callback)
  }

  fun sendBroadcast(command: String, args: Any) = serverController.sendBroadcast(command, args)

  fun startServer() = serverController.startServer()

  @Throws(IOException::class, InterruptedException::class)
  fun stopServer() = serverController.stopServer()
}
