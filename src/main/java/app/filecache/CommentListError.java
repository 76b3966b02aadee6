package app.filecache;

/**
 * Where a failed comment request went wrong: in the app before sending (client), at the server
 * (server), in reading its answer (protocol), in the local cache (cache), or on the way (network).
 */
public enum CommentListError {
    client,
    server,
    protocol,
    cache,
    network
}
