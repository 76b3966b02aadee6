/*
 * Decodes an ImageVideoWrapper into a GifBitmapWrapper resource. decode borrows a scratch buffer
 * from ByteArrayPool and returns it in a finally block. decodeData takes the stream path when a
 * stream is present and the bitmap-only path otherwise. The stream path buffers the stream, reads
 * the image type from the header, rewinds, and tries a GIF decode when the type is GIF. It falls
 * back to the bitmap decoder for any other type or when the GIF decode returns null.
 */
package app.glide.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.util.ByteArrayPool;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is able to decode either an {@link Bitmap} or a {@link GifDrawable} from a
 * {@link ImageVideoWrapper}.
 *
 * <p>If a stream is present, the image type is read from its header and a GIF is tried first;
 * otherwise only a bitmap is decoded.
 */
public class GifBitmapWrapperResourceDecoder implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {
  /**
   * Stateless defaults, shared by every instance built with the public constructor.
   */
  private static final ImageHeaderParserFactory defaultParserFactory = new ImageHeaderParserFactory();
  private static final InputStreamFactory defaultStreamFactory = new InputStreamFactory();
  private final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder;
  private final ResourceDecoder<InputStream, GifDrawable> gifDecoder;
  private final BitmapPool bitmapPool;
  private final InputStreamFactory streamFactory;
  private final ImageHeaderParserFactory parserFactory;

  private String cachedId;

  public GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
      ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool) {
    this(bitmapDecoder, gifDecoder, bitmapPool, defaultParserFactory, defaultStreamFactory);
  }

  /**
   * Lets code in this package supply its own header parser and stream wrapper.
   */
  GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
      ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool,
      ImageHeaderParserFactory parserFactory, InputStreamFactory streamFactory) {
    this.bitmapDecoder = bitmapDecoder;
    this.gifDecoder = gifDecoder;
    this.bitmapPool = bitmapPool;
    this.parserFactory = parserFactory;
    this.streamFactory = streamFactory;
  }

  @Override
  public Resource<GifBitmapWrapper> decode(ImageVideoWrapper source, int width, int height)
      throws IOException {
    final GifBitmapWrapper wrapper;
    // Releasing in finally returns the buffer to the pool even when decoding throws; a null
    // wrapper from decodeData gives a null resource rather than an exception.
    ByteArrayPool pool = ByteArrayPool.get();
    byte[] tempBytes = pool.getBytes();
    try {
      wrapper = decodeData(source, width, height, tempBytes);
    } finally {
      pool.releaseBytes(tempBytes);
    }
    return wrapper != null ? new GifBitmapWrapperResource(wrapper) : null;
  }

  private GifBitmapWrapper decodeData(ImageVideoWrapper source, int width, int height,
      byte[] bytes) throws IOException {
    final GifBitmapWrapper result;
    // Without a stream, the source goes to the bitmap decoder unchanged, for example a wrapper
    // that carries only a file descriptor.
    if (source.getStream() != null) {
      result = decodeStreamData(source, width, height, bytes);
    } else {
      result = decodeBitmap(source, width, height);
    }
    return result;
  }

  private GifBitmapWrapper decodeBitmap(ImageVideoWrapper source, int width, int height) throws IOException {
    Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
    return bitmapResource != null ? new GifBitmapWrapper(bitmapResource, null) : null;
  }

  private GifBitmapWrapper decodeStreamData(ImageVideoWrapper source, int width, int height,
      byte[] bytes) throws IOException {
    GifBitmapWrapper result;
    // The buffered stream is backed by the pooled bytes, so it must not be used after decode
    // releases them.
    InputStream bis = streamFactory.wrapStream(source.getStream(), bytes);
    // Only the header is read before resetting.
    bis.mark(2048);
    // The parser reads through the buffered stream, so the header bytes stay in the buffer and
    // reset can rewind past them for the decoders.
    ImageHeaderParser.ImageType type = parserFactory.parseImageType(bis);
    // Need to reset the stream to its initial position whether or not we find a GIF.
    bis.reset();

    if (type == ImageHeaderParser.ImageType.GIF) {
      result = decodeGif(bis, width, height);
    } else {
      result = null;
    }

    // Decoding the gif may fail even if the type matches.
    if (result == null) {
      // The bitmap decoder gets the buffered stream instead of the original one, paired with the
      // source's file descriptor.
      ImageVideoWrapper forBitmapData = new ImageVideoWrapper(bis, source.getFileDescriptor());
      result = decodeBitmap(forBitmapData, width, height);
    }
    return result;
  }

  private GifBitmapWrapper decodeGif(InputStream is, int width, int height) throws IOException {
    final GifBitmapWrapper result;
    Resource<GifDrawable> gifResource = gifDecoder.decode(is, width, height);
    if (gifResource != null) {
      GifDrawable drawable = gifResource.get();
      // Example: a GIF with 3 frames is kept as a GifDrawable resource; a GIF with 1 frame yields
      // its first frame as a BitmapResource tied to bitmapPool.
      if (drawable.getFrameCount() > 1) {
        // Wrapping point for animated gifs.
        result = new GifBitmapWrapper(null, gifResource);
      } else {
        // Single frame gifs are wrapped as bitmaps.
        BitmapResource bitmapResource = new BitmapResource(drawable.getFirstFrame(), bitmapPool);
        result = new GifBitmapWrapper(bitmapResource, null);
      }
    } else {
      result = null;
    }
    return result;
  }

  @Override
  public String getId() {
    // Computed once; the gif decoder's id comes first, which is the reverse of the encoder's
    // order.
    if (cachedId == null) {
      cachedId = gifDecoder.getId() + bitmapDecoder.getId();
    }
    return cachedId;
  }

  /**
   * Builds a new ImageHeaderParser for each call and returns the type it reports for the stream.
   */
  static class ImageHeaderParserFactory {
    public ImageHeaderParser.ImageType parseImageType(InputStream is) throws IOException {
      ImageHeaderParser parser = new ImageHeaderParser(is);
      return parser.getType();
    }
  }

  /**
   * Wraps the stream in a RecyclableBufferedInputStream over the given scratch bytes, which backs
   * the mark and reset used in decodeStreamData.
   */
  static class InputStreamFactory {
    public InputStream wrapStream(InputStream is, byte[] bytes) {
      return new RecyclableBufferedInputStream(is, bytes);
    }
  }
}
