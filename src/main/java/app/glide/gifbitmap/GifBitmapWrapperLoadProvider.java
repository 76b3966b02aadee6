package app.glide.gifbitmap;

import android.graphics.Bitmap;

import app.glide.file.StreamFileDecoder;
import app.glide.model.BiPageSn;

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
 * either a {@link BiPageSn} or a {@link File}.
 */
public class GifBitmapWrapperLoadProvider implements DataLoadProvider<BiPageSn, GifBitmapWrapper> {
  private final Encoder<BiPageSn> sourceEncoder;
  private final ResourceEncoder<GifBitmapWrapper> encoder;
  private final ResourceDecoder<File, GifBitmapWrapper> fileDecoder;
  private final ResourceDecoder<BiPageSn, GifBitmapWrapper> streamDecoder;

  public GifBitmapWrapperLoadProvider(
      DataLoadProvider<BiPageSn, Bitmap> bitmapProvider,
      DataLoadProvider<InputStream, GifDrawable> gifProvider,
      BitmapPool bitmapPool) {

    // One decoder serves both inputs. e() returns it directly, and f() reaches it through
    // StreamFileDecoder and StreamGifBitmapDecoder.
    GifBitmapWrapperResourceDecoder decoder =
        new GifBitmapWrapperResourceDecoder(bitmapProvider.e(), gifProvider.e(), bitmapPool);
    fileDecoder =
        new StreamFileDecoder<>(new StreamGifBitmapDecoder(decoder));
    streamDecoder = decoder;
    // The encoders come from both providers. The source encoder returned by a() comes from the
    // bitmap provider alone.
    encoder = new GifBitmapWrapperEncoder(bitmapProvider.d(), gifProvider.d());
    sourceEncoder = bitmapProvider.a();
  }

  @Override
  public Encoder<BiPageSn> a() {
    return sourceEncoder;
  }

  @Override
  public ResourceDecoder<BiPageSn, GifBitmapWrapper> e() {
    return streamDecoder;
  }

  @Override
  public ResourceEncoder<GifBitmapWrapper> d() {
    return encoder;
  }

  @Override
  public ResourceDecoder<File, GifBitmapWrapper> f() {
    return fileDecoder;
  }
}
