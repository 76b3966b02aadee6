package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.entity.QualityMapBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Root of the tree; Gson builds it through the implicit no-argument constructor, and for keys
 * missing from the JSON, object fields stay null and int fields stay 0.
 */
public class DataBean {
   public DataBean.BaseBean getBase() {
      if (SwordSwitches.switches3 != null) {
         // Each getter in this file passes a different constant id alongside this; the preceding
         // check skips the proxy call entirely whenever switches3 is null.
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 271106926625817L);
         // An unsupported result is discarded and the stored field is returned instead; a
         // supported one is returned as is, even when it is null.
         if (result.isSupported) {
            return (BaseBean)result.result;
         }
      }

      // Null when the JSON had no base key, so callers chaining into BaseBean must check it first.
      return this.base;
   }

   public CopyrightBean getCopyright() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 271124106495005L);
         if (result.isSupported) {
            return (CopyrightBean)result.result;
         }
      }

      return this.copyright;
   }

   /**
    * Bound to the JSON key __status; no accessor in this file reads it.
    */
   @SerializedName("__status")
   private int status;
   @SerializedName("base")
   private BaseBean base;
   @SerializedName("copyright")
   private CopyrightBean copyright;
   @SerializedName("album_info")
   private AlbumInfoBean albumInfo;
   /**
    * The JSON key is the Java keyword class, so the field needs another name; with Object elements
    * Gson yields maps, lists, strings, doubles or booleans, not typed beans.
    */
   @SerializedName("class")
   private List<Object> classList;
   @SerializedName("tagmap")
   private TagMapBean tagMap;
   @SerializedName("extra")
   private ExtraBean extra;
   @SerializedName("ipmap")
   private IpMapBean ipMap;
   /**
    * Elements are untyped, as with classList, so callers must check each element's runtime type
    * before using it.
    */
   @SerializedName("authors")
   private List<Object> authors;

   /**
    * Pay and licensing block; pay types, prices and flags are plain ints, so a missing key reads
    * as 0 and looks the same as an explicit 0.
    */
   public static class CopyrightBean {
      @SerializedName("audio_pay_type")
      private int audioPayType;
      @SerializedName("album_pay_type")
      private int albumPayType;
      @SerializedName("raw_audio_pay_type")
      private int rawAudioPayType;
      @SerializedName("audio_price")
      private int audioPrice;
      @SerializedName("audio_pkg_price")
      private int audioPkgPrice;
      @SerializedName("album_price")
      private int albumPrice;
      /**
       * The only String in this block; it stays null when absent, while the int fields fall back
       * to 0.
       */
      @SerializedName("album_sale_url")
      private String albumSaleUrl;
      @SerializedName("required_identity")
      private int requiredIdentity;
      /**
       * The JSON key ends in an underscore that the field name drops; renaming the field leaves
       * parsing intact, but editing the annotation string breaks the match.
       */
      @SerializedName("required_identity_inter_")
      private int requiredIdentityInter;
      @SerializedName("qualities")
      private QualitiesBean qualities;
      @SerializedName("trans_param")
      private TransParamBean transParam;
      @SerializedName("viponly_tag")
      private int vipOnlyTag;
      @SerializedName("all_quality_free")
      private int allQualityFree;
      @SerializedName("encrypt_file")
      private int encryptFile;
      @SerializedName("cid")
      private int cid;
      @SerializedName("cpy_grade")
      private int cpyGrade;
      @SerializedName("cpy_level")
      private int cpyLevel;

      public int getAlbumPayType() {
         if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270844933616668L);
            if (result.isSupported) {
               // The cast unboxes the proxied value, so a supported result must be a non-null
               // Integer or the call throws NullPointerException or ClassCastException.
               return (Integer)result.result;
            }
         }

         return this.albumPayType;
      }

      /**
       * Reads audio_pay_type; getAlbumPayType reads the album-level key, and raw_audio_pay_type is
       * parsed but has no getter.
       */
      public int getAudioPayType() {
         if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270836343682074L);
            if (result.isSupported) {
               return (Integer)result.result;
            }
         }

         return this.audioPayType;
      }

      public int getEncryptFile() {
         if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270905063159834L);
            if (result.isSupported) {
               return (Integer)result.result;
            }
         }

         // Returns 0 when the encrypt_file key is missing, since int fields keep their default.
         return this.encryptFile;
      }

      /**
       * Entry to the per-quality tree; null when qualities was absent, so check it before calling
       * get128, get320 or getFlac.
       */
      public DataBean.CopyrightBean.QualitiesBean getQualities() {
         if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270956602767902L);
            if (result.isSupported) {
               return (QualitiesBean)result.result;
            }
         }

         return this.qualities;
      }

      public int getVipOnlyTag() {
         if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270913653094428L);
            if (result.isSupported) {
               return (Integer)result.result;
            }
         }

         return this.vipOnlyTag;
      }

      /**
       * Reads all_quality_free; like the other flags it is an int that is 0 when the key is
       * absent.
       */
      public int getAllQualityFree() {
         if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270922243029022L);
            if (result.isSupported) {
               return (Integer)result.result;
            }
         }

         return this.allQualityFree;
      }

      /**
       * Null when trans_param is absent, in which case neither cpy_attr0 nor the quality map can
       * be reached.
       */
      public DataBean.CopyrightBean.TransParamBean getTransParam() {
         if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270965192703000L);
            if (result.isSupported) {
               return (TransParamBean)result.result;
            }
         }

         return this.transParam;
      }

      /**
       * Bound from trans_param; only cpy_attr0 has a getter, so classmap, hash_multitrack and
       * qualitymap are parsed but not exposed here.
       */
      public static class TransParamBean {
         @SerializedName("cpy_attr0")
         private int cpyAttr0;
         @SerializedName("classmap")
         private ClassmapBean classmap;
         @SerializedName("hash_multitrack")
         private String hashMultitrack;
         /**
          * Typed with QualityMapBean from the common entity package, so that class decides the
          * shape Gson expects under qualitymap.
          */
         @SerializedName("qualitymap")
         private QualityMapBean qualitymap;

         /**
          * Returns the field bound to cpy_attr0, although the method name drops the trailing 0.
          */
         public int getCpyAttr() {
            if (SwordSwitches.switches3 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 270789099040799L);
               if (result.isSupported) {
                  return (Integer)result.result;
               }
            }

            return this.cpyAttr0;
         }

         /**
          * attr0 is a long here but an int in IpMapBean, so a value above Integer.MAX_VALUE, such
          * as 3000000000, fits only this field.
          */
         public static class ClassmapBean {
            @SerializedName("attr0")
            private long attr0;
         }
      }

      public static class QualitiesBean {
         public QualitiesBean._$128Bean get128() {
            if (SwordSwitches.switches3 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 270479861390879L);
               if (result.isSupported) {
                  return (_$128Bean)result.result;
               }
            }

            // Null when the 128 key is absent; get320 and getFlac behave the same way for their
            // keys.
            return this.bean128;
         }

         public QualitiesBean._$320Bean get320() {
            if (SwordSwitches.switches3 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 270488451325977L);
               if (result.isSupported) {
                  return (_$320Bean)result.result;
               }
            }

            return this.bean320;
         }

         public QualitiesBean.FlacBean getFlac() {
            if (SwordSwitches.switches3 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 270497041260571L);
               if (result.isSupported) {
                  return (FlacBean)result.result;
               }
            }

            return this.flac;
         }

         @SerializedName("128")
         private _$128Bean bean128;
         @SerializedName("320")
         private _$320Bean bean320;
         @SerializedName("flac")
         private FlacBean flac;

         /**
          * Tier under key 128; it is the only tier that exposes its sale mode, through
          * getSaleMode.
          */
         public static class _$128Bean {
            public int getPrivilege() {
               if (SwordSwitches.switches3 != null) {
                  SwordProxyResult result = SwordProxy.proxy0Arg(this, 270647365117982L);
                  if (result.isSupported) {
                     return (Integer)result.result;
                  }
               }

               // Returns the parsed privilege; raw_privilege is stored beside it without a getter.
               return this.privilege;
            }

            /**
             * Null when sale_mode is missing; getDownload on the result is the only sale-mode
             * value this file exposes.
             */
            public QualitiesBean._$128Bean.SaleModeBean getSaleMode() {
               if (SwordSwitches.switches3 != null) {
                  SwordProxyResult result = SwordProxy.proxy0Arg(this, 270655955053080L);
                  if (result.isSupported) {
                     return (SaleModeBean)result.result;
                  }
               }

               return this.saleMode;
            }

            @SerializedName("privilege")
            private int privilege;
            @SerializedName("sale_mode")
            private SaleModeBean saleMode;
            @SerializedName("level")
            private int level;
            @SerializedName("raw_privilege")
            private int rawPrivilege;

            /**
             * play, raw_play and raw_download are parsed but have no getters; a JSON download of 1
             * gives getDownload() == 1, and a missing key gives 0.
             */
            public static class SaleModeBean {
               public int getDownload() {
                  if (SwordSwitches.switches3 != null) {
                     SwordProxyResult result = SwordProxy.proxy0Arg(this, 271291610222108L);
                     if (result.isSupported) {
                        return (Integer)result.result;
                     }
                  }

                  return this.download;
               }

               @SerializedName("play")
               private int play;
               @SerializedName("raw_play")
               private int rawPlay;
               @SerializedName("download")
               private int download;
               @SerializedName("raw_download")
               private int rawDownload;
            }
         }

         /**
          * Tier under key flac; it has the same fields as _$128Bean, but only getPrivilege is
          * exposed, so its sale mode cannot be reached through getters.
          */
         public static class FlacBean {
            public int getPrivilege() {
               if (SwordSwitches.switches3 != null) {
                  SwordProxyResult result = SwordProxy.proxy0Arg(this, 271330264928285L);
                  if (result.isSupported) {
                     return (Integer)result.result;
                  }
               }

               return this.privilege;
            }

            @SerializedName("privilege")
            private int privilege;
            @SerializedName("sale_mode")
            private SaleModeBeanXX saleMode;
            @SerializedName("level")
            private int level;
            @SerializedName("raw_privilege")
            private int rawPrivilege;

            /**
             * Same four keys as SaleModeBean but a distinct type, so code written for the 128
             * tier's sale mode cannot accept this one.
             */
            public static class SaleModeBeanXX {
               @SerializedName("play")
               private int play;
               @SerializedName("raw_play")
               private int rawPlay;
               @SerializedName("download")
               private int download;
               @SerializedName("raw_download")
               private int rawDownload;
            }
         }

         /**
          * Tier under key 320; like FlacBean it exposes only getPrivilege.
          */
         public static class _$320Bean {
            public int getPrivilege() {
               if (SwordSwitches.switches3 != null) {
                  SwordProxyResult result = SwordProxy.proxy0Arg(this, 271373214601759L);
                  if (result.isSupported) {
                     return (Integer)result.result;
                  }
               }

               return this.privilege;
            }

            @SerializedName("privilege")
            private int privilege;
            @SerializedName("sale_mode")
            private SaleModeBeanX saleMode;
            @SerializedName("level")
            private int level;
            @SerializedName("raw_privilege")
            private int rawPrivilege;

            public static class SaleModeBeanX {
               @SerializedName("play")
               private int play;
               @SerializedName("raw_play")
               private int rawPlay;
               @SerializedName("download")
               private int download;
               @SerializedName("raw_download")
               private int rawDownload;
            }
         }
      }
   }

   /**
    * Core track data from the base key; album_id, album_name, is_publish and publish_date also
    * appear in AlbumInfoBean, and only albumAudioId has a getter.
    */
   public static class BaseBean {
      @SerializedName("audio_id")
      private int audioId;
      @SerializedName("audio_group_id")
      private int audioGroupId;
      @SerializedName("is_publish")
      private int isPublish;
      @SerializedName("album_audio_id")
      private int albumAudioId;
      @SerializedName("author_name")
      private String authorName;
      @SerializedName("songname")
      private String songName;
      @SerializedName("album_id")
      private int albumId;
      @SerializedName("album_name")
      private String albumName;
      @SerializedName("publish_date")
      private String publishDate;
      /**
       * bpm also appears in ExtraBean; the two come from different JSON objects, and Gson fills
       * each one independently.
       */
      @SerializedName("bpm")
      private int bpm;
      @SerializedName("is_hot")
      private int isHot;
      @SerializedName("version")
      private int version;
      @SerializedName("language")
      private String language;
      @SerializedName("big_pack_id")
      private int bigPackId;

      /**
       * Returns album_audio_id, or 0 when the key is absent, after the usual proxy check.
       */
      public int getAlbumAudioId() {
         if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 271244365581337L);
            if (result.isSupported) {
               return (Integer)result.result;
            }
         }

         return this.albumAudioId;
      }
   }

   /**
    * ExtraBean.bpm is public, so it can be read directly with no proxy check, unlike any
    * getter-backed value in this file.
    */
   public static class ExtraBean {
      @SerializedName("bpm")
      public int bpm;
      @SerializedName("bpm_type")
      private String bpmType;
   }

   /**
    * The JSON key attr0 maps to a field named attr, held as an int.
    */
   public static class IpMapBean {
      @SerializedName("attr0")
      private int attr;
   }

   /**
    * Bound from album_info with no getter in this file; cover and publish_date are Strings that
    * stay null when absent.
    */
   public static class AlbumInfoBean {
      @SerializedName("album_id")
      private int albumId;
      @SerializedName("album_name")
      private String albumName;
      @SerializedName("is_publish")
      private int isPublish;
      @SerializedName("cover")
      private String cover;
      @SerializedName("category")
      private int category;
      @SerializedName("publish_date")
      private String publishDate;
   }

   /**
    * genre0 in JSON fills the field genre; the field can be renamed without affecting parsing as
    * long as the annotation stays.
    */
   public static class TagMapBean {
      @SerializedName("genre0")
      private int genre;
   }
}
