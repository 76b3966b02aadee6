/*
 * Times one tracked operation in three spans (overall, request and view loading) from timestamps
 * the caller passes to the on… callbacks, then posts the bean to ApmStatisticsManager once every
 * required span is measured. Every start and duration field uses -2 to mean "not set", and
 * isValidTime, hasStarted and the send checks all test against it. onStart must come first:
 * request and view-loading starts are dropped until startTime is set. With autoSendStatic each
 * successful end callback tries to post at once; otherwise the caller posts through
 * checkStaticOverAndSend. Each method first lets SwordProxy answer when SwordSwitches.switches6 is
 * set and the call is supported.
 */
package com.zaltatro.common.apm;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public abstract class ApmBean {

    /**
     * Kind code printed in every log line and in toString; reset leaves it as it is.
     */
    public int type = -2;
    
    /**
     * Each duration stays -2 until its end callback measures it, and checkAndSend treats -2 in a
     * required span as not finished.
     */
    public long totalDuration = -2;
    public long loadViewsDuration = -2;
    public long requestDuration = -2;
    
    /**
     * Starts at 1 and reset restores it; in this class only toString reads it.
     */
    public int state = 1;
    /**
     * These two flags make checkAndSend wait for requestDuration and loadViewsDuration
     * respectively before posting.
     */
    public boolean needRequestTime = false;
    public boolean needLoadViewsTime = false;
    /**
     * When true, each successful end callback calls checkAndSend right away, and
     * checkStaticOverAndSend refuses to post.
     */
    public boolean autoSendStatic = true;
    /** totaldration使用request和loadviews的混合计算值 */
    public boolean useCombinedTiming = true;
    /**
     * Printed by toString only; it stays -1 until a caller sets it, and reset does not touch it.
     */
    public float pickupPercent = -1f;
    public HashMap<String, String> externalParams;// 需要记录的其它信息
    /**
     * Private start marks, written only by onStart, onStartLoadViews and onStartRequest and
     * cleared by reset.
     */
    private long startTime = -2;
    private long startLoadViewsTime = -2;
    private long startRequestTime = -2;
    /**
     * When set, checkAndSend reports all three durations as 0 before posting; reset clears it.
     */
    private boolean zeroTimings = false;

    /**
     * Name of the concrete measurement, used in the onEnd failure log and as the prefix of
     * toString.
     */
    public abstract String getApmName();

    /**
     * 用于确认是否符合发送静态报告的检查
     */
    private boolean checkAndSend(boolean withResult) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(withResult, this, 530054799119412L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Posting waits while a required span is still -2: the request time when needRequestTime
        // is set, view loading when needLoadViewsTime is set, and the total when combined timing
        // is off, since then only onEnd fills it.
        if(this.needRequestTime && (this.requestDuration == -2)){
            if(DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("vz-ApmBean", type + " onEnd --checkStaticOver--fail 1");
            }
            return false;
        }
        if(this.needLoadViewsTime && (this.loadViewsDuration == -2)){
            if(DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("vz-ApmBean", type + " onEnd --checkStaticOver--fail 2");
            }
            return false;
        }
        if(!this.useCombinedTiming && this.totalDuration == -2){
            if(DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("vz-ApmBean", type + " onEnd --checkStaticOver--fail 3");
            }
            return false;
        }
        // The total runs from startTime to whichever phase ends later. Example: startTime 1000,
        // startRequestTime 1100 and requestDuration 300 give a request end of 1400;
        // loadViewsDuration 500 gives 1500; the total is 1500 - 1000 = 500.
        if(this.useCombinedTiming){
            long requestDuration = startRequestTime + this.requestDuration;
            long loadViewsDuration = startTime + this.loadViewsDuration;
            this.totalDuration = Math.max(requestDuration, loadViewsDuration) - this.startTime;
        }
        // Zeroing comes after the combined calculation so it overrides that result, but before
        // ktv_datetime so an explicit total still wins.
        if(zeroTimings){
            this.totalDuration = 0;
            this.requestDuration = 0;
            this.loadViewsDuration = 0;
        }
        // A numeric ktv_datetime value replaces the total. A value that does not parse, including
        // null, throws inside the try, and the computed total is kept.
        if(this.externalParams != null){
            if(externalParams.containsKey("ktv_datetime")){
                try {
                    this.totalDuration = Integer.valueOf(externalParams.get("ktv_datetime"));
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        // The bean itself is posted, so the manager sees the fields as they are now; returning
        // true means a post was made.
        ApmStatisticsManager.postStatistic(this);
        return true;
    }
    
    /**
     * True for any value except the -2 unset mark, so 0 or a negative measured time still counts
     * as valid.
     */
    public static boolean isValidTime(long time){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(time, null, 530093453825589L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return time != -2;
    }
    
    /** 确保可以调用发送静态报告函数，调用即发送 */
    public boolean checkStaticOverAndSend() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 530059094086709L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // With autoSendStatic the end callbacks already post on their own, so this manual path
        // returns false without posting.
        if(this.autoSendStatic){
            if(DebugLog.anyLogEnabled){
                DebugLog.logErrorPair("vz-ApmBean", "checkStaticOverAndSend failed because has setted autoSendStatic true");
            }
            return false;
        }
        return checkAndSend(true);
    }


    public boolean hasStarted() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 530071978989104L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Only onStart moves startTime off -2, and only reset puts it back.
        return startTime != -2;
    }
    
    public boolean hasRequestStarted(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 530076273956401L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return startRequestTime != -2;
    }

    /** 整个统计流程开始的时间 */
    public long getStartTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 530063389054006L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return startTime;
    }
    
    /**
     * Calling this again moves the start without clearing any measured span; use reset between
     * runs.
     */
    public void onStart(long currentTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(currentTime, this, 530024734347829L).isSupported) {
            return;
        }
        startTime = currentTime;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-ApmBean", type + " onStart currentTime" + currentTime + " " + this);
        }
    }

    public void onStartRequest(long currentTime){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(currentTime, this, 530046209184818L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-ApmBean", type + " onStartRequest currentTime" + currentTime + " " + this);
        }
        // A request start before onStart is dropped, which leaves hasRequestStarted false and
        // turns onEndRequest into a logged no-op.
        if(startTime != -2){
            startRequestTime = currentTime;
        }else{
            if(DebugLog.anyLogEnabled){
                DebugLog.logErrorPair("vz-ApmBean", type + " onStartRequest failed because startime "+startTime + " " + this);
            }
        }
    }
    
    public void onStartLoadViews(long currentTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(currentTime, this, 530033324282423L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-ApmBean", type + " onStartLoadViews currentTime" + currentTime);
        }
        // Without an overall start the load-views mark stays -2, so onEndLoadViewsByLoadStart will
        // later fail as well.
        if(this.startTime != -2){
            this.startLoadViewsTime = currentTime;
        }else{
            if(DebugLog.anyLogEnabled){
                DebugLog.logErrorPair("vz-ApmBean", type + " onStartLoadViews failed because startime "+this.startTime);
            }
        }
    }

    public void onEndLoadViews(long currentTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(currentTime, this, 530041914217521L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-ApmBean", type + " onEndLoadViews currentTime" + currentTime + " " + this);
        }
        if(this.startTime != -2){
        	// Measured from the overall start, not from the load-views mark. Example: startTime
        	// 1000 and currentTime 1500 give 500.
        	this.loadViewsDuration = currentTime - this.startTime;
            if(this.autoSendStatic){
                checkAndSend(true);
            }
        }else{
            if(DebugLog.anyLogEnabled){
                DebugLog.logErrorPair("vz-ApmBean", type + " onEndLoadViews failed because startime "+this.startTime + " " + this);
            }
        }
        
    }
    
    public void onEndLoadViewsByLoadStart(long currentTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(currentTime, this, 530037619250224L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-ApmBean", type + " onEndLoadViews currentTime" + currentTime);
        }
        // Measured from startLoadViewsTime instead. Example: startTime 1000, startLoadViewsTime
        // 1200 and currentTime 1500 give 300 here, against 500 from onEndLoadViews.
        if(this.startLoadViewsTime != -2){
            this.loadViewsDuration = currentTime - this.startLoadViewsTime;
            if(this.autoSendStatic){
                checkAndSend(true);
            }
        }else{
            if(DebugLog.anyLogEnabled){
                DebugLog.logErrorPair("vz-ApmBean", type + " onEndLoadViews failed because mStartLoadTime "+this.startLoadViewsTime);
            }
        }
        
    }

    public void onEnd(long currentTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(currentTime, this, 530029029315126L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-ApmBean", type + " onEnd currentTime" + currentTime);
        }
        // This is honoured only when useCombinedTiming is false; with the default true it always
        // takes the logged failure branch, and checkAndSend derives the total instead.
        if(this.startTime != -2 && !this.useCombinedTiming){
            this.totalDuration = currentTime - this.startTime;
            if(this.autoSendStatic){
                checkAndSend(true);
            }
        }else{
            if(DebugLog.anyLogEnabled){
                DebugLog.logErrorPair("vz-ApmBean", type + " onEnd failed because startime "+this.startTime + " which:" + getApmName());
            }
        }
    }
    
    public void onEndRequest(long currentTime){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(currentTime, this, 530050504152115L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("vz-ApmBean", type + " onEndRequest currentTime" + currentTime);
        }
        // The request span needs onStartRequest first; the result is stored even when
        // autoSendStatic is off, for a later checkStaticOverAndSend.
        if(this.startRequestTime != -2){
            this.requestDuration = currentTime - this.startRequestTime;
            if(this.autoSendStatic){
                checkAndSend(true);
            }
        }else{
            if(DebugLog.anyLogEnabled){
                DebugLog.logErrorPair("vz-ApmBean", type + " onEndRequest failed because mStartRequestTime "+this.startRequestTime);
            }
        }
        
    }

    /**
     * Clears timing state and external params but keeps type, pickupPercent and the
     * needRequestTime, needLoadViewsTime, autoSendStatic and useCombinedTiming flags.
     */
    public void reset() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 530016144413235L).isSupported) {
            return;
        }
        totalDuration = -2;
        loadViewsDuration = -2;
        requestDuration = -2;
        state = 1;
        externalParams = null;
        startTime = -2;
        startRequestTime = -2;
        startLoadViewsTime = -2;
        zeroTimings = false;
    }

    public HashMap<String, String> getExternalParams() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 530067684021303L);
            if (result.isSupported) {
                return (HashMap) result.result;
            }
        }
        return externalParams;
    }

    /**
     * Takes effect only at the next checkAndSend; the measured fields stay as they are until then.
     */
    public void setZeroTimings(boolean b) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(b, this, 530020439380532L).isSupported) {
            return;
        }
        this.zeroTimings = b;
    }

    @Override
    public String toString() {
        // Durations print in the order total, request, load views, and the start marks in the
        // order overall, load views, request.
        return getApmName() + "@" + this.hashCode() + " {type:" + type + " [" + totalDuration + "," + requestDuration
                + "," + loadViewsDuration + "] state " + state 
                + ", mExternalParams " + externalParams + ";\t " + startTime + ", " + startLoadViewsTime + 
                ", " + startRequestTime + ", mPickupPercent" + pickupPercent;
    }
}
