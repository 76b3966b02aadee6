/*
 * Describes a downloadable animation package for the melody beat view and checks whether its files
 * are already unpacked on disk. The package pairs a remote zip location with a folder under the
 * melody beat directory. isCircleAvailable reads that folder through getCirclePackage and also
 * counts the entries in the circle1 and other1 folders. When the switch object is set and the
 * proxy reports support, each public method returns the proxy's result instead of running its own
 * body.
 */
package com.zaltatro.android.app.player.data;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class MelodyBeatCache {
    public static final CachePackage circlePackage = new CachePackage("https://cdn-one.example/ccc1694a494dcdf34a83bdeb4863b30b.zip", "circle1");

    public static class CachePackage {
        public String url;
        public String localPath;

        /**
         * localPath is the melody beat directory joined directly to targetDir; no separator is
         * added between them.
         */
        public CachePackage(String url, String targetDir) {
            this.url = url;
            this.localPath = GlobalEnv.MELODY_BEAT_DIR + targetDir;
        }
    }

    public static CachePackage getCirclePackage() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 260107515216920L);
            if (result.isSupported) {
                return (CachePackage) result.result;
            }
        }

        return circlePackage;
    }

    public static boolean isCircleAvailable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 260103220249119L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        boolean isFileExist = false;
        final String sourcePath = getCirclePackage().localPath;
        File file = new File(sourcePath);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("jdoe_wave", "file exist " + file.exists());
        }

        String dirPath = GlobalEnv.MELODY_BEAT_DIR;
        String animationPath = dirPath + "circle1";
        final File fileCircle = new File(animationPath);
        if (fileCircle.isDirectory() && fileCircle.listFiles() != null) {
            // At least 230 entries are needed, so a folder holding 229 leaves the result false.
            isFileExist = fileCircle.listFiles().length >= 230;
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("jdoe_wave", "circle file size " + fileCircle.listFiles().length);
            }
        }

        if (isFileExist) {//圆环动画存在再检测人像素材
            String animationPathPerson = dirPath + "other1";
            final File fileBottom = new File(animationPathPerson);
            // If other1 is missing or cannot be listed, the true from the circle check stands.
            // With 240 circle entries and one other1 entry, the result becomes false.
            if (fileBottom.isDirectory() && fileBottom.listFiles() != null) {
                isFileExist = fileBottom.listFiles().length >= 2;
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("jdoe_wave", "people  file size " + fileBottom.listFiles().length);
                }
            }
        }

        DebugLog.logDebugPair("test_rroe_MelodyBeatContainer", "sourceFileExist:" + (file.exists() && isFileExist));

        // The package's localPath must also exist. That path is the same circle1 folder unless the
        // proxy substitutes another package.
        return file.exists() && isFileExist;
    }
}
