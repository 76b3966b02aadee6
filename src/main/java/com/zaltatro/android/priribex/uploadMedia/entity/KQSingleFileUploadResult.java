/*
 * Holds the result of one file upload, read from response headers. The constructor copies four
 * header values once. The getters and toString only read them back. A header missing from the map
 * leaves its field null.
 */
package com.zaltatro.android.priribex.uploadMedia.entity;

import androidx.annotation.NonNull;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.Map;

public class KQSingleFileUploadResult implements PtcBaseEntity {
    private String bucket;
    private String filename;
    private String hash;
    private String eTag;

    public KQSingleFileUploadResult(@NonNull Map<String, String> headers) {
        this.bucket = headers.get("x-bss-bucket");
        this.filename = headers.get("x-bss-filename");
        this.hash = headers.get("x-bss-hash");
        // The lookup uses the map's own key matching. With an ordinary HashMap the key must be
        // exactly "Etag", so "ETag" would not be found.
        this.eTag = headers.get("Etag");
    }

    public String getBucket() {
        return bucket;
    }

    public String getFilename() {
        return filename;
    }

    public String getHash() {
        return hash;
    }

    public String getETag() {
        return eTag;
    }

    @Override
    public String toString() {
        return "SingleFileUploadResult{" +
                "bucket='" + bucket + '\'' +
                ", filename='" + filename + '\'' +
                ", hash='" + hash + '\'' +
                ", eTag='" + eTag + '\'' +
                '}';
    }
}
