package com.zaltatro.framework.service.ipc.iservice.statis.apm;

import android.os.Binder;

/**
 * The fore-process binder registered as "@1:@jit:ApmCombineModel" (ServiceFactory builds a new one
 * per request). No client in this build sends it a transaction, so it serves only the Binder
 * basics (ping, descriptor); the APM work itself goes through "@1:@jit:ApmStatisManager".
 */
public class ApmCombineModel extends Binder {
}
