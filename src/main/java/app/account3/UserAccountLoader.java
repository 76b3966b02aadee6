/*
 * Uploads the image at the given file path through UserImageUploader and returns its
 * AccountResult, unless SwordProxy supplies the result first.
 */
package app.account3;

import com.zaltatro.common.useraccount.protocol.UserImageUploader;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.AccountResult;

public class UserAccountLoader {
   public static AccountResult getUserAccount(String filePath) {
      if (SwordSwitches.switches1 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(filePath, (Object)null, 38079180613641L);
         if (result.isSupported) {
            return (AccountResult)result.result;
         }
      }

      // A new uploader is created on each call.
      return (new UserImageUploader()).uploadAvatar(filePath);
   }
}
