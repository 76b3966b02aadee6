/*
 * Bundles the Glide codecs used for animated GIFs. Source streams are decoded by the GIF stream
 * decoder, and raw source data goes to disk through the stream encoder. A decoded GifDrawable is
 * written with the GIF resource encoder, and cached files are read back by a file decoder built
 * around the same stream decoder. Each getter returns the same instance on every call.
 */
package app.gif;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.provider.DataLoadProvider;

import java.io.File;
import java.io.InputStream;

import app.glide.file.StreamFileDecoder;

import pl.droidsonroids.gif.GifDrawable;

import com.bumptech.glide.load.model.StreamEncoder;

public class GifDataLoadProvider implements DataLoadProvider<InputStream, GifDrawable> {
    private final GifResourceDecoder streamDecoder = new GifResourceDecoder();
    /**
     * Is handed streamDecoder, so cache reads and fresh reads share one decoder instance.
     */
    private final StreamFileDecoder<GifDrawable> fileDecoder = new StreamFileDecoder<>(streamDecoder);
    private final GifResourceEncoder resourceEncoder = new GifResourceEncoder();
    private final StreamEncoder streamEncoder = new StreamEncoder();

    @Override
    public Encoder<InputStream> getSourceEncoder() {
        return streamEncoder;
    }

    @Override
    public ResourceEncoder<GifDrawable> getEncoder() {
        return resourceEncoder;
    }

    @Override
    public ResourceDecoder<InputStream, GifDrawable> getSourceDecoder() {
        return streamDecoder;
    }

    @Override
    public ResourceDecoder<File, GifDrawable> getCacheDecoder() {
        return fileDecoder;
    }
}
