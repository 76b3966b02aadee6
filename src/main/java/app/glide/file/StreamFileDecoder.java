package app.glide.file;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流解码
 *
 * An {@link ResourceDecoder} that wraps a {@link ResourceDecoder} for {@link
 * InputStream InputStreams} and converts {@link File Files} to {@link InputStream InputStreams}
 * so that the file data can be decoded into bitmaps and other resources the same way {@link
 * InputStream}s are.
 *
 * @param <T> The type that will be decoded by the wrapped {@link ResourceDecoder}.
 */
public class StreamFileDecoder<T> implements ResourceDecoder<File, T> {
    /**
     * One shared opener serves every decoder built with the public constructor.
     */
    private static final FileStreamOpener DEFAULT_OPENER = new FileStreamOpener();

    private final FileStreamOpener opener;
    private ResourceDecoder<InputStream, T> streamDecoder;

    public StreamFileDecoder(ResourceDecoder<InputStream, T> streamDecoder) {
        this (streamDecoder, DEFAULT_OPENER);
    }

    /**
     * Package-private so another opener can be given in place of the shared default.
     */
    StreamFileDecoder(ResourceDecoder<InputStream, T> streamDecoder, FileStreamOpener opener) {
        this.streamDecoder = streamDecoder;
        this.opener = opener;
    }

    @Override
    public Resource<T> decode(File source, int width, int height) throws IOException {

        // Stays null if open throws, so the finally block closes only a stream that was opened.
        InputStream is = null;
        try {
            is = opener.open(source);
            // The stream is closed as soon as decode returns, so the wrapped decoder must finish
            // reading it first.
            return streamDecoder.decode(is, width, height);
        } finally {

            if (is != null) {

                // Close failures are swallowed so they never replace the decode result or an
                // exception already in flight.
                try {
                    is.close();
                } catch (IOException e) {

                    // Do nothing.
                }
            }
        }
    }

    @Override
    public String getId() {
        return "";
    }

    static class FileStreamOpener {

        public InputStream open(File file) throws FileNotFoundException {

            return new FileInputStream(file);
        }
    }
}
