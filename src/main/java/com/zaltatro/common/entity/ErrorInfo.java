/*
 * Collects the details of one error report: class name, time, free-form values, exception text and
 * a stack signature. Exception text can be replaced or appended to piece by piece. The stack
 * signature is built from a Throwable by ThrowableStackAdapter. Every method except toString first
 * lets a supported SwordProxy result replace its body.
 */
package com.zaltatro.common.entity;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.crash.ThrowableStackAdapter;

public class ErrorInfo {
    private String className;

    private String time;

    private boolean isNdk;

    private String value1 = "";

    private String value2 = "";

    private String value3 = "";
    private String ndkName;
    private String logSendLog = "";
    private String exceptionInfo = "";
    private String stackTrace = "";

    /**
     * Starts at -1; no method of this class assigns it, so it changes only through direct writes
     * to the public field.
     */
    public long logId = -1;

    public void appendException(String exceptionInfo) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(exceptionInfo, this, 385640819678756L).isSupported)
            this.exceptionInfo += exceptionInfo;
    }

    public String getExceptionInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385632229744162L);
            if (result.isSupported)
                return (String)result.result;
        }
        return this.exceptionInfo;
    }

    public String getStackTrace() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385709539156516L);
            if (result.isSupported)
                return (String)result.result;
        }
        // Fills the signature on first read when it is null or empty. A read before any
        // setStackTrace call therefore gets the signature of a placeholder Throwable named
        // NoFeature instead of an empty string.
        if (TextUtils.isEmpty(this.stackTrace))
            setStackTrace(null);
        return this.stackTrace;
    }

    public void setClassName(String className) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(className, this, 385627934776865L).isSupported)
            this.className = className;
    }

    public void setExceptionInfo(String exceptionInfo) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(exceptionInfo, this, 385636524711459L).isSupported)
            this.exceptionInfo = exceptionInfo;
    }

    public void setStackTrace(Throwable throwable) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(throwable, this, 385713834123813L).isSupported) {
            // A null argument is replaced by the placeholder Throwable, so buildSignature always
            // receives a non-null value.
            if (throwable == null)
                throwable = new Throwable("NoFeature");
            this.stackTrace = ThrowableStackAdapter.buildSignature(throwable);
        }
    }

    public void setTime(String time) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(time, this, 385649409613350L).isSupported)
            this.time = time;
    }

    public void setValue1(String value1) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(value1, this, 385657999548448L).isSupported)
            this.value1 = value1;
    }

    public void setValue2(String value2) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(value2, this, 385666589483042L).isSupported)
            this.value2 = value2;
    }

    public String toString() {
        // Leaves out stackTrace and logId.
        return "errorInfo: className=" + this.className + " time=" + this.time + " isNdk=" + this.isNdk + " value1=" + this.value1 + " value2=" + this.value2 + " value3=" + this.value3 + " ndkName=" + this.ndkName + " logSendLog=" + this.logSendLog + " exceptionInfo=" + this.exceptionInfo;
    }
}
