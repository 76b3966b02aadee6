package com.lordaren.lib_webcontain_core.engine;

/**
 * Marks a web engine (WebEngineWrapper) as managed by its container. No caller in the tree uses a
 * member through this type, so it declares none.
 */
public interface IWebManager {
}
