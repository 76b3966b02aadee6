/*
 * Gathers device and app descriptors as plain values. Each one is read on demand from the Android
 * context supplied by AppRuntime or from Build constants, and nothing is cached between calls.
 */
package app.collector

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import app.network3.NetworkTypeHelper
import runtime.AppRuntime

object SdkDefaults {
    fun getNetworkType(): String {
        // The system service is cast straight to ConnectivityManager and then handed to
        // NetworkTypeHelper, which names the network type.
        val connectivityManager =
            AppRuntime.getContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return NetworkTypeHelper.getNetworkTypeName(connectivityManager)
    }

    fun getPlatform(): String = "android"

    fun getAppVersionName(): String {
        return try {
            val context = AppRuntime.getContext<Context>()
            val packageInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            // versionName can be null, and in that case the result is an empty string.
            packageInfo.versionName.orEmpty()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    fun getAppVersionCode(): Int {
        return try {
            val context = AppRuntime.getContext<Context>()
            val packageInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // If the package lookup fails, the version code falls back to 0.
            0
        }
    }

    fun getBrand(): String = Build.BRAND

    fun getModel(): String = Build.MODEL

    fun getScreenSize(): String {
        val metrics = AppRuntime.getContext<Context>().applicationContext.resources.displayMetrics
        // Width and height in pixels are joined by '*', so a 1080 by 2340 display gives
        // "1080*2340".
        return "${metrics.widthPixels}*${metrics.heightPixels}"
    }
}
