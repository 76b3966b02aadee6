/*
 * This entry ends its own process as soon as an Application is attached, after storing the
 * Application through the base class.
 */
package com.zaltatro.janus.privacy

import android.app.Application
import android.os.Process
import process.ProcessNameProvider

/**
 * 接管进程后直接销毁进程
 */
class ExitProcessEntry(identity: ProcessNameProvider): BaseProcessEntry(identity) {

    /**
     * 设置Application后立即杀死当前进程
     */
    override fun setupApplication(app: Application) {
        super.setupApplication(app)
        // The process kills itself by its own pid.
        Process.killProcess(Process.myPid())
    }
}
