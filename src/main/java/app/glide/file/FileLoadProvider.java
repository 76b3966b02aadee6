/*
 * Supplies Glide's load provider for File resources fetched from InputStream sources. Source data
 * is written with StreamEncoder, files read back from the cache become FileResource through
 * FileResourceDecoder, and getEncoder returns NullResourceEncoder for the File result. Turning a
 * stream straight into a File is refused by the source decoder, so a request has to go through the
 * cached source instead.
 */
package app.glide.file;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.provider.DataLoadProvider;

import java.io.File;
import java.io.InputStream;

import app.encoder.NullResourceEncoder;
import com.bumptech.glide.load.model.StreamEncoder;

/**
 * 文件加载
 */
public class FileLoadProvider implements DataLoadProvider<InputStream, File> {

    /**
     * Stateless, so a single static instance is shared by every provider.
     */
    private static final InputStreamFileDecoder INPUT_STREAM_DECODER = new InputStreamFileDecoder();
    private final ResourceDecoder<File, File> fileDecoder = new FileResourceDecoder();
    private final Encoder<InputStream> streamEncoder = new StreamEncoder();

    @Override
    public Encoder<InputStream> getSourceEncoder() {
        return streamEncoder;
    }

    @Override
    public ResourceEncoder<File> getEncoder() {
        return NullResourceEncoder.getInstance();
    }

    @Override
    public ResourceDecoder<InputStream, File> getSourceDecoder() {
        return INPUT_STREAM_DECODER;
    }

    @Override
    public ResourceDecoder<File, File> getCacheDecoder() {
        return fileDecoder;
    }

    private static class InputStreamFileDecoder implements ResourceDecoder<InputStream, File> {

        @Override
        public Resource<File> decode(InputStream source, int width, int height) {
            // Throws an Error rather than an Exception, so a catch of Exception around decoding
            // does not absorb it. The message points to a source disk-cache strategy or a
            // replacement decoder.
            throw new Error("You cannot decode a File from an InputStream by default, try either #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call or #decoder(ResourceDecoder) to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }
    }
}
