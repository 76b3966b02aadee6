/*
 * Carries a titled search result block (icon, title, description, link) plus a list of simple song
 * rows, and flattens it to an Android Parcel. The outer object writes its four strings in the
 * order icon, title, desc, link, then the list. The nested AikSongSimpleInfo writes its own fields
 * the same way, and each Parcel constructor reads in exactly its writer's order. The getters and
 * setters store and return values as given, with no checks.
 */
package com.zaltatro.framework.netmusic.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.INoProguard;

import java.util.ArrayList;
import java.util.List;

public class SearchAikSongInfo implements Parcelable, INoProguard {
   public static final Creator<SearchAikSongInfo> CREATOR = new Creator<SearchAikSongInfo>() {
      public SearchAikSongInfo createFromParcel(Parcel parcel) {
         return new SearchAikSongInfo(parcel);
      }

      public SearchAikSongInfo[] newArray(@IntRange(from = -2147483648L) int size) {
         return new SearchAikSongInfo[size];
      }
   };
   /**
    * The Parcel constructor fills this with a fresh ArrayList, but the no-arg constructor leaves
    * it null until setAikSongInfoList is called.
    */
   private List<SearchAikSongInfo.AikSongSimpleInfo> list;
   private String title;
   private String desc;
   private String icon;
   private String link;

   public SearchAikSongInfo() {
   }

   /**
    * Reads strings in the same order writeToParcel writes them. List entries are restored with the
    * nested class's class loader so readList can instantiate AikSongSimpleInfo.
    */
   protected SearchAikSongInfo(Parcel parcel) {
      this.icon = parcel.readString();
      this.title = parcel.readString();
      this.desc = parcel.readString();
      this.link = parcel.readString();
      this.list = new ArrayList<>();
      parcel.readList(this.list, SearchAikSongInfo.AikSongSimpleInfo.class.getClassLoader());
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Returns the stored list itself, so a caller's edits change this object.
    */
   public List<SearchAikSongInfo.AikSongSimpleInfo> getAikSongInfoList() {
      return this.list;
   }

   public String getDesc() {
      return this.desc;
   }

   public String getIcon() {
      return this.icon;
   }

   public String getLink() {
      return this.link;
   }

   public String getTitle() {
      return this.title;
   }

   public void setAikSongInfoList(List<SearchAikSongInfo.AikSongSimpleInfo> list) {
      this.list = list;
   }

   public void setDesc(String desc) {
      this.desc = desc;
   }

   public void setIcon(String icon) {
      this.icon = icon;
   }

   public void setLink(String link) {
      this.link = link;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void writeToParcel(Parcel parcel, @IntRange(from = -2147483648L) int flags) {
      parcel.writeString(this.icon);
      parcel.writeString(this.title);
      parcel.writeString(this.desc);
      parcel.writeString(this.link);
      // writeList records each element's class along with its data, which is what lets readList in
      // the constructor rebuild AikSongSimpleInfo entries.
      parcel.writeList(this.list);
   }

   /**
    * One song row with a name, singer, cover, result link and a long mixsongid, all as public
    * fields.
    */
   public static class AikSongSimpleInfo implements Parcelable, INoProguard {
      public static final Creator<SearchAikSongInfo.AikSongSimpleInfo> CREATOR = new Creator<SearchAikSongInfo.AikSongSimpleInfo>() {
         public SearchAikSongInfo.AikSongSimpleInfo createFromParcel(Parcel parcel) {
            return new SearchAikSongInfo.AikSongSimpleInfo(parcel);
         }

         public SearchAikSongInfo.AikSongSimpleInfo[] newArray(@IntRange(from = -2147483648L) int size) {
            return new SearchAikSongInfo.AikSongSimpleInfo[size];
         }
      };
      public long mixsongid;
      public String result_link;
      public String singer_name;
      public String song_cover;
      public String song_name;

      public AikSongSimpleInfo() {
      }

      /**
       * The four strings come first and the long comes last, matching writeToParcel. Any mismatch
       * would shift every later read.
       */
      protected AikSongSimpleInfo(Parcel parcel) {
         this.song_name = parcel.readString();
         this.singer_name = parcel.readString();
         this.song_cover = parcel.readString();
         this.result_link = parcel.readString();
         this.mixsongid = parcel.readLong();
      }

      public int describeContents() {
         return 0;
      }

      public void writeToParcel(Parcel parcel, @IntRange(from = -2147483648L) int flags) {
         parcel.writeString(this.song_name);
         parcel.writeString(this.singer_name);
         parcel.writeString(this.song_cover);
         parcel.writeString(this.result_link);
         parcel.writeLong(this.mixsongid);
      }
   }
}
