/*
 * Applies a Bitmap transformation to a GifBitmapWrapper resource. The public constructor builds
 * the gif transformation by wrapping that same bitmap transformation in a
 * GifDrawableTransformation, so both kinds of content get the same change. transform tries the
 * bitmap branch first and then the gif branch. It returns the input unchanged when neither applies
 * or when the delegate hands back the same resource.
 */
package app.glide.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * A transformation for {@link app.glide.gifbitmap.GifBitmapWrapper} resources. The bitmap
 * resource is transformed if present; otherwise the gif resource is transformed.
 */
public class GifBitmapWrapperTransformation implements Transformation<GifBitmapWrapper> {
  private final Transformation<Bitmap> bitmapTransformation;
  private final Transformation<GifDrawable> gifTransformation;

  public GifBitmapWrapperTransformation(BitmapPool bitmapPool,
      Transformation<Bitmap> bitmapTransformation) {
    this(bitmapTransformation, new GifDrawableTransformation(bitmapTransformation, bitmapPool));
  }

  GifBitmapWrapperTransformation(Transformation<Bitmap> bitmapTransformation,
      Transformation<GifDrawable> gifTransformation) {
    this.bitmapTransformation = bitmapTransformation;
    this.gifTransformation = gifTransformation;
  }

  @Override
  public Resource<GifBitmapWrapper> transform(Resource<GifBitmapWrapper> resource,
      int outWidth, int outHeight) {
    final Resource<Bitmap> bitmapResource = resource.get().getBitmapResource();
    final Resource<GifDrawable> gifResource = resource.get().getGifResource();
    final Resource<Bitmap> transformedBitmap;
    final Resource<GifDrawable> transformedGif;
    final Resource<GifBitmapWrapper> result;

    // A wrapper holds only one resource, so at most one branch does work; a null transformation
    // for the present type leads to the final else and the input is returned.
    if (bitmapResource != null && bitmapTransformation != null) {
      transformedBitmap = bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
      // A new wrapper resource is built only when the delegate returned a different resource; the
      // gif slot copied in is null here because the bitmap slot is set.
      if (!bitmapResource.equals(transformedBitmap)) {
        GifBitmapWrapper wrapper = new GifBitmapWrapper(transformedBitmap,
            resource.get().getGifResource());
        com.bumptech.glide.load.engine.a_2<GifBitmapWrapper> wrapperResource =
            new GifBitmapWrapperResource(wrapper);
        // When the incoming resource is an a_2, its c() value is passed to the new resource
        // through d(); otherwise d() receives null.
        wrapperResource.d(resource instanceof com.bumptech.glide.load.engine.a_2
            ? ((com.bumptech.glide.load.engine.a_2<GifBitmapWrapper>) resource).c() : null);
        result = wrapperResource;
      } else {
        result = resource;
      }
    } else if (gifResource != null && gifTransformation != null) {
      transformedGif = gifTransformation.transform(gifResource, outWidth, outHeight);
      // Same rule as the bitmap branch: only a changed gif resource is rewrapped, and the empty
      // bitmap slot is carried over.
      if (!gifResource.equals(transformedGif)) {
        GifBitmapWrapper wrapper = new GifBitmapWrapper(resource.get().getBitmapResource(),
            transformedGif);
        com.bumptech.glide.load.engine.a_2<GifBitmapWrapper> wrapperResource =
            new GifBitmapWrapperResource(wrapper);
        wrapperResource.d(resource instanceof com.bumptech.glide.load.engine.a_2
            ? ((com.bumptech.glide.load.engine.a_2<GifBitmapWrapper>) resource).c() : null);
        result = wrapperResource;
      } else {
        result = resource;
      }
    } else {
      result = resource;
    }

    return result;
  }

  @Override
  public String getId() {
    // Only the bitmap transformation's id is used; with the public constructor it also stands for
    // the gif transformation built from it.
    return bitmapTransformation.getId();
  }
}
