/*
 * Builds the Chinese real-name verification prompt that tells a user which account types to bind,
 * from three bound flags and a count. buildRealNameMessage picks one of three sentence forms and
 * fills in the account names from the two private helpers.
 */
package app.account3;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RealNameTips {
   @NonNull
   public static String buildRealNameMessage(boolean bindedPhone, boolean bindedWX, boolean bindedQQ, int count) {
      if (SwordSwitches.switches1 != null) {
         SwordProxyResult result = SwordProxy.proxy4Arg(bindedPhone, bindedWX, bindedQQ, count, (Object)null, 38113540352521L);
         if (result.isSupported) {
            return (String)result.result;
         }
      }

      // When all three flags are set, the text names phone, WeChat and QQ together, and count is
      // ignored.
      if (bindedPhone && bindedQQ && bindedWX) {
         return "根据国家法律要求，您的账号需要实名认证，请尽快绑定手机、微信或QQ完成实名认证。";
      }

      // count is not checked against the flags. With phone false, WeChat true, QQ true and count
      // 2, the text reads 微信或QQ; with fewer than two flags set, the second name is empty.
      if (count == 2) {
         return "根据国家法律要求，您的账号需要实名认证，请尽快绑定"
                 .concat(getBindTypeName(bindedPhone, bindedWX)).concat("或")
                 .concat(getSecondBindTypeName(bindedPhone, bindedWX, bindedQQ).concat("完成实名认证。"));
      }

      return "根据国家法律要求，您的账号需要实名认证，请尽快绑定"
              .concat(getBindTypeName(bindedPhone, bindedWX)).concat("完成实名认证。");
   }

   private static String getBindTypeName(boolean bindedPhone, boolean bindedWX) {
      if (SwordSwitches.switches1 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(bindedPhone, bindedWX, (Object)null, 38117835319818L);
         if (result.isSupported) {
            return (String)result.result;
         }
      }

      // Falls back to QQ when neither phone nor WeChat is set, even if QQ is false.
      if (bindedPhone) {
         return "手机";
      } else {
         return bindedWX ? "微信" : "QQ";
      }
   }

   // Returns the name of the second bound account type, counting phone, WeChat and QQ in that order.
   private static String getSecondBindTypeName(boolean bindedPhone, boolean bindedWX, boolean bindedQQ) {
      int index = 0;
      if (bindedPhone) {
         ++index;
      }

      if (SwordSwitches.switches1 != null) {
         // At this point index already counts the phone flag, so the proxy receives whether phone
         // was set.
         SwordProxyResult result = SwordProxy.proxy3Arg(index != 0, bindedWX, bindedQQ, (Object)null, 38122130287115L);
         if (result.isSupported) {
            return (String)result.result;
         }
      }

      if (bindedWX) {
         ++index;
         if (index == 2) {
            return "微信";
         }
      }

      if (bindedQQ) {
         ++index;
         if (index == 2) {
            return "QQ";
         }
      }

      return "";
   }
}
