package download;

/**
 * What a web page asks DownloadUtil.download to fetch: the url, the name and folder to save it
 * under, and how the finished file is handled (album save, toast, watermark). Plain holder; the
 * callers fill the fields directly.
 */
public class DownloadParams {
    public String url;
    /** Name to save under; empty lets the downloader derive one. */
    public String fileName;
    /** Sub folder of the download dir; empty saves at its top. */
    public String folderName;
    /** The page's file type: 1 image, 3 video. */
    public int fileType;
    /** Watermark to burn into a video (fileType 3): 0 or below none, 2 the second style. */
    public int watermarkType;
    /** The page's use_custom_download flag (1 = save an image directly). */
    public int useCustomDownload;
    /** Kind of download task, e.g. 3 for a video shared to WeChat. */
    public int taskType;
    /** The scheme the page passed along with the task. */
    public int scheme;
    public boolean saveToAlbum;
    public boolean showToast;
    public boolean saveImageDirectly;
    /** Download only over wifi. */
    public boolean supportWifi;
    /** Open the file when it is done. */
    public boolean autoOpen;
}
