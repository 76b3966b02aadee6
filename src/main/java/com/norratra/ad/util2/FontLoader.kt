/*
 * Provides bitmap and typeface helpers. One decodes a Base64 image into a bitmap at a requested
 * size; the other loads typefaces by name or path through a soft-reference cache. bitmapFromBase64
 * decodes the image and hands it to scaleBitmapSafe. That method rescales only when both targets
 * are positive and differ from the current size, and it returns its input on failure. loadTypeface
 * tries a file path first, then fonts/<name>.ttf and fonts/<name>.otf in the app assets, then a
 * system family of that name, and caches what it builds.
 */
package com.norratra.ad.util2

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import java.io.File
import java.io.IOException
import java.lang.ref.SoftReference

object FontLoader {
    /**
     * Keys are the name or path given to loadTypeface; soft references let the collector drop
     * fonts under memory pressure, after which they are rebuilt. It is a plain HashMap with no
     * locking.
     */
    @JvmField
    val typefaceCache = HashMap<String, SoftReference<Typeface>>()


    @JvmStatic
    fun bitmapFromBase64(str: String?, i: Int, i2: Int): Bitmap? {
        CoreLog.logInfo("Utils", "bitmapFromBase64String width:$i, height:$i2")
        if (!TextUtils.isEmpty(str)) {
            try {
                // Flag 0 is Base64.DEFAULT; malformed input throws, lands in the catch and yields
                // null.
                val decode = Base64.decode(str, 0)
                if (decode == null || decode.isEmpty()) {
                    return null
                }
                // decodeByteArray returns null for bytes that are not an image, and
                // scaleBitmapSafe passes that null through.
                return scaleBitmapSafe(BitmapFactory.decodeByteArray(decode, 0, decode.size), i, i2)
            } catch (th: Throwable) {
                CoreLog.logWarn("Utils", "bitmapFromBase64String error.$th")
            }
        }
        return null
    }


    @JvmStatic
    fun scaleBitmapSafe(bitmap: Bitmap?, i: Int, i2: Int): Bitmap? {
        // Example: a 200x100 bitmap asked for 100x50 is scaled by 0.5 on each axis; a target of 0
        // or less in either dimension returns the original.
        if (bitmap == null || ((bitmap.width == i && bitmap.height == i2) || i <= 0 || i2 <= 0)) {
            return bitmap
        }
        try {
            val width = bitmap.width
            val height = bitmap.height
            val matrix = Matrix()
            matrix.postScale(i.toFloat() / width, i2.toFloat() / height)
            // The filter flag smooths the scaled pixels; if createBitmap throws, for example from
            // running out of memory, the catch returns the unscaled original.
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        } catch (th: Throwable) {
            CoreLog.logWarn("Utils", "scaleBitmapSafe error.$th")
            return bitmap
        }
    }


    @JvmStatic
    fun loadTypeface(str: String?): Typeface? {
        var assetPath: String? = null
        if (str == null || str.isEmpty()) {
            CoreLog.logError("Utils", "familyName is null !!!")
            return null
        }
        CoreLog.debug("Utils", "familyName:$str")
        // A cleared soft reference fails the get() check, so the font is rebuilt and cached again.
        if (typefaceCache.containsKey(str) && typefaceCache[str]?.get() != null) {
            return typefaceCache[str]?.get()
        }
        val typeface: Typeface
        val file = File(str)
        // A string naming an existing file is loaded directly and never looked up in assets.
        if (file.exists()) {
            typeface = Typeface.createFromFile(file)
        } else {
            // The context comes from AdSdkCore, then SdkEnv.application, then the current
            // Application found through ActivityThread by reflection, which is also stored in
            // SdkEnv; any failure here becomes an IllegalStateException.
            val context: Context = if (AdSdkCore.appContext == null) {
                try {
                    if (SdkEnv.application != null) {
                        SdkEnv.application!!
                    } else {
                        val declaredMethod = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        declaredMethod.isAccessible = true
                        val invoke = declaredMethod.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $invoke")
                        SdkEnv.application = invoke as Application
                        invoke
                    }
                } catch (th: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
            } else AdSdkCore.appContext!!
            val assetManager = context.assets
            // Look for a bundled .ttf font first, then an .otf one
            var str2 = "fonts/$str.ttf"
            try {
                // Opening and closing the stream only checks that the asset exists.
                assetManager.open(str2).close()
                assetPath = str2
            } catch (e: IOException) {
                try {
                    CoreLog.debug("Utils", "get otf format")
                    str2 = "fonts/$str.otf"
                    assetManager.open(str2).close()
                    assetPath = str2
                } catch (e2: IOException) {
                    CoreLog.logError("Utils", "typeface fail:${e2.message}")
                }
            }
            typeface = if (assetPath == null) {
                // Style 0 is Typeface.NORMAL; with no matching asset the name is treated as a
                // system font family.
                Typeface.create(str, 0)
            } else {
                Typeface.createFromAsset(assetManager, assetPath)
            }
        }
        CoreLog.debug("Utils", "typeface:" + typeface.style)
        // The put runs on every path, including the system-family fallback, so a miss is not
        // retried against assets while the reference lives.
        typefaceCache.put(str, SoftReference(typeface))
        return typeface

    }
}
