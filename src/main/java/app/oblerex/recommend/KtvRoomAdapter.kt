/*
 * Adapts the parent room-list adapter so each item inflates a fixed room layout and gets a
 * gradient mask. When online users are switched on, it shows avatars and an online count instead
 * of the parent's online info. Every override first offers the call to SwordProxy and returns
 * early when the proxy reports it supported. The flag is read on each bind, so setShowOnlineUsers
 * affects only items bound after it is called. The companion's mask helper is static and takes
 * both the view and the drawable as arguments.
 */
package app.oblerex.recommend

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltatro.common.R
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.ktv.android.oblerex.entity.IKtvCenterRoomEntity
import com.zaltatro.ktv.android.oblerex.entity.Room
import com.zaltatro.ktv.android.oblerex.entity.UserData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Locale

class KtvRoomAdapter<T : IKtvCenterRoomEntity>(context: Context) : KtvCenterRoomAdapter<T>(context) {

    override fun bindLayoutHeights(holder: RoomViewHolder) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(holder, this, 137396004310037L).isSupported) {
            return
        }
        // The field is passed as it stands and the drawable the helper returns is discarded, so
        // the field is not updated here.
        applyMaskDrawable(holder.getMaskView(), maskDrawable)

    }

    /**
     * Off by default, so items use the parent's online info until this is enabled.
     */
    private var showOnlineUsers: Boolean = false

        private var maskDrawable: Drawable? = null

    fun setShowOnlineUsers(showOnlineUsers: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(showOnlineUsers, this, 137387414375443L).isSupported) {
            return
        }
        this.showOnlineUsers = showOnlineUsers
    }


    override fun inflateItemView(inflater: LayoutInflater, parent: ViewGroup): View {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy2Arg(inflater, parent, this, 137391709342740L)
            if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as View;
                }
        }
        // attachToRoot is false, so the view is returned unattached and parent only supplies
        // layout params.
        return inflater.inflate(R.layout.ktv_center_b_room_view_item, parent, false)
    }


    override fun bindOnlineInfo(holder: RoomViewHolder, room: T) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(holder, room, this, 137404594244631L).isSupported) {
            return
        }
        if (!showOnlineUsers) {
            super.bindOnlineInfo(holder, room)
            return
        }
        // Starts from the room's own list; the branches below may swap it for a one-element list
        // holding only the host avatar.
        var iconData = room.onlineUserList
        val ktvUserData = UserData()
        ktvUserData.img_url = room.headImg
        // A closed room shows a fixed message in place of the count and returns before the count
        // format below; with no host avatar, the original online list is shown unchanged.
        if (Room.isRoomClosed(room)) {
            holder.getOnlineCountView()?.text = "房主休息了"
            ViewUtils.setVisible(holder.getOnlineCountView())
            var head = room.headImg

            // a closed room shows only the host's avatar when there is one
            if (!head.isNullOrEmpty()) {
                iconData = ArrayList<UserData>()
                iconData.add(ktvUserData)
            }

            holder.getOnlineUsersLayout()?.updateUserIcons(iconData)
            return
        }
        // An open room with no listed users falls back to the host avatar alone, even when headImg
        // is null, so the icon row is not given an empty list here.
        if (iconData.isNullOrEmpty()) {
            iconData = ArrayList<UserData>()
            iconData.add(ktvUserData)
        }
        holder.getOnlineUsersLayout()?.updateUserIcons(iconData)
        // For example, an audienceCount of 12 formats as 12人在线.
        holder.getOnlineCountView()?.text = String.format(Locale.CHINESE, "%d人在线", room.audienceCount)
        ViewUtils.setVisible(holder.getOnlineCountView())
    }


    override fun bindModeAndLabel(holder: RoomViewHolder, room: T) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(holder, room, this, 137400299277334L).isSupported) {
            return
        }
        // The parent binds first, so the lines below only adjust its result.
        super.bindModeAndLabel(holder, room)
        // Only an empty, non-null description gets the default tag text; a null one keeps whatever
        // the parent set.
        if (room.roomModeDesc?.isEmpty() == true) {
            holder.getTagView()?.text = "歌房"
        }
        // The tag and its container are shown whatever the parent decided.
        holder.getTagView()?.setVisibility(View.VISIBLE)
        holder.getTagContainer()?.setVisibility(View.VISIBLE)
    }

    companion object{
        /**
         * Sets the mask as the view's background and returns the drawable used, building one when
         * none is given; a null view only skips setting the background.
         */
        fun applyMaskDrawable(maskView: View?, maskDrawable: Drawable?): Drawable? {
            if (SwordSwitches.switches2 != null) {
                val swordProxyResult = SwordProxy.proxy2Arg(maskView, maskDrawable, this, 137378824440849L)
                if (swordProxyResult.isSupported) {
                        return swordProxyResult.result as Drawable?;
                    }
            }
            var maskDrawable: Drawable? = maskDrawable
            if (maskDrawable == null) {
                // dark at the top and bottom edges, clear in the middle
                val gradientColors =
                        intArrayOf(0x33000000, 0, 0, 0x99000000.toInt())
                // The four colours are spread evenly top to bottom: about 20% black at the top,
                // clear from one third to two thirds, and about 60% black at the bottom.
                // 0x99000000 exceeds Int range, so toInt turns it into the negative ARGB int.
                maskDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
            }
            maskView?.setBackgroundDrawable(maskDrawable)
            return maskDrawable
        }
    }

}
