/*
 * Exception report task whose retry decision follows an environment flag: isRetryable returns
 * CommonEnvManager.isUnicomLoginEnabled unless SwordProxy supplies an answer first. Everything
 * else, including how the report is built and sent, comes from ExceptionReportTask with the given
 * context and data.
 */
package app.network.chianet;

import android.content.Context;

import app.user.CommonEnvManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import exception.report.ExceptionData;
import exception.report.ExceptionReportTask;

public class FlagAwareProtocol extends ExceptionReportTask {

    public FlagAwareProtocol(Context context, ExceptionData exceptionData) {
        super(context, exceptionData);
    }

    @Override
    public boolean isRetryable() {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy0Arg(this,491808116314667L);
 if (_result.isSupported) return (java.lang.Boolean)_result.result ;
}

        return CommonEnvManager.isUnicomLoginEnabled();
    }

}
