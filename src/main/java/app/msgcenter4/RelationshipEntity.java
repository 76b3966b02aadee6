/*
 * Holds one relationship lookup result as public fields that callers fill in, with two checks on
 * them and a toString that lists most fields. Both checks first let SwordProxy answer when
 * SwordSwitches.switches6 is set and the call is supported.
 */
package app.msgcenter4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RelationshipEntity {
   public int status;
   public int errcode;
   public String error;
   public int relation = 0;
   public long userId;
   public String nickname;
   public String headUrl;
   public int isStar = 0;
   public String text = "";
   public String mNickname;
   public String mHeadUrl;
   public String groupName;
   public int isRisk;
   public String riskTip;
   public int source;
   public int jumpType;
   public long singerId;

   public boolean isRelationActive() {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 518935128624183L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // Every relation except 1 and 3 counts as active. The default 0 and the value 2 give true; 1
      // is cleared by the first test and 3 by the second.
      boolean active;
      if (this.relation != 1) {
         active = true;
      } else {
         active = false;
      }

      if (this.relation == 3) {
         active = false;
      }

      return active;
   }

   public boolean isSuccess() {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 518930833656886L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // Only status 1 counts as success; errcode and error are not consulted.
      boolean success = false;
      if (this.status == 1) {
         success = true;
      }

      return success;
   }

   @Override
   public String toString() {
      // The labels follow keys such as userid and is_star rather than the field names. source,
      // jumpType and singerId are quoted even though they are numeric, and text is left out.
      return "RelationshipEntity{status=" + this.status + ", errcode=" + this.errcode + ", error='" + this.error + '\'' + ", relation=" + this.relation + ", userid=" + this.userId + ", nickname='" + this.nickname + '\'' + ", headUrl='" + this.headUrl + '\'' + ", is_star=" + this.isStar + ", m_nickname='" + this.mNickname + '\'' + ", m_headUrl='" + this.mHeadUrl + '\'' + ", groupName='" + this.groupName + '\'' + ", isRisk=" + this.isRisk + ", riskTip='" + this.riskTip + '\'' + ", source='" + this.source + '\'' + ", jumpType='" + this.jumpType + '\'' + ", singerId='" + this.singerId + '\'' + '}';
   }
}
