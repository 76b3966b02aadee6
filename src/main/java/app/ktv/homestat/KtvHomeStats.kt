/*
 * Builds and sends KTV home-page and list-page analytics events through EventReporter, all from
 * static companion functions that hold no state. Each public entry point turns a fragment, a room
 * entity, a module config or a friend entry into event arguments, then makes one onEvent call.
 * Room and opus payloads are JSONObjects filled with string values and serialized by JsonHelper.
 * Most card-style values depend only on the two KtvSwitchFlags flags, read at call time. List-page
 * context comes from the fragment's parent AbsKTVCenterFragment and its center type.
 */
package app.ktv.homestat

import analytics.EventReporter
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.context2.AppState
import com.zaltatro.common.utils.NumberParser
import com.zaltatro.ktv.android.oblerex.activity.AbsKTVCenterFragment
import com.zaltatro.ktv.android.oblerex.entity.CardRoom
import com.zaltatro.ktv.android.oblerex.entity.IKtvCenterRoomEntity
import com.zaltatro.ktv.android.oblerex.entity.IconList
import com.zaltatro.ktv.android.oblerex.entity.ObleRexInfoBiV2
import com.zaltatro.ktv.android.oblerex.entity.KTVOpusInfoBi
import com.zaltatro.ktv.android.oblerex.entity.KtvCenterFuncsCardConfig
import com.zaltatro.ktv.android.oblerex.entity.KtvFriendStatisticInfo
import com.zaltatro.ktv.android.oblerex.entity.KtvPageInfo
import com.zaltatro.ktv.android.main.help.KtvSwitchFlags
import jsonutil.JsonHelper
import org.json.JSONObject

/**
 * KTV 首页 / 列表页 统计上报
 */
class KtvHomeStats {

    companion object {

        /**
         * Maps a page-source string to the module source code. For example, "3" gives "1002". Any
         * other string, including an empty one, gives "".
         */
        private fun String.toModuleSource(): String = when (this) {
            "1" -> "1001"
            "2" -> "1003"
            "3" -> "1002"
            "4" -> "1004"
            else -> ""
        }

        /**
         * Types 0 to 12 each get a fixed code, so type 2 gives "1001". Any other type gives "1003"
         * only when jumpUrl is non-empty; otherwise it gives "".
         */
        private fun KtvCenterFuncsCardConfig.toModuleCardCode(): String = when (type) {
            0 -> "1015"
            1 -> "1008"
            2 -> "1001"
            3 -> "1013"
            4 -> "1002"
            5 -> "1010"
            6 -> "1005"
            7 -> "1004"
            8 -> "1006"
            9 -> "1009"
            10 -> "1007"
            11 -> "1012"
            12 -> "1014"
            else -> if (!jumpUrl.isNullOrEmpty()) "1003" else ""
        }

        /**
         * Reports one friend icon under the given event name. The friend type chooses the
         * room-type argument, and any type outside 0, 1, 3 and 4 returns before anything is sent.
         */
        private fun IconList.FriendList.report(event: String, pageFrom: String) {
            val stat = KtvFriendStatisticInfo()
            stat.friend_kgid = playerId
            val roomType = when (type) {
                0 -> {
                    // Only type 0 carries a room id. The string is parsed by NumberParser into the
                    // long field.
                    stat.room_id = NumberParser.parseLongOrZero(roomId)
                    "1"
                }
                1 -> "2"
                3 -> "0"
                4 -> "3"
                else -> return
            }
            EventReporter.onEvent(
                AppState.getContext(), event, "", stat.toJsonString(), roomType, pageFrom.toModuleSource()
            )
        }

        /**
         * Converts a list page type to the cid used in list-page payloads. For example, 7 gives 3,
         * and any value outside 1 to 9, including 0, gives 4.
         */
        private fun Int.toCardId(): Int = when (this) {
            1 -> 2
            2 -> 6
            3 -> 7
            4 -> 8
            5 -> 9
            6 -> 11
            7 -> 3
            8 -> 10
            9 -> 1
            else -> 4
        }

        /**
         * Resolves the list-page label from the parent fragment's center type. It returns "" when
         * the fragment is null, when its parent is not an AbsKTVCenterFragment, or when the center
         * type is unknown.
         */
        private fun Fragment?.listPageType(): String {
            val parentCenter = this?.parentFragment
            if (parentCenter !is AbsKTVCenterFragment) return ""
            return when (parentCenter.getCenterType()) {
                1001 -> "hm_hp_ktv"
                1002 -> "hm_hp_card"
                1003 -> "hm_live_ktv"
                1004 -> "hm_ktv_tab"
                else -> ""
            }
        }

        @JvmStatic
        fun isInKtvTab(fragment: Fragment?): Boolean {
            // This uses the same parent and center-type check as listPageType, where 1004 maps to
            // "hm_ktv_tab".
            val parentAbs = fragment?.parentFragment
            return parentAbs is AbsKTVCenterFragment &&
                parentAbs.getCenterType() == 1004
        }

        /**
         * The receiver is never read, so the result depends only on the switch flags. The check
         * flag wins and gives "1", the play flag gives "2", and neither gives "3".
         */
        private fun IKtvCenterRoomEntity?.cardType(): String {
            val rm = KtvSwitchFlags
            return (if (rm.isQmCheckEnabled) 1 else if (rm.isQmPlayEnabled) 2 else 3).toString()
        }

        /**
         * Runs the block on a fresh JSONObject and returns the string that JsonHelper produces
         * from it.
         */
        private inline fun buildJson(block: JSONObject.() -> Unit): String =
            JSONObject().apply(block).let { JsonHelper.toJsonString(it) }

        /** 首页曝光 */
        fun onHomeShow(from: Int) {
            EventReporter.onEvent(AppState.getContext(), "cc_oblerex_hp_show", from.toString())
        }

        /** 列表页曝光 */
        fun onListPageShow(fragment: Fragment?, pageType: Int) {
            val params = KtvPageInfo().apply {
                listpg_type = fragment.listPageType()
                // For example, pageType 1 is sent as cid 2.
                cid = pageType.toCardId()
            }
            EventReporter.onEvent(AppState.getContext(), "cc_listpg_expo", params.toJsonString())
        }

        /** 列表页卡片曝光 */
        fun onRoomShow(
            fragment: Fragment?,
            pageType: Int,
            data: IKtvCenterRoomEntity?,
            position: Int,
        ) {
            // A null entity still sends the event, with an empty payload string from roomInfoJson.
            EventReporter.onEvent(
                AppState.getContext(), "cc_listpg_rm_expo", roomInfoJson(fragment, pageType, data, position)
            )
        }

        /** 列表页卡片点击 */
        fun onRoomClick(
            fragment: Fragment?,
            pageType: Int,
            data: IKtvCenterRoomEntity?,
            position: Int,
        ): ObleRexInfoBiV2? {
            val roomInfo = buildRoomInfo(fragment, pageType, data, position)
            // The same object is sent and then returned, so the caller gets exactly the values
            // that were reported. When data is null, the event carries "" and null is returned.
            EventReporter.onEvent(AppState.getContext(), "cc_listpg_rm_click", roomInfo?.toJsonString() ?: "")
            return roomInfo
        }

        private fun buildRoomInfo(fragment: Fragment?, pageType: Int, data: IKtvCenterRoomEntity?, position: Int): ObleRexInfoBiV2? {
            // With no entity there is nothing to report, so the function returns null here.
            data ?: return null
            val listPageType = fragment.listPageType()
            // A positive opusId chooses the opus payload. Its in-room status and opus room id are
            // read only when the entity is a CardRoom, and they default to 0 otherwise.
            val roomInfo = if (data.opusId > 0) KTVOpusInfoBi().apply {
                opus_id = data.opusId
                is_in_room = (data as? CardRoom)?.inRoomStatus ?: 0
                room_id = (data as? CardRoom)?.opusRoomId ?: 0L
            } else ObleRexInfoBiV2().apply { room_id = data.roomId }
            roomInfo.listpg_type = listPageType
            roomInfo.cid = pageType.toCardId()
            roomInfo.rm_index = position
            roomInfo.left_tag = data.roomModeDesc.orEmpty()
            // The card style defaults to 1. Only the KTV tab label switches it to getCardType.
            roomInfo.card_type = 1
            if ("hm_ktv_tab" == listPageType) roomInfo.card_type = getCardType()
            // A platformRoomType of 1 becomes business_type 2, and every other value becomes 1.
            roomInfo.business_type = if (data.platformRoomType == 1) 2 else 1
            return roomInfo
        }

        private fun roomInfoJson(fragment: Fragment?, pageType: Int, data: IKtvCenterRoomEntity?, position: Int): String =
            buildRoomInfo(fragment, pageType, data, position)?.toJsonString().orEmpty()

        /** 伴奏分享卡点击 */
        fun onOpusClick(fragment: Fragment?, data: IKtvCenterRoomEntity?, position: Int, clickType: Int) {
            EventReporter.onEvent(
                AppState.getContext(), "hmchang_oblerex_listpg_opus_click", buildOpusClickParams(position, data, clickType)
            )
        }

        /** 仅在 ktv tab 内上报：有房间号按房间卡点击上报，否则按伴奏分享卡点击上报 */
        fun onRoomClickInKtvTab(fragment: Fragment?, data: IKtvCenterRoomEntity?, position: Int, clickType: Int) {
            // Nothing is reported outside the KTV tab.
            if (isInKtvTab(fragment)) {
                // A null entity counts as roomId 0, so it goes to the opus branch.
                if ((data?.roomId ?: 0L) > 0) {
                    EventReporter.onEvent(
                        AppState.getContext(), "hmchang_oblerex_listpg_rm_click", buildRoomClickParams(position, data, clickType)
                    )
                } else {
                    onOpusClick(fragment, data, position, clickType)
                }
            }
        }

        /**
         * 当前开关对应的卡片样式
         */
        fun getCardType(): Int {
            // The check flag is tested first, so it gives 2 even when the play flag is also on.
            val rm = KtvSwitchFlags
            return if (rm.isQmCheckEnabled) {
                2
            } else if (rm.isQmPlayEnabled) {
                3
            } else {
                1
            }
        }

        /**
         * 伴奏分享卡通用参数：卡片位置与卡片样式；
         * [KtvSwitchFlags.isQmCheckEnabled] 开启时另带作品与伴奏字段。
         */
        private fun IKtvCenterRoomEntity?.fillCardParams(jsObj: JSONObject, rn: Int) {
            // 卡片位置
            JsonHelper.put(jsObj, "rn", rn.toString())
            // The card style is decided in the same branch that adds the opus fields, so the opus
            // and accompaniment fields appear only when card_type is "1".
            val cardType = when {
                KtvSwitchFlags.isQmCheckEnabled -> {
                    JsonHelper.put(jsObj, "opus_kgid", this?.opusKGUserId.toString())
                    JsonHelper.put(jsObj, "opus_id", this?.opusId.toString())
                    // The accompaniment fields are optional. The string field is added only when
                    // it is non-empty, and the numeric one only when it is positive.
                    if (!TextUtils.isEmpty(this?.opusAccMid)) {
                        JsonHelper.put(jsObj, "opus_qm_acc_id", this?.opusAccMid.toString())
                    }
                    if ((this?.opusAccSongId ?: 0) > 0) {
                        JsonHelper.put(jsObj, "opus_kgchang_acc_id", this?.opusAccSongId.toString())
                    }
                    1
                }
                KtvSwitchFlags.isQmPlayEnabled -> 2
                else -> 3
            }
            // 卡片样式
            JsonHelper.put(jsObj, "card_type", cardType.toString())
        }

        /** 普通K歌房卡片点位公共字段 */
        private fun IKtvCenterRoomEntity?.fillRoomParams(jsObj: JSONObject, rn: Int) {
            JsonHelper.put(jsObj, "rn", rn.toString())
            // platformRoomType 1 is sent as room_type "2", while any other value or a null entity
            // is sent as "1".
            JsonHelper.put(jsObj, "room_type", (if (this?.platformRoomType == 1) 2 else 1).toString())
            // This style comes from cardType(), so it follows the switch flags rather than the
            // entity.
            JsonHelper.put(jsObj, "card_type", cardType())
            // A missing entity is sent as roomid "0".
            JsonHelper.put(jsObj, "roomid", (this?.roomId ?: 0L).toString())
        }

        /** 伴奏分享卡曝光 */
        fun onOpusExpo(fragment: Fragment?, pageType: Int, data: IKtvCenterRoomEntity?, position: Int) {
            // The payload is built only from position and data. The fragment and pageType
            // arguments do not reach it.
            EventReporter.onEvent(
                AppState.getContext(), "hmchang_oblerex_listpg_opus_exp", buildOpusExpoParams(position, data)
            )
        }

        /**
         * The click payload is the shared card fields plus click_type, which is always added here.
         */
        private fun buildOpusClickParams(rn: Int, entity: IKtvCenterRoomEntity?, clickType: Int): String = buildJson {
            entity.fillCardParams(this, rn)
            JsonHelper.put(this, "click_type", clickType.toString())
        }

        private fun buildOpusExpoParams(rn: Int, entity: IKtvCenterRoomEntity?): String = buildJson {
            entity.fillCardParams(this, rn)
        }

        /** 普通K歌房卡片曝光 */
        fun onRoomExpoInKtvTab(fragment: Fragment?, pageType: Int, data: IKtvCenterRoomEntity?, position: Int) {
            EventReporter.onEvent(
                AppState.getContext(), "hmchang_oblerex_listpg_rm_exp", buildRoomExpoParams(position, data)
            )
        }

        /** 普通K歌房卡片点击参数，click_type 仅在卡片样式为 1 时上报 */
        private fun buildRoomClickParams(rn: Int, entity: IKtvCenterRoomEntity?, clickType: Int): String = buildJson {
            // Unlike fillRoomParams, this builder repeats the flag check itself so that click_type
            // is added only in the check-flag branch.
            JsonHelper.put(this, "rn", rn.toString())
            val cardType = when {
                KtvSwitchFlags.isQmCheckEnabled -> {
                    JsonHelper.put(this, "click_type", clickType.toString())
                    1
                }
                KtvSwitchFlags.isQmPlayEnabled -> 2
                else -> 3
            }
            JsonHelper.put(this, "room_type", (if (entity?.platformRoomType == 1) 2 else 1).toString())
            JsonHelper.put(this, "card_type", cardType.toString())
            JsonHelper.put(this, "roomid", (entity?.roomId ?: 0L).toString())
        }

        private fun buildRoomExpoParams(rn: Int, entity: IKtvCenterRoomEntity?): String = buildJson {
            entity.fillRoomParams(this, rn)
        }

        /** 顶部模块曝光（按模块类型） */
        fun onModuleShowByType(type: Int, pageFrom: String) {
            // The config carries only the given type, so its code comes from the type table. For a
            // type outside 0 to 12, the code depends on the config's default jumpUrl.
            onModuleShow(KtvCenterFuncsCardConfig().apply { this.type = type }, pageFrom)
        }

        /** 顶部模块曝光（config=配置实体） */
        fun onModuleShow(config: KtvCenterFuncsCardConfig, pageFrom: String) {
            // The third argument is left empty. The module code and the page source follow it.
            EventReporter.onEvent(
                AppState.getContext(), "cc_oblerex_hp_top_module_show", "", config.toModuleCardCode(), pageFrom.toModuleSource()
            )
        }

        /** 顶部模块点击（按模块类型） */
        fun onModuleClickByType(type: Int, pageFrom: String) {
            onModuleClick(KtvCenterFuncsCardConfig().apply { this.type = type }, pageFrom)
        }

        /** 顶部模块点击（config=配置实体） */
        fun onModuleClick(config: KtvCenterFuncsCardConfig, pageFrom: String) {
            // This is the click counterpart of onModuleShow. It uses the same code mapping and the
            // same argument layout.
            EventReporter.onEvent(
                AppState.getContext(), "cc_oblerex_hp_top_module_click", "", config.toModuleCardCode(), pageFrom.toModuleSource()
            )
        }

        /** KTV好友 曝光（userInfo=好友数据） */
        fun onFriendShow(userInfo: IconList.FriendList, pageFrom: String) {
            // An unknown friend type sends no event.
            userInfo.report("cc_oblerex_hp_friend_show", pageFrom)
        }

        /** KTV好友 点击（userInfo=好友数据） */
        fun onFriendClick(userInfo: IconList.FriendList, pageFrom: String) {
            // This uses the same type filter and room-id rule as onFriendShow.
            userInfo.report("cc_oblerex_hp_friend_click", pageFrom)
        }
    }
}
