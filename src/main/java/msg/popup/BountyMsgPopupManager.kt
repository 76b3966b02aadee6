/*
 * Turns incoming messages into a pending popup kept in settings and shows it as an H5 dialog. A
 * message qualifies when its tag and type pass the source check and its message JSON carries
 * jump.params.pop_url. showAnyPopup and showKnownPopup only save the newest qualifying message,
 * while showPopup and showPopupFromMsg save it and then show it. Only one pending record is stored
 * and each save overwrites it; showSavedPopup shows it, clears it and remembers its id so the same
 * message is not shown twice.
 */
package msg.popup

import app.msgcenter4.CylevelSourceChecker
import app.popupevent.BountyPopupSavedEvent
import com.zaltatro.android.aik.utils.AikCommonUtil
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.msgcenter.entity.MsgEntity
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import de.greenrobot.event.EventBus
import org.json.JSONObject

/**
 * 包赏消息弹窗管理
 * <p>
 * 用于处理包赏弹窗逻辑
 */
object BountyMsgPopupManager {

    /**
     * Holds the id of a dialog being shown; it is set before the dialog call and reset to 0 after,
     * so a call made in between skips the same record.
     */
    private var lastShownMsgId: Long = 0
    
    /**
     * 获取弹窗 URL
     */
    @JvmStatic
    fun getPopUrl(entity: MsgEntity?): String {
        return parsePopParams(entity)?.optString("pop_url").orEmpty()
    }

    /**
     * 判断消息是否可展示弹窗
     */
    @JvmStatic
    fun isPopupMsg(entity: MsgEntity?): Boolean {
        if (entity == null) return false
        return CylevelSourceChecker.isAnyAikSongCode(entity.tag, entity.msgtype) && getPopUrl(entity).isNotEmpty()
    }

    /**
     * 选择“包赏”弹窗消息，写入弹窗队列并触发消息
     */
    @JvmStatic
    fun showAnyPopup(entityArray: Array<MsgEntity?>?) {
        showLatestPopup(entityArray, allowUnknownSource = true)
    }

    /**
     * 只有来源为 1、2 的消息才出弹窗
     */
    @JvmStatic
    fun showKnownPopup(entityArray: Array<MsgEntity?>?) {
        showLatestPopup(entityArray, allowUnknownSource = false)
    }

    private fun isEligibleSource(entity: MsgEntity?, allowUnknownSource: Boolean): Boolean {
        if (entity == null) return false
        if (!isPopupMsg(entity) || entity.oldMsg) return false
        // Sources 1 and 2 always pass, source 0 passes only when allowUnknownSource is set, and
        // any other source never does.
        return when (entity.source) {
            1,
            2 -> true
            0 -> allowUnknownSource
            else -> false
        }
    }

    private fun showLatestPopup(entityArray: Array<MsgEntity?>?, allowUnknownSource: Boolean) {
        if (entityArray.isNullOrEmpty()) {
            return
        }
        // Nulls are filtered out by isEligibleSource, so the !! cannot fail. Example: msgid 5 from
        // source 0 and msgid 3 from source 1 gives 5 for showAnyPopup and 3 for showKnownPopup.
        val entity = entityArray
            .filter { isEligibleSource(it, allowUnknownSource) }
            .maxByOrNull { it!!.msgid }
            ?: return
        if (getPopUrl(entity).isEmpty()) {
            return
        }
        savePopupRecord(entity)
    }

    /**
     * 写入弹窗记录并立即展示
     */
    @JvmStatic
    fun showPopupFromMsg(entity: MsgEntity?): Boolean {
        if (!isPopupMsg(entity)) return false
        // If savePopupRecord returns early, the show step still runs on whatever record is already
        // pending.
        savePopupRecord(entity!!)
        showSavedPopup()
        return true
    }

    /**
     * 选择“包赏”弹窗消息，写入弹窗队列并触发消息
     */
    @JvmStatic
    fun showPopup(entity: MsgEntity?): Boolean {
        if (!isPopupMsg(entity)) return false
        savePopupRecord(entity!!)
        showSavedPopup()
        return true
    }

    private fun savePopupRecord(entity: MsgEntity) {
        val url = getPopUrl(entity)
        if (url.isEmpty()) return
        val setting = CommonSettingPrefs.getInstance()
        // A message already shown is not saved again.
        if (setting.getLastBountyPopupMsgId() == entity.msgid) return
        val record = JSONObject()
            .put("msgid", entity.msgid)
            .put("msgtype", entity.msgtype)
            .put("pop_url", url)
        // Replaces any earlier pending record; the posted event tells listeners a new one is
        // waiting.
        setting.setPendingBountyPopup(record.toString())
        EventBus.getDefault().post(BountyPopupSavedEvent())
    }

    /**
     * 展示保存的弹窗记录并清空队列
     */
    @JvmStatic
    fun showSavedPopup() {
        val setting = CommonSettingPrefs.getInstance()
        val json = setting.getPendingBountyPopup()
        if (json.isNullOrEmpty()) return
        try {
            val record = JSONObject(json)
            val msgId = record.optLong("msgid", 0L)
            val popUrl = record.optString("pop_url")
            if (msgId <= 0 || popUrl.isEmpty()) {
                setting.clearPendingBountyPopup()
                return
            }
            // This message was shown before, so the stale record is dropped.
            if (setting.getLastBountyPopupMsgId() == msgId) {
                setting.clearPendingBountyPopup()
                return
            }
            if (lastShownMsgId == msgId) {
                return
            }

            // 当前页面没有宿主 Activity 时不展示
            val activity = TopFragmentProvider.getCurrentFragment()?.activity
            // With no activity, the record stays pending for a later call.
            if (activity == null) {
                return
            }

            lastShownMsgId = msgId
            AikCommonUtil.showH5Dialog(
                null, true, popUrl,
                null, null, true, true, true
            )

            setting.setLastBountyPopupMsgId(msgId)
            setting.clearPendingBountyPopup()

            lastShownMsgId = 0
        } catch (e: Exception) {
            lastShownMsgId = 0
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("BountyMsgPopupManager", e)
            }
            // Any failure, including malformed JSON, discards the pending record so it is not
            // retried.
            setting.clearPendingBountyPopup()
        }
    }

    private fun parsePopParams(entity: MsgEntity?): JSONObject? {
        val content = entity?.message
        if (content.isNullOrEmpty()) {
            return null
        }
        return try {
            // A missing jump or params gives null, which makes getPopUrl return an empty string
            // and isPopupMsg return false.
            JSONObject(content).optJSONObject("jump")?.optJSONObject("params")
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("BountyMsgPopupManager", e)
            }
            null
        }
    }
}
