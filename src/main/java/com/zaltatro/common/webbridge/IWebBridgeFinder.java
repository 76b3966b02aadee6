package com.zaltatro.common.webbridge;

import java.util.HashMap;

/**
 * Where the web bridge finds its handler classes: by api name and by command code
 * (BridgeHandlerRegistry holds both tables).
 */
public interface IWebBridgeFinder {
    HashMap<String, Class> getHandlersByName();

    HashMap<Integer, Class> getHandlersById();
}
