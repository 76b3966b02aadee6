/*
 * Extends KGMusic with version-search data: a headline, an image, a link, an ad id, live and
 * primary flags, and lists of songs and versions. getKgSong turns this data into a display KGSong.
 */
package com.zaltatro.framework.netmusic.search.entity;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.utils.StringUtils2;

import skincolor.SkinColorKey;

import java.util.ArrayList;

import skin.custom.SkinManager;

public class SearchVersionSongInfo extends KGMusic implements IEntityType {
   private KGSong kgSong;
   private String headline;
   private String imageUrl;
   private boolean isLive;
   private boolean isPrimary;
   private String linkUrl;
   private int searchAdId;
   /**
    * Both lists start empty rather than null, so getSongs returns a usable list by default.
    */
   private ArrayList<KGSong> songs = new ArrayList<>(0);
   private ArrayList<SearchVersionSongInfo> versions = new ArrayList<>(0);
   private int position = -1;
   private String label = "";

   /**
    * Returns the kgSong field when it is set. Otherwise it takes a song from buildKgSong and fills
    * in the headline, image and link.
    */
   public KGSong getKgSong() {
      KGSong cached = this.kgSong;
      if(cached != null) {
         return cached;
      } else {
         KGSong song = buildKgSong();
         // The headline is wrapped in the skin's HEADLINE_TEXT color. A null headline, image or
         // link becomes an empty string, so the returned song holds "" rather than null in those
         // three.
         if(this.getHeadline() != null) {
            song.setHeadlineText(StringUtils2.wrapColor(this.getHeadline(), SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)));
         } else {
            song.setHeadlineText("");
         }

         if(this.getImageUrl() != null) {
            song.setImageUrl(this.getImageUrl());
         } else {
            song.setImageUrl("");
         }

         if(this.getLinkUrl() != null) {
            song.setLinkUrl(this.getLinkUrl());
         } else {
            song.setLinkUrl("");
         }

         return song;
      }
   }

   public ArrayList<KGSong> getSongs() {
      return this.songs;
   }

   public String getImageUrl() {
      return this.imageUrl;
   }

   public int getSearchAdId() {
      return this.searchAdId;
   }

   public String getHeadline() {
      return this.headline;
   }

   public String getLinkUrl() {
      return this.linkUrl;
   }

   public boolean isPrimary() {
      return this.isPrimary;
   }

   public boolean isLive() {
      return this.isLive;
   }

   public void setSearchAdId(int searchAdId) {
      this.searchAdId = searchAdId;
   }
}
