package dlna;

/**
 * Handles the DLNA renderer's requests for the playing file on the local HTTP server.
 */
public interface FileRequestHandler {
}
