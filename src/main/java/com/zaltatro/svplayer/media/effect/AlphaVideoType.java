package com.zaltatro.svplayer.media.effect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that holds the alpha (transparent) video layout type of a source; 0 = no alpha. */
@Retention(RetentionPolicy.SOURCE)
public @interface AlphaVideoType {
}
