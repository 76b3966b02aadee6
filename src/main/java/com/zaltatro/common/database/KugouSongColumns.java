package com.zaltatro.common.database;

/**
 * Column set of the song tables (songs, playlist songs, local songs, radio recent play). Like the
 * other column interfaces of KugouMedia it declares no names of its own.
 */
public interface KugouSongColumns {
}
