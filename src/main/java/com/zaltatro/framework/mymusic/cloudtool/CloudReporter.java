/*
 * Turns the outcomes of cloud requests into APM records keyed by an event name. reportSuccess
 * writes state 1. The error paths build a NetApmData from either a numeric code or a throwable and
 * pass it to reportError, which writes state 0 with error type, position and fs details. In both
 * the success and error paths the details are recorded before recordEvent is called for the event.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import androidx.annotation.IntRange;

import com.zaltatro.common.apm.auto.net.ResponseHandlerForApm;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import apm.ApmClient;
import exception.report.ErrorCodeHelper;
import netapm.NetApmData;
import retrofit2.HttpException;

public class CloudReporter {

    public static void reportSuccess(String event) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, null, 316590629431847L).isSupported) {
            return;
        }
        ApmClient.obtain().recordWithDetail(event, "state", "1");
        ApmClient.obtain().recordEvent(event);
    }

    /**
     * The annotation limits errorCode to zero or above; errorInfoFromCode turns the code into the
     * fs string.
     */
    public static void reportErrorCode(String event, @IntRange(from = 0, to = Integer.MAX_VALUE) int errorCode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(event, errorCode, null, 316599219366945L).isSupported) {
            return;
        }
        reportError(event, errorInfoFromCode(errorCode));
    }

    public static void reportException(String event, Throwable t) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(event, t, null, 316603514334242L).isSupported) {
            return;
        }
        reportError(event, errorInfoFromThrowable(t));
    }

    public static void reportError(String event, NetApmData data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(event, data, null, 316594924399648L).isSupported) {
            return;
        }
        // data must be non-null because its error type and fs are read; position is always written
        // as 01.
        ApmClient.obtain().recordWithDetail(event, "state", "0");
        ApmClient.obtain().recordWithDetail(event, "te", data.getErrorType());
        ApmClient.obtain().recordWithDetail(event, "position", "01");
        ApmClient.obtain().recordWithDetail(event, "fs", "" + data.getFs());
        ApmClient.obtain().recordEvent(event);
    }

    public static int getErrorCode(Throwable throwable) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(throwable, null, 316607809301539L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // HTTP failures are offset by 1000000, so a 404 becomes 1000404, and any Error maps to
        // 1000031; everything else is cast to Exception, so a Throwable that is neither Error nor
        // Exception throws ClassCastException here.
        if (throwable instanceof HttpException) {
            return ((HttpException) throwable).code() + 1000000;
        } else if (throwable instanceof Error) {
            return 1000031;
        } else {
            return ErrorCodeHelper.getErrorCode((Exception) throwable);
        }
    }


    public static NetApmData errorInfoFromThrowable(Throwable throwable) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(throwable, null, 316616399236133L);
            if (result.isSupported) {
                return (NetApmData) result.result;
            }
        }
        // The code from getErrorCode feeds both createApmData and setErrorCode; throwable must be
        // non-null because its message and class name are read next.
        int errorCode = getErrorCode(throwable);

        NetApmData netAPMData = ResponseHandlerForApm.createApmData(errorCode, "");
        netAPMData.setErrorCode(errorCode);
        netAPMData.setErrorMessage(throwable.getMessage());
        netAPMData.setErrorClass(throwable.getClass().getName());
        return netAPMData;
    }

    public static NetApmData errorInfoFromCode(@IntRange(from = 0, to = Integer.MAX_VALUE) int code) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(code, null, 316612104268836L);
            if (result.isSupported) {
                return (NetApmData) result.result;
            }
        }
        // For code 404, fs becomes the string 404 and the error type is fixed at E2; no error code
        // or message is set on this path.
        String message = code + "";
        NetApmData netAPMData = new NetApmData();
        netAPMData.setErrorType("E2");
        netAPMData.setFs(message);
        return netAPMData;
    }

    public static void reportStart(String event) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, null, 316586334464550L).isSupported) {
            return;
        }
        ApmClient.obtain().getStringValue(event);
    }
}
