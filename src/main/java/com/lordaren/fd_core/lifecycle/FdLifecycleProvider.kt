/*
 * Uses a content provider's onCreate hook to pass the Application to FdLifecycleRegistry. The
 * platform creates content providers before Application.onCreate runs. Every data operation is a
 * stub that returns null or zero.
 */
package com.lordaren.fd_core.lifecycle

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import registry.FdLifecycleRegistry

class FdLifecycleProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // The context is non-null here because the platform attaches a context to the provider
        // before calling onCreate; its applicationContext is cast to Application.
        val mApplication = context!!.applicationContext as Application
        FdLifecycleRegistry.register(mApplication)
        // Returning true tells the platform the provider loaded successfully.
        return true
    }

    override fun query(
        uri: Uri,
        projectionArg: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

}
