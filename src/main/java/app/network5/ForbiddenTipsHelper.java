/*
 * Decides whether a song is blocked and reports forbidden cases, either as a ForbiddenEvent on the
 * default EventBus or as a broadcast carrying the type code. Each method first hands its arguments
 * to SwordProxy while SwordSwitches.switches4 is set. When the proxy supports the call, the method
 * returns early, with the proxy's result where it has one.
 */
package app.network5;

import android.app.Activity;
import android.content.Intent;

import app.broadcast.BroadcastUtils;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.network.checkip.RoamUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

public class ForbiddenTipsHelper
{
  public static boolean isBlockedSong(KGTalleRel song)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(song, null, 395841367158819L);
      if (swordProxyResult.isSupported)
      {
        return ((Boolean)swordProxyResult.result).booleanValue();
      }
    }
    // When roaming is allowed nothing is blocked. Otherwise a null song, or one whose module
    // BelriVikUtils.isMyAssetTag rejects, is blocked.
    if (isRoaming())
    {
      return false;
    }
    return song == null || !BelriVikUtils.isMyAssetTag(song.getModule());
  }
  
  public static boolean isRoaming()
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 395845662126116L);
      if (swordProxyResult.isSupported)
      {
        return ((Boolean)swordProxyResult.result).booleanValue();
      }
    }
    return RoamUtils.isRoamingAllowed();
  }
  
  public static void postForbiddenEvent(Activity activity, int forbiddenType)
  {
    if (SwordSwitches.switches4 != null)
    {
      if (SwordProxy.proxy2Arg(activity, forbiddenType, null, 395854252060710L).isSupported)
      {
        return;
      }
    }
    // Subscribers receive the activity and the type code; the message is left null.
    EventBus.getDefault().post(new ForbiddenEvent(activity, forbiddenType, null));
  }
  
  public static void sendForbiddenBroadcast(int forbiddenType)
  {
    if (SwordSwitches.switches4 != null)
    {
      if (SwordProxy.proxy1Arg(forbiddenType, null, 395849957093413L).isSupported)
      {
        return;
      }
    }
    // Receivers read the type code from the forbidden_type extra.
    Intent intent = new KGIntent("com.zaltatro.android.show_forbidden_tips");
    intent.putExtra("forbidden_type", forbiddenType);
    BroadcastUtils.sendBroadcast(intent);
  }
}
