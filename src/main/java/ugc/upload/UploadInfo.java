package ugc.upload;

import com.zaltatro.android.ugc.apm.UgcNetApmData;

/**
 * The upload server's answer to an upload-state query (cmd 6) or to a sent chunk (cmd 2), as
 * MusicUploadTask parses it: status 1 = accepted; uploadedSize = bytes the server holds (the next
 * chunk's offset, -1 when the file is complete); chunkSize = size of the next chunk to send (0
 * when complete); message = the server's error text. apmData holds the request's network metrics.
 */
public class UploadInfo {
    public int status;
    public String message;
    public long uploadedSize;
    public long chunkSize;
    public UgcNetApmData apmData;
}
