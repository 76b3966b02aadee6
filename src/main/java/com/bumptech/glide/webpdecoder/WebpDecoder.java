/*
 * Renders frames of an animated WebP image, scaled down by a sample size, onto ARGB_8888 bitmaps
 * taken from a provider. A frame may blend over earlier frames, and an earlier frame may clear its
 * rectangle afterwards, so renderNextFrame walks back to the nearest point it can start from,
 * replays the frames in between onto one canvas, then draws the requested frame. Up to five
 * finished composites sit in an LRU cache whose removals return bitmaps to the provider. Only
 * advanceFrame and resetFrameIndex move the frame index; rendering reads it but never changes it.
 */
package com.bumptech.glide.webpdecoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.LruCache;

import com.bumptech.glide.integration.webp.WebpFrame;
import com.bumptech.glide.integration.webp.WebpImage;
import com.bumptech.glide.integration.webp.WebpFrameInfo;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class WebpDecoder
{
    public static int defaultLoopCount;
    /**
     * Composites keyed by frame index, captured before the frame's own dispose step;
     * renderFromKeyFrame applies that step when it reuses one.
     */
    private final LruCache<Integer, Bitmap> frameCache;
    private final WebpFrameInfo[] frameInfos;
    private WebpImage webpImage;
    private int[] frameDurations;
    private BitmapProvider bitmapProvider;
    private final Paint paint;
    private int sampleSize;
    private int currentFrameIndex;
    private int frameWidth;
    private int frameHeight;

    public WebpDecoder( BitmapPool bitmapPool, WebpImage image, int sampleSize )
    {
        this( new provider.PooledBitmapProvider( bitmapPool ), image, sampleSize );
    }

    public WebpDecoder( BitmapProvider provider, WebpImage image, int sampleSize )
    {
        this.bitmapProvider = provider;
        this.webpImage = image;
        this.frameDurations = image.getFrameDurations();
        // The output size uses sampleSize as passed; e.g. a 400 by 300 image with sampleSize 2
        // yields 200 by 150 bitmaps.
        this.frameWidth = image.getWidth() / sampleSize;
        this.frameHeight = image.getHeight() / sampleSize;

        this.paint = new Paint();
        this.paint.setColor( Color.TRANSPARENT );
        this.paint.setStyle( Paint.Style.FILL );
        // SRC mode with a transparent colour makes drawRect overwrite pixels with transparency
        // instead of blending over them, which is how drawFrameRect clears a rectangle.
        this.paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC ) );

        this.frameInfos = new WebpFrameInfo[image.getFrameCount()];

        for ( int i = 0; i < this.webpImage.getFrameCount(); i++ )
        {
            this.frameInfos[i] = this.webpImage.getFrameInfo( i );
        }

        this.frameCache = new LruCache<Integer, Bitmap>( 5 )
        {
            @Override
            protected void entryRemoved( boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue )
            {
                if ( oldValue != null )
                {
                    // Runs on eviction, on removal and on replacement alike, so every bitmap that
                    // leaves the cache goes back to the provider.
                    provider.release( oldValue );
                }
            }
        };

        // highestOneBit rounds down to a power of two, e.g. 3 becomes 2 and 6 becomes 4; frame
        // offsets and sizes are divided by this rounded value when drawing.
        this.sampleSize = Integer.highestOneBit( sampleSize );
    }

    private void cacheFrame( int frameNumber, Bitmap frame )
    {
        // Removing first releases any older composite for this index through entryRemoved. The
        // frame is copied into a separate bitmap, so the caller keeps the returned target while
        // the cache owns its own copy.
        frameCache.remove( frameNumber );
        Bitmap bitmap = obtainBitmap();
        bitmap.eraseColor( Color.TRANSPARENT );
        Canvas canvas = new Canvas( bitmap );
        canvas.drawBitmap( frame, 0, 0, null );
        frameCache.put( frameNumber, bitmap );
    }

    private void drawFrameRect( Canvas canvas, WebpFrameInfo frameInfo )
    {
        float offsetX = frameInfo.xOffset / sampleSize;
        float offsetY = frameInfo.yOffset / sampleSize;

        float left = offsetX;
        float top = offsetY;
        float right = ( frameInfo.xOffset + frameInfo.width ) / sampleSize;
        float bottom = ( frameInfo.yOffset + frameInfo.height ) / sampleSize;

        canvas.drawRect( left, top, right, bottom, paint );
    }

    private boolean isFullFrame( WebpFrameInfo frame )
    {
        return frame.xOffset == 0 && frame.yOffset == 0 && frame.width == webpImage.getWidth() && frame.height == webpImage.getHeight();
    }

    // Whether the frame can be drawn without rendering the frames before it
    private boolean isKeyFrame( int frameNumber )
    {
        if ( frameNumber == 0 )
        {
            return true;
        }

        WebpFrameInfo frame = frameInfos[frameNumber];
        WebpFrameInfo preFrame = frameInfos[frameNumber - 1];

        if ( !frame.blendPreviousFrame && isFullFrame( frame ) )
        {
            return true;
        }

        // If the previous frame covers the whole canvas and disposes to background, this frame
        // starts from a transparent canvas.
        return preFrame.disposeBackgroundColor && isFullFrame( preFrame );

    }

    private Bitmap obtainBitmap()
    {
        Bitmap bitmap = bitmapProvider.obtain( frameWidth, frameHeight, Bitmap.Config.ARGB_8888 );
        if ( bitmap == null )
        {
            bitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_8888 );
        }

        return bitmap;
    }

    // Walks back to the nearest frame the given one can be rebuilt from and returns the index to render from
    private int renderFromKeyFrame( int frameNumber, Canvas canvas )
    {
        while ( frameNumber >= 0 )
        {
            WebpFrameInfo frame = frameInfos[frameNumber];

            // This frame leaves the whole canvas transparent, so replay starts with the next frame
            // on the blank canvas.
            if ( frame.disposeBackgroundColor && isFullFrame( frame ) )
            {
                return frameNumber + 1;
            }

            Bitmap bitmap = frameCache.get( frameNumber );
            if ( bitmap != null && !bitmap.isRecycled() )
            {
                // A cached composite holds the state before dispose, so the frame's rectangle is
                // cleared afterwards when it disposes to background.
                canvas.drawBitmap( bitmap, 0, 0, null );
                if ( frame.disposeBackgroundColor )
                {
                    drawFrameRect( canvas, frame );
                }

                return frameNumber + 1;
            }

            if ( isKeyFrame( frameNumber ) )
            {
                return frameNumber;
            }
            frameNumber--;
        }
        return 0;
    }

    private void renderFrame( int frameNumber, Canvas canvas )
    {
        WebpFrameInfo frame = frameInfos[frameNumber];
        int frameWidth = frame.width / sampleSize;
        int frameHeight = frame.height / sampleSize;

        int offsetX = frame.xOffset / sampleSize;
        int offsetY = frame.yOffset / sampleSize;

        WebpFrame webpFrame = webpImage.getFrame( frameNumber );

        try
        {
            // The frame is decoded at its own scaled size into the top-left of a full-size scratch
            // bitmap, then drawn onto the canvas at its scaled offset.
            Bitmap bitmap = obtainBitmap();
            bitmap.eraseColor( Color.TRANSPARENT );

            webpFrame.renderFrame( frameWidth, frameHeight, bitmap );

            canvas.drawBitmap( bitmap, offsetX, offsetY, null );
            bitmapProvider.release( bitmap );
        }
        finally
        {
            webpFrame.dispose();
        }
    }

    public void advanceFrame()
    {
        // Wraps to 0 after the last frame, and moves from the -1 left by resetFrameIndex to 0.
        currentFrameIndex = ( currentFrameIndex + 1 ) % webpImage.getFrameCount();
    }

    public void dispose()
    {
        if ( this.webpImage != null )
        {
            this.webpImage.dispose();
        }

        this.webpImage = null;
    }

    public int getSizeInBytes()
    {
        return this.webpImage.getSizeInBytes() ;
    }

    public int getCurrentFrameIndex()
    {
        return this.currentFrameIndex;
    }

    public int getFrameDuration( int frameIndex )
    {
        if ( frameIndex < 0 || frameIndex >= frameDurations.length )
        {
            return -1;
        }

        return frameDurations[frameIndex];
    }

    public int getFrameCount()
    {
        if ( this.webpImage == null )
        {
            return 0;
        }

        return this.webpImage.getFrameCount();
    }

    public int getNextDelay()
    {
        // Returns 0 rather than -1 while the index is still -1 after a reset.
        if ( frameDurations.length == 0 || currentFrameIndex < 0 )
        {
            return 0;
        }

        return getFrameDuration( currentFrameIndex );
    }

    public Bitmap renderNextFrame()
    {
        int frameNumber = getCurrentFrameIndex();

        Bitmap target = obtainBitmap();

        Canvas targetCanvas = new Canvas( target );
        // Clears to transparent explicitly, since a bitmap from the provider may still hold old
        // pixels.
        targetCanvas.drawColor( Color.TRANSPARENT, PorterDuff.Mode.SRC );

        int firstIndex;
        if ( isKeyFrame( frameNumber ) )
        {
            firstIndex = frameNumber;
        }
        else
        {
            // Rebuild the frame from the nearest earlier frame it depends on.
            firstIndex = renderFromKeyFrame( frameNumber - 1, targetCanvas );
        }

        // Replays the frames between the start point and the requested one. For example, rendering
        // frame 7 with frame 6 cached draws that composite and gets 7 back, so this loop runs zero
        // times.
        for ( int i = firstIndex; i < frameNumber; i++ )
        {
            WebpFrameInfo frame = frameInfos[i];
            // A non-blending frame replaces its rectangle, so the rectangle is cleared before the
            // frame is drawn.
            if ( !frame.blendPreviousFrame )
            {
                drawFrameRect( targetCanvas, frame );
            }

            renderFrame( i, targetCanvas );
            // A frame that disposes to background has its rectangle cleared after drawing, so the
            // next frame sees transparency there.
            if ( frame.disposeBackgroundColor )
            {
                drawFrameRect( targetCanvas, frame );
            }
        }

        WebpFrameInfo frame = frameInfos[frameNumber];
        if ( !frame.blendPreviousFrame )
        {
            drawFrameRect( targetCanvas, frame );
        }

        renderFrame( frameNumber, targetCanvas );

        // Cached before any dispose of this frame, which matches how renderFromKeyFrame reuses it.
        cacheFrame( frameNumber, target );

        return target;
    }

    public int getLoopCount()
    {
        if ( webpImage.getLoopCount() == 0 )
        {
            return defaultLoopCount;
        }

        return ( webpImage.getFrameCount() + 1 );
    }

    public void resetFrameIndex()
    {
        currentFrameIndex = -1;
    }

    public interface BitmapProvider
    {
        Bitmap obtain( int width, int height, Bitmap.Config config );

        void release( Bitmap bitmap );
    }
}
