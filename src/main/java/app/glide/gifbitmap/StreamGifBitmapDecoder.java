package app.glide.gifbitmap;

import app.glide.model.BiPageSn;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapts a bare stream to BiPageSn with a null file descriptor. Since the stream is set, the
 * wrapped decoder takes its header-reading path. The id is the wrapped decoder's id.
 */
public class StreamGifBitmapDecoder implements ResourceDecoder<InputStream, GifBitmapWrapper> {
  private final ResourceDecoder<BiPageSn, GifBitmapWrapper> wrappedDecoder;

  public StreamGifBitmapDecoder(ResourceDecoder<BiPageSn, GifBitmapWrapper> wrappedDecoder) {
    this.wrappedDecoder = wrappedDecoder;
  }

  @Override
  public Resource<GifBitmapWrapper> a(InputStream source, int width,
      int height) throws IOException {
    return wrappedDecoder.a(new BiPageSn(source, null), width, height);
  }

  @Override
  public String getId() {
    return wrappedDecoder.getId();
  }
}
