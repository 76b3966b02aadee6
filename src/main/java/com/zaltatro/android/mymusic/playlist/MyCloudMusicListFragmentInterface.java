/*
 * Empty interface with no members, usable only as a type marker.
 */
package com.zaltatro.android.mymusic.playlist;

public interface MyCloudMusicListFragmentInterface {

}
