package com.ixtatix.star.http;

import java.net.HttpURLConnection;

/**
 * The connection of a request of ApiClient, handed to CallbackDispatcher once it is connected. The
 * code shows no work for the task: it only holds the connection.
 */
public final class ConnectionWrapper implements Runnable {
    public final HttpURLConnection connection;

    public ConnectionWrapper(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
    }
}
