/*
 * Carries the KGFile, its holder and explicit override values for one short-video item, and
 * answers the player's queries by preferring its own non-empty fields and falling back to the
 * KGFile.
 */
package app.download.svplayer;

import android.text.TextUtils;

import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.svplayer.api.IDownloadFile;

public class SvDownloadFile implements IDownloadFile {

    private KGFile kgFile;
    private FileHolder fileHolder;
    private String url;
    private String fileHash;
    private String filePath;
    private boolean isLocal;

    /**
     * Read by SvDownloadCore to build the proxy file suffix; null when there is no KGFile.
     */
    String getExtension() {
        if (kgFile != null) {
            return kgFile.getExtname();
        } else {
            return null;
        }
    }

    public FileHolder getFileHolder() {
        return fileHolder;
    }

    public KGFile getKgFile() {
        return kgFile;
    }

    @Override
    public String getFileHash() {
        // An explicit hash wins and is lower-cased; otherwise the KGFile's normalized hash is
        // used, and the result is null when neither exists.
        String fileHash = null;
        if (!TextUtils.isEmpty(this.fileHash)) {
            fileHash = this.fileHash.toLowerCase();
        } else if (kgFile != null) {
            fileHash = kgFile.getNormalizedHash();
        }
        return fileHash;
    }

    @Override
    public String getFilepath() {
        // An empty path is reported as null.
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        return null;
    }

    @Override
    public String getUrl() {
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else if(kgFile != null) {
            return kgFile.getUserDownloadUrl();
        }
        return null;
    }

    @Override
    public boolean isLocalFile() {
        return isLocal;
    }

    /**
     * A single item with no following file.
     */
    @Override
    public IDownloadFile nextFile() {
        return null;
    }
}
