/*
 * Entry for enabled processes that keeps the base behaviour; its override only delegates to the
 * base class.
 */
package com.zaltatro.janus.privacy

import android.app.Application
import process.ProcessNameProvider

open class MainProcessEntry(identity: ProcessNameProvider): BaseProcessEntry(identity){

    override fun setupApplication(app: Application) {
        super.setupApplication(app)
    }
}
