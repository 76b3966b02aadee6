package app.stats.trace;

import android.content.Context;

import com.zaltatro.common.statistics.easytrace.task.RegisterEasyTraceTask;

import app.report5.ConfigEntry;

/**
 * 注册结果
 * The register outcome for the trace channel (EasyTraceReporter.report), sent next to the
 * RegisterEasyTraceTask of the default channel with the same record: entry path, register way
 * (weight) and result (version -1 = success, else the error code).
 */
public class RegisterResultTask extends RegisterEasyTraceTask {

    public RegisterResultTask(Context context, ConfigEntry registerRecord) {
        super(context, registerRecord);
    }
}
