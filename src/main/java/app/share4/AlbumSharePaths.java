/*
 * Derives, once per album name, the file paths used when sharing an album: a share image, a share
 * video and two watermark images. The constructor builds the paths under the album root directory
 * and creates the video and watermark folders, so later writers can expect them to exist. Each
 * getter first asks SwordProxy; when SwordSwitches.switches2 is non-null and the proxy reports
 * isSupported, the proxied string is returned instead of the stored path.
 */
package app.share4;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class AlbumSharePaths {
    private String albumName;
    private String shareImagePath;
    private String videoDir;
    private String shareVideoPath;
    private String watermarkPath;
    private String watermarkLogoPath;

    public AlbumSharePaths(String albumName) {
        this.albumName = albumName;
        // Example: for album name "a" the video folder is the resolved album root, then the
        // separator, then "a/video/", ending with a slash so file names can be appended directly.
        videoDir = GlobalEnv.resolvePath(GlobalEnv.ALBUM_ROOT_DIR) + File.separator + albumName + "/video/";
        String watermarkDir = GlobalEnv.resolvePath(GlobalEnv.ALBUM_ROOT_DIR) + File.separator + albumName + "/watermark/";
        // The share image path sits in the shared image directory, not under the album, so every
        // instance points to the same albumshareimage.png, and that directory is not created here.
        this.shareImagePath = GlobalEnv.resolvePath(GlobalEnv.SHARE_IMAGE_DIR) + File.separator + "albumshareimage.png";
        this.shareVideoPath = videoDir + "albumsharevideo.mp4";
        this.watermarkPath = watermarkDir + "albumsharewatermark.png";
        this.watermarkLogoPath = watermarkDir + "sharewatermarklogo.png";

        FileUtil.createDirs(videoDir, 0);
        FileUtil.createDirs(watermarkDir, 0);

    }

    public String getShareImagePath() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114387864162832L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareImagePath;
    }

    public String getAlbumDir() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114405044032020L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Computed on each call rather than stored, and unlike videoDir it has no trailing slash.
        return GlobalEnv.resolvePath(GlobalEnv.ALBUM_ROOT_DIR) + File.separator + albumName;
    }

    public String getShareVideoPath() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114392159130129L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareVideoPath;
    }

    public String getVideoDir() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114383569195031L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return videoDir;
    }

    public String getWatermarkPath() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114396454097426L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return watermarkPath;
    }

    public String getWatermarkLogoPath() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114400749064723L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return watermarkLogoPath;
    }
}
