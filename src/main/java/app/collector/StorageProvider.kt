/*
 * Top-level helpers for the collector: URL encoding, time formatting, the logger and preferences
 * obtained from other providers, and a SQL driver for the local database.
 */
@file:JvmName("StorageProvider")

package app.collector

import android.content.Context
import app.cash.sqldelight.db.SqlDriver
import com.lordaren.ixvanex.common.plugin.LogInterface
import com.lordaren.ixvanex.common.plugin.SharedPreferencesInterface
import com.lordaren.ixvanex.lib.base.db.SqliteDriver
import com.lordaren.ixvanex.lib.sqldelight.DataBase
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import provider.AbTestConfig
import provider.BatchPhase
import runtime.AppRuntime

fun String.urlEncode(): String {
    // Uses form encoding with UTF-8, so a space becomes '+', for example "a b" becomes "a+b".
    return URLEncoder.encode(this, "utf-8")
}

fun getLogger(): LogInterface = BatchPhase.getLogInterface()

fun getPreferences(): SharedPreferencesInterface = AbTestConfig.getPreferences()

/**
 * Each call builds a new driver on the file data-collector.db using the generated DataBase schema.
 */
fun createSqlDriver(): SqlDriver =
    SqliteDriver(DataBase.schema(), AppRuntime.getContext<Context>(), "data-collector.db")

fun currentTimeMillis(): Long = System.currentTimeMillis()

fun Long.formatTime(format: String): String {
    // A new formatter is made on every call and uses the default locale and time zone; an invalid
    // pattern throws IllegalArgumentException.
    val formatter = SimpleDateFormat(format)
    return formatter.format(Date(this))
}
