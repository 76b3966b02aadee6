/*
 * Turns a user-info change bundle into a collect or uncollect message event and posts it on the
 * default EventBus.
 */
package app.evlelio

import android.os.Bundle
import com.zaltatro.common.event.UserInfoChangeBridge
import de.greenrobot.event.EventBus
import app.payload.MessageEventInfo

class EvleLioEventPoster : UserInfoChangeBridge {
    override fun onUserInfoChanged(data: Bundle?) {
        val evleLioId = data?.getString("evleLioId")
        // A missing bundle, or an absent or empty id, posts nothing.
        if (evleLioId.isNullOrEmpty()) {
            return
        }
        // Only type 20 posts a collect event; any other type, including a missing key read as 0,
        // posts uncollect.
        when (data!!.getInt("type")) {
            20 -> {
                EventBus.getDefault().post(MessageEventInfo.ofCollect(evleLioId))
            }

            else -> {
                EventBus.getDefault().post(MessageEventInfo.ofUnCollect(evleLioId))
            }
        }
    }
}
