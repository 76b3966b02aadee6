package com.zaltatro.common.module.ringtone;

/**
 * A local song as the ringtone module sees it; LocalMusic implements it. Nothing in the tree calls
 * members through this type, so it declares none.
 */
public interface ILocalMusic {
}
