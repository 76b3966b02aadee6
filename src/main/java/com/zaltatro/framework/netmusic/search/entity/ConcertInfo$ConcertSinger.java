/*
 * Holds a singer's name and alias and moves both through an Android Parcel, writing the name first
 * and then the alias.
 */
package com.zaltatro.framework.netmusic.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ConcertInfo$ConcertSinger implements Parcelable {
   /**
    * Rebuilds a singer through the static setters, not through a Parcel constructor. It must read
    * name then alias, the same order that writeToParcel writes them.
    */
   public static final Creator<ConcertInfo$ConcertSinger> CREATOR = new Creator<ConcertInfo$ConcertSinger>() {
      public ConcertInfo$ConcertSinger createFromParcel(Parcel parcel) {
         ConcertInfo$ConcertSinger singer = new ConcertInfo$ConcertSinger();
         ConcertInfo$ConcertSinger.setSingerName(singer, parcel.readString());
         ConcertInfo$ConcertSinger.setSingerAlias(singer, parcel.readString());
         return singer;
      }

      public ConcertInfo$ConcertSinger[] newArray(int size) {
         return new ConcertInfo$ConcertSinger[size];
      }
   };
   private String singerAlias;
   private String singerName;

   /**
    * These package-private static setters are how CREATOR fills the private fields, since the
    * class has no Parcel constructor.
    */
   static void setSingerAlias(ConcertInfo$ConcertSinger singer, String singerAlias) {
      singer.singerAlias = singerAlias;
   }

   static void setSingerName(ConcertInfo$ConcertSinger singer, String singerName) {
      singer.singerName = singerName;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.singerName);
      parcel.writeString(this.singerAlias);
   }
}
