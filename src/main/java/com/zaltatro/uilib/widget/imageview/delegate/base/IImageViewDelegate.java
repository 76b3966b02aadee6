package com.zaltatro.uilib.widget.imageview.delegate.base;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Hooks an image view's delegate gets when the view's content is set: each returns the drawable
 * (or colour filter) to use instead, or null to keep the view's own handling; onReset clears the
 * delegate's state. app.imageview.DrawableDelegate is the default implementation.
 */
public interface IImageViewDelegate {

    Drawable onSetImageDrawable(Drawable drawable);

    ColorFilter onSetColorFilter(ColorFilter colorFilter);

    Drawable onSetImageResource(int resId);

    Drawable onSetImageURI(Uri uri);

    Drawable onSetBackgroundResource(int resId);

    Drawable onSetImageBitmap(Bitmap bitmap);

    Drawable onSetForegroundResource(int resId);

    void onReset();

    Drawable onSetBackgroundDrawable(Drawable drawable);
}
