/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.zaltatro.android.priribex.main.searchnetsong;

public interface IPriribexSearchSongView {

}
