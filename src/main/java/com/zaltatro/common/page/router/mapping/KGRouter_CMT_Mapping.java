/*
 * Registers the CMT module's two page routes into a map the caller supplies, keyed by integer id.
 * Both methods defer to SwordProxy under SwordSwitches.switches2 when it reports support.
 */
package com.zaltatro.common.page.router.mapping;

import com.zaltatro.android.kgrouter.template.IRouteModule;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import route.RouteInfo;

import java.util.Map;

public final class KGRouter_CMT_Mapping implements IRouteModule {
  @Override
  public String getName() {
      if (SwordSwitches.switches2 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 113962662393877L);
          if (proxyResult.isSupported) {
              return (String) proxyResult.result;
          }
      }
      return "CMT";
  }
  @Override
  public void loadInto(Map<Integer, RouteInfo> map){
      if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(map, this, 113966957361174L).isSupported) {
          // Each key repeats the id passed to RouteInfo.create. The target class is held only as a
          // string, so the compiler does not catch a renamed or moved class.
          map.put(108085836, RouteInfo.create(108085836, 1, "CMT", "com.zaltatro.modulecmt.impl.ui.fragment.star.StarCmtFrameworkFragment"));
          map.put(611080524, RouteInfo.create(611080524, 1, "CMT", "com.zaltatro.modulecmt.impl.ui.fragment.CmtFrameworkFragment"));
      }
  }
}
