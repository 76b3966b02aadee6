/*
 * Plain data holder for a fee task's display and origin details, attached to a task through
 * FeeTask.setTaskInfo. The constructor gives type, title and description non-null defaults and
 * sets count to 0, while code and the origin fields keep Java's defaults of 0 or null until set.
 * The getters and setters for the first group pass through the SwordProxy check first, as in
 * FeeTask; the origin setters assign directly.
 */
package com.zaltatro.common.valrenix.framework;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FeeTaskInfo {
    private String description;
    private String title;
    private int code;
    private int count;
    private String type;
    /**
     * SOURCE retention and no elements, so the compiler discards it and it has no run-time effect;
     * nothing in this class applies it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeeTaskType {
    }

    /**
     * Empty strings mean getTitle and getDescription return non-null values until a setter stores
     * null.
     */
    public FeeTaskInfo() {
        type = "Default";
        title = "";
        description = "";
        count = 0;
    }

    public String getDescription() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535728451001909L);if(localSwordProxyResult.isSupported){return (String)localSwordProxyResult.result;}}
        return description;
    }

    public String getTitle() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535719861067315L);if(localSwordProxyResult.isSupported){return (String)localSwordProxyResult.result;}}
        return title;
    }

    public int getCount() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535737040936503L);if(localSwordProxyResult.isSupported){return ((Integer)localSwordProxyResult.result).intValue();}}
        return count;
    }

    public String getType() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535711271132721L);if(localSwordProxyResult.isSupported){return (String)localSwordProxyResult.result;}}
        return type;
    }

    public void setDescription(String description) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(description,this,535732745969206L).isSupported){return;}
        this.description = description;
    }

    public void setCode(int code) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(code),this,535749925838898L).isSupported){return;}
        this.code = code;
    }

    public void setTitle(String title) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(title,this,535724156034612L).isSupported){return;}
        this.title = title;
    }

    /**
     * Any int is stored as given, negatives included; no range check happens here.
     */
    public void setCount(int count) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(count),this,535741335904304L).isSupported){return;}
        this.count = count;
    }

    /**
     * Replaces the "Default" type set by the constructor; null is stored as given.
     */
    public void setType(String type) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(type,this,535715566100018L).isSupported){return;}
        this.type = type;
    }

    // Where the fee task comes from: module ("Listen", "Ringtone"), action ("play", "download"),
    // mode, the priced quality name and a free-form extra. Stored as given, like the fields above.
    private String module;
    private String action;
    private int mode;
    private String quality;
    private String extra;

    /**
     * Unlike the setters above, these assign directly with no SwordProxy check.
     */
    public void setModule(String module) {
        this.module = module;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
