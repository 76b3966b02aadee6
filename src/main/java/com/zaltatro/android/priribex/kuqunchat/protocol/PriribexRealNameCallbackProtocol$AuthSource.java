/*
 * Empty annotation type with source retention, so the compiler discards it and it never appears in
 * class files.
 */
package com.zaltatro.android.priribex.kuqunchat.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PriribexRealNameCallbackProtocol$AuthSource {
}
