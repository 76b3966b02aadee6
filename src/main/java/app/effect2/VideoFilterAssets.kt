/*
 * Holds fixed asset locations under the app's external files directory for video recording, a
 * volatile ready flag read through isReady, and a check of the current device model against a
 * configured list.
 */
package app.effect2

import android.os.Build
import app.context2.AppState
import app.realtime.ConfigManager2
import com.zaltatro.common.config.CommonConfigKeys
import java.io.File

object VideoFilterAssets {
    private val faceWhitePngFile = File(AppState.getContext().getExternalFilesDir(null), "video_record/white/faceuwhite.png")

    val sceneFilterDir: File = File(AppState.getContext().getExternalFilesDir(null), "video_record/sceneFilter/sceneFilterDemo")

    @Volatile
    private var ready = false

    fun isReady() = ready;

    // The configured black list holds device models separated by "----".
    fun isModelBlacklisted(): Boolean {
        val blackModelList = ConfigManager2.getInstance().getString(CommonConfigKeys.ktvVideoRecordBlackModelUrl);
        if (blackModelList.isNullOrEmpty()){
            return false;
        }
        val split = blackModelList.split("----")
        // Each entry must equal Build.MODEL exactly, so case or surrounding spaces stop a match; a
        // null or empty setting never blacklists.
        return split.contains(Build.MODEL);
    }



}
