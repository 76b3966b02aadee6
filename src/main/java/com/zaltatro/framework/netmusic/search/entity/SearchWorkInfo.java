/*
 * Describes a musical work found by search and carries it through an Android Parcel. It holds a
 * name, a type, an original flag, an introduction, a cover, its songs, singers, composers and
 * related works. writeToParcel and the Parcel constructor walk these fields in one fixed order.
 * Songs are written as a typed list, while singers, composers and related works are written as
 * generic lists of ArtistInfo or nested SearchWorkInfo objects. ArtistInfo is the nested
 * Parcelable for one singer or composer.
 */
package com.zaltatro.framework.netmusic.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import java.util.ArrayList;
import java.util.List;

public class SearchWorkInfo implements IEntityType, Parcelable {
   public static final Creator<SearchWorkInfo> CREATOR = new Creator<SearchWorkInfo>() {
      public SearchWorkInfo createFromParcel(Parcel parcel) {
         return new SearchWorkInfo(parcel);
      }

      public SearchWorkInfo[] newArray(@IntRange(from = -2147483648L) int size) {
         return new SearchWorkInfo[size];
      }
   };
   private List<SearchWorkInfo.ArtistInfo> composers;
   private String cover;
   /**
    * Defaults to false in both constructors.
    */
   private boolean isOriginal;
   private String introduction;
   private List<SearchWorkInfo> relatedWorks;
   private List<SearchWorkInfoSong> songs;
   private List<SearchWorkInfo.ArtistInfo> singers;
   private String workName;
   private int workType;

   public SearchWorkInfo() {
      this.isOriginal = false;
   }

   /**
    * Reads in write order: name, original byte, type, typed song list, introduction, cover, then
    * singers, composers and related works.
    */
   protected SearchWorkInfo(Parcel parcel) {
      this.isOriginal = false;
      this.workName = parcel.readString();
      boolean original;
      // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
      if(parcel.readByte() != 0) {
         original = true;
      } else {
         original = false;
      }

      this.isOriginal = original;
      this.workType = parcel.readInt();
      // Uses SearchWorkInfoSong.CREATOR directly to match writeTypedList, which stores no class
      // names for the songs.
      this.songs = parcel.createTypedArrayList(SearchWorkInfoSong.CREATOR);
      this.introduction = parcel.readString();
      this.cover = parcel.readString();
      this.singers = new ArrayList<>();
      parcel.readList(this.singers, SearchWorkInfo.ArtistInfo.class.getClassLoader());
      this.composers = new ArrayList<>();
      parcel.readList(this.composers, SearchWorkInfo.ArtistInfo.class.getClassLoader());
      this.relatedWorks = new ArrayList<>();
      // Related works are themselves SearchWorkInfo objects, so each one parcels its own full
      // field list, including its own related works.
      parcel.readList(this.relatedWorks, SearchWorkInfo.class.getClassLoader());
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, @IntRange(from = -2147483648L) int flags) {
      parcel.writeString(this.workName);
      byte original;
      if(this.isOriginal) {
         original = 1;
      } else {
         original = 0;
      }

      parcel.writeByte(original);
      parcel.writeInt(this.workType);
      // This must stay a typed write, because the reader uses createTypedArrayList with a fixed
      // CREATOR.
      parcel.writeTypedList(this.songs);
      parcel.writeString(this.introduction);
      parcel.writeString(this.cover);
      parcel.writeList(this.singers);
      parcel.writeList(this.composers);
      parcel.writeList(this.relatedWorks);
   }

   /**
    * One artist entry, written in the order name, int id, avatar, intro. The constructor reads the
    * same order.
    */
   public static class ArtistInfo implements Parcelable {
      public static final Creator<SearchWorkInfo.ArtistInfo> CREATOR = new Creator<SearchWorkInfo.ArtistInfo>() {
         public SearchWorkInfo.ArtistInfo createFromParcel(Parcel parcel) {
            return new SearchWorkInfo.ArtistInfo(parcel);
         }

         public SearchWorkInfo.ArtistInfo[] newArray(@IntRange(from = -2147483648L) int size) {
            return new SearchWorkInfo.ArtistInfo[size];
         }
      };
      public String artistName;
      public int artistId;
      public String artistAvatar;
      public String artistIntro;

      public ArtistInfo() {
      }

      protected ArtistInfo(Parcel parcel) {
         this.artistName = parcel.readString();
         this.artistId = parcel.readInt();
         this.artistAvatar = parcel.readString();
         this.artistIntro = parcel.readString();
      }

      public int describeContents() {
         return 0;
      }

      public void writeToParcel(Parcel parcel, @IntRange(from = -2147483648L) int flags) {
         parcel.writeString(this.artistName);
         parcel.writeInt(this.artistId);
         parcel.writeString(this.artistAvatar);
         parcel.writeString(this.artistIntro);
      }
   }
}
