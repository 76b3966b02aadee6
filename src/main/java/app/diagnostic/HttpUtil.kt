/*
 * Sends form-style POST requests with HttpURLConnection and returns the response body as text.
 * postMap turns a map into "key=value" strings and hands them to post, which joins them with "&",
 * writes them as UTF-8 and reads the reply. Any failure is printed and yields whatever response
 * text was read, often empty.
 */
package app.diagnostic

import android.util.Log

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class HttpUtil {
    companion object {
        fun post(urlAddress: String, params: Array<String?>): String {
            val sb = StringBuffer()
            var con: HttpURLConnection? = null

            try {
                var param = ""
                // Null and blank entries are skipped, and each kept entry gets a leading "&"; for
                // example, ["a=1", null, "b=2"] becomes "&a=1&b=2".
                for (s in params) {
                    if (s.isNullOrBlank().not()) {
                        param += "&$s"
                    }
                }
                val paramBytes = param.toByteArray(Charsets.UTF_8)
                val url = URL(urlAddress)

                con = url.openConnection() as HttpURLConnection
                con.useCaches = false
                // doOutput has to be set before outputStream is requested.
                con.doOutput = true
                con.requestMethod = "POST"
                con.outputStream.write(paramBytes, 0, paramBytes.size)
                con.outputStream.flush()
                con.outputStream.close()

                // HttpURLConnection throws here on error status codes, so those paths end in the
                // catch and return an empty string.
                BufferedReader(InputStreamReader(con.inputStream, Charsets.UTF_8), 100).use {
                    sb.append(it.readText())
                }
                Log.d("HttpUtil", "httpPost success: $sb")
            }
            catch (e: Throwable) {
                e.printStackTrace()
            }
            finally {
                // Runs on success and on failure, so the connection is released either way.
                runCatching { con?.disconnect() }
            }
            return sb.toString()
        }

        fun postMap(urlAddress: String, paramMap: Map<String, String>): String {
            val keys = paramMap.keys
            val params = arrayOfNulls<String>(paramMap.size)
            var index = 0
            for (k in keys) {
                // Entries follow the map's key order, which for the insertion-ordered map from
                // mutableMapOf is the order the fields were set.
                params[index++] = "$k=${paramMap[k]}"
            }

            return post(urlAddress, params)
        }
    }
}
