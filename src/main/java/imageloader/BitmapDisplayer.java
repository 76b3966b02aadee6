/*
 * Puts loaded images into an ImageAware target. Each method first hands its arguments to
 * SwordProxy and returns early when the proxy reports the call as supported.
 */
package imageloader;

import android.graphics.Bitmap;

import com.zaltatro.android.app.uiloader.core.assist.LoadedFrom;
import com.zaltatro.android.app.uiloader.core.gif.GifDecoder;
import com.zaltatro.android.app.uiloader.core.imageaware.ImageAware;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BitmapDisplayer {
    /**
     * Unless the proxy takes the call, the bitmap goes straight to the target with no transition
     * or animation.
     */
    public void display(Bitmap bitmap, ImageAware imageAware, @LoadedFrom int loadedFrom) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(bitmap, imageAware, loadedFrom, this, 231451492991000L).isSupported) {
            return;
        }
        imageAware.setImageBitmap(bitmap);
    }

    public void displayGif(GifDecoder gifDecoder, ImageAware imageAware, @LoadedFrom int loadedFrom) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(gifDecoder, imageAware, loadedFrom, this, 231455787958297L).isSupported) {
            return;
        }
    }
}
