package app.glide.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * A container class that can contain either a {@link android.graphics.Bitmap} resource or a
 * {@link GifDrawable} resource.
 */
public class GifBitmapWrapper {
  /**
   * The fields are final, so the one-of-two rule set in the constructor holds for the object's
   * whole lifetime.
   */
  private final Resource<Bitmap> bitmapResource;
  private final Resource<GifDrawable> gifResource;

  /**
   * Exactly one of the two resources must be non-null. Passing both or neither throws
   * IllegalArgumentException.
   */
  public GifBitmapWrapper(Resource<Bitmap> bitmapResource, Resource<GifDrawable> gifResource) {
    if (bitmapResource != null && gifResource != null) {
      throw new IllegalArgumentException(
          "Can only contain either a bitmap resource or a gif resource, not both");
    }
    if (bitmapResource == null && gifResource == null) {
      throw new IllegalArgumentException(
          "Must contain either a bitmap resource or a gif resource");
    }
    this.bitmapResource = bitmapResource;
    this.gifResource = gifResource;
  }

  /**
   * Returns the size of the wrapped resource.
   */
  public int getSize() {
    // This relies on the constructor rule: when bitmapResource is null, gifResource is never null.
    if (bitmapResource != null) {
      return bitmapResource.getSize();
    } else {
      return gifResource.getSize();
    }
  }

  /**
   * Returns the wrapped {@link Bitmap} resource if it exists, or null.
   */
  public Resource<Bitmap> getBitmapResource() {
    return bitmapResource;
  }

  /**
   * Returns the wrapped {@link GifDrawable} resource if it exists, or null.
   */
  public Resource<GifDrawable> getGifResource() {
    return gifResource;
  }
}
