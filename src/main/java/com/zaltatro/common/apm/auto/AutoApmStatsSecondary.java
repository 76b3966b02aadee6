/*
 * Lazily created singleton, a subclass of ApmTracker, that forwards each method it overrides to
 * ApmStatisService with channel 2 as the first argument, mirroring AutoApmStatsPrimary. It does
 * not override getLongValue and has no begin/end helpers, so those come from ApmTracker if it has
 * them. Each overridden method first lets SwordProxy answer when SwordSwitches.switches6 is set
 * and the call is supported, and skips the forwarding in that case.
 */
package com.zaltatro.common.apm.auto;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import apm.ApmTracker;

/**以类型2转发到统计服务的单例*/
public class AutoApmStatsSecondary extends ApmTracker{
   /**
    * volatile so that the double-checked locking in getInstance4 gives other threads a fully
    * constructed object.
    */
   static volatile AutoApmStatsSecondary instance;

   /** 在不同回调中使用统一的实例记录事件*/
   public static AutoApmStatsSecondary getInstance4(){
       if (SwordSwitches.switches6 != null) {
           SwordProxyResult result = SwordProxy.proxy0Arg(null, 529711201730612L);
           if (result.isSupported) {
               return (AutoApmStatsSecondary) result.result;
           }
       }
       // The first check skips the lock once the instance exists; the second, inside the lock,
       // stops two racing threads from both constructing it.
       if(instance == null){
           synchronized (AutoApmStatsSecondary.class) {
               if(instance == null){
                   instance = new AutoApmStatsSecondary();
               }
           }
       }
       return instance;
   }
   
    @Override // ApmTracker 
    public void recordEvent(String event) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(event, this, 529732676567601L).isSupported) {
            return;
        }
        // Channel 2 is the only difference from the primary client's recordEvent.
        com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.recordEvent(2, event);
    }
    
 
    @Override // ApmTracker
    public void putString(String key, String value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, value, this, 529745561469492L).isSupported) {
            return;
        }
        // String values go through putString and numeric values through putLong, each on channel
        // 2.
        com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.putString(2, key, value);
    }

    @Override // ApmTracker
    public void putLong(String key, long value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, value, this, 529736971534898L).isSupported) {
            return;
        }
        com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.putLong(2, key, value);
    }

    @Override // ApmTracker 
    public void recordWithDetail(String event, String key, String value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(event, key, value, this, 529728381600304L).isSupported) {
            return;
        }
        // The detail pair is sent together with the event in one service call, not stored
        // separately.
        com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.recordWithDetail(2, event, key, value);
    }
    
    @Override // ApmTracker 
    public String getStringValue(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 529715496697909L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reads the string stored for this key on channel 2, as kept by the service.
        return com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.getStringValue(2, key);
    }

    @Override // ApmTracker 
    public void addTag(String key, String value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, value, this, 529724086632503L).isSupported) {
            return;
        }
        // The interface asks for tags in pairs, and this override passes them through on channel 2
        // without checking that.
        com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.addTag(2, key, value);
    }

    @Override // ApmTracker 
    public String getStringForTime(String key, long curTime) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, curTime, this, 529719791665206L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The caller supplies curTime, so the service formats the time against that value rather
        // than reading a clock here.
        return com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.getStringForTime(2, key, curTime);
    }

    @Override // ApmTracker 
    public String getStringForIndex(String key, int index) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, index, this, 529741266502195L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // index is passed through as given; its meaning is defined by the service.
        return com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.getStringForIndex(2, key, index);
    }
}
