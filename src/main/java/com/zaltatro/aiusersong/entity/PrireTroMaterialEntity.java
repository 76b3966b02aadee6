package com.zaltatro.aiusersong.entity;

/**
 * Answer of the song material request (AIUserGetSongMaterialProtocol.getSongMaterial2, Gson).
 * No caller reads a field of it: a received entity means the material of the song is there.
 */
public class PrireTroMaterialEntity {
}
