/*
 * Adapts a GifBitmapWrapper to the a_2 base type: get() returns the wrapper, e() reports its size
 * and b() recycles its inner resource.
 */
package app.glide.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * A {@link com.bumptech.glide.load.engine.a_2} wrapping a {@link
 * app.glide.gifbitmap.GifBitmapWrapper}; size and recycling are delegated to the wrapped
 * resources.
 */
public class GifBitmapWrapperResource extends com.bumptech.glide.load.engine.a_2<GifBitmapWrapper> {
  private final GifBitmapWrapper wrapper;

  public GifBitmapWrapperResource(GifBitmapWrapper wrapper) {
    // Rejecting null here means get(), e() and b() never have to dereference a null wrapper.
    if (wrapper == null) {
      throw new NullPointerException("Data must not be null");
    }
    this.wrapper = wrapper;
  }

  @Override
  public GifBitmapWrapper get() {
    return wrapper;
  }

  @Override
  public int e() {
    return wrapper.getSize();
  }

  @Override
  public void b() {
    // Each slot is checked because the wrapper allows either one to be null; only the resource
    // that is present gets recycled.
    Resource<Bitmap> bitmapResource = wrapper.getBitmapResource();
    if (bitmapResource != null) {
      bitmapResource.recycle();
    }

    Resource<GifDrawable> gifResource = wrapper.getGifResource();
    if (gifResource != null) {
      gifResource.recycle();
    }
  }
}
