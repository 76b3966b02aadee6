/*
 * Encodes a GifBitmapWrapper by handing its one non-null resource to the matching delegate
 * encoder, and builds an id by joining both delegates' ids.
 */
package app.glide.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.OutputStream;

/**
 * An encoder that can encode either an {@link android.graphics.Bitmap} or an {@link
 * GifDrawable} into an {@link java.io.OutputStream}.
 */
public class GifBitmapWrapperEncoder implements ResourceEncoder<GifBitmapWrapper> {
  private final ResourceEncoder<Bitmap> bitmapEncoder;
  private final ResourceEncoder<GifDrawable> gifEncoder;
  private String id;

  public GifBitmapWrapperEncoder(ResourceEncoder<Bitmap> bitmapEncoder,
      ResourceEncoder<GifDrawable> gifEncoder) {
    this.bitmapEncoder = bitmapEncoder;
    this.gifEncoder = gifEncoder;
  }

  @Override
  public boolean encode(Resource<GifBitmapWrapper> resource, OutputStream os) {
    GifBitmapWrapper wrapper = resource.get();
    Resource<Bitmap> bitmapResource = wrapper.getBitmapResource();

    final boolean success;
    // The wrapper's constructor requires exactly one resource, so a null bitmap means the gif is
    // present; the delegate's boolean is returned unchanged.
    if (bitmapResource != null) {
      success = bitmapEncoder.encode(bitmapResource, os);
    } else {
      success = gifEncoder.encode(wrapper.getGifResource(), os);
    }
    return success;
  }

  @Override
  public String getId() {
    // Built on the first call and cached; the bitmap encoder's id comes before the gif encoder's.
    if (id == null) {
      id = bitmapEncoder.getId() + gifEncoder.getId();
    }
    return id;
  }
}
