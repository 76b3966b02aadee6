/*
 * Writes a GifDrawable to an output stream for Glide's cache, using the bytes returned by
 * GifDrawableForkExt.getDataBytes. encode fetches those bytes and hands them to writeBytes, which
 * turns any IOException into a logged false result instead of throwing.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableForkExt;

/**
 * 将一个已获取资源书写到给定的输出流
 */
public class GifResourceEncoder implements ResourceEncoder<GifDrawable> {

    @Override
    public String getId() {
        // A fixed id, so every instance reports the same encoding.
        return "GifNativeResourceEncoder";
    }

    /**
     * 把Stream信息写入文件输出流OutputStream
     *
     * @param gifDrawable 待写入的GifDrawable
     * @param writeStream 已打开文件的输出流
     */
    @Override
    public boolean encode(Resource<GifDrawable> gifDrawable, OutputStream writeStream) {
        byte[] data = GifDrawableForkExt.getDataBytes(gifDrawable.get());
        return writeBytes(data, writeStream);
    }

    private boolean writeBytes(byte[] data, OutputStream writeStream) {
        // Stays false if write throws, so the caller learns of the failure from the return value.
        boolean success = false;
        try {
            // The stream is neither flushed nor closed here; whoever opened it still owns it.
            writeStream.write(data);
            success = true;
        } catch (IOException e) {
            Log.d("GifNativeResourceEncoder", "Failed to write data to output stream in GifResourceEncoder" + Log.getStackTraceString(e));
        }

        return success;
    }
}
