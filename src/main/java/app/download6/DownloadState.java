package app.download6;

/**
 * The state of a file download, as the download engine reports it. The engine's state code is the
 * ordinal, so the order here is the engine's order.
 */
public enum DownloadState {
    FILE_DOWNLOAD_STATE_NONE,
    FILE_DOWNLOAD_STATE_WAITING,
    FILE_DOWNLOAD_STATE_MOCK_WAITING,
    FILE_DOWNLOAD_STATE_DOWNLOADING,
    FILE_DOWNLOAD_STATE_STOP,
    FILE_DOWNLOAD_STATE_SUCCEEDED,
    FILE_DOWNLOAD_STATE_FAILED,
    FILE_DOWNLOAD_STATE_PRE_CACHE_STAT,
    FILE_DOWNLOAD_STATE_P2P_INFO,
    FILE_DOWNLOAD_STATE_FIRST_SLICE_FINISHED;

    /** The state of that code (its ordinal); FILE_DOWNLOAD_STATE_NONE for an unknown code. */
    public static DownloadState fromCode(int code) {
        DownloadState[] states = values();
        return code >= 0 && code < states.length ? states[code] : FILE_DOWNLOAD_STATE_NONE;
    }
}
