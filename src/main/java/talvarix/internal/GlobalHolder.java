/*
 * Holds three process-wide counters built once in the static initializer: two IdCounter instances
 * and one IdCounter.ByteCounter. Each getter returns the same object on every call, so all callers
 * share that counter's state.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class GlobalHolder {
   private static IdCounter primaryHolder;
   private static IdCounter secondaryHolder;
   private static IdCounter.ByteCounter sharedHolder;

   static {
      SdkLoadIndicator_58.trigger();
      primaryHolder = new IdCounter();
      secondaryHolder = new IdCounter();
      sharedHolder = new IdCounter.ByteCounter();
   }

    public static IdCounter getPrimary() {
      return primaryHolder;
   }

   public static IdCounter getSecondary() {
      return secondaryHolder;
   }

   public static IdCounter.ByteCounter getShared() {
      return sharedHolder;
   }
}
