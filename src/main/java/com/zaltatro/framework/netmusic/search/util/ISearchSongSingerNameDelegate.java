/*
 * Declares an empty interface with no methods in the search util package.
 */
package com.zaltatro.framework.netmusic.search.util;

public interface ISearchSongSingerNameDelegate {
}
