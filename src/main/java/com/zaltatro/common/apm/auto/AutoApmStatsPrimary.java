/*
 * Lazily created singleton that forwards each ApmClient call it overrides to ApmStatisService with
 * channel 1 as the first argument, and holds no state beyond the instance. begin, getStartTime,
 * putParam and end are thin wrappers: begin stores the current system time as a long under the
 * event key, putParam records a detail, and end records the event. Each overridden method first
 * lets SwordProxy answer when SwordSwitches.switches6 is set and the call is supported, and skips
 * the forwarding in that case.
 */
package com.zaltatro.common.apm.auto;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import apm.ApmClient;

/**
 * 以类型1转发到统计服务的单例
 */
public class AutoApmStatsPrimary extends ApmClient{
   /**
    * volatile so that the double-checked locking in getInstance hands other threads a fully
    * constructed object.
    */
   static volatile AutoApmStatsPrimary instance;
   /**
    * The private constructor leaves getInstance as the only way to get an object.
    */
   private AutoApmStatsPrimary() {
   }
   
   /** 请使用单例进行操作 */
   public static AutoApmStatsPrimary getInstance(){
       if (SwordSwitches.switches6 != null) {
           SwordProxyResult result = SwordProxy.proxy0Arg(null, 529749856436789L);
           if (result.isSupported) {
               return (AutoApmStatsPrimary) result.result;
           }
       }
       // The first check skips the lock once the instance exists; the second, inside the lock,
       // stops two racing threads from both constructing it.
       if(instance == null){
           synchronized (AutoApmStatsPrimary.class) {
               if(instance == null){
                   instance = new AutoApmStatsPrimary();
               }
           }
       }
       return instance;
   }

    @Override // apm.ApmClient
	public void recordEvent(String event) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(event, this, 529771331273778L).isSupported) {
            return;
        }
		// Every forwarding method here passes 1 as the first argument, while AutoApmStatsSecondary
		// passes 2 to the same service methods.
		com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.recordEvent(1, event);
	}

    @Override // apm.ApmClient
	public long getLongValue(String event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 529788511142966L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // The value comes straight from the service for channel 1; nothing is cached or adjusted
        // here.
        return com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.getLongValue(1, event);
    }

    @Override // apm.ApmClient
    public void putString(String key, String value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, value, this, 529784216175669L).isSupported) {
            return;
        }
        com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.putString(1, key, value);
    }

    @Override // apm.ApmClient
    public void putLong(String key, long value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, value, this, 529775626241075L).isSupported) {
            return;
        }
        com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.putLong(1, key, value);
    }
    
    @Override // apm.ApmClient
    public void recordWithDetail(String event, String key, String value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(event, key, value, this, 529767036306481L).isSupported) {
            return;
        }
        com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.recordWithDetail(1, event, key, value);
    }
    
    @Override // apm.ApmClient
    public String getStringValue(String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 529754151404086L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.getStringValue(1, key);
    }

    @Override // apm.ApmClient
    public void addTag(String key, String value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, value, this, 529762741339184L).isSupported) {
            return;
        }
        com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.addTag(1, key, value);
    }

    @Override // apm.ApmClient
    public String getStringForTime(String key, long curTime) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, curTime, this, 529758446371383L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.getStringForTime(1, key, curTime);
    }

    @Override // apm.ApmClient
    public String getStringForIndex(String key, int index) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, index, this, 529779921208372L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisService.getStringForIndex(1, key, index);
    }

    /** Starts an event: its start time (now) is kept under the event's key (PushManager's connect event). */
    public void begin(String event) {
        // The stored value is System.currentTimeMillis, so it follows the system clock; calling
        // begin again simply sends another putLong for the same key.
        putLong(event, System.currentTimeMillis());
    }

    /** The start time begin kept for the event. */
    public long getStartTime(String event) {
        // This only delegates to getLongValue, so it returns whatever the service reports for this
        // key on channel 1.
        return getLongValue(event);
    }

    /** Adds a detail to the event (recordWithDetail). */
    public void putParam(String event, String key, String value) {
        // Goes through recordWithDetail rather than putString, so the pair is sent with an event
        // record instead of being stored under its own key.
        recordWithDetail(event, key, value);
    }

    /** Closes the event (recordEvent). */
    public void end(String event) {
        recordEvent(event);
    }
}
