/*
 * Maps each handler class to a provider whose lambda builds a new handler of that class. The map
 * is built on the first call to getCommandHandlers and is reused on every later call.
 */
package com.tencent.tdf.develop.handler

import sdk.SdkMark

@SdkMark(code = 111)
object CommandHandlerRegistry {

    /**
     * Stays null until the first call to getCommandHandlers fills it.
     */
    private var commandHandlers: Map<Class<out ICommandHandler>, ICommandHandlerProvider>? = null

    private fun initCommandHandlers(): HashMap<Class<out ICommandHandler>, ICommandHandlerProvider> {
        return HashMap<Class<out ICommandHandler>, ICommandHandlerProvider>().apply {
            // The lambda builds a new handler each time it is invoked, so the map holds factories
            // and not shared handler instances.
            put(FetchCardListHandler::class.java, ICommandHandlerProvider { FetchCardListHandler() })
            put(SelectCardHandler::class.java, ICommandHandlerProvider { SelectCardHandler() })
            put(FetchCardDataHandler::class.java, ICommandHandlerProvider { FetchCardDataHandler() })
            put(UpdateCardDataHandler::class.java, ICommandHandlerProvider { UpdateCardDataHandler() })
            put(FetchDomDataHandler::class.java, ICommandHandlerProvider { FetchDomDataHandler() })
            put(FetchNodeAttributesHandler::class.java, ICommandHandlerProvider { FetchNodeAttributesHandler() })
            put(NodeHighlightedHandler::class.java, ICommandHandlerProvider { NodeHighlightedHandler() })
            put(ScreenShareHandler::class.java, ICommandHandlerProvider { ScreenShareHandler() })
            put(OpenPreviewPageHandler::class.java, ICommandHandlerProvider { OpenPreviewPageHandler() })
            put(HotModuleReloadHandler::class.java, ICommandHandlerProvider { HotModuleReloadHandler() })
            put(EnableJSDebugHandler::class.java, ICommandHandlerProvider { EnableJSDebugHandler() })
            put(FetchAppInfoHandler::class.java, ICommandHandlerProvider { FetchAppInfoHandler() })
        }
    }

    /**
     * Only the first call runs initCommandHandlers, so after that every call returns the same map.
     */
    fun getCommandHandlers(): Map<Class<out ICommandHandler>, ICommandHandlerProvider> {
        if (commandHandlers == null){
            commandHandlers = initCommandHandlers()
        }
        return commandHandlers!!
    }
}
