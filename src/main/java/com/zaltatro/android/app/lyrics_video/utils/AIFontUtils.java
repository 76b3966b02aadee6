/*
 * Makes sure an unpacked resource set exists under LyricsVideoFiles.aiSeqDir, records its folder
 * in ShareFilePaths.emptyPath, and picks a random downloaded font file. downloadSeqResAIPic first
 * asks sourceSeqResFileExist. If the set is missing and no download is flagged, it downloads and
 * unzips the archive on a worker thread. The unzip listener updates the static isDownloaded and
 * isDownloading flags through the package setters. sourceSeqResFileExist also reads and can set
 * isDownloaded, so readiness depends on both the folder contents and the last unzip outcome.
 * getFontPathRandom works on its own, reading the resource config JSON to find font directories.
 */
package com.zaltatro.android.app.lyrics_video.utils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.lyrics_video.LyricsVideoFiles;
import com.zaltatro.android.app.player.domain.func.utils.AIPicResourceHttpHelper;
import com.zaltatro.android.recommend.songrec.SongRecGsonHolder;
import com.zaltatro.android.useraccount.userbirthday.protocol.LoadFileProtocol;
import com.zaltatro.common.constant.GlobalEnv;
import app.realtime.ConfigManager2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.UnZip;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.font.ShareFilePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AIFontUtils {
    /**
     * Default download address, used when the remote config holds no value for
     * shareSeqDownloadUrl.
     */
    private static final String seqDownloadUrl = "https://downloads.example/8fe21ed6f40607fb08f0d694add16f9b.zip";
    public static final int DEFAULT_STATE = 0;
    /**
     * Starts true, so an already unpacked folder counts as ready before any download; onError2
     * clears it, and sourceSeqResFileExist sets it again when the particle2 folder is a directory.
     */
    private static boolean isDownloaded = true;
    /**
     * Set just before a download begins and cleared on unzip completion or error;
     * downloadSeqResAIPic returns early while it is true.
     */
    private static boolean isDownloading;
    /**
     * Folder name inside aiSeqDir that the ready check inspects and that is appended to form
     * ShareFilePaths.emptyPath.
     */
    private static String seqRootPath = "krc1_share";

    /**
     * Accessors that let the worker runnable and the unzip listener read and update the shared
     * static state.
     */
    static String getSeqRootPath() {
        return seqRootPath;
    }

    static void setDownloaded(boolean bl) {
        isDownloaded = bl;
    }

    static void setDownloading(boolean bl) {
        isDownloading = bl;
    }

    /**
     * Returns at once when the proxy hook reports the call as supported; otherwise downloads only
     * when the files are absent and no download is flagged.
     */
    public static void downloadSeqResAIPic() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 98986112745486L).isSupported) {
            return;
        }
        // When the set is already present, only the folder path is recorded and the download flags
        // stay as they are.
        if (AIFontUtils.sourceSeqResFileExist()) {
            ShareFilePaths.emptyPath = LyricsVideoFiles.aiSeqDir + File.separator + seqRootPath;
            return;
        }
        if (isDownloading) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {

            @Override
            public void run() {
                // emptyPath is set before the second check, so it points at the expected folder
                // even while the download is still running.
                final String seqImagePath = LyricsVideoFiles.aiSeqDir;
                ShareFilePaths.emptyPath = seqImagePath + File.separator + AIFontUtils.getSeqRootPath();
                // Checked again on the worker thread because the files may have appeared between
                // the caller's check and this run.
                if (AIFontUtils.sourceSeqResFileExist()) {
                    return;
                }
                // Flagged here so further calls stop at the isDownloading check while this request
                // is in flight.
                AIFontUtils.setDownloading(true);
                LoadFileProtocol.setOnErrorListener(new LoadFileProtocol.OnErrorListener() {

                    @Override
                    public void onError() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99145026537995L).isSupported) {
                            return;
                        }
                    }
                });
                if (DebugLog.logEnabled) {
                    DebugLog.d("hqm", "seqImagePath = " + ShareFilePaths.emptyPath);
                }
                // The URL comes from the remote config key with seqDownloadUrl as fallback, and
                // the archive is unpacked into aiSeqDir, where sourceSeqResFileExist looks for the
                // seqRootPath folder.
                LoadFileProtocol.downloadAndUnzip(ConfigManager2.getInstance().getConfig(KGConfigKeysBase.shareSeqDownloadUrl, seqDownloadUrl), seqImagePath, new UnZip.UnZipProgressListener() {
                    // Set in onStart and cleared in onComplete for this listener instance.
                    public boolean unzipping;

                    @Override
                    public void onError2(Exception exception) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(exception, this, 99123551701006L).isSupported) {
                            return;
                        }
                        if (DebugLog.logEnabled) {
                            DebugLog.error("hqm", "downloadSourceFile-unZipError: msg=" + exception.getMessage());
                        }
                        // Clearing isDownloaded makes sourceSeqResFileExist report false unless
                        // the particle2 check restores it; clearing isDownloading lets a later
                        // call retry.
                        AIFontUtils.setDownloaded(false);
                        AIFontUtils.setDownloading(false);
                    }

                    @Override
                    public void onStart() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99136436603401L).isSupported) {
                            return;
                        }
                        this.unzipping = true;
                        AIFontUtils.setDownloading(true);
                        if (DebugLog.logEnabled) {
                            DebugLog.d("hqm", "downloadSourceFile-unZipStart");
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99127846668303L).isSupported) {
                            return;
                        }
                        this.unzipping = false;
                        if (DebugLog.logEnabled) {
                            DebugLog.d("hqm", "downloadSourceFile-unZipFinish");
                        }
                        // Marks the set ready and releases the in-flight guard, so later calls
                        // take the early return path.
                        AIFontUtils.setDownloaded(true);
                        AIFontUtils.setDownloading(false);
                    }

                    @Override
                    public void onCancel() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99140731570698L).isSupported) {
                            return;
                        }
                        if (DebugLog.logEnabled) {
                            DebugLog.d("hqm", "downloadSourceFile-unZipStop");
                        }
                    }

                    @Override
                    public void onProgress(int n) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(n, this, 99132141636104L).isSupported) {
                            return;
                        }
                        if (DebugLog.logEnabled) {
                            DebugLog.d("hqm", "downloadSourceFile-unZipProgress progress=" + n);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the absolute path of the first file in a randomly chosen font directory, or null
     * when the config file is absent, parses to null, or no listed font has a non-empty directory.
     */
    public static String getFontPathRandom() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 98981817778189L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (AIPicResourceHttpHelper.configExists()) {
            // The config is read from BASE_DIR/CONFIG_FILE_NAME and parsed with the shared Gson
            // instance.
            String configJson = FileUtil.readFileText(AIPicResourceHttpHelper.BASE_DIR + File.separator + AIPicResourceHttpHelper.CONFIG_FILE_NAME);
            AIPicResourceHttpHelper.AIPicResourceConfig aIPicResourceConfig = SongRecGsonHolder.INSTANCE.getGson().fromJson(configJson, AIPicResourceHttpHelper.AIPicResourceConfig.class);
            if (aIPicResourceConfig != null) {
                List<String> fontPaths = new ArrayList<>();
                for (int i = 0; i < aIPicResourceConfig.getFontEntities().size(); ++i) {
                    AIPicResourceHttpHelper.FontEntity fontEntity = (AIPicResourceHttpHelper.FontEntity) aIPicResourceConfig.getFontEntities().get(i);
                    // Entries whose font is not reported present by fontExists are skipped.
                    if (!AIPicResourceHttpHelper.fontExists(fontEntity.getName())) continue;
                    // Each font is looked up under appRootDir + "font" + separator + the entity
                    // name.
                    String fontDirPath = GlobalEnv.appRootDir + "font" + File.separator + fontEntity.getName();
                    File file = new File(fontDirPath);
                    File firstFile;
                    // Take the first file of each downloaded font directory
                    if (!file.isDirectory() || file.listFiles() == null || file.listFiles().length <= 0 || (firstFile = file.listFiles()[0]) == null) continue;
                    // File.listFiles guarantees no order, so which file counts as first depends on
                    // the file system.
                    fontPaths.add(firstFile.getAbsolutePath());
                }
                // A new Random is made on each call. For example, with three collected paths,
                // nextInt(3) returns an index from 0 to 2.
                Random random = new Random();
                if (!fontPaths.isEmpty()) {
                    int index = random.nextInt(fontPaths.size());
                    if (DebugLog.logEnabled) {
                        DebugLog.d("hqm", "getFontPathRandom = " + fontPaths.get(index));
                    }
                    return fontPaths.get(index);
                }
            }
        }
        // Reached when there is no config, the config parses to null, or nothing was collected.
        return null;
    }

    /**
     * True only when aiSeqDir exists, aiSeqDir/seqRootPath is a directory with at least two
     * entries, and isDownloaded is true. As side effects it may set isDownloaded and
     * ShareFilePaths.emptyPath.
     */
    public static boolean sourceSeqResFileExist() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 98990407712783L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        File baseDir = new File(LyricsVideoFiles.aiSeqDir);
        if (DebugLog.logEnabled) {
            DebugLog.d("rnt_wave", "file exist " + baseDir.exists());
        }
        File file = new File(LyricsVideoFiles.aiSeqDir + File.separator + seqRootPath);
        // A folder holding fewer than two entries counts as not present.
        boolean bl = file.isDirectory() && file.listFiles() != null && file.listFiles().length >= 2;
        if (DebugLog.logEnabled && file.listFiles() != null) {
            DebugLog.d("rnt_wave", "circle file size " + file.listFiles().length + ", downloaded:" + isDownloaded);
        }
        // When the folder passes and particle2 inside it is a directory, isDownloaded is forced
        // true, which overrides an earlier unzip error.
        if (bl) {
            file = new File(LyricsVideoFiles.aiSeqDir + File.separator + seqRootPath + "/particle2");
            if (file.isDirectory() && file.listFiles() != null) {
                isDownloaded = true;
                if (DebugLog.logEnabled) {
                    DebugLog.d("rnt_wave", "fontsFile  file size " + file.listFiles().length + ", downloaded:" + isDownloaded);
                }
            }
        }
        // For example, after onError2 cleared isDownloaded, a folder with three entries but no
        // particle2 directory still yields false.
        bl = baseDir.exists() && isDownloaded && bl;
        DebugLog.d("test_pdw_MelodyBeatContainer", "sourceFileExist:" + bl);
        // The shared path is updated only on success.
        if (bl) {
            ShareFilePaths.emptyPath = LyricsVideoFiles.aiSeqDir + File.separator + seqRootPath;
        }
        return bl;
    }

}
