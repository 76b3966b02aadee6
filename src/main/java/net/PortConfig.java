/*
 * Holds one port number, with a shared, mutable default of 8001.
 */
package net;

public class PortConfig {
    int port;
    public static int defaultPort = 8001;

    public PortConfig(int port) {
        this.port = port;
    }
}
