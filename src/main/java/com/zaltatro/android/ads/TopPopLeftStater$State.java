/*
 * Source-only marker annotation with no members, dropped at compile time.
 */
package com.zaltatro.android.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TopPopLeftStater$State {
}
