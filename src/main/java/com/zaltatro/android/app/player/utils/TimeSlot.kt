package com.zaltatro.android.app.player.utils

/**
 * 灵宝时段 pag：MORNING 05-09 点，DEFAULT 09-22 点，NIGHT 22-05 点（见 LingBaoPagResourceManager.currentTimeSlot）。
 */
enum class TimeSlot(val pagFileName: String) {
    MORNING("lingbao_time_morning.pag"),
    DEFAULT("lingbao_time_default.pag"),
    NIGHT("lingbao_time_night.pag");
}
