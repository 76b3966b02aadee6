/*
 * Sends recommendation log lines to a dedicated rec log file, and also to the debug log when any
 * logging is on. It can copy that log folder into the feedback attachment folder. All writes go
 * through the single RecLogWriter this object holds, whose file lives under LOG_FOLDER plus
 * "rec/".
 */
package app.playback.log

import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.DebugLog
import logging.ExitTasks

object FeedbackLogger {
    private val logger = RecLogWriter()

    fun copyRecordsTo(targetDir: String) {
        val files = FileUtil.listFiles(RecLogWriter.logDir)
        // A null listing, such as a missing folder, copies nothing.
        if (files != null) {
            for (f in files) {
                // The target path is plain concatenation, so targetDir must end with a path
                // separator or the file name is glued onto the folder name.
                FileUtil.copyFile(f.absolutePath, targetDir + f.name)
            }
        }
    }

    fun exportToFeedback() {
        copyRecordsTo(GlobalEnv.FEEDBACK_ATTACHMENT_FOLDER)
    }

    fun logRecommendation(message: String?) {
        writeLog("guess_you_like", message)
    }

    fun writeLog(type: String?, message: String?) {
        if (DebugLog.anyLogEnabled) {
            // The tag gets the type appended, so type "guess_you_like" is tagged
            // "rec_log-guess_you_like".
            DebugLog.debug("rec_log-$type", message)
        }
        logger.write(type, message)
    }

    class RecLogWriter {
        /**
         * The log file is created once for each writer instance, inside the companion's recDir.
         */
        private val logger = ExitTasks.createLogFile("rec_log.log", recDir)

        companion object LogDirProvider {
            private val recDir = GlobalEnv.LOG_FOLDER + "rec/"
            private val logFilePath = recDir + "rec_log.log"

            val logDir: String
                get() = recDir
        }

        fun write(type: String?, message: String?) {
            logger.log(type, message)
        }
    }
}
