/*
 * Gson target for a file_path field; reading it while unset throws.
 */
package reload

import com.google.gson.annotations.SerializedName

class FilePathInfo {
    @SerializedName("file_path")
    lateinit var filePath: String
}
