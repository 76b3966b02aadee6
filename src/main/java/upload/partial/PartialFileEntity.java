/*
 * Public-field record of one file upload: local path and name, hashes, length and duration, upload
 * domain, URL and id, auth, download URL, state, session and retry count. toUploadParams copies
 * part of it into a FileInfo.
 */
package upload.partial;

import app.model5.FileInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PartialFileEntity {
    public String auth;
    public long duration;
    public String fileHash;
    public String fileMd5;
    public String fileName;
    public String filePath;
    public long fileLength;
    public String uploadDomain;
    public String uploadUrl;
    public String uploadId;
    public String downloadUrl;
    public int uploadState;
    public String sessionId;
    public int retryCount;

    public FileInfo toUploadParams() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 98286033065995L);
            if (result.isSupported) {
                return (FileInfo) result.result;
            }
        }
        // Fields map onto setters with unrelated names: fileName to artistName, uploadId to
        // lyricsPath, fileMd5 to albumName, uploadDomain to sourceUrl, uploadUrl to coverUrl, and
        // auth to title. Readers of the FileInfo must use the same mapping. Duration, fileHash,
        // fileLength, downloadUrl, uploadState, sessionId and retryCount are not copied.
        FileInfo fileParams = new FileInfo();
        fileParams.setArtistName(this.fileName);
        fileParams.setLyricsPath(this.uploadId);
        fileParams.setAlbumName(this.fileMd5);
        fileParams.setSourceUrl(this.uploadDomain);
        fileParams.setCoverUrl(this.uploadUrl);
        fileParams.setTitle(this.auth);
        String path = this.filePath;
        fileParams.setFilePath(path);
        return fileParams;
    }

    @Override
    public String toString() {
        return "PartialFileEntity{filePath='" + this.filePath + "', fileName='" + this.fileName + "', uploadUrl='" + this.uploadUrl + "', uploadId='" + this.uploadId + "', auth='" + this.auth + "', fileMd5='" + this.fileMd5 + "', fileLength=" + this.fileLength + ", duration=" + this.duration + ", uploadDomain='" + this.uploadDomain + "', downloadUrl='" + this.downloadUrl + "', fileHash='" + this.fileHash + "'}";
    }
}
