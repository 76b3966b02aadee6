/*
 * Turns launch intents into integer source codes, sorts those codes into widget, door-entry and
 * special groups, and sends widget click and report trace events. getFrom reads boolean extras in
 * a fixed priority order and returns -1 when none applies. The is*From predicates and the two
 * build*Param functions key off the same code numbers, so adding a source means updating each of
 * them. buildWidgetParam and buildHonorDoorParam return a JSON string naming the source module, or
 * "" for an unknown code. All members sit in the companion and keep no state of their own.
 */
package app.playback2

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.context2.AppState
import app.core2.MediaActivityLauncher
import app.ringtone.RingtoneBridge
import app.stats.EasyTraceReporter
import com.zaltatro.android.appwidget.AppWidgetPrefs
import com.zaltatro.android.appwidget.AppWidgetStyleHelper
import com.zaltatro.android.appwidget.WidgetStyleRegistry
import com.zaltatro.android.appwidget.WidgetTypeUtil
import com.zaltatro.annotation.DontCheck
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import org.json.JSONException
import org.json.JSONObject

class WidgetBi {
    companion object {
        /** Java callers reach the companion as WidgetBi.instance. */
        @JvmField
        val instance: Companion = this

        /** A source code reportCheckKpi names: a widget, an Honor door entry or the special entry. */
        fun isSupportedType(from: Int): Boolean {
            return isWidgetFrom(from) || isHonorDoorFrom(from) || isSpecialFrom(from)
        }


        /**
         * A null intent, or one without the "isWiget" flag set, yields -1.
         */
        fun getFrom(intent: Intent?): Int {
            if (intent == null) {
                return -1
            }
            if (intent.getBooleanExtra("isWiget", false)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("dev_dau", "getFrom: 小组件")
                }
                // Only the first true flag in this chain counts. For example, an intent with both
                // from_widget1 and from_widget2 set yields 33.
                if (intent.getBooleanExtra("from_widget1", false)) {
                    return 33
                } else if (intent.getBooleanExtra("from_widget2", false)) {
                    return 34
                } else if (intent.getBooleanExtra("from_widget4", false)) {
                    return 35
                } else if (intent.getBooleanExtra("from_widget5", false)) {
                    return 46
                } else if (intent.getBooleanExtra("from_widget_honor", false)) {
                    return 47
                } else if (intent.getBooleanExtra("mi_player1", false)) {
                    return 48
                } else if (intent.getBooleanExtra("mi_player2", false)) {
                    return 49
                } else if (intent.getBooleanExtra("music_listening_statistics1", false)) {
                    return 50
                } else if (intent.getBooleanExtra("music_listening_statistics2", false)) {
                    return 51
                } else if (intent.getBooleanExtra("from_playlist_4_2", false)) {
                    return 52
                } else if (intent.getBooleanExtra("goldcoin_widget", false)) {
                    return 53
                } else if (intent.getBooleanExtra("from_listen_rank", false)) {
                    return 1036
                } else if (intent.getBooleanExtra("from_heart_beat_2_2", false)) {
                    return 39
                } else if (intent.getBooleanExtra("from_heart_beat_4_2", false)) {
                    return 40
                } else if (intent.getBooleanExtra("from_scene_2_2", false)) {
                    return 1037
                } else if (intent.getBooleanExtra("from_scene_4_2", false)) {
                    return 1038
                } else if (intent.getBooleanExtra("from_common_card", false)) {
                    return 1041
                } else if (intent.getBooleanExtra("from_kugou", false)) {
                    return 1042
                } else if (intent.getBooleanExtra("key_from_all_in_one", false)) {
                    return 1043
                }
            }
            return -1
        }

        fun isWidgetFrom(from: Int): Boolean {
            // These six codes join the thirteen that isWidgetSource accepts. Codes in the gap,
            // such as 1039 and 1040, return false.
            if (from == 1036 || from == 1037 || from == 1038 || from == 1041 || from == 1042 || from == 1043) {
                return true
            }
            return isWidgetSource(from)
        }

        fun isSpecialFrom(from: Int): Boolean {
            return from == 2100
        }

        fun isHonorDoorFrom(from: Int): Boolean {
            // The range is inclusive, covering the seven codes 2000 to 2006 that
            // buildHonorDoorParam names.
            return from in 2000..2006
        }

        fun isWidgetSource(from: Int): Boolean {
            // These are the codes getFrom returns before the 1036–1043 group; 39 and 40 come from
            // the heart-beat flags.
            if (from == 33 || from == 34 || from == 35 || from == 39 || from == 40 || from == 46 || from == 47 || from == 48 || from == 49 || from == 50 || from == 51 || from == 52 || from == 53) {
                return true
            }
            return false
        }

        fun sendClickBi(
            name: String?,
            typeName: String?,
            id: String?,
            source: String?,
            click: String?,
            entryApp: String?,
            page: String?,
            isNewStyle: String,
            svar5: String,
            ivar12: String
        ) {
            // The event also records the default ring path in svar6 and the device model in
            // ivar10. The manufacturer is sent twice, as the custom "mobile" field and as ivar11.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("widget_trace", "sendClickBI svar5: $svar5")
            }
            EasyTraceReporter.reportDefault(
                WidgetTraceTask(EasyTraceKeys2.WIDGET_CLICK)
                    .setIvar1(name).setIvar2(typeName).setIvar3(id).setIvar4(source)
                    .setSvar1(click).setSvar2(entryApp).setAbsSvar3(page).setSvar4(isNewStyle)
                    .setAbsSvar5(svar5).setAbsSvar6(RingtoneBridge.getDefaultRingPath())
                    .setCustom("mobile", getManufacturer())
                    .setIvar10(Build.MODEL).setIvar11(getManufacturer()).setIvar12(ivar12)
            )
        }

        fun reportBi(name: String?, typeName: String?, ivar3: String?, svar1: String?, svar2: String?) {
            val keys = EasyTraceKeys2.WIDGET_REPORT
            val builder = WidgetTraceTask(keys)
                .setIvar1(name).setIvar2(typeName).setIvar3(ivar3).setSvar1(svar1).setSvar2(svar2)
                .setAbsSvar6(RingtoneBridge.getDefaultRingPath())
                .setCustom("mobile", getManufacturer())
                .setIvar10(Build.MODEL).setIvar11(getManufacturer())
            // When the process is active, the event goes to RingtoneBridge with a Bundle instead
            // of being reported directly. The Bundle carries name, typeName, ivar3, svar1 and the
            // trace key id, and the builder is passed along with it.
            if (AppState.isProcessActive()) {
                val bundle = Bundle()
                bundle.putString("ivar1_str", name)
                bundle.putString("ivar2", typeName)
                bundle.putString("ivar3", ivar3)
                bundle.putString("svar1", svar1)
                bundle.putInt("KEY_PROCESS_REPORT_BI_ID", keys.getId())
                RingtoneBridge.openRingtoneArea(bundle, builder)
            } else {
                EasyTraceReporter.reportDefault(builder)
            }
        }

        fun buildWidgetParam(@DontCheck from: Int): String {
            val jsonObject = JSONObject()
            // Each known widget code maps to a fixed display label. Any other code yields "", and
            // the function then returns "" without building JSON.
            val widgetName = when (from) {
                33 -> {
                    "Vemus未音(4x1)"
                }

                34 -> {
                    "Vemus未音(4x2)"
                }

                35 -> {
                    "Vemus未音(4x4)"
                }

                39 -> {
                    "心动歌手(2x2)"
                }

                40 -> {
                    "心动歌手(4x2)"
                }

                46 -> {
                    "iPod"
                }

                47 -> {
                    "Vemus未音(4x2)-荣耀M卡"
                }

                48 -> {
                    "Vemus未音播放器(2x2)"
                }

                49 -> {
                    "Vemus未音播放器(4x2)"
                }

                50 -> {
                    "听歌统计(2x2)"
                }

                51 -> {
                    "听歌统计(4x2)"
                }

                52 -> {
                    "个推组件"
                }

                53 -> {
                    "每日福利"
                }

                1036 -> {
                    "好友听歌排行"
                }

                1037 -> {
                    "场景音乐快捷方式(2x2)"
                }

                1038 -> {
                    "场景音乐快捷方式(4x2)"
                }

                1041 -> {
                    "常用音乐功能"
                }

                1042 -> {
                    "Vemus未音"
                }

                1043 -> {
                    // The 1043 label depends on the current activity's "key_widget_type" extra,
                    // resolved by WidgetTypeUtil. A missing activity or intent, or an empty
                    // resolved name, falls back to the fixed default label.
                    val activity: Activity? = MediaActivityLauncher.getKGActivity()
                    val intent: Intent? = activity?.intent
                    var typeName = if ((activity == null || intent == null))
                        "" else WidgetTypeUtil.getTypeName(intent.getIntExtra("key_widget_type", 0))
                    if (TextUtils.isEmpty(typeName)) {
                        typeName = "万能组件"
                    }
                    typeName
                }

                else -> ""
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_dau", "buildWidgetPullUpIvar6: widgetName = $widgetName")
            }
            return if (!TextUtils.isEmpty(widgetName)) {
                try {
                    jsonObject.put("module_type", widgetName)
                    // Only codes 33, 34 and 35 add a "skin" field. Its value is the style stored
                    // for that provider class, named through the matching WidgetStyleRegistry
                    // provider, giving JSON like {"module_type":…,"skin":…}.
                    when (from) {
                        33 -> {
                            jsonObject.put(
                                "skin", AppWidgetStyleHelper.getStyleName(
                                    AppWidgetPrefs.getInstance().getStyleFromFile(
                                        "com.zaltatro.android.appwidget.KugouAppWidgetProvider1"
                                    ), WidgetStyleRegistry.provider1.getClassName()
                                )
                            )
                        }

                        34 -> {
                            jsonObject.put(
                                "skin", AppWidgetStyleHelper.getStyleName(
                                    AppWidgetPrefs.getInstance().getStyleFromFile(
                                        "com.zaltatro.android.appwidget.KugouAppWidgetProvider2"
                                    ), WidgetStyleRegistry.provider2.getClassName()
                                )
                            )
                        }

                        35 -> {
                            jsonObject.put(
                                "skin", AppWidgetStyleHelper.getStyleName(
                                    AppWidgetPrefs.getInstance().getStyleFromFile(
                                        "com.zaltatro.android.appwidget.KugouAppWidgetProvider4"
                                    ), WidgetStyleRegistry.provider4.getClassName()
                                )
                            )
                        }
                    }
                    // If building the JSON throws, the result is "", the same value as an unknown
                    // code.
                    jsonObject.toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ""
                }
            } else ""
        }

        fun buildHonorDoorParam(@DontCheck from: Int): String {
            val jsonObject = JSONObject()
            // The same label-then-JSON pattern applies to the door-entry codes, with no skin
            // field. Any code outside 2000–2006 yields "".
            val widgetName = when (from) {
                2000 -> {
                    "荣耀app其他建议"
                }

                2001 -> {
                    "每日推荐"
                }

                2002 -> {
                    "最近播放"
                }

                2003 -> {
                    "新歌榜单"
                }

                2004 -> {
                    "睡眠专区"
                }

                2005 -> {
                    "车载专区"
                }

                2006 -> {
                    "清晨歌单"
                }

                else -> ""
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_dau", "buildHonorDoorPullUpIvar6: widgetName = $widgetName")
            }
            return if (!TextUtils.isEmpty(widgetName)) {
                try {
                    jsonObject.put("module_type", widgetName)
                    jsonObject.toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ""
                }
            } else ""
        }

        fun getManufacturer(): String? {
            var manufacturer: String?
            try {
                manufacturer = Build.MANUFACTURER
                // A null manufacturer becomes "unknown", while an exception becomes "". Callers
                // can therefore receive the real name, "unknown" or "".
                if (null == manufacturer) {
                    manufacturer = "unknown"
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                manufacturer = ""
            }
            return manufacturer
        }

    }
}
