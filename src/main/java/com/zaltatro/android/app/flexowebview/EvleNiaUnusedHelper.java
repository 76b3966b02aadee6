/*
 * Declares an empty final class; it has no fields or methods.
 */
package com.zaltatro.android.app.flexowebview;

public final class EvleNiaUnusedHelper {
}
