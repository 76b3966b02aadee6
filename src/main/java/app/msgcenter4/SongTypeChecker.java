/*
 * Static checks that each compare an int type against one constant (1, 2, 3, 4, 91, 93 or 94) and
 * keep no state. Each first lets SwordProxy answer when SwordSwitches.switches6 is set and the
 * call is supported; otherwise it is a plain equality test.
 */
package app.msgcenter4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongTypeChecker {
   public static boolean isType3(int type) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 516955148671538L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // Each constant is checked by exactly one method, so on the unproxied path at most one of
      // these returns true for a given type. For example, 3 gives true here and false from
      // isType1.
      return 3 == type;
   }

   public static boolean isType1(int type) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 516946558736944L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 1 == type;
   }

   public static boolean isType94(int type) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 516972328540726L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // Values such as 92 or 0 match none of the seven methods.
      return 94 == type;
   }

   public static boolean isType93(int type) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 516968033573429L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 93 == type;
   }

   public static boolean isType2(int type) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 516950853704241L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 2 == type;
   }

   public static boolean isType91(int type) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 516963738606132L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return 91 == type;
   }

   public static boolean isType4(int type) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 516959443638835L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // This is the last of the seven checks. A type of 5 or -1 returns false from all of them.
      return 4 == type;
   }
}
