/*
 * Holds a user record with a session id, nickname, image URL, key, one nested UserInfo and two
 * UserInfo lists. It also defines UserInfo, which carries one profile's details: ids, counts,
 * phone fields and two double balances. Both classes implement Serializable, so whole instances go
 * through Java serialization; VideoShow writes a UserInfo into a Parcel that way. Each accessor
 * first checks SwordSwitches.switches5. When it is non-null, the call is offered to SwordProxy
 * with the instance and a constant unique to that method, and a supported result replaces the
 * plain field read or write. Only when the hook is absent or declines does the method touch its
 * field.
 */
package com.zaltatro.common.module.ringtone.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.List;

/**
 * The public fields image_url, key and list are read and written directly, while the four private
 * fields go through the proxied getters and setters below. list and user_list are separate fields,
 * and nothing here keeps them in step.
 */
public class User implements Serializable {
   public String image_url;
   public String key;
   public List<UserInfo> list;
   private String nickname;
   private String session_id;
   private UserInfo user_info;
   private List<UserInfo> user_list;

   /**
    * Returns this User's own nickname, which is separate from user_info's nickname; nothing here
    * copies one into the other. When the hook reports isSupported, its result object is cast to
    * String and returned, and the field is not read.
    */
   public String getNickname() {
      if (SwordSwitches.switches5 != null) {
         // The long constant identifies this method to the proxy; each accessor in this file
         // passes its own distinct constant.
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 414292545401387L);
         if (result.isSupported) {
            return (String)result.result;
         }
      }

      return this.nickname;
   }

   /**
    * Yields null until setSession_id runs or deserialization fills the field, since no constructor
    * or initializer assigns it.
    */
   public String getSession_id() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 414275365531695L);
         if (result.isSupported) {
            return (String)result.result;
         }
      }

      return this.session_id;
   }

   /**
    * Returns the stored reference itself, so changes made to the returned UserInfo are also seen
    * through this User.
    */
   public UserInfo getUser_info() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 414283955466793L);
         if (result.isSupported) {
            return (UserInfo)result.result;
         }
      }

      return this.user_info;
   }

   /**
    * The list is returned as stored, not copied. The cast of the proxy result to List<UserInfo> is
    * unchecked, so a wrong element type would only fail later, when an element is read.
    */
   public List<UserInfo> getUser_list() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 414301135335981L);
         if (result.isSupported) {
            return (List<UserInfo>)result.result;
         }
      }

      return this.user_list;
   }

   /**
    * Setters use the same gate as the getters. proxy1Arg receives the new value, the instance and
    * the method's constant, and a supported result returns early, so the field keeps its old
    * value.
    */
   public void setNickname(String nickname) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(nickname, this, 414296840368684L);
         if (result.isSupported) {
            return;
         }
      }

      this.nickname = nickname;
   }

   /**
    * Null and empty strings are stored as given; no check is made.
    */
   public void setSession_id(String session_id) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(session_id, this, 414279660499496L);
         if (result.isSupported) {
            return;
         }
      }

      this.session_id = session_id;
   }

   /**
    * Stores the caller's object by reference, so later edits to that UserInfo show up through this
    * User too.
    */
   public void setUser_info(UserInfo user_info) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(user_info, this, 414288250434090L);
         if (result.isSupported) {
            return;
         }
      }

      this.user_info = user_info;
   }

   /**
    * The caller's list is kept, not copied, so adding to it afterwards changes what getUser_list
    * returns.
    */
   public void setUser_list(List<UserInfo> user_list) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(user_list, this, 414305430303278L);
         if (result.isSupported) {
            return;
         }
      }

      this.user_list = user_list;
   }

   /**
    * Profile record in which collect_count, fans_num, friend_count, is_fans, kugou_id, oauth_type
    * and phone are public and read directly, while the rest are private and reached through
    * proxied accessors. fans_count and fans_num, and phone and phoneNumber, are distinct fields
    * with no link between them.
    */
   public static class UserInfo implements Serializable {
      private String background_url;
      private String birthday;
      public int collect_count;
      private int fans_count;
      public int fans_num;
      public int friend_count;
      private String image_url;
      public int is_fans;
      private int is_noticed;
      private String key;
      public String kugou_id;
      private String nickname;
      private int notice_count;
      public int oauth_type;
      public String phone;
      private String phoneNumber;
      /**
       * ring_bean and ring_coin are doubles, so fractional amounts are kept as they are.
       */
      private double ring_bean;
      private double ring_coin;
      private int sex;
      private String signature;
      private String user_id;

      /**
       * Overwrites seventeen fields of this instance with info's values. collect_count, fans_num,
       * friend_count and is_fans are not assigned and keep their current values. String fields end
       * up sharing references with info. A null info throws NullPointerException at the first
       * field read, which only happens after the proxy check has declined.
       */
      public void CloneUserDate(UserInfo info) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, this, 413747084546604L);
            if (result.isSupported) {
               return;
            }
         }

         // Passing this as info leaves every field unchanged, because each assignment writes a
         // field back to itself.
         this.key = info.key;
         this.user_id = info.user_id;
         this.image_url = info.image_url;
         this.nickname = info.nickname;
         this.phoneNumber = info.phoneNumber;
         this.sex = info.sex;
         this.background_url = info.background_url;
         this.birthday = info.birthday;
         this.signature = info.signature;
         this.notice_count = info.notice_count;
         this.fans_count = info.fans_count;
         this.is_noticed = info.is_noticed;
         this.ring_bean = info.ring_bean;
         this.ring_coin = info.ring_coin;
         this.phone = info.phone;
         this.oauth_type = info.oauth_type;
         this.kugou_id = info.kugou_id;
      }

      public String getBackground_url() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413678365068844L);
            if (result.isSupported) {
               return (String)result.result;
            }
         }

         return this.background_url;
      }

      /**
       * birthday is a free-form String; no date parsing or validation happens anywhere in this
       * class.
       */
      public String getBirthday() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413669775134250L);
            if (result.isSupported) {
               return (String)result.result;
            }
         }

         return this.birthday;
      }

      /**
       * Int getters cast the proxy result to Integer and unbox it. Without the hook, the stored
       * value is returned, 0 if never set.
       */
      public int getFans_count() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413686955003438L);
            if (result.isSupported) {
               return (Integer)result.result;
            }
         }

         return this.fans_count;
      }

      public String getImage_url() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413626825460776L);
            if (result.isSupported) {
               return (String)result.result;
            }
         }

         return this.image_url;
      }

      /**
       * Returns the raw int. No values are defined or checked for it here, and the field starts at
       * 0.
       */
      public int getIs_noticed() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413704134873130L);
            if (result.isSupported) {
               return (Integer)result.result;
            }
         }

         return this.is_noticed;
      }

      /**
       * UserInfo.key is separate from the public User.key field; CloneUserDate copies this one
       * from one UserInfo to another.
       */
      public String getKey() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413721314742318L);
            if (result.isSupported) {
               return (String)result.result;
            }
         }

         return this.key;
      }

      public String getNickname() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413635415395370L);
            if (result.isSupported) {
               return (String)result.result;
            }
         }

         return this.nickname;
      }

      public int getNotice_count() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413695544938536L);
            if (result.isSupported) {
               return (Integer)result.result;
            }
         }

         return this.notice_count;
      }

      /**
       * Reads the private phoneNumber, not the public phone field. CloneUserDate copies both, and
       * neither is derived from the other.
       */
      public String getPhoneNumber() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413644005329964L);
            if (result.isSupported) {
               return (String)result.result;
            }
         }

         return this.phoneNumber;
      }

      /**
       * The proxy result is cast to Double and unboxed. Without the hook, the stored value is
       * returned, 0.0 if never set.
       */
      public double getRing_bean() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413729904677416L);
            if (result.isSupported) {
               return (Double)result.result;
            }
         }

         return this.ring_bean;
      }

      public double getRing_coin() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413738494612010L);
            if (result.isSupported) {
               return (Double)result.result;
            }
         }

         return this.ring_coin;
      }

      /**
       * sex is a plain int with no codes defined in this class.
       */
      public int getSex() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413652595264558L);
            if (result.isSupported) {
               return (Integer)result.result;
            }
         }

         return this.sex;
      }

      public String getSignature() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413661185199656L);
            if (result.isSupported) {
               return (String)result.result;
            }
         }

         return this.signature;
      }

      public String getUser_id() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413712724807724L);
            if (result.isSupported) {
               return (String)result.result;
            }
         }

         return this.user_id;
      }

      public void setBackground_url(String background_url) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(background_url, this, 413682660036141L);
            if (result.isSupported) {
               return;
            }
         }

         this.background_url = background_url;
      }

      public void setBirthday(String birthday) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(birthday, this, 413674070101547L);
            if (result.isSupported) {
               return;
            }
         }

         this.birthday = birthday;
      }

      public void setFans_count(int fans_count) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fans_count, this, 413691249970735L);
            if (result.isSupported) {
               return;
            }
         }

         this.fans_count = fans_count;
      }

      public void setImage_url(String image_url) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(image_url, this, 413631120428073L);
            if (result.isSupported) {
               return;
            }
         }

         this.image_url = image_url;
      }

      /**
       * Any int is accepted; no range is enforced.
       */
      public void setIs_noticed(int is_noticed) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(is_noticed, this, 413708429840427L);
            if (result.isSupported) {
               return;
            }
         }

         this.is_noticed = is_noticed;
      }

      public void setKey(String key) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 413725609709615L);
            if (result.isSupported) {
               return;
            }
         }

         this.key = key;
      }

      public void setNickname(String nickname) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(nickname, this, 413639710362667L);
            if (result.isSupported) {
               return;
            }
         }

         this.nickname = nickname;
      }

      public void setNotice_count(int notice_count) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(notice_count, this, 413699839905833L);
            if (result.isSupported) {
               return;
            }
         }

         this.notice_count = notice_count;
      }

      public void setPhoneNumber(String phoneNumber) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(phoneNumber, this, 413648300297261L);
            if (result.isSupported) {
               return;
            }
         }

         this.phoneNumber = phoneNumber;
      }

      /**
       * Stores the value without rounding or a sign check, so negative or NaN amounts are kept as
       * given.
       */
      public void setRing_bean(double ring_bean) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ring_bean, this, 413734199644713L);
            if (result.isSupported) {
               return;
            }
         }

         this.ring_bean = ring_bean;
      }

      public void setRing_coin(double ring_coin) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ring_coin, this, 413742789579307L);
            if (result.isSupported) {
               return;
            }
         }

         this.ring_coin = ring_coin;
      }

      public void setSex(int sex) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sex, this, 413656890231855L);
            if (result.isSupported) {
               return;
            }
         }

         this.sex = sex;
      }

      public void setSignature(String signature) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(signature, this, 413665480166953L);
            if (result.isSupported) {
               return;
            }
         }

         this.signature = signature;
      }

      /**
       * The id stays a String, so no numeric parsing happens and leading zeros survive.
       */
      public void setUser_id(String user_id) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(user_id, this, 413717019775021L);
            if (result.isSupported) {
               return;
            }
         }

         this.user_id = user_id;
      }
   }
}
