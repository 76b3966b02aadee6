/*
 * Downloads a URL into a temporary file under the app cache directory, then copies it to a target
 * file, resuming a partial temp file with an HTTP Range request. The constructor fixes the
 * directories and proxy settings. onPluginLoaded and onPluginFailed may override the target file
 * name and directory. installPlugin and installPluginWithListener then run the whole download
 * synchronously and return 0 or a negative code. downloadInternal drives the connection, derives
 * file names and reports progress, and moveTempToTarget does the final copy. Per-download state
 * such as tempFileName and downloadedBytes lives in fields shared by both private methods.
 */
package talvarix.internal;

import android.content.Context;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class FileDownloader2 implements PluginManager {
    /**
     * Directory that holds the .tmp file; the constructor sets it from Context.getCacheDir.
     */
    private String cacheDir = null;
    private Context context;
    private int flags = 0;
    /**
     * Target file name. If it is still null when a download starts, it takes the name derived from
     * the URL, so a value set through onPluginLoaded wins.
     */
    private String fileName = null;
    private boolean cancelled = false;
    private String proxyHost = null;
    private int networkType;
    /**
     * Length of an existing temp file. It is the Range start and decides whether the output stream
     * appends.
     */
    private long downloadedBytes = 0;
    private int proxyPort = 0;
    private long startTime = 0;
    private String storageDir = null;
    private String tempFileName = null;
    private URI uri = null;
    private boolean useProxy = false;

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Runs the download with no listener, using the network mode given to the constructor.
     */
    @Override
    public final int installPlugin(Context context, String pluginName) {
        return downloadInternal(context, pluginName, null, this.networkType);
    }

    @Override
    public final int installPluginWithListener(Context context, String pluginName, ProgressListener l) {
        return downloadInternal(context, pluginName, l, this.networkType);
    }

    /**
     * Overrides the target file name; it must be called before the download starts to take effect.
     */
    @Override
    public final void onPluginLoaded(String file) {
        this.fileName = file;
    }

    /**
     * Replaces the directory that the finished file is copied into.
     */
    @Override
    public final void onPluginFailed(String dir) {
        this.storageDir = dir;
    }

    public FileDownloader2(Context cxt, int netMode) {
        this.context = cxt;
        this.networkType = netMode;
        // Unless AccountUtils reports a legacy target for this mode, constructing on the main
        // thread throws NetworkOnMainThreadException, because downloads run on the caller's
        // thread.
        if (!AccountUtils.isLegacyTargetSdk(cxt, this.networkType) && Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new NetworkOnMainThreadException();
        }
        this.cacheDir = cxt.getCacheDir().getAbsolutePath();
        // The finished file goes to the cache directory when FileUtils2 reports external storage
        // mounted, and to the internal files directory otherwise.
        if (FileUtils2.isExternalStorageMounted()) {
            this.storageDir = this.cacheDir;
        } else {
            this.storageDir = cxt.getFilesDir().getAbsolutePath();
        }
        // Network type 3 uses the system default proxy host and port, which are later passed to
        // DownloadConnection.create.
        if (AccountUtils.getNetworkType(cxt, this.networkType) == 3) {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            this.proxyHost = host;
            this.proxyPort = port;
            this.useProxy = true;
        }
    }

    /**
     * Copies cacheDir/tempFileName to storageDir/fileName in 1 KB chunks and then deletes the temp
     * file. It returns 0 after a copy and -7001 when the temp file is absent. Open and copy
     * failures throw CodedException with -7001 for file not found, -7056 for other I/O errors and
     * -7000 otherwise. A failed close after a successful copy turns the result into -7000.
     */
    private int moveTempToTarget() throws CodedException {
        int i = -7001;
        File tempFile = null;
        FileInputStream in = null;
        FileOutputStream out = null;
        boolean copied = false;
        try {
            tempFile = new File(this.cacheDir, this.tempFileName);
            if (tempFile.exists()) {
                File outFile = new File(this.storageDir + File.separator + this.fileName);
                // An existing target is deleted and recreated, so the copy replaces its content
                // and never appends.
                if (outFile.exists()) {
                    outFile.delete();
                    out = new FileOutputStream(outFile);
                } else {
                    outFile.getParentFile().mkdirs();
                    outFile.createNewFile();
                    out = new FileOutputStream(outFile);
                }
                in = new FileInputStream(tempFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = in.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    out.write(buffer, 0, len);
                }
                i = 0;
            }
            // Also set when the temp file is missing, so the finally block cleans up only after an
            // exception.
            copied = true;
        } catch (FileNotFoundException e) {
            throw new CodedException(-7001, e.getMessage());
        } catch (IOException e2) {
            throw new CodedException(-7056, e2.getMessage());
        } catch (Exception e3) {
            throw new CodedException(-7000, e3.getMessage());
        } finally {
            if (!copied) {
                // on failure the streams are closed quietly and the temp file is removed
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e4) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e5) {
                    }
                }
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e8) {
                i = -7000;
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException e9) {
                i = -7000;
            }
        }
        if (tempFile.exists()) {
            tempFile.delete();
        }
        return i;
    }

    /**
     * Performs one download and returns 0 on success. Other results are -3 when cancelled, -3000
     * for a missing URI or a bad HTTP status, -4000 when the size is unknown, -7 when the size
     * does not match, moveTempToTarget's codes, or -7000 when a close fails. Exceptions are
     * handled by the catch blocks at the end.
     */
    private int downloadInternal(Context context, String pluginName, ProgressListener l, int netMode) {
        Bundle bundle = new Bundle();
        byte[] buf = new byte[8192];
        DownloadConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream out = null;
        int len;
        try {
            parseUri(pluginName);
            if (this.cancelled) {
                return -3;
            }
            if (this.uri == null) {
                return -3000;
            }
            connection = DownloadConnection.create(context, pluginName, this.useProxy, this.proxyHost, this.proxyPort, netMode);
            String h = null;
            // Derives the local name from the decoded URL. It drops everything from the first
            // character 63 (kept when at index 0), then keeps what follows the last character 47.
            // A name ending in "/" or lacking that character falls back to "downloadfile", which
            // gives the temp name downloadfile.tmp.
            if (TextUtils.isEmpty(null)) {
                h = Uri.decode(pluginName);
                if (h != null) {
                    int query = h.indexOf(63);
                    if (query > 0) {
                        h = h.substring(0, query);
                    }
                    if (!h.endsWith("/")) {
                        query = h.lastIndexOf(47) + 1;
                        if (query > 0) {
                            h = h.substring(query);
                        } else {
                            h = null;
                        }
                    } else {
                        h = null;
                    }
                }
                if (h == null) {
                    h = null;
                }
                if (h == null) {
                    h = "downloadfile";
                }
            }
            this.tempFileName = h + ".tmp";
            if (this.fileName == null) {
                this.fileName = h;
            }
            File tempFile = new File(this.cacheDir, this.tempFileName);
            // Example: a leftover 4096-byte temp file sets downloadedBytes to 4096 and sends
            // "Range: bytes=4096-", which is also recorded in the connection's headers map.
            if (tempFile.exists()) {
                this.downloadedBytes = tempFile.length();
                String rangeValue = "bytes=" + this.downloadedBytes + "-";
                if (rangeValue != null) {
                    URLConnection conn = connection.urlConnection;
                    if (conn != null) {
                        conn.setRequestProperty("Range", rangeValue);
                        connection.headers.put("Range", rangeValue);
                    }
                }
            } else {
                // New download: the parent directories and an empty temp file are created first.
                if (!tempFile.getParentFile().exists()) {
                    tempFile.getParentFile().mkdirs();
                }
                tempFile.createNewFile();
            }
            connection.connect(context);
            len = connection.responseCode;
            // Only 200 and 206 proceed; any other status yields -3000.
            if (len != 200 && len != 206) {
                len = -3000;
            } else {
                int contentLen;
                String contentRangeHeader = connection.getHeader("Content-Range");
                String contentLenHeader = connection.getHeader("Content-Length");
                // The total size comes from the part after "/" in Content-Range, else from
                // Content-Length, else 0. For example, "bytes 4096-9999/10000" gives 10000. A
                // missing "/" or a non-numeric value throws and ends in the exception handler.
                if (contentRangeHeader != null) {
                    contentLen = Integer.parseInt(contentRangeHeader.split("/")[1]);
                } else if (contentLenHeader != null) {
                    contentLen = Integer.parseInt(contentLenHeader);
                } else {
                    contentLen = 0;
                }
                if (contentLen <= 0) {
                    len = -4000;
                } else {
                    // A temp file at or beyond the total is treated as stale. It is deleted and
                    // the count reset, so the stream below opens without append and the download
                    // starts over.
                    if (this.downloadedBytes >= ((long) contentLen)) {
                        tempFile.delete();
                        this.downloadedBytes = 0;
                    }
                    if (l != null) {
                        l.onProgressUpdate((long) contentLen);
                    }
                    inputStream = connection.openStream();
                    out = new FileOutputStream(tempFile, this.downloadedBytes != 0);
                    // len holds the last reported percentage while the loop runs and is
                    // overwritten with the result when it ends.
                    len = 0;
                    int oldLen = 0;
                    while (true) {
                        int x = inputStream.read(buf, 0, 8192);
                        if (x <= 0) {
                            // At end of stream the temp file length must equal the total,
                            // otherwise the result is -7. Only a matching file is copied, and
                            // onFinished fires only when the copy returns 0.
                            if (tempFile.length() != ((long) contentLen)) {
                                len = -7;
                            } else {
                                len = moveTempToTarget();
                                if (len == 0 && l != null) {
                                    l.onFinished((long) contentLen);
                                }
                            }
                            break;
                        }
                        // Cancellation is checked after each read and before writing; the partial
                        // temp file stays in place for a later resume.
                        if (this.cancelled) {
                            len = -3;
                            break;
                        }
                        out.write(buf, 0, x);
                        if (l != null) {
                            // The percentage counts only bytes read in this call, not the resumed
                            // prefix. For example, 2048 of 8192 bytes gives 25, and
                            // onProgressTotal fires only when the value changes.
                            int now = (int) ((((float) (oldLen + x)) / ((float) contentLen)) * 100.0f);
                            if (len != now) {
                                l.onProgressTotal((long) contentLen, now);
                                len = now;
                            }
                            oldLen += x;
                        }
                    }
                }
            }
        } catch (Exception e6) {
            if (connection != null) {
                connection.disconnect();
            }
            // Exception path: the connection is dropped and the streams closed. The result is
            // -3000, or -7000 if a close fails.
            int code = -3000;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e7) {
                    code = -7000;
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e8) {
                    return -7000;
                }
            }
            return code;
        } catch (Throwable th2) {
            if (connection != null) {
                connection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e8) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e9) {
                }
            }
            throw th2;
        }
        connection.disconnect();
        // close failures only change the result of a completed download
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e10) {
                if (len == 0) {
                    len = -7000;
                }
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException e11) {
                if (len == 0) {
                    len = -7000;
                }
            }
        }
        return len;
    }

    /**
     * Stores the parsed URI in uri; a syntax error becomes CodedException -1053.
     */
    private int parseUri(String pluginName) throws CodedException {
        try {
            this.uri = new URI(pluginName);
            return 0;
        } catch (URISyntaxException e) {
            throw new CodedException(-1053, e.getMessage());
        }
    }
}
