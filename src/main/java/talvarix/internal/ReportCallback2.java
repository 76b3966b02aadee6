/*
 * An abstract callback that subclasses implement to receive a report code, a tag and a message.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public abstract class ReportCallback2 {
   static {
      SdkLoadIndicator_58.trigger();
   }

   public abstract void onReport(int code, String tag, String message);
}
