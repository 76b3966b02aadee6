package jalderel.util

import app.bridge2.AppInfoPlugin
import java.io.File

class StoragePaths {
    companion object {
        fun filesDirPath(): String {
            return AppInfoPlugin.context.filesDir.path
        }
        fun jalderelDirPath():String{
            // Builds "<filesDir>/Jalderel" with the platform separator; nothing here creates the
            // directory.
            return "${AppInfoPlugin.context.filesDir.path}${File.separator}Jalderel"
        }
    }

}
