package qmjob;

/**
 * A request to download a QM KTV song (QmDownloadManager resolves its cached file paths from it).
 */
public class QmDownloadRequest {
}
