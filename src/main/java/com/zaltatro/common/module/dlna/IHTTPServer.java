package com.zaltatro.common.module.dlna;

import dlna.FileRequestHandler;

/**
 * The local HTTP server that hands the playing file to the DLNA renderer.
 */
public interface IHTTPServer {
    void start() throws Exception;

    void stop();

    int getPort();

    void addHandler(String path, FileRequestHandler handler);
}
