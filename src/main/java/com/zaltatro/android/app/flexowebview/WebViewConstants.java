/*
 * Declares a final class with no fields or methods.
 */
package com.zaltatro.android.app.flexowebview;

public final class WebViewConstants {
}
