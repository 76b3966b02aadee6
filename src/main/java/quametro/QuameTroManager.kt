package quametro

import app.context2.AppState
import com.zaltatro.android.common.entity.Channel
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import java.io.File

/**
 * Ids are cached in a file-backed cache under "QuameTro" in the app files dir, so they survive
 * restarts.
 */
object QuameTroManager
{
    private val title = "每日心动雷达"
    private val musics = ArrayList<KGMusic>()

    private val cache = ACache.get(File(AppState.getContext().filesDir, "QuameTro"))

    private val maxIds = 300
    private val idsKey = "QuameTroIds"
    private val musicsKey = "QuameTroMusics"

    // heart radio -> "" or ids(split by ',')
    fun getIds(): String?
    {
        // Returns "" rather than null when nothing is cached, so callers never see null from here.
        val string = cache.getAsString(idsKey) ?: return ""
        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair("QuameTro:getIds", string)
        return string
    }

    fun isQuameTroPlaying(): Boolean
    {
        // The channel is checked only in repeat-one mode or when the queue is empty;
        // otherwise this is never heart radio.
        if (!PlaybackServiceUtil.isRepeatOne() && PlaybackServiceUtil.getQueueIndex2() > 0)
            return false

        val channel = PlaybackServiceUtil.getCurrentChannel()

        return isQuameTroChannel(channel)
    }

    // Whether the heart radio is the channel now playing, so the queue keeps being refilled from it.
    fun isEnabled(): Boolean
    {
        return isQuameTroChannel(PlaybackServiceUtil.getCurrentChannel())
    }

    fun isQuameTroChannel(channel: Channel?): Boolean
    {
        var b = false
        if (channel == null)
            return b

        // A channel matches if fmSort is 13, or if fmSort is 0 and its name equals title.
        if (channel.fmSort == 13)
            b = true
        else if (channel.fmSort == 0 && channel.fmName != null && title == channel.fmName)
            b = true

        return b

    }

    fun saveIds(ids: LongArray?)
    {
        // Null or empty input leaves the cache untouched. This also keeps deleteCharAt below from
        // running on an empty builder.
        if (ids == null || ids.isEmpty()) return

        val oldIds = cache.getAsString(idsKey) ?: ""
        val array = oldIds.split(",").toTypedArray()

        val sb = StringBuilder()

        // New ids go first, then older ones, capped at maxIds. For example, ids [5,6] with cached
        // "1,2" gives "5,6,1,2"; the oldest ids fall off past 300.
        for (i in 0 until maxIds)
        {
            if (i < ids.size + array.size)
            {
                if (i < ids.size)
                {
                    sb.append(ids[i])
                    sb.append(",")
                }
                else
                {
                    val idx = i - ids.size
                    if (idx < array.size)
                    {
                        sb.append(array[idx])
                        sb.append(",")
                    }
                }
            }
            else
            {
                break
            }
        }
        // Drops the trailing comma left by the last append.
        sb.deleteCharAt(sb.length - 1)

        cache.put(idsKey, sb.toString())

        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair("QuameTro:saveIds", sb.toString())
    }
}
