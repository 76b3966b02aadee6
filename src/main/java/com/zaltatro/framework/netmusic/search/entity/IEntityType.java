/*
 * Declares an empty marker interface that SearchWorkInfo, SearchWorkInfoSong and
 * SearchVersionSongInfo implement with no methods to supply.
 */
package com.zaltatro.framework.netmusic.search.entity;

public interface IEntityType {
}
