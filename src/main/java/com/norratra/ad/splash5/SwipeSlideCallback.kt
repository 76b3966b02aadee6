/*
 * Plays GIF and WebP images by delegating to the image loader from AdSdkCore, and does nothing
 * when no loader is set. init copies the play options into a loader Config and starts one load
 * into the given image view. Pause and start pass the view straight to the loader. The option
 * fields map as follows: isPlaying sets the gif flag, isPaused the webp flag, autoStart the replay
 * flag, and isCircle the memory-cache skip.
 */
package com.norratra.ad.splash5

import android.content.Context
import android.widget.ImageView
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.image2.GifWebpPlayer

class SwipeSlideCallback : GifWebpPlayer {

    override fun init(context: Context?, playOptions: GifWebpPlayer.PlayOptions?) {
        val imageLoader = AdSdkCore.getImageLoader()
        if (imageLoader != null) {
            // playOptions is dereferenced with !!, so null options throw NullPointerException once
            // a loader exists.
            val url = playOptions!!.url
            val isPlaying = playOptions.isPlaying
            val isPaused = playOptions.isPaused
            val autoStart = playOptions.autoStart
            val imageView = playOptions.imageView
            val isCircle = playOptions.isCircle
            val config = ITmeAdImageLoadProxy.Config(url)
            config.setGif(isPlaying)
            config.setWebp(isPaused)
            // Width and height 0, no rounded corners, no circle, no callback and a skipped disk
            // cache are fixed here whatever the options say.
            config.setRoundedCorners(null)
            config.setCircle(false)
            config.setWidth(0)
            config.setNeedReplay(autoStart)
            config.setAsBitmap(false)
            config.setHeight(0)
            config.setTarget(imageView)
            config.setCallback(null)
            config.setSkipMemoryCache(isCircle)
            config.setSkipDiskCache(true)
            config.setUseClientImageComponent(false)
            imageLoader.load(context, config)
        }
    }

    override fun pauseGifOrWebp(imageView: ImageView?) {
        val imageLoader = AdSdkCore.getImageLoader()
        if (imageLoader != null) {
            imageLoader.pauseGifOrWebp(imageView)
        }
    }

    override fun startGifOrWebp(imageView: ImageView?) {
        val imageLoader = AdSdkCore.getImageLoader()
        if (imageLoader != null) {
            imageLoader.startGifOrWebp(imageView)
        }
    }
}
