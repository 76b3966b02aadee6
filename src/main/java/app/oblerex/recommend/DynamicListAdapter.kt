/*
 * Binds KTV room entities into small room cards. createItemView inflates the card, and
 * RoomViewHolder looks up its child views once. bindItem then fills the cover, mode tag, singing
 * line, room name and online info, in that order. The mic-user and online-count parts, the mode
 * parts and the item layout are open so subclasses can replace them. pageType picks which singer
 * name, if any, follows the song name.
 */
package app.oblerex.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.zaltatro.android.common.widget.KGSpectrumAnimView
import com.zaltatro.common.R
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.ktv.android.common.util.ImageUrlUtil
import com.zaltatro.ktv.android.oblerex.entity.CardRoom
import com.zaltatro.ktv.android.oblerex.entity.IKtvCenterRoomEntity
import com.zaltatro.ktv.android.oblerex.entity.MicUser
import com.zaltatro.ktv.android.oblerex.entity.Room
import com.zaltatro.ktv.android.oblerex.entity.UserData
import com.zaltatro.ktv.android.oblerex.view.KtvCenterFunCardOnlineLayout
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.textview.KGUITextView
import java.util.Locale

open class DynamicListAdapter<T : IKtvCenterRoomEntity>(
    context: Context,
    private val pageType: Int,
) : CenterRoomAdapter<T, DynamicListAdapter.RoomViewHolder>(context) {

    /**
     * Subclasses override this to use another layout; it must contain the ids RoomViewHolder looks
     * up, or those views stay null and their binding is skipped.
     */
    open fun createItemView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.ktv_oblerex_center_list_item_mode_small_card, parent, false)
    }

    /**
     * Each child view is found once, when the holder is created, and may be null if the layout
     * lacks its id. Every binder therefore calls these getters with ?.
     */
    open class RoomViewHolder(itemView: View) : CenterRoomAdapter.RoomViewHolder(itemView) {
        private val coverView: KGUIImageView? =
            ViewUtils.findView(itemView, R.id.ktv_center_oblerex_cover) as KGUIImageView?
        private val tagView: KGUITextView? =
            ViewUtils.findView(itemView, R.id.ktv_center_oblerex_tag_tag) as KGUITextView?
        private val spectrumView: KGSpectrumAnimView? =
            ViewUtils.findView(itemView, R.id.ktv_center_oblerex_singing_anim) as KGSpectrumAnimView?
        private val singingSongView: KGUITextView? =
            ViewUtils.findView(itemView, R.id.ktv_center_oblerex_singing_song_name) as KGUITextView?
        private val roomNameView: KGUITextView? =
            ViewUtils.findView(itemView, R.id.ktv_center_oblerex_name) as KGUITextView?
        private val onlineUsersLayout: KtvCenterFunCardOnlineLayout? =
            ViewUtils.findView(itemView, R.id.ktv_center_oblerex_online_usr_layout) as KtvCenterFunCardOnlineLayout?
        private val onlineCountView: KGUITextView? =
            ViewUtils.findView(itemView, R.id.ktv_center_oblerex_online_person_count) as KGUITextView?
        private val waitSingView: KGUITextView? =
            ViewUtils.findView(itemView, R.id.ktv_center_oblerex_wait_sing) as KGUITextView?
        private val hotTopLabelView: KGUIImageView? =
            ViewUtils.findView(itemView, R.id.ktv_oblerex_card_hot_top_label) as KGUIImageView?

        fun getCoverView(): KGUIImageView? = coverView
        fun getTagView(): KGUITextView? = tagView
        fun getRoomNameView(): KGUITextView? = roomNameView
        fun getOnlineCountView(): KGUITextView? = onlineCountView
        fun getOnlineUsersLayout(): KtvCenterFunCardOnlineLayout? = onlineUsersLayout
        fun getHotTopLabelView(): KGUIImageView? = hotTopLabelView
        fun getSpectrumView(): KGSpectrumAnimView? = spectrumView
        fun getSingingSongView(): KGUITextView? = singingSongView
        fun getWaitSingView(): KGUITextView? = waitSingView
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomViewHolder {
        return RoomViewHolder(createItemView(inflater, parent))
    }

    /**
     * Left empty; nothing here depends on configuration.
     */
    override fun onConfigurationChanged() {}

    override fun bindItem(holder: RoomViewHolder, item: T, position: Int) {
        bindCover(holder, item, position)
        bindModeInfo(holder, item)
        bindSingerInfo(holder, item)
        bindRoomName(holder, item)
        bindOnlineInfo(holder, item)
    }

    /**
     * 在线人数等数据
     */
    open fun bindOnlineInfo(holder: RoomViewHolder, item: T) {
        // Only CardRoom items carry mic users. Any other entity type, or an empty list, leaves
        // this false and shows the wait-sing view instead.
        var hasOnlineMicUser = false
        val cardRoom = (item as? CardRoom)
        // toList copies the list, so the loop below works on a snapshot.
        val takeMicList: List<MicUser>? = cardRoom?.micUserList?.toList()
        if (takeMicList?.isNotEmpty() == true) {
            hasOnlineMicUser = true
            val userDataList: MutableList<UserData> = mutableListOf()
            takeMicList.forEach {
                // Only the head image is carried over into each UserData for the avatar row.
                userDataList.add(UserData().apply {
                    img_url = it.headImg
                })
            }
            holder.getOnlineUsersLayout()?.updateUserIcons(userDataList)
        }
        // Exactly one of the avatar row and the wait-sing view is visible after this.
        holder.getOnlineUsersLayout()?.setVisibility(if (hasOnlineMicUser) VISIBLE else GONE)
        holder.getWaitSingView()?.setVisibility(if (hasOnlineMicUser) GONE else VISIBLE)

        // The count appears only for an open room with more than zero audience; e.g. a count of 12
        // is formatted with the Chinese locale into "12人在线".
        val existsAudienceCount = !Room.isRoomClosed(item)
                && item.getAudienceCount() > 0
        if (existsAudienceCount) {
            holder.getOnlineCountView()?.setText(String.format(Locale.CHINESE, "%d人在线", item.getAudienceCount()))
            ViewUtils.setVisible(holder.getOnlineCountView())
        } else {
            ViewUtils.setGone(holder.getOnlineCountView())
        }
    }

    /**
     * 模式等数据
     */
    open fun bindModeInfo(holder: RoomViewHolder, item: T) {
        if (StringUtils2.isNotEmpty(item.getRoomModeDesc())) {
            holder.getTagView()?.text = item.getRoomModeDesc()
            holder.getTagView()?.visibility = VISIBLE
        } else {
            holder.getTagView()?.visibility = GONE
        }

        // A missing label uses INVISIBLE rather than GONE, so the label keeps its space and the
        // card layout does not shift between items.
        if (StringUtils2.isNotEmpty(item.getRoomNewLabelImageUrl())) {
            holder.getHotTopLabelView()?.visibility = VISIBLE
            Glide.with(context)
                .load(ImageUrlUtil.resolveUrl(item.getRoomNewLabelImageUrl()))
                .into(holder.getHotTopLabelView())
        } else {
            holder.getHotTopLabelView()?.visibility = INVISIBLE
        }
    }

    /**
     * ROOM NAME
     */
    private fun bindRoomName(holder: RoomViewHolder, item: T) {
        holder.getRoomNameView()?.let { it.text = item.getRoomName() }
    }

    private fun bindSingerInfo(holder: RoomViewHolder, item: T) {
        // pageType 1 uses the singer name and 7 uses the song's singer name. Any other page type
        // gives an empty name, so only the song is shown.
        val singerName: String = when (pageType) {
            1 -> item.getSingerName() ?: ""

            7 -> item.getSongSingerName() ?: ""
            else -> ""
        }
        val songName = item.getSingingSongName()
        // With song "A" and singer "B" the line reads "A-B"; with no singer it is just "A". With
        // no song, the fixed fallback text is shown whatever the singer.
        val singingSongName: String = if (!songName.isNullOrEmpty()) {
            // 如果歌手为空，不显示横线
            if (singerName.isNotEmpty()) "${songName}-${singerName}" else songName
        } else "千万曲库随心唱"

        holder.getSingingSongView()?.let { it.text = singingSongName }
        holder.getSingingSongView()?.let { it.setHorizontalFadingEdgeEnabled(false) }
        // Bar gap and width are scaled to screen density. The animation is restarted and made
        // visible on every bind, even when no song is playing.
        holder.getSpectrumView()?.updateGap(
            SystemUtils.scaleToDensity(3f),
            SystemUtils.scaleToDensity(1.8f)
        )
        holder.getSpectrumView()?.setStrokeColor(0xFF818894.toInt())
        holder.getSpectrumView()?.start()
        ViewUtils.setVisible(holder.getSingingSongView(), holder.getSpectrumView())
    }

    private fun bindCover(holder: RoomViewHolder, item: T, position: Int) {
        val favBgImage = item.getFavBgImage()
        // The favourite background image, if non-empty, takes priority over the room image.
        val image = when {
            StringUtils2.isEmpty(favBgImage) -> item.getRoomImageUrl()
            else -> favBgImage
        }
        // Center-cropped into the cover, with the landscape placeholder shown while the image
        // loads.
        Glide.with(context).load(ImageUrlUtil.resolveUrl(image))
            .placeholder(R.drawable.kg11_default_live_landscape).centerCrop().into(holder.getCoverView())
    }
}
