/*
 * Implements EventCache on a SQLDelight database and a preferences store, which the companion
 * creates once and every instance shares. Each method wraps the shared driver in a new DataBase
 * and runs one generated query. insert adds a row tagged with the build number, queryEvents turns
 * rows back into CacheEvent objects, and markSent and deleteByIds act on row ids. Start times are
 * read from preferences, not from the database.
 */
package app.datacache

import app.cache.CacheEvent
import app.cache.LastSentFailInfo
import app.cash.sqldelight.db.SqlDriver
import app.collector.createSqlDriver
import app.collector.getPreferences
import app.device2.AppInfo2
import app.logging.Logger2
import com.lordaren.ixvanex.common.plugin.SharedPreferencesInterface
import com.lordaren.ixvanex.lib.sqldelight.DataBase

class SqlEventCache : EventCache() {

    companion object {
        /**
         * These are created once, when the companion is first used, so all instances read the same
         * preferences and write through one driver.
         */
        private val preferences: SharedPreferencesInterface = getPreferences()
        private val driver: SqlDriver = createSqlDriver()
    }

    override fun insert(event: CacheEvent) {
        // Any failure here, including in the row-id lookup below, is printed and swallowed, so the
        // caller is never told that an event was not stored.
        try {
            val dataBase = DataBase.create(driver)
            dataBase.queries
                .insert(
                    event.type,
                    event.bussniss,
                    event.data,
                    event.time.toLong(),
                    AppInfo2.getBuildNumber().toLong()
                )

            // The id of the last inserted row is read only so that it can be logged, and it is not
            // returned.
            val rowIdQuery = DataBase.create(driver).queries.getLastInsertRowId()
            val rowId = rowIdQuery.executeAsOne()
            Logger2.log("xyz-debug", "新插入的行的ID是：" + rowId)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs one delete per id with no surrounding transaction, so a failure partway through leaves
     * the earlier ids already deleted.
     */
    override fun deleteByIds(ids: List<Int>) {
        ids.forEach {
            DataBase.create(driver).queries.delete(it.toLong())
        }
    }

    override fun queryState(type: String): LastSentFailInfo? {
        val record = DataBase.create(driver).queries.findSentFailRecord(type).executeAsOneOrNull()
        var lastSentFailInfo: LastSentFailInfo? = null
        if (record != null) {
            lastSentFailInfo =
                LastSentFailInfo(
                    record._id.toInt(),
                    (record.first_post_time?.toInt() ?: 0),
                    (record.lastsent_begin_id?.toInt() ?: 0)
                )
        }
        return lastSentFailInfo
    }

    override fun getPendingCount(): Int {
        try {
            // A null count and a thrown query error both end up reporting 0.
            val count = DataBase.create(driver).queries.getDataSize().executeAsOneOrNull()
            var i = 0
            if (count != null) {
                i = count.toInt()
            }
            return i
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * If the key is absent, the current time from AppInfo2 is returned, and getLastStartTime
     * follows the same rule with its own key.
     */
    override fun getStartTime(): Int {
        return preferences.get(
            "data_collect_starttime",
            AppInfo2.getCurrentTimeMillis()
        ).toInt()
    }

    override fun getLastStartTime(): Int {
        return preferences.get(
            "data_collect_last_starttime",
            AppInfo2.getCurrentTimeMillis()
        ).toInt()
    }

    override fun getLastSentTime(): Long {
        // Returns the app_version of the row from getLeastAppVersion, or the current build number
        // when there is no row or that column is null.
        val record = DataBase.create(driver).queries.getLeastAppVersion().executeAsOneOrNull()
        if (record != null) {
            val appVersion = record.app_version
            if (appVersion != null) {
                return appVersion
            }
        }
        return AppInfo2.getBuildNumber().toLong()
    }

    override fun queryEvents(
        type: String,
        beginId: Int,
        endId: Int
    ): Array<CacheEvent> {
        val queryEvents = mutableListOf<CacheEvent>()
        val lastSentTime = getLastSentTime();
        // A positive endId selects rows from beginId to endId; otherwise both ids are ignored and
        // rows are selected by type and the getLastSentTime value. For example, queryEvents(t, 5,
        // 0) ignores the 5.
        if (endId > 0) {
            DataBase.create(driver).queries.queryDataWithEndId(beginId.toLong(), endId.toLong(), type)
                .executeAsList()
                .forEach {
                    // Rows with a null type, data, business field or time are skipped, so they do
                    // not fail the whole read.
                    if (it.type != null && it.data_ != null && it.bussiniss != null
                        && it.time != null
                    ) {
                        val newEvent = CacheEvent(
                            it.type, it.bussiniss,
                            it.data_, it.time.toInt()
                        )
                        // Stores the row id on the event, in the same form as the ids that
                        // deleteByIds and markSent take.
                        newEvent.eventId = it._id.toInt()
                        queryEvents.add(newEvent)
                    }
                }
        } else {
            DataBase.create(driver).queries.queryData(lastSentTime, type)
                .executeAsList()
                .forEach {
                    if (it.type != null && it.data_ != null && it.bussiniss != null
                        && it.time != null
                    ) {
                        val newEvent = CacheEvent(
                            it.type, it.bussiniss,
                            it.data_, it.time.toInt()
                        )
                        newEvent.eventId = it._id.toInt()
                        queryEvents.add(newEvent)
                    }
                }
        }

        return queryEvents.toTypedArray()
    }

    /**
     * Widens each Int to Long for the generated updateSentInfo query.
     */
    override fun markSent(lastSentTime: Int, beginId: Int, endId: Int) {
        DataBase.create(driver).queries
            .updateSentInfo(lastSentTime.toLong(), beginId.toLong(), endId.toLong())
    }

}
