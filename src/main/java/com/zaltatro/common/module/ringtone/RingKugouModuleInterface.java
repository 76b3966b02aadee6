/*
 * Defines one callback that receives a Bundle together with a FunctionTraceTask to dispatch.
 */
package com.zaltatro.common.module.ringtone;

import android.os.Bundle;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;

public interface RingKugouModuleInterface {
    void dispatchTrace(Bundle bundle, FunctionTraceTask functionTraceTask);
}
