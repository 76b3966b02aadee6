/*
 * Adds nothing to BaseProcessEntry, and ProcessEntryCreator picks it for priorities above 100
 * except 101.
 */
package com.zaltatro.android.app.boot.process

import process.ProcessNameProvider

open class SpecialProcessEntry(identity: ProcessNameProvider) : BaseProcessEntry(identity)
