/*
 * Sends exceptions thrown from download state and progress callbacks to ERM as short text
 * signatures. buildErrorMessage condenses a throwable into module, exception class and up to two
 * stack frames from the com.zaltatro packages. reportCallbackError picks code 998 or 999 and a
 * module name for it, and passes each kind through a one-shot flag, so one reporter instance
 * reports at most one state error and one progress error.
 */
package com.zaltatro.common.filemanager;

import android.text.TextUtils;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 收集回调异常
 */
public class CallbackErrorReporter {
	/**
	 * Gate for progress-callback errors: the first one clears it, and later ones return early.
	 */
	private boolean stateReported=true;
	/**
	 * Gate for state-callback errors, cleared the same way by the first one.
	 */
	private boolean progressReported=true;

	public CallbackErrorReporter() {
		 
	}
	public static String buildErrorMessage(String module, Throwable e) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(module, e, null, 515756852778035L);
            if (r.isSupported) return (String) r.result;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(module)) {
            sb.append(module).append('|');
        }
        sb.append(e.getClass().getSimpleName());
        // Counts down the frames still allowed; frames from other packages are skipped without
        // using it up.
        int max=2;
        for (StackTraceElement ste : e.getStackTrace()) {
            if(ste.getClassName().startsWith("com.zaltatro")) {
                sb.append("|").append(FileManager.formatStackElement(ste));
                max--;
                if(max<=0) break;
            }
        }
        return sb.toString();
    }
	
	/**
	 * 如果出现了此类异常就不会再上报相同类型的异常了，每启动只会上报一次，
	 * @param isState 是否是状态回调
	 */
	public void reportCallbackError(Throwable e,boolean isState){
	    if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(e, isState, this, 515752557810738L).isSupported) return;
	    try{
	        if(isState&&progressReported){
	            progressReported=false;
	        }else if(!isState&&stateReported){
                stateReported=false;
            }else{
                return;
            }
		    // The same flag picks the module text, so a state error gives callback-state with code
		    // 998.
		    int errcode = isState ? 998 : 999;
		    String module="callback-"+(isState?"state":"progress");
        	String msg= buildErrorMessage(module,e);
        	 
			ERM.getInstance().reportError(11703825, errcode, msg);
		 
	    }catch (Exception ex) {
	        DebugLog.reportException(ex);
	    }
	}

}
