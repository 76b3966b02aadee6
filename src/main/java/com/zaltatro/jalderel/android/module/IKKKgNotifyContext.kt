package com.zaltatro.jalderel.android.module

import android.content.Context

/**
 * The owner of a KKKgNotifyObserver (a Jalderel render module): gives the context the observer
 * sends its page events to, null once the host has gone.
 */
interface IKKKgNotifyContext {
    fun getHostContext(): Context?
}
