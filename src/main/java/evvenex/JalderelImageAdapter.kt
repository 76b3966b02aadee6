/*
 * Turns an image request into a Drawable and hands it to a callback, picking a loader from the
 * request's flags and then from its URL prefix. Base64 and file sources are decoded twice: once
 * for bounds only, then at a power-of-two sample size worked out from the requested width and
 * height. Resource URLs map a prefix to a bundle name and look up a drawable by name in the app
 * package. Network loads go through Glide, bound to the top activity when it is the render
 * activity and otherwise to the app context.
 */
package evvenex

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import android.util.Log
import androidx.core.content.ContextCompat
import app.bridge2.AppInfoPlugin
import app.jalderel.render2.ImageOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.common.exit.ActivityHolder
import com.zaltatro.jalderel.android.KGJalderelRenderActivity
import com.tencent.kuikly.core.render.android.adapter.IKRImageAdapter
import jalderel.util.StoragePaths
import rounding.MathUtils2
import kotlin.math.max

object JalderelImageAdapter : IKRImageAdapter {

    private val resPrefixes = listOf("res://kg?", "res://fx?", "res://ktv?", "res://kuwo?")

    /**
     * Halves both dimensions while both still exceed the request and the larger rounded ratio is
     * at least 2. Example: 4000x4000 with a request of 1000x1000 gives a ratio of 4, so the size
     * becomes 2 and the image 2000x2000; the ratio is now 2, so the size becomes 4 and the image
     * 1000x1000; the loop then stops and returns 4. A requested size of 0 or -1 leaves the size at
     * 1.
     */
    private fun calculateInSampleSize(opt: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var h = opt.outHeight
        var w = opt.outWidth
        var inSampleSize = 1
        if (reqWidth != 0 && reqHeight != 0 && reqWidth != -1 && reqHeight != -1) {
            while (h > reqHeight && w > reqWidth) {
                val r1: Int = MathUtils2.roundToInt(h.toFloat() / reqHeight)
                val r2: Int = MathUtils2.roundToInt(w.toFloat() / reqWidth)
                val sampleSize = max(r1, r2)
                if (sampleSize < 2) {
                    break
                }
                inSampleSize = inSampleSize shl 1
                w = w shr 1
                h = h shr 1
            }
        }
        return inSampleSize
    }

    private fun loadFromAssets(imageLoadOption: ImageOptions, callback: (Drawable?) -> Unit) {
        // If the context has no resources, this returns before any callback.
        val assets = AppInfoPlugin.context.resources?.assets ?: return
        val path = imageLoadOption.url.substring("assets://".length)
        try {
            assets.open(path).use { input ->
                val bitmap = BitmapFactory.decodeStream(input)
                callback(BitmapDrawable(AppInfoPlugin.context.resources, bitmap))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback(null)
        }
    }

    /**
     * Hands decoding to post instead of running it within the caller's call.
     */
    private fun loadBase64Async(imageLoadOption: ImageOptions, callback: (Drawable?) -> Unit) {
        post {
            decodeBase64Image(imageLoadOption, callback)
        }
    }

    private fun decodeBase64Image(imageLoadOption: ImageOptions, callback: (Drawable?) -> Unit) {
        val opt: BitmapFactory.Options = BitmapFactory.Options()
        opt.inJustDecodeBounds = true
        // Decodes the text after the first comma, the payload part of a data URL.
        val img = Base64.decode(imageLoadOption.url.split(",").toTypedArray()[1], Base64.DEFAULT)
        // With inJustDecodeBounds set, this fills only outWidth and outHeight, which
        // calculateInSampleSize reads.
        BitmapFactory.decodeByteArray(img, 0, img.size, opt)

        try {
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888 //使用最好的配置，加大Ram消耗
            // The same options object is reused, so bounds mode must be switched off before the
            // real decode.
            opt.inJustDecodeBounds = false
            try {
                opt.inSampleSize = calculateInSampleSize(opt, imageLoadOption.width, imageLoadOption.height)
            } catch (e: ArithmeticException) {
                Log.d("ECHRImageAdapter", "loadFromBase64: $e")
            }
            val bmg = BitmapFactory.decodeByteArray(img, 0, img.size, opt)
            callback(BitmapDrawable(bmg))
        } catch (oom: OutOfMemoryError) {
            Log.d("ECHRImageAdapter", "oom happen: $oom")
        }
    }

    private fun loadFromFile(imageLoadOption: ImageOptions, callback: (Drawable?) -> Unit) {
        val imgPath = if (imageLoadOption.url.substring("file://".length).startsWith(StoragePaths.filesDirPath())) {
            imageLoadOption.url.substring("file://".length)
        } else {
            StoragePaths.jalderelDirPath() + imageLoadOption.url.substring("file://".length)
        }
        val opt: BitmapFactory.Options = BitmapFactory.Options()
        opt.inJustDecodeBounds = true
        // This first pass only reads the bounds so that the sample size can be set before the
        // pixels are decoded.
        BitmapFactory.decodeFile(imgPath, opt)
        try {
            opt.inSampleSize = calculateInSampleSize(opt, imageLoadOption.width, imageLoadOption.height)
        } catch (ignore: ArithmeticException) {
        }
        opt.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(imgPath, opt)
        callback(BitmapDrawable(AppInfoPlugin.context.resources, bitmap))
    }

    private fun loadFromResource(imageLoadOption: ImageOptions, callback: (Drawable?) -> Unit) {
        val url = imageLoadOption.url
        for (prefix in resPrefixes) {
            if (url.startsWith(prefix)) {
                val id = imageLoadOption.url.substringAfter(prefix).substringBefore(".")
                val bundleName = prefix.removePrefix("res://").removeSuffix("?")
                loadAppResource(Pair(bundleName, id), callback)
                return
            }
        }
        // Reached only when the URL matches none of the known prefixes.
        callback(null)
    }

    private fun loadAppResource(src: Pair<String, String>, callback: (Drawable?) -> Unit) {
        val context = AppInfoPlugin.context
        when (src.first) {
            "kg", "kuwo", "ktv", "fx" -> {
                // A "kuwo" bundle always gets null; the other three look up a drawable.
                if (src.first == "kuwo") {
                    callback(null)
                } else {
                    val resource =
                        context.resources.getIdentifier(
                            src.second,
                            "drawable",
                            context.packageName,
                        )
                    // getIdentifier returns 0 when no drawable has that name in the app package.
                    if (resource == 0) {
                        callback(null)
                    } else {
                        val drawable = ContextCompat.getDrawable(context, resource)
                        callback(drawable)
                    }
                }
            }

            else -> {}
        }
    }

    private fun loadWithGlide(imageLoadOption: ImageOptions, callback: (Drawable?) -> Unit) {
        val url = imageLoadOption.url
        var context: Context? = ActivityHolder.getInstance().getTopActivity()
        // Glide is tied to the render activity only when it is on top; any other activity is
        // replaced by the app context.
        if (context !is KGJalderelRenderActivity) {
            context = AppInfoPlugin.context
        }
        // URLs ending in ".gif" are loaded as an animated GifDrawable with every disk cache kind
        // on; the rest are loaded as a Bitmap.
        if (url.endsWith(".gif")) {
            val baseTarget: SimpleTarget<GifDrawable> = object : SimpleTarget<GifDrawable>() {
                override fun onResourceReady(
                    resource: GifDrawable,
                    glideAnimation: GlideAnimation<in GifDrawable>?,
                ) {
                    callback(resource)
                }
            }
            Glide.with(context)
                .load(url)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(baseTarget)
        } else {
            val baseTarget: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    glideAnimation: GlideAnimation<in Bitmap>?,
                ) {
                    // Wraps the bitmap with the resources of the context Glide was given, so
                    // density follows that context.
                    callback(BitmapDrawable(context.resources, resource))
                }
            }
            Glide.with(context)
                .load(url)
                .asBitmap()
                .into(baseTarget)
        }
    }

    override fun b(imageLoadOption: ImageOptions, callback: (Drawable?) -> Unit) {
        if (imageLoadOption.isBase64) {
            loadBase64Async(imageLoadOption, callback)
        } else if (imageLoadOption.isAsset) {
            loadFromAssets(imageLoadOption, callback)
        } else if (imageLoadOption.isFile) {
            loadFromFile(imageLoadOption, callback)
        } else if (imageLoadOption.isNetwork) {
            loadWithGlide(imageLoadOption, callback)
        } else if (imageLoadOption.url.startsWith("res://")) {
            loadFromResource(imageLoadOption, callback)
        } else if (imageLoadOption.url.startsWith("/v2/fxuserlogo/")) {
            // Writes the absolute URL back into the options object, so the caller's request keeps
            // the rewritten URL after this call.
            imageLoadOption.url = imageLoadOption.url.replace("/v2/fxuserlogo/", "http://p1.cdn.example/v2/fxuserlogo/")
            loadWithGlide(imageLoadOption, callback)
        } else {
            callback(null)
        }
    }
}
