/*
 * Declares an empty interface whose only member is an empty nested callback interface.
 */
package com.zaltatro.android.priribex;

public interface IPriribexPlaylistDetailDelegate {
    public interface ILoadPlayListCallback{
    }

}
