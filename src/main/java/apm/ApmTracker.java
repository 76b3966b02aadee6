package apm;

import com.zaltatro.common.apm.auto.ApmInterface;
import com.zaltatro.common.apm.auto.AutoApmStatsSecondary;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class ApmTracker implements ApmInterface {

    String startKey = "start";
    String endKey = "end";

    /**
     * Returns the AutoApmStatsSecondary instance unless the proxy supplies one. Callers get the
     * ApmTracker type, so they should not assume it is an AutoApmTracker.
     */
    public static ApmTracker getInstance() {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)null, 529702611796018L);
          if (proxyResult.isSupported)
              return (ApmTracker)proxyResult.result;
      }
      
        return AutoApmStatsSecondary.getInstance();
    }


    @Override
    abstract public void recordEvent(String key) ;

    /**
     * Reads are not supported at this level. Without a proxy result this always throws
     * RuntimeException, unless a subclass overrides it.
     */
    @Override
    public long getLongValue(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 529706906763315L);
            if (proxyResult.isSupported)
                return (Long)proxyResult.result;
        }
        throw new RuntimeException("Not support interface");
    }

    @Override
    abstract public void putLong(String key, long value);

    @Override
    abstract public void recordWithDetail(String key, String fieldName, String value);

    @Override
    abstract public String getStringValue(String key);

    @Override
    abstract public String getStringForTime(String key,long timeStamp);
}
