/*
 * Immutable value for one row of the exceptions table, holding its _id, event id, crc, message and
 * timestamp as built by ExceptionDao.getAll. Each getter offers the call to SwordProxy first and
 * returns the stored field when the proxy does not handle it.
 */
package exceptionreport;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ExceptionRecord {
   private final int eventId;
   private final int crc;
   private final String message;
   private final long id;
   private final long time;

   /**
    * Argument order matches the column order ExceptionDao.getAll reads: _id, e_id, crc, msg, then
    * time.
    */
   public ExceptionRecord(long id, int eventId, int crc, String message, long time) {
      this.id = id;
      this.eventId = eventId;
      this.crc = crc;
      this.message = message;
      this.time = time;
   }

   public int getCrc() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427289116632621L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }
      return this.crc;
   }

   public int getEventId() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427284821665324L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }
      return this.eventId;
   }

   public String getMessage() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427293411599918L);
         if (proxyResult.isSupported) {
            return (String)proxyResult.result;
         }
      }
      return this.message;
   }

   public long getId() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427280526698027L);
         if (proxyResult.isSupported) {
            return (Long)proxyResult.result;
         }
      }
      return this.id;
   }
}
