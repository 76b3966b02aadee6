/*
 * Puts the "ILike" module's page routes into a map the caller supplies, using the same
 * SwordSwitches.switches2 proxy guard as the CMT module. Three ids are written twice, so the nine
 * puts leave six distinct keys, and for each pair the later target is the one that stays.
 */
package com.zaltatro.common.page.router.mapping;

import com.zaltatro.android.kgrouter.template.IRouteModule;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import route.RouteInfo;

import java.util.Map;

public final class KGRouter_ILike_Mapping implements IRouteModule {
  @Override
  public String getName() {
      if (SwordSwitches.switches2 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 128299263441431L);
          if (proxyResult.isSupported) {
              return (String) proxyResult.result;
          }
      }
      return "ILike";
  }
  @Override
  public void loadInto(Map<Integer, RouteInfo> map){
      if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(map, this, 128303558409232L).isSupported) {
          // The last put in this method reuses 511086999 for VmRecentPlayListFragment and replaces
          // this entry.
          map.put(511086999, RouteInfo.create(511086999, 1, "ILike", "com.lordaren.tuned.fav.VmRecentSongListFragment"));
          map.put(751087026, RouteInfo.create(751087026, 1, "ILike", "com.lordaren.tuned.fav.VmPlayListListFragment"));
          map.put(331109269, RouteInfo.create(331109269, 1, "ILike", "com.lordaren.tuned.fav.VmCacheSongListFragment"));
          map.put(151369488, RouteInfo.create(151369488, 1, "ILike", "com.lordaren.tuned.fav.FavAudioListFragment"));
          map.put(108684325, RouteInfo.create(108684325, 1, "ILike", "com.lordaren.tuned.fav.VmLikedPageFragment"));
          // Reuses 151369488 from FavAudioListFragment two lines up, so this fragment replaces it.
          map.put(151369488, RouteInfo.create(151369488, 1, "ILike", "com.lordaren.tuned.fav.VmFavoritePageFragment"));
          // Likewise reuses 108684325, so VmLikedSongListFragment replaces VmLikedPageFragment.
          map.put(108684325, RouteInfo.create(108684325, 1, "ILike", "com.lordaren.tuned.fav.VmLikedSongListFragment"));
          map.put(100449438, RouteInfo.create(100449438, 1, "ILike", "com.lordaren.tuned.fav.VmRecentVideoListFragment"));
          map.put(511086999, RouteInfo.create(511086999, 1, "ILike", "com.lordaren.tuned.fav.VmRecentPlayListFragment"));
      }
  }
}
