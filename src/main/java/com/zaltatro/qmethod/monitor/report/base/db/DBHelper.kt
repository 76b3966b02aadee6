/*
 * Holds one lazily built SQLite helper for the monitor's report database, and creates dbHandler
 * from that helper when the helper is constructed.
 */
package com.zaltatro.qmethod.monitor.report.base.db

import android.content.Context
import reportdb.CollectSpecialPlayUris
import kotlin.jvm.JvmStatic

class DBHelper(context: Context) : SqliteHelper(context, DATABASE_NAME, null) {

    val dbHandler: CollectSpecialPlayUris = CollectSpecialPlayUris.create(this)

    companion object {
        private const val DATABASE_NAME = "p_monitor_db"

        @Volatile
        private var helper: DBHelper? = null

        @JvmStatic
        fun getInstance(context: Context): DBHelper {
            // The volatile field lets later calls skip the lock, and the inner check keeps two
            // racing first callers from each building a helper.
            if (helper == null) {
                synchronized(this) {
                    if (helper == null) {
                        helper = DBHelper(context)
                    }
                }
            }
            return helper!!
        }
    }

}
