/*
 * Makes a KGMusic subclass usable as a work's song and gives it a CREATOR, relying on KGMusic's
 * Parcel constructor for every field.
 */
package com.zaltatro.framework.netmusic.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.common.entity.KGMusic;

public class SearchWorkInfoSong extends KGMusic implements IEntityType {
   public static final Creator<SearchWorkInfoSong> CREATOR = new Creator<SearchWorkInfoSong>() {
      public SearchWorkInfoSong createFromParcel(Parcel parcel) {
         return new SearchWorkInfoSong(parcel);
      }

      public SearchWorkInfoSong[] newArray(int size) {
         return new SearchWorkInfoSong[size];
      }
   };

   public SearchWorkInfoSong() {
   }

   /**
    * Adds no fields and delegates fully to KGMusic(Parcel), which is how SearchWorkInfo's typed
    * song list reads back.
    */
   public SearchWorkInfoSong(Parcel parcel) {
      super(parcel);
   }
}
