/*
 * This mapper stores a Bitmap in the cache as PNG bytes and rebuilds it from them.
 */
package serial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltatro.android.cache.mapper.IByteMapper;

import java.io.ByteArrayOutputStream;

/**
 * 图片存储: PNG bytes.
 */
public class BitmapMapper implements IByteMapper<Bitmap> {

    @Override
    public byte[] encode(Bitmap value) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality of 100.
        value.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    @Override
    public Bitmap decode(byte[] stores) {
        // Null bytes give null, and decodeByteArray also returns null for bytes it cannot decode.
        if (stores == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(stores, 0, stores.length);
    }
}
