package app.glide.gifbitmap;

import com.bumptech.glide.load.model.ImageVideoWrapper;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapts a bare stream to ImageVideoWrapper with a null file descriptor. Since the stream is set, the
 * wrapped decoder takes its header-reading path. The id is the wrapped decoder's id.
 */
public class StreamGifBitmapDecoder implements ResourceDecoder<InputStream, GifBitmapWrapper> {
  private final ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> wrappedDecoder;

  public StreamGifBitmapDecoder(ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> wrappedDecoder) {
    this.wrappedDecoder = wrappedDecoder;
  }

  @Override
  public Resource<GifBitmapWrapper> decode(InputStream source, int width,
      int height) throws IOException {
    return wrappedDecoder.decode(new ImageVideoWrapper(source, null), width, height);
  }

  @Override
  public String getId() {
    return wrappedDecoder.getId();
  }
}
