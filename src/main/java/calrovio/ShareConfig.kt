/*
 * Holds the lyric poster activity config in one shared object and answers share-screen queries
 * from it. Each getter first calls isActivityActiveNow, which requires the remote lyric activity
 * switch, centerSwitch equal to 1, and the current time inside the activity window. When that
 * check fails, getters return an empty string, null, 0 or a fixed default text instead of config
 * fields. The paper id is also cached, and later calls return the cache unless a refresh is asked
 * for.
 */
package calrovio

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.syvavo.SyvaVoUtils
import com.zaltatro.android.syvavo.entity.LyricPosterConfig
import com.zaltatro.android.syvavo.entity.ShareAfterText
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import skin.custom.SkinManager

/**
 * 分享配置统一管理
 */
object ShareConfig {

    // 配置数据，默认为 null
    @Volatile
    private var config: LyricPosterConfig? = null

    // 缓存 paper_id
    private var cachedPaperId: Int? = 0


    // region 工具

    /**
     * 判断活动是否在给定的配置下有效
     *
     * @param config 活动配置
     * @return 如果活动有效则返回 true，否则返回 false
     */
    fun isActivityActive(config: LyricPosterConfig?): Boolean {
        // Time in seconds since the epoch. When debug logging is on, the device clock replaces
        // server time.
        val serverTime =
            if (DebugLog.anyLogEnabled) System.currentTimeMillis() / 1000 else SystemUtils.getServerTime() / 1000

        return ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.lyricActivity, false)
                && config?.let {
            // Both ends of the window are inclusive: with start 1000 and end 2000, a server time
            // of 2000 still counts as active. A null config gives false.
            it.data?.centerSwitch == 1 &&
                    (serverTime in it.data?.activityStartTime as Long..it.data?.activityEndTime as Long)
        } ?: false
    }

    /**
     * 判断当前活动是否有效
     *
     * @return 如果活动有效则返回 true，否则返回 false
     */
    fun isActivityActiveNow(): Boolean {
        return isActivityActive(config)
    }

    /**
     * 标签可见时记录时间和次数，并隐藏标签
     */
    fun consumeNewTag(key: String?, lyricsPostNewTag: View?) {
        // A non-null tag on a visible view marks a badge not yet consumed. Clearing the tag below
        // turns repeat calls into no-ops.
        if (lyricsPostNewTag?.tag != null && lyricsPostNewTag.visibility == View.VISIBLE) {
            SyvaVoUtils.setNewTime(key, System.currentTimeMillis())
            SyvaVoUtils.setNewCount(key, SyvaVoUtils.getNewCount(key) + 1)
            lyricsPostNewTag.tag = null
            lyricsPostNewTag.visibility = View.GONE
        }
    }

    // endregion

    /**
     * 获取当前paperID
     * @param refresh 是否需要重新从配置读取
     */
    fun getActivityPaperId(refresh: Boolean): Int {
        // The cache starts at 0, so without refresh this returns the cached value, which may still
        // be 0.
        if (cachedPaperId != null && !refresh) {
            return cachedPaperId ?: 0
        }

        if (isActivityActiveNow()) {
            // A refresh stores the config's id, which may be null. A null id is reported as 0, and
            // the next call without refresh then reads the config again. When the activity is
            // inactive, the cache is left unchanged.
            cachedPaperId = config?.data?.activityPaperId
            return cachedPaperId ?: 0
        }

        return 0
    }

    fun getShareAfterText(): ShareAfterText? {
        return if (isActivityActiveNow()) {
            config?.data?.shareAfterText
        } else {
            null
        }
    }

    /**
     * 在活动有效的情况下，根据传入的标识符返回相应的图标
     *
     * @param isPlayerFragment 标识符，用于指示是否是播放页
     * @return 对应的图标，如果没有找到则返回空字符串
     */
    fun getShareIcon(isPlayerFragment: Boolean): String {
        return if (isActivityActiveNow()) {
            config?.data?.run {
                if (isPlayerFragment) playShareIcon else entrancePic
            }.orEmpty()
        } else {
            ""
        }
    }

    fun getDirectUrl(): String {
        return if (isActivityActiveNow()) {
            config?.data?.directUrl.orEmpty()
        } else {
            ""
        }
    }

    fun getGuideTip(): String {
        return if (isActivityActiveNow()) {
            config?.data?.guide_tip.orEmpty()
        } else {
            ""
        }
    }

    /**
     * 在活动有效的情况下，根据传入的方向返回相应的图片
     *
     * @param direction 图片方向，1 对应 leftCornerPic，3 对应 cornerPic，4 对应 bottomPic
     * @return 对应的图片路径，如果没有找到则返回空字符串
     */
    fun getBottomPicByDirection(direction: Int): String {
        if (!isActivityActiveNow() || config == null) {
            return ""
        }

        return when (direction) {
            // Empty names count as missing. Any direction other than 1, 3 or 4 gives an empty
            // string.
            1 -> config?.data?.leftCornerPic?.takeIf { it.isNotEmpty() }.orEmpty()
            3 -> config?.data?.cornerPic?.takeIf { it.isNotEmpty() }.orEmpty()
            4 -> config?.data?.bottomPic?.takeIf { it.isNotEmpty() }.orEmpty()
            else -> ""
        }
    }

    fun getConfig(): LyricPosterConfig? {
        return config
    }

    fun getQrcodeText(isTitle: Boolean): String {
        return if (isActivityActiveNow()) {
            config?.data?.run {
                if (isTitle) qrcodeTitle else qrcodeTip
            } ?: "长按识别可播放歌曲"
        } else {
            "长按识别可播放歌曲"
        }
    }

    fun applyQrcodeColor(textView: TextView?, isTitle: Boolean) {
        if (!isActivityActiveNow())
            return

        config?.data?.run {
            // Color.parseColor throws IllegalArgumentException for malformed color text. The catch
            // logs it, so a bad config value leaves the view unchanged.
            try {
                if (isTitle) {
                    if (!TextUtils.isEmpty(qrcodeTitleColor)) {
                        textView?.setTextColor(Color.parseColor(qrcodeTitleColor))
                        if (textView?.compoundDrawables != null) {
                            // Compound drawable slots can be null, hence d?. Each present drawable
                            // gets a filter built from the same title color.
                            for (d in textView.compoundDrawables) {
                                d?.colorFilter =
                                    SkinManager.getColorFilter(Color.parseColor(qrcodeTitleColor))
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(qrcodeTipColor)) {
                        textView?.setTextColor(Color.parseColor(qrcodeTipColor))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
