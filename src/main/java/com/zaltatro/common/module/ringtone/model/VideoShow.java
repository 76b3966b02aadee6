/*
 * Describes one video entry and passes it between Android components through Parcelable, with a
 * list wrapper for responses that carry many entries. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order;
 * account travels through Java serialization. copy builds a field-by-field duplicate, and
 * newPreviewData turns the entry into an SvCommVRingToneData for preview. createTime and
 * url_valid_duration are reset on construction and by refreshValidDuration. As in User, every
 * method other than the constructors first offers the call to SwordProxy when
 * SwordSwitches.switches5 is non-null.
 */
package com.zaltatro.common.module.ringtone.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.shortvideo.videoringtone.SvCommVRingToneData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class VideoShow implements Parcelable {
   /**
    * Named int values from -1 to 4. This class never compares status against them; it only stores
    * and parcels the field.
    */
   public static final int status_check_pending = 0;
   public static final int status_delete = 2;
   public static final int status_grounding = 1;
   public static final int status_machine_check_grounding = 3;
   public static final int status_machine_check_undercarriage = 4;
   public static final int status_undercarriage = -1;
   /**
    * Android looks up this public static CREATOR to rebuild instances from a Parcel.
    * createFromParcel delegates to the Parcel constructor, so unparceling depends on
    * writeToParcel's field order.
    */
   public static final Creator<VideoShow> CREATOR = new Creator<VideoShow>() {
      @Override
      public VideoShow createFromParcel(Parcel parcel) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 413558105983016L);
            if (result.isSupported) {
               return (VideoShow)result.result;
            }
         }

         return new VideoShow(parcel);
      }

      @Override
      public VideoShow[] newArray(int size) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 413562400950313L);
            if (result.isSupported) {
               return (VideoShow[])result.result;
            }
         }

         // Returns an array of size null slots for the platform to fill.
         return new VideoShow[size];
      }
   };
   /**
    * copy shares this reference, and writeToParcel stores it via writeSerializable, so UserInfo
    * has to remain Serializable.
    */
   public User.UserInfo account;
   public long createTime;
   public long duration;
   public String fo;
   public int from_type;
   public String label;
   public int list_type;
   public int local;
   public String publisher_id;
   public long published_at;
   public String ringPath;
   public long ring_begin;
   public String ring_id;
   public long ring_end;
   public String video_gif;
   public String video_hash;
   public String videoPath;
   public String video_id;
   public String white_nickname;
   public long url_valid_duration;
   public int videoType;
   public String content;
   public String cover_url;
   public String url;
   public int set_cnt;
   public int share_num;
   public String video_url;
   public int collect_status;
   public int collect_cnt;
   public int is_noticed;
   public int isUse;
   public int status;

   /**
    * Sets createTime to the current time in milliseconds and url_valid_duration to 3600, the same
    * pair refreshValidDuration restores.
    */
   public VideoShow() {
      this.url_valid_duration = 3600L;
      this.videoType = 0;
      this.createTime = System.currentTimeMillis();
   }

   /**
    * The defaults set first are overwritten by the values read below, including createTime,
    * url_valid_duration and videoType. Reads must mirror writeToParcel's order and types exactly:
    * a Parcel has no field names, so one mismatch shifts every later value.
    */
   public VideoShow(Parcel parcel) {
      this.url_valid_duration = 3600L;
      this.videoType = 0;
      this.createTime = System.currentTimeMillis();
      this.video_id = parcel.readString();
      this.content = parcel.readString();
      this.cover_url = parcel.readString();
      this.url = parcel.readString();
      this.set_cnt = parcel.readInt();
      this.label = parcel.readString();
      this.share_num = parcel.readInt();
      this.video_url = parcel.readString();
      this.url_valid_duration = parcel.readLong();
      this.collect_status = parcel.readInt();
      this.collect_cnt = parcel.readInt();
      this.is_noticed = parcel.readInt();
      this.duration = parcel.readLong();
      this.video_hash = parcel.readString();
      this.video_gif = parcel.readString();
      this.white_nickname = parcel.readString();
      this.publisher_id = parcel.readString();
      this.isUse = parcel.readInt();
      this.ringPath = parcel.readString();
      this.videoPath = parcel.readString();
      this.local = parcel.readInt();
      this.ring_id = parcel.readString();
      this.published_at = parcel.readLong();
      this.list_type = parcel.readInt();
      this.createTime = parcel.readLong();
      // If null was written for account, readSerializable gives back null, so account can be null
      // after unparceling.
      this.account = (User.UserInfo)parcel.readSerializable();
      this.fo = parcel.readString();
      this.from_type = parcel.readInt();
      this.ring_begin = parcel.readLong();
      this.ring_end = parcel.readLong();
      this.status = parcel.readInt();
      this.videoType = parcel.readInt();
   }

   /**
    * Shallow copy: primitive values and String references are duplicated, but account points at
    * the same UserInfo, so editing the copy's account changes the original's. The fresh createTime
    * set by the default constructor is replaced with the source's value.
    */
   public VideoShow copy() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 414339790042158L);
         if (result.isSupported) {
            return (VideoShow)result.result;
         }
      }

      VideoShow show = new VideoShow();
      show.video_id = this.video_id;
      show.content = this.content;
      show.cover_url = this.cover_url;
      show.url = this.url;
      show.set_cnt = this.set_cnt;
      show.label = this.label;
      show.share_num = this.share_num;
      show.video_url = this.video_url;
      show.url_valid_duration = this.url_valid_duration;
      show.collect_status = this.collect_status;
      show.collect_cnt = this.collect_cnt;
      show.is_noticed = this.is_noticed;
      show.duration = this.duration;
      show.video_hash = this.video_hash;
      show.video_gif = this.video_gif;
      show.white_nickname = this.white_nickname;
      show.publisher_id = this.publisher_id;
      show.isUse = this.isUse;
      show.ringPath = this.ringPath;
      show.videoPath = this.videoPath;
      show.local = this.local;
      show.ring_id = this.ring_id;
      show.published_at = this.published_at;
      show.list_type = this.list_type;
      show.createTime = this.createTime;
      show.account = this.account;
      show.fo = this.fo;
      show.from_type = this.from_type;
      show.ring_begin = this.ring_begin;
      show.ring_end = this.ring_end;
      show.status = this.status;
      show.videoType = this.videoType;
      return show;
   }

   @Override
   public int describeContents() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 414348379977256L);
         if (result.isSupported) {
            return (Integer)result.result;
         }
      }

      // 0 means the parcel carries no special objects such as file descriptors.
      return 0;
   }

   /**
    * Maps content to the video name, and video_id to both the video id and the ring video id. The
    * cover, hash and path come straight from the matching fields.
    */
   public SvCommVRingToneData newPreviewData() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 414356969911850L);
         if (result.isSupported) {
            return (SvCommVRingToneData)result.result;
         }
      }

      SvCommVRingToneData data = new SvCommVRingToneData();
      data.setVideoName(this.content);
      data.setVideoId(this.video_id);
      data.setVideoHash(this.video_hash);
      data.setVideoCover(this.cover_url);
      String videoPath;
      // url wins whenever it is non-empty. Example: url null and video_url "a.mp4" gives "a.mp4";
      // url "b.mp4" gives "b.mp4" whatever video_url holds.
      if (TextUtils.isEmpty(this.url)) {
         videoPath = this.video_url;
      } else {
         videoPath = this.url;
      }

      data.setVideoPath(videoPath);
      data.setRingVideoId(this.video_id);
      return data;
   }

   public void print() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 414352674944553L);
         if (result.isSupported) {
            return;
         }
      }

   }

   /**
    * Restarts the validity window from now; only createTime and url_valid_duration change.
    */
   public void refreshValidDuration() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 414335495074861L);
         if (result.isSupported) {
            return;
         }
      }

      this.createTime = System.currentTimeMillis();
      this.url_valid_duration = 3600L;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(parcel, flags, this, 414344085009455L);
         if (result.isSupported) {
            return;
         }
      }

      // This write order and the read order in the Parcel constructor must match field for field,
      // so a new field has to go at the same position in both.
      parcel.writeString(this.video_id);
      parcel.writeString(this.content);
      parcel.writeString(this.cover_url);
      parcel.writeString(this.url);
      parcel.writeInt(this.set_cnt);
      parcel.writeString(this.label);
      parcel.writeInt(this.share_num);
      parcel.writeString(this.video_url);
      parcel.writeLong(this.url_valid_duration);
      parcel.writeInt(this.collect_status);
      parcel.writeInt(this.collect_cnt);
      parcel.writeInt(this.is_noticed);
      parcel.writeLong(this.duration);
      parcel.writeString(this.video_hash);
      parcel.writeString(this.video_gif);
      parcel.writeString(this.white_nickname);
      parcel.writeString(this.publisher_id);
      parcel.writeInt(this.isUse);
      parcel.writeString(this.ringPath);
      parcel.writeString(this.videoPath);
      parcel.writeInt(this.local);
      parcel.writeString(this.ring_id);
      parcel.writeLong(this.published_at);
      parcel.writeInt(this.list_type);
      parcel.writeLong(this.createTime);
      // Serializes the whole UserInfo, including the fields that CloneUserDate skips.
      parcel.writeSerializable(this.account);
      parcel.writeString(this.fo);
      parcel.writeInt(this.from_type);
      parcel.writeLong(this.ring_begin);
      parcel.writeLong(this.ring_end);
      parcel.writeInt(this.status);
      parcel.writeInt(this.videoType);
   }

   /**
    * Response wrapper; next_page and video_list are plain public fields with no logic here.
    */
   public static class VideoShowList extends RingtoneCacheEntity {
      public String resCode;
      public boolean next_page;
      public List<VideoShow> video_list;

      public boolean isOK() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413424961994793L);
            if (result.isSupported) {
               return (Boolean)result.result;
            }
         }

         // Example: resCode "000000" gives true, while null, "" or "000001" give false.
         return !TextUtils.isEmpty(this.resCode) && TextUtils.equals(this.resCode, "000000");
      }
   }
}
