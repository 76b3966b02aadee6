/*
 * Declares an empty interface with no constants or methods.
 */
package com.zaltatro.android.ugc.album;

public interface UgcUploadAlbumUploadDataEvent$AlbumConstant
  {
  }
