package com.lordaren.lib_webcontain_core.engine;

/**
 * Picture choosing of a web engine: the engine is told the paths the picture chooser produced
 * (EvvivoViewWrapper implements it).
 */
public interface IWebPicApi {
    void setPicChoosePath(String s, String s1);
}
