/*
 * Supplies a GIF decoder with frame bitmaps and buffers, and takes bitmaps back, without pooling.
 * Each obtain method first offers its request to SwordProxy when SwordSwitches.switches3 is
 * non-null, and returns the proxied result only if the proxy reports it supported. Otherwise a
 * bitmap is newly created, while both array methods return zero-length arrays.
 */
package com.zaltatro.android.app.uiloader.core.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GifBitmapProvider implements GifDecoder.BitmapProvider {

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        // If the switch holder is null, or the proxy reports the call unsupported, control falls
        // through to the plain allocation below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(width, height, config, this, 231902464563737L);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        // A new bitmap of exactly the requested size and config is allocated on every call.
        return Bitmap.createBitmap(width, height, config);
    }

    /** Nothing is pooled, so a released frame bitmap is recycled. */
    @Override
    public void release(Bitmap bitmap) {
        bitmap.recycle();
    }

    public byte[] obtainByteArray(int size) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 231911054498331L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        // This fallback ignores size and always returns a zero-length array; obtainIntArray does
        // the same.
        return new byte[0];
    }

    public int[] obtainIntArray(int size) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 231919644432925L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        return new int[0];
    }
}
