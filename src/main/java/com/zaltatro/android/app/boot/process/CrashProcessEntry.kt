/*
 * Runs SpecialProcessEntry's application setup first, then initialises CrashInitializer with the
 * same application.
 */
package com.zaltatro.android.app.boot.process

import android.app.Application
import com.zaltatro.crash.CrashInitializer
import process.ProcessNameProvider

class CrashProcessEntry(identity: ProcessNameProvider) : SpecialProcessEntry(identity) {
    override fun setupApplication(app: Application) {
        super.setupApplication(app = app)
        CrashInitializer.init(app)
    }
}
