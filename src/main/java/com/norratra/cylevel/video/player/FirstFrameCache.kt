package com.norratra.cylevel.video.player

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.pulu.video.bean.IVideo
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedDataProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * First frames of the home tab's videos, loaded ahead so the first video shows its frame at once:
 * a cold start preloads the first cached video's frame, and each released video prefetches its own.
 */
internal object FirstFrameCache {
    private val drawables = ConcurrentHashMap<String, Drawable>()

    fun preloadFirstFrame(context: Context?) {
        val first = CylevelVideoFeedDataProvider.readCache()?.videos?.firstOrNull()
        prefetch(context, first?.firstFrameImg)
    }

    fun prefetch(context: Context?, url: String?) {
        if (context == null || url.isNullOrBlank() || drawables.containsKey(url)) return
        Glide.with(context.applicationContext).load(url).into(object : SimpleTarget<GlideDrawable>() {
            override fun onResourceReady(resource: GlideDrawable, glideAnimation: GlideAnimation<in GlideDrawable>?) {
                drawables[url] = resource
            }
        })
    }

    fun getCachedDrawable(video: IVideo?): Drawable? {
        val url = video?.firstFrameImg
        if (url.isNullOrBlank()) return null
        return drawables[url]
    }
}
