package com.zaltatro.android.evvivo;

/**
 * One file for SdkDownloader to fetch: its url, the expected md5 (also the key of the download
 * map), the extension of the saved file, and the local path, set once the file is downloaded.
 */
public class DownEntity {
    private String url;
    private String md5;
    private String extname;
    private String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getExtname() {
        return extname;
    }

    public void setExtname(String extname) {
        this.extname = extname;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
