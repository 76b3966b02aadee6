package com.zaltatro.framework.valrenix.oblevel.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The fee-song type of an oblevel free-listen song, as ObleVelUtils.getFeeSongType gives it:
 * 0 a plain fee song, 1 a song whose music-package fee is available.
 */
@IntDef({0, 1})
@Retention(RetentionPolicy.SOURCE)
public @interface FeeSong25Type {
}
