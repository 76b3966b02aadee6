package net.jaltador.small.util;

import com.zaltatro.common.filemanager.KGDownloadJob;

/**
 * Download of a plugin or its patch (PluginDownloader, GetPluginOriginalApk): what the listener of
 * one download hears.
 */
public final class PatchInfo {
    /** The plugin (or patch) name and its app id. */
    public String pluginName;
    public int pluginId;
    /** The server's record id and publish state of this download. */
    public int id;
    public int publish;
    /** Where the file is fetched from; PatchDownloadListener keys its registered infos by it. */
    public String downloadUrl;
    /** What is downloaded, e.g. "pluginapk" (a plugin's original apk). */
    public String type;
    /** The file md5 the server gives, and the signed hash the downloaded file's md5 is checked against. */
    public String md5;
    public String hash;
    /** The md5 of the apk unpacked from a patch zip, and the md5 the server reports for the zip. */
    public String apkMd5;
    public String serverMd5;
    /** The plugin version this download brings. */
    public int version;
    /** The app id of the plugin the patch is for, and how it is applied (1, 2). */
    public int appId;
    public int updateType;
    /** For a so patch: the library name; for any patch: the file name inside the downloaded zip. */
    public String libName;
    public String patchFileName;
    /** For a jar patch: the tag its record is kept under, with its version. */
    public String patchTag;
    /** Hears this download's progress and result; may be null. */
    public DownloadLinstener listener;

    public interface DownloadLinstener {
        /** The download job was made. */
        void onStart(KGDownloadJob kgDownloadJob);

        void onProgress(long downloadSize, long fileSize);

        void onStop();

        void onComplete();

        /** The download failed: a message, an error code and the step it failed at. */
        void onError(String message, int errorCode, int position);
    }
}
