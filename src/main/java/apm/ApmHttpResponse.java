/*
 * Adapts the APM response handler to the HttpClient property interface, accepting every URL and
 * every status code unless the proxy supplies its own answer.
 */
package apm;

import androidx.annotation.IntRange;

import com.zaltatro.common.network.AbsHttpClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * HttpClient版本
 */
public abstract class ApmHttpResponse<T> extends ApmResponseHandler<T> implements AbsHttpClient.IHttpProperty{

    @Override
    public boolean acceptsValue(String url) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, this, 528976762312241L);
          if (proxyResult.isSupported)
              return (Boolean)proxyResult.result;
      }
      
        // Without a proxy answer, no URL is rejected.
        return true;
    }

    @Override
    public boolean acceptsStatusCode(@IntRange(from = Integer.MIN_VALUE)int type) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 528981057279538L);
          if (proxyResult.isSupported)
              return (Boolean)proxyResult.result;
      }
      
        return true;
    }




}
