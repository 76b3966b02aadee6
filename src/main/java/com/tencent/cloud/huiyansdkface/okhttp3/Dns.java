/*
 * The host-name resolution contract. Its default instance, a, resolves every address through
 * InetAddress.getAllByName.
 */
package com.tencent.cloud.huiyansdkface.okhttp3;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public interface Dns {
  // Resolves host names through InetAddress.getAllByName.
  Dns a = new Dns() {
    @Override public List<InetAddress> lookup(String hostname) throws UnknownHostException {
      try {
        // A null host becomes an UnknownHostException, so callers handle a single exception type.
        if (hostname == null) {
          throw new UnknownHostException("hostname == null");
        }
        try {
          return Arrays.asList(InetAddress.getAllByName(hostname));
        } catch (NullPointerException e) {
          UnknownHostException unknownHostException =
              new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
          unknownHostException.initCause(e);
          throw unknownHostException;
        }
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }
    // Erasure turns the cast to T into a no-op, so any Throwable is rethrown as it is, without a
    // checked wrapper.
    private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
    }
  };

  List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
