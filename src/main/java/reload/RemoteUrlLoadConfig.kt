/*
 * Holds a remote package url and md5 parsed by Gson, and derives the local asset, apk and zip
 * paths inside one private app directory.
 */
package reload

import android.content.Context
import com.google.gson.annotations.SerializedName

data class RemoteUrlLoadConfig(
    @SerializedName("url") val url: String? = null,
    @SerializedName("md5") val md5: String? = null
) {


    companion object {
        private const val RELOAD_DIR = "jalderel_reload"
        private const val REMOTE_ASSETS_DIR_NAME = "assets"
        private const val REMOTE_JALDEREL_NAME = "jalderel_dynamic"

        fun getAssetsDir(context: Context): String {
            // getDir creates the directory when it is absent, so the returned path has an existing
            // parent.
            return context.getDir(RELOAD_DIR, Context.MODE_PRIVATE).path + "/$REMOTE_ASSETS_DIR_NAME"
        }

        fun getApkPath(context: Context): String {
            return context.getDir(RELOAD_DIR, Context.MODE_PRIVATE).path + "/$REMOTE_JALDEREL_NAME.apk"
        }

        fun getZipPath(context: Context): String {
            return context.getDir(RELOAD_DIR, Context.MODE_PRIVATE).path + "/$REMOTE_JALDEREL_NAME.zip"
        }
    }
    fun getPackageUrl(): String {
        // The url field is used as the host and path prefix, with the fixed zip name appended.
        return "http://$url/$REMOTE_JALDEREL_NAME.zip"
    }
}
