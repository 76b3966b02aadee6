package com.zaltatro.common.msgcenter;

/**
 * A module's bridge kept by BridgeRegistry under its module id; it hands out the implementation of
 * an interface the module serves (null when it serves none for that class).
 */
public interface IBridge {

    int getModuleId();

    <T> T getImplementation(Class cls);
}
