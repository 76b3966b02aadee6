package app.download;

/**
 * What BaseSoDownloader fetches: the directory the archive is unzipped into, the archive url, the
 * archive's md5 and the md5 of the "config" manifest inside it.
 */
public class DownloadInfo2 {
    private final String downloadDir;
    private final String downloadUrl;
    private final String fileMd5;
    private final String configMd5;

    public DownloadInfo2(String downloadDir, String downloadUrl, String fileMd5, String configMd5) {
        this.downloadDir = downloadDir;
        this.downloadUrl = downloadUrl;
        this.fileMd5 = fileMd5;
        this.configMd5 = configMd5;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public String getDownloadUlr() {
        return downloadUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getConfigMd5() {
        return configMd5;
    }
}
