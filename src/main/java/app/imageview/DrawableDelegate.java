/*
 * Image view delegate whose hooks each consult the SwordProxy only when SwordSwitches.switches7 is
 * non-null; a supported proxy result is cast to the hook's return type and returned, and otherwise
 * the hook answers null. Each method passes its own argument and a distinct constant, so a proxy
 * answer for one hook never stands in for another. onReset returns nothing and makes only the
 * proxy call.
 */
package app.imageview;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.zaltatro.uilib.widget.imageview.delegate.base.IImageViewDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import delegate.BaseImageViewDelegate;

/**
 * ImageView 委托的默认实现，各方法默认返回 null。
 */
public class DrawableDelegate extends BaseImageViewDelegate<ImageView> implements IImageViewDelegate {
    @Override
    public Drawable onSetImageDrawable(Drawable drawable) {
        // These hooks check switches7, not switches1 as the account classes do.
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(drawable, this, 635569260716603L);
            if (result.isSupported) {
                // A non-null proxy result of another type fails this cast with ClassCastException.
                return (Drawable) result.result;
            }
        }
        return null;
    }

    @Override
    public ColorFilter onSetColorFilter(ColorFilter colorFilter) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(colorFilter, this, 635595030520889L);
            if (result.isSupported) {
                return (ColorFilter) result.result;
            }
        }
        return null;
    }

    /**
     * The int resource id is boxed for the single-argument proxy call.
     */
    @Override
    public Drawable onSetImageResource(int resId) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(resId, this, 635586440585791L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        return null;
    }

    @Override
    public Drawable onSetImageURI(Uri uri) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(uri, this, 635582145618494L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        return null;
    }

    @Override
    public Drawable onSetBackgroundResource(int resId) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resId, this, 635590735553592L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        return null;
    }

    /**
     * Same pattern again; the bitmap is passed to the proxy, never stored.
     */
    @Override
    public Drawable onSetImageBitmap(Bitmap bitmap) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bitmap, this, 635573555683900L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        return null;
    }

    @Override
    public Drawable onSetForegroundResource(int resId) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resId, this, 635577850651197L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        return null;
    }

    @Override
    public void onReset() {
        if (SwordSwitches.switches7 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 635560670782009L).isSupported;
        }
    }

    @Override
    public Drawable onSetBackgroundDrawable(Drawable drawable) {
        // Like onSetImageDrawable, but with its own constant, so the two drawable hooks are told
        // apart.
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(drawable, this, 635599325488186L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        return null;
    }
}
