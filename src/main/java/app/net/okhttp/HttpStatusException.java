/*
 * Unchecked exception for a failed HTTP status. It keeps the code and reason taken either from an
 * OkHttp Response or from plain values, and both constructors build the same "HTTP <code>
 * <message>" text.
 */
package app.net.okhttp;

import okhttp3.Response;

public class HttpStatusException extends RuntimeException {
    private final int statusCode;
    private final String statusMessage;
    /**
     * Marked transient so the Response is not serialized with the exception; the second
     * constructor sets it to null.
     */
    private final transient Response response;

    public HttpStatusException(Response response) {
        // buildMessage is static because the super call must run before any field is assigned.
        super(buildMessage(response));
        this.statusCode = response.code();
        this.statusMessage = response.message();
        this.response = response;
    }

    /** A failed status from a client other than OkHttp (no Response kept), e.g. "HTTP 502 Bad Gateway". */
    public HttpStatusException(int statusCode, String statusMessage) {
        super("HTTP " + statusCode + " " + statusMessage);
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.response = null;
    }

    private static String buildMessage(Response response) {
        String statusCode = String.valueOf(response.code());
        String statusMessage = response.message();
        return "HTTP " + statusCode + " " + statusMessage;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
