/*
 * Holds one shared, weakly referenced Drawable that garbage collection may clear.
 */
package com.zaltatro.android.app.flexowebview;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class AppConfig {
  public static WeakReference<Drawable> cachedDrawable;
}
