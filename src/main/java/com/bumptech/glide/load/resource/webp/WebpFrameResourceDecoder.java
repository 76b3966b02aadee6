/*
 * Adapts a WebP animation decoder to the resource-decoder contract. Each decode call ignores the
 * requested width and height, renders the decoder's current frame, and wraps the bitmap together
 * with the pool, so that releasing the resource can hand the bitmap back.
 */
package com.bumptech.glide.load.resource.webp;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.webpdecoder.WebpDecoder;

class WebpFrameResourceDecoder implements ResourceDecoder<WebpDecoder, Bitmap>
{
    private final BitmapPool bitmapPool;

    public
    WebpFrameResourceDecoder( BitmapPool bitmapPool )
    {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> decode( WebpDecoder source, int width, int height )
    {
        Bitmap bitmap = source.renderNextFrame();
        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain( bitmap, bitmapPool );
    }

    @Override
    public String getId()
    {
        return "WebpFrameResourceDecoder.com.bumptech.glide.load.resource.webp";
    }
}
