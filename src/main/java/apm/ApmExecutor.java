/*
 * Runs APM work off the caller's thread on one shared background thread, so queued tasks run one
 * at a time in the order they were submitted.
 */
package apm;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApmExecutor {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable){
      if (SwordSwitches.switches6 != null) {
          // A supported proxy result consumes the task, and it is then never queued on the
          // background thread.
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(runnable, (Object)null, 529681136959029L);
          if (proxyResult.isSupported)
              return;
      }
      
        executor.execute(runnable);
    }
}
