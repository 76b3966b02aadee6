package com.zaltatro.fanxing.svcoreplayer.utils;

/**
 * Marker of the player-side data entities (drafts, treasure videos, chat cards, star card
 * parameters), kept whole by Gson and parceling. Nothing is declared for implementers to provide.
 */
public interface BaseEntity {
}
