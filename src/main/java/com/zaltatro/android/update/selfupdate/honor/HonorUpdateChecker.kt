/*
 * Fetches a version code from the app market, but only on API 28+ devices where
 * com.hihonor.appmarket is at least version 160029301. getRemoteVersionCode checks
 * getMarketVersionCode, then runs the HonorUpdateProtocol call and reads data.versionCode from the
 * JSON body. Each failure path returns 0.
 */
package com.zaltatro.android.update.selfupdate.honor

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import app.context2.AppState
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

class HonorUpdateChecker {

    companion object {
        const val HONOR_APP_MARKET_VERSION_CODE: Long = 160029301

        fun getRemoteVersionCode(): Int {
            var versionCode: Long = 0
            //不支持27或以下机型
            if (Build.VERSION.SDK_INT >= 28) {
                val context = AppState.getContext()
                versionCode = getMarketVersionCode(context)
            }
            // Below API 28 versionCode stays 0, so this check also turns away older devices and
            // devices without the market app.
            if (versionCode < HONOR_APP_MARKET_VERSION_CODE) {
                return 0
            }

            try {
                var proto = HonorUpdateProtocol()
                val call: Call<ResponseBody>? = proto.queryUpdate()
                if (call == null) {
                    return 0
                }
                // execute() blocks until the response arrives, so this must run off the main
                // thread.
                val response: Response<ResponseBody> = call.execute()
                if (response.isSuccessful && response.body() != null) {
                    val str = response.body()!!.string()
                    val jsonObject = JSONObject(str)

                    val resultData = jsonObject.optJSONObject("data")
                    if (resultData != null) {
                        // optInt gives 0 when versionCode is missing or cannot be converted.
                        val int = resultData.optInt("versionCode")
                        return int
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }

        @RequiresApi(Build.VERSION_CODES.P)
        fun getMarketVersionCode(context: Context): Long {
            val PACKAGE_NAME = "com.hihonor.appmarket"
            var result = 0L
            try {
                val packageInfo = context.packageManager?.getPackageInfo(PACKAGE_NAME, 0)
                // longVersionCode needs API 28, hence the RequiresApi. A missing package throws
                // and yields 0.
                result = packageInfo?.longVersionCode ?: 0L
            } catch (e: Exception) {
                result = 0L
            }
            return result
        }
    }


}
