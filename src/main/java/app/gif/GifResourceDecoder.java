package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableForkExt;

/**
 * 通过第三方库解码 gif 图片数据
 */
public class GifResourceDecoder implements ResourceDecoder<InputStream, GifDrawable> {

    GifResourceDecoder() {
    }

    @Override
    public String getId() {
        return "";
    }

    /**
     * Reads the whole stream into memory in 16 KB chunks. The stream is not closed here.
     */
    private static byte[] readStream(InputStream is) {
        byte[] result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(16 * 1024);
        try {
            byte[] b = new byte[16 * 1024];
            int n;
            while ((n = is.read(b)) != -1) {
                baos.write(b, 0, n);
            }
            baos.flush();
        } catch (IOException e) {
            Log.i("GifNativeResourceDecoder", "Error reading data from stream" + Log.getStackTraceString(e));
        }
        result = baos.toByteArray();
        return result;
    }

    /**
     * 实现{@link ResourceDecoder#decode(Object, int, int)}
     * <p/>
     * 1. 通过{@link #readStream(InputStream)}函数从输入流中读取 gif 图片的数据，支持大数据量;
     * 2. 将数据传递给{@link GifDrawable#GifDrawable(byte[])}，构建 GifDrawable 对象，解码工作由 GifDrawable 完成.
     * <p/>
     * Support for large image data
     *
     * @param source !支持大图的实现!
     * @param width  not on use
     * @param height not on use
     */
    @Override
    public GifDrawableResource decode(InputStream source, int width, int height) {
        // Width and height are ignored; the full GIF is decoded.
        GifDrawable gifDrawable;
        try {
            byte[] imageData = readStream(source);
            gifDrawable = GifDrawableForkExt.fromBytes(imageData);

            return new GifDrawableResource(gifDrawable);
        } catch (Exception e) {
            // Any failure, including empty or truncated data, is reported as a GifDecodeException.
            throw new GifDecodeException("decode faile");
        }
    }
}
