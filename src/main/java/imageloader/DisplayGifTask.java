/*
 * Runnable that delivers a decoded GIF to its ImageAware target once loading has finished. The
 * constructor copies the request fields out of the AppConfig. run then checks that the target
 * still exists and is still bound to the same memory-cache key. If both hold, it passes the GIF to
 * BitmapDisplayer.displayGif, drops the engine's display task for the target and reports
 * completion to the listener. Otherwise it reports cancellation and nothing is shown.
 */
package imageloader;

import com.zaltatro.android.app.uiloader.core.assist.LoadedFrom;
import com.zaltatro.android.app.uiloader.core.gif.GifDecoder;
import com.zaltatro.android.app.uiloader.core.imageaware.ImageAware;
import com.zaltatro.android.app.uiloader.core.listener.ImageLoadingListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.imageutil.ImageLog;

final class DisplayGifTask implements Runnable {
    private final String imageUri;
    private final GifDecoder gifDecoder;
    private final ImageAware imageAware;
    private final BitmapDisplayer displayer;
    private final String memoryCacheKey;
    private final ImageLoadingListener loadingListener;
    private final ChannelHelper imageEngine;
    @LoadedFrom
    private final int loadedFrom;

    public DisplayGifTask(GifDecoder gifDecoder, AppConfig config, ChannelHelper engine, @LoadedFrom int loadedFrom) {
        this.gifDecoder = gifDecoder;
        this.imageUri = config.uri;
        this.imageAware = config.imageAware;
        this.memoryCacheKey = config.memoryCacheKey;
        this.displayer = config.loader.getDisplayer();
        this.loadingListener = config.loadingListener;
        this.imageEngine = engine;
        this.loadedFrom = loadedFrom;
    }

    /**
     * True when the key the engine now holds for the target differs from the key this task was
     * built for, meaning the view was rebound to another image. A null current key also counts as
     * reused, since equals(null) is false. When the proxy supports the call, its Boolean result is
     * returned instead.
     */
    private boolean isImageReused() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 230906032136217L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        String currentCacheKey = imageEngine.getMemoryCacheKey(imageAware);
        return !memoryCacheKey.equals(currentCacheKey);
    }

    @Override
    public void run() {
        // The collected check comes first, so a target already released by the garbage collector
        // is cancelled without asking the engine for its key.
        if (imageAware.isCollected()) {
            ImageLog.debug("ImageAware was collected by GC. Task is cancelled. [%s]", memoryCacheKey);
            loadingListener.onLoadingCancelled(imageUri, imageAware.getWrappedView());
        } else if (isImageReused()) {
            ImageLog.debug("ImageAware is reused for another image. Task is cancelled. [%s]", memoryCacheKey);
            loadingListener.onLoadingCancelled(imageUri, imageAware.getWrappedView());
        } else {
            ImageLog.debug("Display gif-image in ImageAware (loaded from %1$s) [%2$s]", loadedFrom, memoryCacheKey);
            // The GIF is handed over before the engine forgets the target's task and before the
            // listener is told, so onLoadingComplete runs after display has been requested.
            displayer.displayGif(gifDecoder, imageAware, loadedFrom);
            imageEngine.cancelDisplayTask(imageAware);
            loadingListener.onLoadingComplete(imageUri, imageAware.getWrappedView(), gifDecoder);
        }
    }
}
