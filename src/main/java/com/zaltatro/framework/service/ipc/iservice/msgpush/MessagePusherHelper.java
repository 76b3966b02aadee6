/*
 * Static wrappers that forward push-message calls to a remote message-pusher service obtained
 * through ServiceBridge. Every public method first offers the call to SwordProxy when
 * SwordSwitches.switches4 is set, and returns the proxy's result if it reports isSupported.
 * Otherwise the method resolves the service with getService and makes one binder call on it.
 * RemoteException and MissingCurrentException are caught, printed only when
 * DebugLog.anyLogEnabled, and turned into a fixed default where the method returns a value.
 * Callers therefore never see either of those two exceptions.
 */
package com.zaltatro.framework.service.ipc.iservice.msgpush;

import android.os.RemoteException;

import com.zaltatro.common.push.IMessageListener;
import com.zaltatro.common.push.ITagOperationCallBack;
import com.zaltatro.common.push.PushType;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

public class MessagePusherHelper
{
  /**
   * Registers the listener with the service under the push type's key. If the proxy handles the
   * call, nothing is registered here. A RemoteException or a missing service leaves the listener
   * unregistered without telling the caller.
   */
  public static void addListener(PushType paramPushType, IMessageListener paramIMessageListener)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(paramPushType, paramIMessageListener, null, 353166571469859L);
      if (localSwordProxyResult.isSupported) {
        return;
      }
    }
    try
    {
      // paramPushType.getKey() runs inside the try, but a null push type throws a
      // NullPointerException that neither catch block handles, so it reaches the caller.
      getService().registerMessageListener(paramPushType.getKey(), paramIMessageListener);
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
   * Returns the service's getPushVersion value, or 0 when the remote call fails or the service
   * cannot be found. A proxy-handled call returns the proxy result unboxed as an Integer.
   */
  public static int getPendingCount()
  {
    Object localObject;
    if (SwordSwitches.switches4 != null)
    {
      localObject = SwordProxy.proxy0Arg(null, 353179456371750L);
      if (((SwordProxyResult)localObject).isSupported) {
        return ((Integer)((SwordProxyResult)localObject).result).intValue();
      }
    }
    try
    {
      int i = getService().getPushVersion();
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
   * Returns the service's client id string, or null on a RemoteException or a missing service, so
   * callers must be ready for null.
   */
  public static String getPushToken()
  {
    Object localObject;
    if (SwordSwitches.switches4 != null)
    {
      localObject = SwordProxy.proxy0Arg(null, 353230995980322L);
      if (((SwordProxyResult)localObject).isSupported) {
        return (String)((SwordProxyResult)localObject).result;
      }
    }
    try
    {
      String str = getService().getClientId();
      return str;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return null;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (DebugLog.anyLogEnabled) {
        localMissingCurrentException.printStackTrace();
      }
      return null;
    }
  }
  
  /**
   * Returns the service's getPushStatus value. On failure it returns 1 rather than 0, so a caller
   * cannot tell a failed lookup from a real status of 1.
   */
  public static int getUnreadCount()
  {
    Object localObject;
    if (SwordSwitches.switches4 != null)
    {
      localObject = SwordProxy.proxy0Arg(null, 353183751339047L);
      if (((SwordProxyResult)localObject).isSupported) {
        return ((Integer)((SwordProxyResult)localObject).result).intValue();
      }
    }
    try
    {
      int i = getService().getPushStatus();
      return i;
    }
    catch (RemoteException localRemoteException)
    {
      if (DebugLog.anyLogEnabled) {
        localRemoteException.printStackTrace();
      }
      return 1;
    }
    catch (MissingCurrentException localMissingCurrentException)
    {
      if (DebugLog.anyLogEnabled) {
        localMissingCurrentException.printStackTrace();
      }
      return 1;
    }
  }
  
  /**
   * Looks up the binder registered under the message-pusher key in ServiceBridge and wraps it with
   * the stub's asInterface. A null result becomes a MissingCurrentException carrying the same key,
   * and every public method here catches it.
   */
  private static IMessagePusherService getService()
    throws MissingCurrentException
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 353162276502562L);
      if (localSwordProxyResult.isSupported) {
        return (IMessagePusherService)localSwordProxyResult.result;
      }
    }
    IMessagePusherService localIMessagePusherService = IMessagePusherService.Stub.asInterface(ServiceBridge.getBinder("@2:@jit:MsgPusher"));
    if (localIMessagePusherService == null) {
      throw new MissingCurrentException("@2:@jit:MsgPusher");
    }
    return localIMessagePusherService;
  }
  
  /**
   * Passes the tag string and callback to the service's queryTag, so any result arrives through
   * the callback. If the lookup or the call fails, the callback is not invoked from here.
   */
  public static void operateTag(String paramString, ITagOperationCallBack paramITagOperationCallBack)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(paramString, paramITagOperationCallBack, null, 353222406045728L);
      if (localSwordProxyResult.isSupported) {
        return;
      }
    }
    try
    {
      getService().queryTag(paramString, paramITagOperationCallBack);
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
   * Asks the service to reset the account stored under the push type's key. A null push type fails
   * in getKey with an exception that is not caught here.
   */
  public static void removeMessage(PushType paramPushType)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramPushType, null, 353170866437156L);
      if (localSwordProxyResult.isSupported) {
        return;
      }
    }
    try
    {
      getService().resetPushAccount(paramPushType.getKey());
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
   * Forwards the int, boolean and long unchanged to setPushOption. This wrapper catches every
   * Exception, so runtime errors from the call are also swallowed and printed only when logging is
   * enabled.
   */
  public static void updateMessage(int paramInt, boolean paramBoolean, long paramLong)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult localSwordProxyResult = SwordProxy.proxy3Arg(Integer.valueOf(paramInt), Boolean.valueOf(paramBoolean), Long.valueOf(paramLong), null, 353175161404453L);
      if (localSwordProxyResult.isSupported) {
        return;
      }
    }
    try
    {
      getService().setPushOption(paramInt, paramBoolean, paramLong);
      return;
    }
    catch (Exception localException)
    {
      if (DebugLog.anyLogEnabled) {
        localException.printStackTrace();
      }
    }
  }
}
