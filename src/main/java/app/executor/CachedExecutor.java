/*
 * Runs submitted tasks on one shared cached thread pool, handed out as a lazily created singleton.
 * Unless the proxy hooks intercept a call, getInstance returns the holder's instance and execute
 * passes each task to the pool, ignoring the priority argument.
 */
package app.executor;

import com.zaltatro.fanxing.allinone.base.net.agent.executor.IExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedExecutor implements IExecutor {
   private ExecutorService pool = Executors.newCachedThreadPool();

   private CachedExecutor() {
   }

   /**
    * When switches6 is non-null and the proxy reports support, the proxy's result is returned
    * instead of the singleton.
    */
   public static CachedExecutor getInstance() {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 616559736717361L);
         if (proxyResult.isSupported) {
            return (CachedExecutor)proxyResult.result;
         }
      }

      return CachedExecutor.SingletonHolder.INSTANCE;
   }

   @Override
   public void execute(Runnable r, int priority) {
      if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(r, priority, this, 616564031684658L).isSupported) {
         this.pool.submit(r);
      }
   }

   private static class SingletonHolder {
      private static CachedExecutor INSTANCE = new CachedExecutor();
   }
}
