/*
 * Reads a width-by-height region of the current OpenGL framebuffer into a Bitmap and passes it to
 * the callback when one is given. Pixels are read as RGBA bytes into an int array. Each pixel is
 * then repacked and copied into a second array with the row order reversed. The method first
 * defers to SwordProxy when SwordSwitches.switches6 is set and the proxy reports isSupported.
 */
package app.valdadex;

import android.graphics.Bitmap;

import com.zaltatro.fanxing.allinone.base.animationrender.core.opengl.capture.CaptureCallBack;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GlFrameCapture {
    public GlFrameCapture() {
    }

    public static void captureGlFrame(int width, int height, GL10 gl10, CaptureCallBack callBack) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy4Arg(width, height, gl10, callBack, null, 597464311834675L).isSupported) {
            return;
        }
        // Two arrays of width*height ints are allocated: one for the raw read and one for the
        // Bitmap.
        int bufferSize = width * height;
        int[] push = new int[bufferSize];
        int[] targetPixels = new int[bufferSize];
        IntBuffer pixelBuffer = IntBuffer.wrap(push);
        pixelBuffer.position(0);
        // Reads from the origin at the bottom-left, as GL does, so row 0 here is the image's
        // bottom row.
        gl10.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
        int temp = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int pix = push[i * width + j];
                // swap red and blue, keep alpha and green; rows are flipped vertically
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0xffff0000;
                int pa = pix & 0xff00ff00;
                // temp always equals i, so source row i lands in row height-1-i. With height 3,
                // row 0 goes to row 2, giving the top-down row order that Bitmap.createBitmap
                // expects.
                targetPixels[(height - temp - 1) * width + j] = pa | pb | pr;
            }
            temp++;
        }
        Bitmap bitmap = Bitmap.createBitmap(targetPixels, width, height, Bitmap.Config.ARGB_8888);
        if (callBack != null) {
            callBack.a(bitmap);
        }
    }
}
