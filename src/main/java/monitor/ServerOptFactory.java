/*
 * Picks the monitor: a counting, forwarding MonitorServerOpt when flag is true, otherwise the
 * inert NoopServerOpt, with a new instance on each call.
 */
package monitor;

import com.zaltatro.monitorupload.IPushServiceStrategy;
import com.zaltatro.monitorupload.IServerOpt;

public class ServerOptFactory implements IPushServiceStrategy {
   public IServerOpt createServerOpt(boolean flag) {
      if (flag) {
         return new MonitorServerOpt();
      }

      return new NoopServerOpt();
   }
}
