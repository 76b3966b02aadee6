package com.zaltatro.android.app.player.view;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The player page's mode name (PlayerCachePool.playerMode): the normal player, the Priribex
 * (listen-together) player, or the EvbeVik players LBookUtils tells apart.
 */
@StringDef({"Normal", "PriribexMode", "EvbeVik", "EvbeVikMini"})
@Retention(RetentionPolicy.SOURCE)
public @interface PlayerMode {
}
