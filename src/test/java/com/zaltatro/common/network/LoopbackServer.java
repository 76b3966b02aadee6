/*
 * An HTTP server on the JDK's com.sun.net.httpserver, bound to a system-chosen loopback port.
 * Tests queue replies with the answer methods, point a client at url(path), then read the request
 * log through last() or received. A single handler serves every path on a pool thread: it reads
 * the whole body, records a Received, takes the next queued Answer or the one served before,
 * optionally sleeps, then writes the status and body. The queue, the last field and the log are
 * shared between the test thread and handler threads, hence the concurrent queue, the volatile
 * field and the synchronized list.
 */
package com.zaltatro.common.network;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A test server on 127.0.0.1 that answers each request with the next answer the test gave it (the
 * last one again when none is left) and keeps what it received.
 */
public final class LoopbackServer implements AutoCloseable {

    /** One request as the server received it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String rawQuery;
        /**
         * Decoded name to value; a name repeated in the query keeps only its last value.
         */
        public final Map<String, String> query;
        /**
         * Copied from the exchange into a plain HashMap, which compares keys exactly, so header()
         * does the case-insensitive search.
         */
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Received(String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.rawQuery = rawQuery;
            this.query = parse(rawQuery);
            this.headers = headers;
            this.body = body;
        }

        /**
         * Returns the first value under the first name that matches regardless of case, or null
         * when none does; the null-key check skips entries that have no name.
         */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /**
     * One queued reply; a delayMs above zero makes the handler sleep before sending the headers.
     */
    private static final class Answer {
        final int status;
        final byte[] body;
        final String contentType;
        final long delayMs;

        Answer(int status, byte[] body, String contentType, long delayMs) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
            this.delayMs = delayMs;
        }
    }

    private final HttpServer server;
    private final ConcurrentLinkedQueue<Answer> answers = new ConcurrentLinkedQueue<>();
    /**
     * Starts as an empty JSON 200, so requests made before any answer() still get a reply.
     */
    private volatile Answer last = new Answer(200, "{}".getBytes(StandardCharsets.UTF_8), "application/json", 0);
    /**
     * Public so tests can count and read requests; iterating it needs a lock on the list itself.
     */
    public final List<Received> received = Collections.synchronizedList(new ArrayList<>());

    public LoopbackServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back; the second 0 keeps the
        // default backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            // The request body is read to the end and closed before any reply is written.
            try (InputStream in = exchange.getRequestBody()) {
                body = readAll(in);
            }
            received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), new HashMap<>(exchange.getRequestHeaders()), body));
            // poll is atomic, so two concurrent requests never take the same queued answer; a
            // taken answer also becomes the fallback for later requests.
            Answer next = answers.poll();
            if (next == null) {
                next = last;
            } else {
                last = next;
            }
            // An interrupted sleep restores the interrupt flag and still sends the answer.
            if (next.delayMs > 0) {
                try {
                    Thread.sleep(next.delayMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (next.contentType != null) {
                exchange.getResponseHeaders().add("Content-Type", next.contentType);
            }
            // For sendResponseHeaders, -1 means no body and 0 would mean chunked, so an empty body
            // goes out as -1 and a non-empty one with its exact length.
            exchange.sendResponseHeaders(next.status, next.body.length == 0 ? -1 : next.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(next.body);
            }
        });
        // A cached pool lets a delayed answer sleep on one thread while another request is served
        // on a second.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public LoopbackServer answer(int status, String body) {
        return answer(status, body, "application/json");
    }

    public LoopbackServer answer(int status, String body, String contentType) {
        answers.add(new Answer(status, body.getBytes(StandardCharsets.UTF_8), contentType, 0));
        return this;
    }

    /** The answer comes only after delayMs, so a client with a shorter read timeout gives up first. */
    public LoopbackServer answerLate(long delayMs, int status, String body) {
        answers.add(new Answer(status, body.getBytes(StandardCharsets.UTF_8), "application/json", delayMs));
        return this;
    }

    public LoopbackServer answer(int status, byte[] body, String contentType) {
        answers.add(new Answer(status, body, contentType, 0));
        return this;
    }

    public String url(String path) {
        // The path is appended unchanged, so it should start with a slash.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public Received last() {
        // Throws IndexOutOfBoundsException when nothing has been received yet.
        return received.get(received.size() - 1);
    }

    /** A loopback url where nothing listens: a port that was just freed. */
    public static String closedUrl(String path) throws IOException {
        // Binding port 0 reserves a free port, and try-with-resources closes it before the url is
        // used, so a connection is refused unless something else takes the port in the meantime.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + path;
        }
    }

    @Override
    public void close() {
        // A zero delay stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return map;
        }
        // Each pair splits at its first '='; a pair without one becomes a name with an empty
        // value, so "a=1&b" gives a to 1 and b to "". URLDecoder also turns '+' into a space.
        for (String pair : rawQuery.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                map.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 support is required on every Java platform, so this branch is not expected
                // to run.
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
