/*
 * Captures the HTTP status code from network monitoring data in onRecord and copies it into a
 * result through fillStatus; it stays 0 if onRecord never gets non-null data.
 */
package cloud.zallario;

import apm.ApmResponseHandler;
import netapm.NetApmData;

public class CloudResponseHandler<T extends CloudResponseHandler.BaseResult> extends ApmResponseHandler<T> {
   protected int httpStatusCode;

   public void onRecord(NetApmData apm) {
      if (apm != null) {
         this.httpStatusCode = apm.getStatusCode();
      }

   }

   public void fillStatus(T result) {
      result.statusCode = this.httpStatusCode;
   }

   public static class BaseResult {
      public int statusCode;
   }
}
