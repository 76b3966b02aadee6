/*
 * Runs the debug socket server and sends client commands to handler classes. At construction it
 * indexes handlers by command name from the registry. Each new connection gets a ClientContext
 * keyed by client id. Each incoming message is parsed into a CommandInfo, routed by its handler's
 * declared thread to a DOM, main or worker Handler whose callback is this object, and executed
 * there, with failures reported back to the client. sendBroadcast sends a success response to
 * every registered client.
 */
package com.tencent.tdf.develop

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandHandlerInfo
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.handler.CommandHandlerRegistry
import com.tencent.tdf.develop.handler.ICommandHandler
import com.tencent.tdf.develop.handler.ICommandHandlerProvider
import com.tencent.tdf.develop.socket.ClientContext
import com.tencent.tdf.develop.socket.DebugBoxServerEventHandler
import com.tencent.tdf.develop.socket.DebugBoxSocketServer
import com.tencent.tdf.develop.socket.IClientConnection
import com.tencent.tdf.develop.socket.ITDFDebugSocketServer
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFDebugBoxServerController(
  private val debugBoxManager: TDFDebugBoxManager,
  private val dataSource: TDFDebugBoxDataSource
) : Handler.Callback {

  /**
   * Carries the client and the parsed command across threads inside Message.obj.
   */
  data class Msg(val context: ClientContext, val commandInfo: CommandInfo)

  companion object {
    const val SERVER_PORT = 3600

    private const val MSG_EXECUTE_COMMAND: Int = 1

    init {
      SdkLoadIndicator_111.trigger()
    }
  }

  /**
   * The concurrent map lets sendBroadcast iterate while connection callbacks insert entries.
   */
  private val clientContextRegistry: ConcurrentHashMap<String, ClientContext> =
    ConcurrentHashMap<String, ClientContext>()
  /**
   * Filled only in the init block and only read afterwards. Every command declared by one handler
   * class maps to the same CommandHandlerInfo.
   */
  private val commandHandlerInfos = hashMapOf<String, CommandHandlerInfo>()

  /**
   * Each of these handlers is created on the first command routed to its thread.
   */
  private var domThreadHandler: Handler? = null
  private var uiThreadHandler: Handler? = null
  private var workerThreadHandler: Handler? = null

  private var socketServer: ITDFDebugSocketServer? = null

  init {
    val commandHandlers = CommandHandlerRegistry.getCommandHandlers()
    for (entry in commandHandlers) {
      val clazz = entry.key
      // Looks the value up again by key, and skips a null provider.
      val provider = commandHandlers[clazz] ?: continue
      registerCommandHandler(clazz, provider)
    }
  }

  private fun createSocketServer(): DebugBoxSocketServer {
    return DebugBoxSocketServer(object : DebugBoxServerEventHandler {
      override fun onClientMessage(connection: IClientConnection, message: String) {
        // Messages from a connection with no registered context are dropped.
        val clientContext = clientContextRegistry[connection.getClientId()]
        clientContext?.also { handleClientMessage(it, message) }
      }

      override fun onConnectionCreated(connection: IClientConnection) {
        val context = ClientContext(connection, dataSource)
        context.debugBoxManager = debugBoxManager
        // A new connection with an existing client id replaces the earlier context.
        clientContextRegistry[connection.getClientId()] = context
      }
    })
  }

  private fun doExecuteCommand(context: ClientContext, commandInfo: CommandInfo) {
    try {
      val handlerInfo = commandHandlerInfos[commandInfo.command]
      if (handlerInfo == null) {
        context.sendFailureResponse("Unsupported client command: ${commandInfo.command}")
        return
      }

      // If instance is still null after initialize, nothing runs and no response is sent.
      handlerInfo.initialize()

      val handler = handlerInfo.instance
      handler?.execute(context, commandInfo)
    } catch (throwable: Exception) {
      context.sendFailureResponse("Executing command exception: ${throwable.localizedMessage}")
    }
  }

  private fun getDomThreadHandler(): Handler {
    if (domThreadHandler == null) {
      // The lock is the class object, shared by all three getters and all instances; the inner
      // check stops two threads from each creating a handler.
      synchronized(TDFDebugBoxServerController::class.java) {
        if (domThreadHandler == null) {
          domThreadHandler = Handler(
            VLThreadManager.getInstance().domLooper, this
          )
        }
      }
    }
    return domThreadHandler!!
  }

  private fun getUIThreadHandler(): Handler {
    if (uiThreadHandler == null) {
      synchronized(TDFDebugBoxServerController::class.java) {
        if (uiThreadHandler == null) {
          uiThreadHandler = Handler(
            Looper.getMainLooper(), this
          )
        }
      }
    }
    return uiThreadHandler!!
  }

  private fun getWorkerThreadHandler(): Handler {
    if (workerThreadHandler == null) {
      synchronized(TDFDebugBoxServerController::class.java) {
        if (workerThreadHandler == null) {
          // The thread is started first because HandlerThread.getLooper returns null for a thread
          // that is not alive.
          val worker = HandlerThread("debugbox-worker-thread")
          worker.start()
          workerThreadHandler = Handler(
            worker.looper,
            this
          )
        }
      }
    }
    return workerThreadHandler!!
  }

  private fun registerCommandHandler(
    clazz: Class<out ICommandHandler>,
    provider: ICommandHandlerProvider
  ) {
    val commandHandlerInfo = CommandHandlerInfo(clazz, provider)

    val commands = commandHandlerInfo.commands
    // A handler class that declares no commands is not registered at all.
    if (commands.isNullOrEmpty()) return

    for (command in commands) {
      // Which class counts as first follows the iteration order of the map from
      // CommandHandlerRegistry.
      if (commandHandlerInfos.containsKey(command)) {
        // the first handler registered for a command is kept
        continue
      }

      commandHandlerInfos[command] = commandHandlerInfo
    }
  }

  fun handleClientMessage(context: ClientContext, message: String) {
    // A parse exception is reported to the client; a null result means the format was not
    // recognized.
    val commandInfo = try {
      CommandInfo.createFrom(message)
    } catch (throwable: Exception) {
      context.sendFailureResponse("Parse message exception: ${throwable.localizedMessage}")
      return
    }

    if (commandInfo == null) {
      context.sendFailureResponse("Unsupported message format")
      return
    }

    // Unknown commands are rejected here, before any thread handler is created, so they never
    // start the worker thread.
    val handlerInfo = commandHandlerInfos[commandInfo.command]
    if (handlerInfo == null) {
      context.sendFailureResponse("Unsupported client command: ${commandInfo.command}")
      return
    }

    when (handlerInfo.thread) {
      DebugBoxCommandHandler.Thread.DOM -> {
        val handler = this.getDomThreadHandler()
        val msg = handler.obtainMessage(MSG_EXECUTE_COMMAND, Msg(context, commandInfo))
        handler.sendMessage(msg)
      }

      DebugBoxCommandHandler.Thread.MAIN -> {
        val handler = this.getUIThreadHandler()
        val msg = handler.obtainMessage(MSG_EXECUTE_COMMAND, Msg(context, commandInfo))
        handler.sendMessage(msg)
      }

      else -> {
        val handler = this.getWorkerThreadHandler()
        val msg = handler.obtainMessage(MSG_EXECUTE_COMMAND, Msg(context, commandInfo))
        handler.sendMessage(msg)
      }
    }
  }

  /**
   * Returns true whenever a MSG_EXECUTE_COMMAND is taken, even if execution threw, and false for
   * other what codes or a payload that is not a Msg.
   */
  override fun handleMessage(msg: Message): Boolean {
    when (msg.what) {
      MSG_EXECUTE_COMMAND -> {
        try {
          val m = msg.obj as? Msg ?: return false
          doExecuteCommand(m.context, m.commandInfo)
        } catch (e: Throwable) {
          e.printStackTrace()
        }
        return true
      }
    }
    return false
  }

  fun sendBroadcast(command: String, args: Any) {
    // Each registered client receives the same command and args.
    clientContextRegistry.values.forEach {
      it.sendSuccessResponse(command, args)
    }
  }

  @Synchronized
  fun startServer() {
    // Repeated calls keep the running server; after stopServer a new server is created. The client
    // registry is not cleared between runs.
    if (socketServer == null) {
      socketServer = createSocketServer()

      socketServer!!.start(SERVER_PORT)
    }
  }

  @Synchronized
  @Throws(IOException::class, InterruptedException::class)
  fun stopServer() {
    // The field is cleared only if stop returns; if it throws, the old server stays assigned.
    socketServer?.stop()
    socketServer = null
  }
}
