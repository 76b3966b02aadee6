/*
 * Turns order and singer list items into tracking events and hands them to the report module
 * looked up through ConfigManager2's module manager. Each report method reads the user id, builds
 * a JSON payload from the item's fields, escapes its double quotes and sends it as a
 * BridgeRequest. Click events also pass the click area or position as the second argument.
 * describeSinger and statusLabel supply the readable star_tag and order_status values used by both
 * exposure and click events. Every report method catches any exception and only prints it, and
 * when no report module is found nothing is sent.
 */
package app.order

import app.bridge.modules.BridgeRequest
import app.bridge.modules.ReportModule
import app.elrelia.FrameBox
import app.config.ConfigManager2
import json.JsonArray2
import json.JsonObject2

/**
 * Song order list reporter
 * Handles various event tracking for the song order list
 */
object SongOrderReporter {
    private val seenKeys = mutableSetOf<String>()

    /**
     * Get ReportModule instance
     */
    private fun getReportModule(): ReportModule? {
        // The module is looked up by name on every call. The nullable cast yields null when
        // nothing is registered under that name, and every caller treats that as "skip reporting".
        // A module of another type would throw ClassCastException, which the callers' catch blocks
        // absorb.
        return ConfigManager2.getModuleManager().getModule("KKReportModule") as ReportModule?
    }

    /**
     * Describe streamer attributes
     */
    fun describeSinger(singer: FrameBox.SingerItem): String {
        // Segments are joined with "-" in a fixed order: area, age, sex label, then at most the
        // first two tags. An empty area, an age of zero or less and an empty tag list are left
        // out. Example: area "A", age 25, sex 2 and tags [x, y, z] give "A-25岁-女-x-y".
        val parts = mutableListOf<String>()
        if (singer.area.isNotEmpty()) {
            parts.add(singer.area)
        }
        if (singer.age > 0) {
            parts.add("${singer.age}岁")
        }
        // The sex segment is always added, and any value other than 1 or 2 maps to the last label.
        // The result is therefore never empty: with no area, age 0 and no tags it is just "保密".
        parts.add(
            when (singer.sex) {
                1 -> "男"
                2 -> "女"
                else -> "保密"
            }
        )
        if (singer.tagList.isNotEmpty()) {
            parts.addAll(singer.tagList.take(2))
        }
        return parts.joinToString("-")
    }

    /**
     * Get order status label
     */
    fun statusLabel(status: FrameBox.OrderStatus): String {
        // The when covers every OrderStatus case without an else branch, so a new case will not
        // compile until it gets a label here.
        return when (status) {
            FrameBox.OrderStatus.PENDING -> "待演唱"
            FrameBox.OrderStatus.SINGING -> "演唱中"
            FrameBox.OrderStatus.SETTLED -> "已结算"
            FrameBox.OrderStatus.CANCELLED -> "取消订单"
        }
    }

    /**
     * Report order list exposure - Batch reporting
     */
    fun reportOrderExposure(orderItems: List<FrameBox.OrderItem>) {
        try {
            // The id is read before the empty check, so a failure from UserIdProvider aborts even
            // the empty-list report through the catch block.
            val kugouId = UserIdProvider.getKugouId()

            // Report an empty list
            if (orderItems.isEmpty()) {
                // An empty list still sends the exposure event. Its argument is the string form of
                // an empty JsonArray2, sent without quote escaping.
                val reportModule = getReportModule()
                if (reportModule != null) {
                    val bridgeRequest = BridgeRequest().apply {
                        setName("ys_changyyt_mine_show")
                        setFirstArg(JsonArray2().toString())
                    }
                    reportModule.reportEvent(bridgeRequest)
                }
                return
            }

            // Build list of order information
            val orderList = orderItems.map { order ->
                mapOf(
                    "kgid" to kugouId,
                    "starid" to order.streamerKugouId,
                    "groupid" to order.groupId,
                    "songname" to (order.requestedSongs.firstOrNull() ?: ""),
                    "order_status" to statusLabel(order.status),
                    "order_time" to order.orderTime,
                    "order_id" to order.id
                )
            }

            // Each order map repeats the user id, and an order with no requested songs reports an
            // empty songname. Unlike the empty case and the singer exposure, this payload is an
            // object whose "list" key holds the order maps.
            val reportModule = getReportModule()
            if (reportModule != null) {
                val bridgeRequest = BridgeRequest().apply {
                    setName("ys_changyyt_mine_show")
                    val jsonObject = JsonObject2()
                    jsonObject.put("list", orderList)
                    val jsonValue = jsonObject.toString()
                    // Every double quote becomes a backslash followed by a quote, so {"list":...}
                    // is sent as {\"list\":...}. Every non-empty payload in this object is escaped
                    // the same way.
                    val jsonString = jsonValue.replace("\"", "\\\"")
                    setFirstArg(jsonString)
                }
                reportModule.reportEvent(bridgeRequest)
            }
        } catch (e: Exception) {
            // Failures are only printed to standard output. The caller gets no signal, and the
            // event is lost.
            println("Failed to report order list exposure: ${e.message}")
        }
    }

    /**
     * Report streamer list exposure - Batch reporting
     */
    fun reportSingerExposure(singerItems: List<FrameBox.SingerItem>) {
        try {
            val kugouId = UserIdProvider.getKugouId()

            // Report an empty list
            if (singerItems.isEmpty()) {
                val reportModule = getReportModule()
                if (reportModule != null) {
                    val bridgeRequest = BridgeRequest().apply {
                        setName("ys_changyyt_starlist_show")
                        setFirstArg(JsonArray2().toString())
                    }
                    reportModule.reportEvent(bridgeRequest)
                }
                return
            }

            // Build list of singer information
            val singerList = singerItems.map { singer ->
                mapOf(
                    "kgid" to kugouId,
                    "starid" to singer.kugouId,
                    "groupid" to singer.groupId,
                    "star_tag" to describeSinger(singer)
                )
            }

            // Each singer entry holds the same kgid, starid, groupid and star_tag fields that
            // reportSingerClick sends for a single singer.
            val reportModule = getReportModule()
            if (reportModule != null) {
                val bridgeRequest = BridgeRequest().apply {
                    setName("ys_changyyt_starlist_show")
                    
                    // Build a JSON array with one object per singer
                    val jsonArray = JsonArray2()
                    // Each map is copied key by key into its own JsonObject2. The argument is
                    // therefore a bare array of objects, not wrapped in a "list" key as in
                    // reportOrderExposure.
                    singerList.forEach { singerMap ->
                        val jsonObject = JsonObject2()
                        singerMap.forEach { (key, value) ->
                            jsonObject.put(key, value)
                        }
                        jsonArray.add(jsonObject)
                    }
                    
                    // Convert to string and escape double quotes
                    val jsonString = jsonArray.toString().replace("\"", "\\\"")
                    setFirstArg(jsonString)
                }
                reportModule.reportEvent(bridgeRequest)
            }
        } catch (e: Exception) {
            println("Failed to report singer list exposure: ${e.message}")
        }
    }

    /**
     * Report order list click
     * 
     * @param order Order item
     * @param clickArea Click area
     */
    fun reportOrderClick(order: FrameBox.OrderItem, clickArea: String) {
        try {
            val kugouId = UserIdProvider.getKugouId()

            val reportModule = getReportModule()
            if (reportModule != null) {
                val bridgeRequest = BridgeRequest().apply {
                    setName("ys_changyyt_mine_click")
                    
                    // firstArg: order information (JSON string)
                    val jsonObject = JsonObject2().apply {
                        // The fields and values match one entry of reportOrderExposure, sent as a
                        // single object.
                        put("kgid", kugouId)
                        put("starid", order.streamerKugouId)
                        put("groupid", order.groupId)
                        put("songname", order.requestedSongs.firstOrNull() ?: "")
                        put("order_status", statusLabel(order.status))
                        put("order_time", order.orderTime)
                        put("order_id", order.id)
                    }
                    val jsonString = jsonObject.toString().replace("\"", "\\\"") // Convert to JSON string and escape double quotes
                    setFirstArg(jsonString)
                    
                    // secondArg corresponds to clickArea
                    setSecondArg(clickArea)
                }
                // The click is sent only when the module lookup succeeded; otherwise it is dropped
                // without any message.
                reportModule.reportEvent(bridgeRequest)
            }
        } catch (e: Exception) {
            println("Failed to report order list click: ${e.message}")
        }
    }

    /**
     * Report appeal click
     * 
     * @param order Order item
     * @param clickPosition Click position
     */
    fun reportAppealClick(order: FrameBox.OrderItem, clickPosition: String) {
        try {
            val kugouId = UserIdProvider.getKugouId()

            val reportModule = getReportModule()
            if (reportModule != null) {
                val bridgeRequest = BridgeRequest().apply {
                    setName("ys_changyyt_mine_appeal_click")
                    
                    // firstArg: order information (JSON string)
                    val jsonObject = JsonObject2().apply {
                        // Appeal clicks send a reduced order payload with only the ids and the
                        // first requested song, without order_status or order_time.
                        put("kgid", kugouId)
                        put("starid", order.streamerKugouId)
                        put("groupid", order.groupId)
                        put("songname", order.requestedSongs.firstOrNull() ?: "")
                        put("order_id", order.id)
                    }
                    val jsonString = jsonObject.toString().replace("\"", "\\\"")
                    setFirstArg(jsonString)
                    
                    // secondArg: click position
                    setSecondArg(clickPosition)
                }
                reportModule.reportEvent(bridgeRequest)
            }
        } catch (e: Exception) {
            println("Failed to report appeal click: ${e.message}")
        }
    }

    /**
     * Report streamer list click
     * 
     * @param singer Streamer information
     * @param clickArea Click area
     */
    fun reportSingerClick(singer: FrameBox.SingerItem, clickArea: String) {
        try {
            val kugouId = UserIdProvider.getKugouId()

            val reportModule = getReportModule()
            if (reportModule != null) {
                val bridgeRequest = BridgeRequest().apply {
                    setName("ys_changyyt_starlist_click")
                    
                    // firstArg: streamer information (JSON string)
                    val jsonObject = JsonObject2().apply {
                        // This matches one element of the reportSingerExposure array, with
                        // star_tag built by describeSinger.
                        put("kgid", kugouId)
                        put("starid", singer.kugouId)
                        put("groupid", singer.groupId)
                        put("star_tag", describeSinger(singer))
                    }
                    val jsonString = jsonObject.toString().replace("\"", "\\\"")
                    setFirstArg(jsonString)
                    
                    // secondArg: click area
                    setSecondArg(clickArea)
                }
                reportModule.reportEvent(bridgeRequest)
            }
        } catch (e: Exception) {
            println("Failed to report singer list click: ${e.message}")
        }
    }
}
