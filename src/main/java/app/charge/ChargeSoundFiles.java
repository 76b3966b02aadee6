/*
 * Maps a sound's source path to a local path in a fixed sound directory computed once at class
 * load.
 */
package app.charge;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.constant.GlobalEnv;

import app.filesystem.VideoFileUtils;

import java.io.File;

public class ChargeSoundFiles {
    public static final String soundDirectory = VideoFileUtils.resolveStoragePath(GlobalEnv.s + "/kugou/charge/.sound");

    /**
     * The tail from the last File.separator on, separator included, is appended to soundDirectory,
     * so "dir/ring.mp3" becomes soundDirectory + "/ring.mp3"; null or empty input returns "".
     */
    public static String buildSoundFilePath(String str, @IntRange(from = -2147483648L) int i) {
        String str2;
        if (!TextUtils.isEmpty(str)) {
            String str3 = File.separator;
            String substring = str.substring(str.lastIndexOf(str3));
            if (TextUtils.isEmpty(substring)) {
                str2 = soundDirectory + str3 + i + ".mp3";
            } else {
                str2 = soundDirectory + substring;
            }
        } else {
            str2 = "";
        }
        return str2;
    }
}
