/*
 * Exception report task that takes its retry decision from CommonEnvManager rather than its
 * parent. isRetryable returns that manager's login flag unless the SwordProxy hook answers first.
 * The constructor passes the context and exception data straight to ExceptionReportTask.
 */
package net.torbeto;

import android.content.Context;

import app.user.CommonEnvManager;
import exception.report.ExceptionData;
import exception.report.ExceptionReportTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SocketRetryHelper extends ExceptionReportTask {

	public SocketRetryHelper(Context context, ExceptionData exceptionData) {
		super(context, exceptionData);
	}

	@Override
	public boolean isRetryable() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405449209143328L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return CommonEnvManager.isUnicomLoginEnabled();
	}

}
