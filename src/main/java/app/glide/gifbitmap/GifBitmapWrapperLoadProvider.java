/*
 * Assembles the decoders and encoders for loading a GifBitmapWrapper from an ImageVideoWrapper
 * source or from a cached File. One GifBitmapWrapperResourceDecoder is built from the bitmap and
 * gif providers' source decoders. It serves directly as the source decoder and, wrapped in
 * StreamGifBitmapDecoder and StreamFileDecoder, as the cache decoder. Raw source data is written
 * with the bitmap provider's source encoder. Decoded results are written by a
 * GifBitmapWrapperEncoder that combines both providers' encoders.
 */
package app.glide.gifbitmap;

import android.graphics.Bitmap;

import app.glide.file.StreamFileDecoder;
import com.bumptech.glide.load.model.ImageVideoWrapper;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.provider.DataLoadProvider;

import java.io.File;
import java.io.InputStream;

/**
 * A {@link com.bumptech.glide.provider.DataLoadProvider} that can load gif or bitmap data from
 * either a {@link ImageVideoWrapper} or a {@link File}.
 */
public class GifBitmapWrapperLoadProvider implements DataLoadProvider<ImageVideoWrapper, GifBitmapWrapper> {
  private final Encoder<ImageVideoWrapper> sourceEncoder;
  private final ResourceEncoder<GifBitmapWrapper> encoder;
  private final ResourceDecoder<File, GifBitmapWrapper> fileDecoder;
  private final ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> streamDecoder;

  public GifBitmapWrapperLoadProvider(
      DataLoadProvider<ImageVideoWrapper, Bitmap> bitmapProvider,
      DataLoadProvider<InputStream, GifDrawable> gifProvider,
      BitmapPool bitmapPool) {

    // Sharing this one instance means cached files and fresh sources go through the same GIF-first
    // decoding logic.
    GifBitmapWrapperResourceDecoder decoder =
        new GifBitmapWrapperResourceDecoder(bitmapProvider.getSourceDecoder(), gifProvider.getSourceDecoder(), bitmapPool);
    fileDecoder =
        new StreamFileDecoder<>(new StreamGifBitmapDecoder(decoder));
    streamDecoder = decoder;
    encoder = new GifBitmapWrapperEncoder(bitmapProvider.getEncoder(), gifProvider.getEncoder());
    // The gif provider's source encoder is not used; raw source data goes only through the bitmap
    // provider's encoder.
    sourceEncoder = bitmapProvider.getSourceEncoder();
  }

  @Override
  public Encoder<ImageVideoWrapper> getSourceEncoder() {
    return sourceEncoder;
  }

  @Override
  public ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> getSourceDecoder() {
    return streamDecoder;
  }

  @Override
  public ResourceEncoder<GifBitmapWrapper> getEncoder() {
    return encoder;
  }

  @Override
  public ResourceDecoder<File, GifBitmapWrapper> getCacheDecoder() {
    return fileDecoder;
  }
}
