/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.android.syvavo;

public final class SharePosterHelper {
}
