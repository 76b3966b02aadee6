/*
 * Static facade over the music-alarm binder service that hides its failures from callers. Each
 * call resolves the service through getService, which looks up a binder in ServiceBridge and wraps
 * it with MusicAlarmServiceStub.asInterface. It then forwards to the matching IMusicAlarmService
 * method. When SwordSwitches.switches4 is set, every method first offers the call to SwordProxy
 * and returns the proxy result if isSupported. RemoteException and MissingCurrentException are
 * caught and printed only when DebugLog.anyLogEnabled; getters then return 0, 0L or false, and
 * setters drop the call. Nothing is cached, so the service is looked up again on every call.
 */
package com.zaltatro.framework.service.ipc.iservice.musicalarm;

import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

public class MusicAlarmHelper
{
  /**
   * Returns 0L when the service is missing or the call fails, which a caller cannot tell apart
   * from a stored time of 0.
   */
  public static long getAlarmTime()
  {
    Object localObject;
    if (SwordSwitches.switches4 != null)
    {
      localObject = SwordProxy.proxy0Arg(null, 353462924217888L);
      if (((SwordProxyResult)localObject).isSupported) {
        return ((Long)((SwordProxyResult)localObject).result).longValue();
      }
    }
    try
    {
      long l1 = getService().getAlarmTime();
      return l1;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return 0L;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (DebugLog.anyLogEnabled) {
        localMissingCurrentException.printStackTrace();
      }
      return 0L;
    }
  }
  
  /**
   * Returns 0 on failure, the same value the service could report as a real mode.
   */
  public static int getAlarmMode()
  {
    Object localObject;
    if (SwordSwitches.switches4 != null)
    {
      localObject = SwordProxy.proxy0Arg(null, 353484399054373L);
      if (((SwordProxyResult)localObject).isSupported) {
        return ((Integer)((SwordProxyResult)localObject).result).intValue();
      }
    }
    try
    {
      int i = getService().getAlarmMode();
      return i;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return 0;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (DebugLog.anyLogEnabled) {
        localMissingCurrentException.printStackTrace();
      }
      return 0;
    }
  }
  
  /**
   * Returns the service's duration, or 0L if the lookup or the remote call fails.
   */
  public static long getDuration()
  {
    Object localObject;
    if (SwordSwitches.switches4 != null)
    {
      localObject = SwordProxy.proxy0Arg(null, 353467219185185L);
      if (((SwordProxyResult)localObject).isSupported) {
        return ((Long)((SwordProxyResult)localObject).result).longValue();
      }
    }
    try
    {
      long l1 = getService().getDuration();
      return l1;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return 0L;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (DebugLog.anyLogEnabled) {
        localMissingCurrentException.printStackTrace();
      }
      return 0L;
    }
  }
  
  /**
   * Returns the service's remaining time, or 0L if the service cannot be reached.
   */
  public static long getRemainingTime()
  {
    Object localObject;
    if (SwordSwitches.switches4 != null)
    {
      localObject = SwordProxy.proxy0Arg(null, 353475809119779L);
      if (((SwordProxyResult)localObject).isSupported) {
        return ((Long)((SwordProxyResult)localObject).result).longValue();
      }
    }
    try
    {
      long l1 = getService().getRemainingTime();
      return l1;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return 0L;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (DebugLog.anyLogEnabled) {
        localMissingCurrentException.printStackTrace();
      }
      return 0L;
    }
  }
  
  /**
   * Looks up the binder under the music-alarm key on every call. asInterface returns null when
   * ServiceBridge yields no binder. That null becomes a MissingCurrentException with the same key,
   * so the public methods treat a missing service like a failed call.
   */
  private static IMusicAlarmService getService()
    throws MissingCurrentException
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 353432859446305L);
      if (localSwordProxyResult.isSupported) {
        return (IMusicAlarmService)localSwordProxyResult.result;
      }
    }
    IMusicAlarmService localIMusicAlarmService = IMusicAlarmService.MusicAlarmServiceStub.asInterface(ServiceBridge.getBinder("@2:@jit:MusicAlarm"));
    if (localIMusicAlarmService == null) {
      throw new MissingCurrentException("@2:@jit:MusicAlarm");
    }
    return localIMusicAlarmService;
  }
  
  /**
   * Returns false on failure, so an unreachable service reads as no alarm being set.
   */
  public static boolean isAlarmSet()
  {
    Object localObject;
    if (SwordSwitches.switches4 != null)
    {
      localObject = SwordProxy.proxy0Arg(null, 353480104087076L);
      if (((SwordProxyResult)localObject).isSupported) {
        return ((Boolean)((SwordProxyResult)localObject).result).booleanValue();
      }
    }
    try
    {
      boolean bool = getService().isAlarmSet();
      return bool;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return false;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (DebugLog.anyLogEnabled) {
        localMissingCurrentException.printStackTrace();
      }
      return false;
    }
  }
  
  /**
   * Returns false on failure, so an unreachable service reads as not snoozing.
   */
  public static boolean isSnoozing()
  {
    Object localObject;
    if (SwordSwitches.switches4 != null)
    {
      localObject = SwordProxy.proxy0Arg(null, 353471514152482L);
      if (((SwordProxyResult)localObject).isSupported) {
        return ((Boolean)((SwordProxyResult)localObject).result).booleanValue();
      }
    }
    try
    {
      boolean bool = getService().isSnoozing();
      return bool;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return false;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (DebugLog.anyLogEnabled) {
        localMissingCurrentException.printStackTrace();
      }
      return false;
    }
  }
  
  /**
   * If the service cannot be reached, the flag is not applied and the caller is not told.
   */
  public static void setAlarmEnabled(boolean paramBoolean)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(paramBoolean), null, 353437154413602L);
      if (localSwordProxyResult.isSupported) {
        return;
      }
    }
    try
    {
      getService().setAlarmEnabled(paramBoolean);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (!DebugLog.anyLogEnabled) {
        return;
      }
      localMissingCurrentException.printStackTrace();
    }
  }
  
  /**
   * The time value is passed through unchanged, with no validation on this side, and failures are
   * dropped.
   */
  public static void setAlarmTime(long paramLong)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Long.valueOf(paramLong), null, 353454334282790L);
      if (localSwordProxyResult.isSupported) {
        return;
      }
    }
    try
    {
      getService().setAlarmTime(paramLong);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (!DebugLog.anyLogEnabled) {
        return;
      }
      localMissingCurrentException.printStackTrace();
    }
  }
  
  /**
   * The mode int is forwarded unchanged; a failed lookup or remote call leaves the service's mode
   * as it was.
   */
  public static void setRepeatMode(int paramInt)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(paramInt), null, 353458629250087L);
      if (localSwordProxyResult.isSupported) {
        return;
      }
    }
    try
    {
      getService().setRepeatMode(paramInt);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (!DebugLog.anyLogEnabled) {
        return;
      }
      localMissingCurrentException.printStackTrace();
    }
  }
  
  /**
   * The volume int is forwarded without range checks, and failures are dropped.
   */
  public static void setVolume(int paramInt)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(paramInt), null, 353488694021670L);
      if (localSwordProxyResult.isSupported) {
        return;
      }
    }
    try
    {
      getService().setVolume(paramInt);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (!DebugLog.anyLogEnabled) {
        return;
      }
      localMissingCurrentException.printStackTrace();
    }
  }
  
  /**
   * If the service lookup fails, nothing is stopped. The resulting MissingCurrentException is only
   * printed when logging is enabled.
   */
  public static void stopAlarm()
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 353445744348196L);
      if (localSwordProxyResult.isSupported) {
        return;
      }
    }
    try
    {
      getService().stopAlarm();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (!DebugLog.anyLogEnabled) {
        return;
      }
      localMissingCurrentException.printStackTrace();
    }
  }
}
