/*
 * Binds KTV room entities into grid cards, sizing each card from the screen width and the current
 * column count. The sizes are computed at construction, on configuration change, on a new column
 * provider and again at every bind, then cached in fields that bindLayoutHeights copies onto each
 * holder. bindItem runs a fixed sequence: heights, cover, mode label, singing info, name, then
 * online info. The cover bitmap loads on an IO thread, and its main color tints the card backdrop.
 * Each holder stores its image subscription so that rebinding or recycling cancels the previous
 * load.
 */
package app.oblerex.recommend

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.android.common.widget.KGSpectrumAnimView
import com.zaltatro.common.R
import com.zaltatro.common.utils.ImageUtil
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.ktv.android.common.util.ImageUrlUtil
import com.zaltatro.ktv.android.oblerex.activity.KtvCenterAbsListFragment
import com.zaltatro.ktv.android.oblerex.entity.CardRoom
import com.zaltatro.ktv.android.oblerex.entity.IKtvCenterRoomEntity
import com.zaltatro.ktv.android.oblerex.entity.Room
import com.zaltatro.ktv.android.oblerex.view.KtvCenterFunCardOnlineLayout
import com.zaltatro.ktv.android.main.help.KtvSwitchFlags
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.layout.constraintLayout.KGUIConstraintLayout
import com.zaltatro.uilib.widget.textview.KGUITextView

import app.account3.SubscriptionUtils
import app.skin2.SkinColorUtil

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Generic over any IKtvCenterRoomEntity; subclasses can swap the item layout through
 * inflateItemView and override the open bind steps, while sizing and cover loading stay private.
 */
open class KtvCenterRoomAdapter<T : IKtvCenterRoomEntity>(private val context: Context) :
    CenterRoomAdapter<T, KtvCenterRoomAdapter.RoomViewHolder>(context) {

    /**
     * Cached cover height in pixels; it stays 0 until updateCoverHeight first computes a positive
     * value, and itemHeight and bottomBarHeight are derived from it.
     */
    private var coverHeight = 0
    private var itemHeight = 0
    private var bottomBarHeight = 0
    /**
     * While this is null, getColumnCount falls back to two columns.
     */
    private var columnProvider: KtvCenterAbsListFragment.SpanCountHolder? = null

    /**
     * Default cover drawable
     */
    val defaultCover: Drawable? by lazy {
        // The cover view shows this at every bind until a loaded bitmap replaces it.
        ContextCompat.getDrawable(context, R.drawable.kg11_default_live_landscape)
    }

    // Column spacing in pixels (40dp)
    private val columnSpacingValue: Int by lazy { DeviceInfoUtils.dpToPx(context, 40f) }

    // Bottom area padding in pixels (5.5dp)
    private val bottomPaddingValue: Int by lazy { DeviceInfoUtils.dpToPx(context, 5.5f) }

    init {
        // Runs during construction, before any column provider can be set, so the first sizes
        // assume two columns.
        refreshLayout()
    }

    /**
     * Get available screen width considering fold devices
     */
    private fun getAvailableWidth(): Int {
        // Only tablets and foldables ask ScreenLayoutHelper for the width; if they get 0, or on
        // other devices, SystemUtils supplies the width instead.
        val foldWidth = if (ScreenLayoutHelper.isTabletDevice() || SystemUtils.isFoldScreen()) {
            ScreenLayoutHelper.getScreenWidth()
        } else {
            0
        }
        return if (foldWidth != 0) foldWidth else SystemUtils.getScreenWidthOrDefault()
    }

    /**
     * Get current column count
     */
    private fun getColumnCount(): Int = (columnProvider?.count ?: 2).coerceAtLeast(2)

    /**
     * Override point for a different item layout; the holder looks views up by id and keeps a null
     * for any that are absent.
     */
    open fun inflateItemView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(R.layout.ktv_oblerex_center_list_item_mode_fun, parent, false)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomViewHolder =
        RoomViewHolder(inflateItemView(inflater, parent))

    /**
     * Screen width may change with rotation or folding, so sizes are recomputed; rows already
     * bound pick them up at their next bind.
     */
    override fun onConfigurationChanged() {
        refreshLayout()
    }

    /**
     * A new provider can change the column count, so sizes are recomputed right away.
     */
    fun setColumnProvider(provider: KtvCenterAbsListFragment.SpanCountHolder?) {
        columnProvider = provider
        refreshLayout()
    }

    fun refreshLayout() {
        updateCoverHeight()
    }

    /**
     * Update cover height based on screen width and column count
     */
    private fun updateCoverHeight() {
        val width = getAvailableWidth()
        val columns = getColumnCount()
        // One column spacing is taken off the width, then the rest is split evenly, e.g. a width
        // of 1080 px, 40dp as 120 px and 2 columns give (1080 - 120) / 2 = 480.
        val newHeight = (width - columnSpacingValue) / columns

        // Only a changed, positive value is stored, so a width no larger than the spacing keeps
        // the previous heights instead of zeroing them.
        if (coverHeight != newHeight && newHeight > 0) {
            coverHeight = newHeight
            recalculateHeights()
        }
    }

    /**
     * Recalculate various heights
     */
    private fun recalculateHeights() {
        // The card is a fixed ratio taller than the cover, e.g. 480 * 1.3125 = 630.
        itemHeight = (coverHeight * 1.3125f).toInt()
        // The bar covers the part below the cover plus a padding, e.g. 630 - 480 + 16 = 166 when
        // 5.5dp maps to 16 px.
        bottomBarHeight = itemHeight - coverHeight + bottomPaddingValue
    }

    /**
     * Bind cover image
     */
    private fun bindCover(holder: RoomViewHolder, room: T, position: Int) {
        // The favourite background image is preferred, and the room image is used when it is
        // empty.
        var coverUrl = room.getFavBgImage()
        if (StringUtils2.isEmpty(coverUrl)) {
            coverUrl = room.getRoomImageUrl()
        }

        // The placeholder and the URL tag are set before loading, so a reused view never shows the
        // previous room's cover, and the tag marks which URL the view now expects.
        holder.getCoverView()?.setImageDrawable(defaultCover)
        holder.getCoverView()?.setTag(R.id.tag_img_url, coverUrl)

        // Cancels any load still running for this holder's previous room before starting a new
        // one.
        SubscriptionUtils.unsubscribeArray(holder.getImageSubscription())
        holder.setImageSubscription(
            Observable.just(coverUrl)
                .map { url ->
                    try {
                        // get() blocks until the bitmap is ready, which is why the chain is
                        // subscribed on the IO scheduler below.
                        val bitmap: Bitmap? = Glide.with(context)
                            .load(ImageUrlUtil.resolveUrl(url))
                            .asBitmap()
                            .centerCrop()
                            .into(Int.MIN_VALUE, Int.MIN_VALUE)
                            .get()

                        // The main color fills the bottom bar, and the gradient runs from that
                        // color with its alpha replaced using 0.4f at the top to the plain color
                        // at the bottom.
                        val mainColor = ImageUtil.getMainColor(bitmap, 1)
                        val gradient = GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(
                                SkinColorUtil.replaceAlpha(mainColor, 0.4f),
                                mainColor
                            )
                        )
                        val drawable = BitmapDrawable(bitmap)
                        Triple(drawable, mainColor, gradient)
                    } catch (e: Exception) {
                        // Any failure in loading or color extraction emits null, so the subscriber
                        // does nothing and the placeholder stays.
                        null
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        result?.let {
                            val tag = holder.getCoverView()?.getTag(R.id.tag_img_url)
                            // The holder may have been rebound to another room while loading; the
                            // result is applied only if the view's tag still holds this URL.
                            if (coverUrl == tag) {
                                holder.getCoverView()?.setImageDrawable(it.first)
                                holder.getCoverBg()?.setBackgroundColor(it.second)
                                holder.getCoverFg()?.setBackgroundDrawable(it.third)
                            }
                        }
                    },
                    SubscriptionUtils.emptyErrorAction
                )
        )
    }

    /**
     * Bind online users and online count
     */
    open fun bindOnlineInfo(holder: RoomViewHolder, room: T) {
        // The avatar row is updated for every room, even when the count views are hidden.
        holder.getOnlineUsersLayout()?.updateUserIcons(room.getOnlineUserList())

        // && binds tighter than ||, so both views are hidden when a closed room is not a platform
        // room, or when the audience count is 0 or less; a closed platform room with 5 viewers
        // still shows its count.
        if (Room.isRoomClosed(room) && !isPlatformRoom(room) || room.getAudienceCount() <= 0) {
            ViewUtils.setInvisible(holder.getOnlineCountView(), holder.getWaitSongView())
        } else {
            holder.getOnlineCountView()?.text = context.getString(
                R.string.ktv_center_online_audience_count,
                room.getAudienceCount()
            )
            ViewUtils.setVisible(holder.getOnlineCountView())

            // Platform rooms never show the waiting-song line, only the audience count.
            if (isPlatformRoom(room)) {
                ViewUtils.setInvisible(holder.getWaitSongView())
            } else {
                val songCount = room.getSongCnt()
                // A positive count gets the numbered string; zero or negative gets the
                // no-waiting-songs text.
                holder.getWaitSongView()?.text = if (room.getSongCnt() > 0) {
                    context.getString(R.string.ktv_center_wait_song_num, songCount)
                } else {
                    context.getString(R.string.ktv_center_no_wait_song)
                }
                ViewUtils.setVisible(holder.getWaitSongView())
            }
        }
    }

    /**
     * Bind mode description and top label
     */
    open fun bindModeAndLabel(holder: RoomViewHolder, room: T) {
        // Without a mode description the tag is GONE, not INVISIBLE, so it takes up no space.
        if (StringUtils2.isNotEmpty(room.getRoomModeDesc())) {
            holder.getTagView()?.text = room.getRoomModeDesc()
            holder.getTagView()?.visibility = View.VISIBLE
        } else {
            holder.getTagView()?.visibility = View.GONE
        }

        // The label image goes straight into the view through Glide; without a URL the label is
        // GONE.
        if (StringUtils2.isNotEmpty(room.getRoomNewLabelImageUrl())) {
            holder.getHotTopLabel()?.visibility = View.VISIBLE
            Glide.with(context)
                .load(ImageUrlUtil.resolveUrl(room.getRoomNewLabelImageUrl()))
                .into(holder.getHotTopLabel())
        } else {
            holder.getHotTopLabel()?.visibility = View.GONE
        }
    }

    /**
     * Bind room name
     */
    private fun bindRoomName(holder: RoomViewHolder, room: T) {
        holder.getNameView()?.text = room.getRoomName()
    }

    /**
     * Bind singing information
     */
    private fun bindSingingInfo(holder: RoomViewHolder, room: T) {
        // Fading edges are turned off on every bind, whatever the room type.
        holder.getSongNameView()?.isHorizontalFadingEdgeEnabled = false

        // Platform rooms hide and stop the spectrum animation, and the song line gets the owner's
        // name only when the room is a CardRoom.
        if (isPlatformRoom(room)) {
            ViewUtils.setGone(holder.getSingingAnim())
            holder.getSingingAnim()?.stop()

            if (room is CardRoom) {
                holder.getSongNameView()?.text = room.room_owner_name
            }
            ViewUtils.setVisible(holder.getSongNameView())
        } else {
            holder.getSongNameView()?.text = if (StringUtils2.isNotEmpty(room.getSingingSongName())) {
                room.getSingingSongName()
            } else {
                context.getString(R.string.ktv_center_default_singing_name)
            }
            // The bar gaps are scaled to screen density before the animation starts.
            holder.getSingingAnim()?.updateGap(
                SystemUtils.scaleToDensity(3f),
                SystemUtils.scaleToDensity(1.8f)
            )
            holder.getSingingAnim()?.start()
            ViewUtils.setVisible(holder.getSongNameView(), holder.getSingingAnim())
        }
    }

    /**
     * Check if it's a platform room
     */
    private fun isPlatformRoom(room: T): Boolean = room.getPlatformRoomType() == 1

    /**
     * Update heights based on current column count
     */
    open fun bindLayoutHeights(holder: RoomViewHolder) {
        // Sizes are recomputed at each bind so that a changed column count reaches every card as
        // it binds.
        updateCoverHeight()

        // The item and cover use the cached heights, and the cover backdrop gets the bottom bar
        // height, not the cover height.
        holder.itemView.layoutParams.height = itemHeight
        holder.getCoverView()?.layoutParams?.height = coverHeight
        holder.getCoverBg()?.layoutParams?.height = bottomBarHeight
        holder.getCoverFg()?.layoutParams?.height = coverHeight

        // Corners are set only when the flag is on and the item root is a KGUIConstraintLayout;
        // other roots are skipped.
        KtvSwitchFlags.also { flags ->
            if (flags.isDefaultEnabled) {
                (holder.itemView as? KGUIConstraintLayout)?.setCorner(flags.maxRatio)
            }
        }
    }

    override fun bindItem(holder: RoomViewHolder, room: T, position: Int) {
        val columns = getColumnCount()
        // With two columns the bottom holder is left as the layout set it; with more, it shows
        // only in inner columns.
        if (columns > 2) {
            // For example, with 3 columns position 4 gives index 1, which is shown, and position 5
            // gives index 2, the last column, which is hidden.
            val columnIndex = position % columns
            holder.getBottomHolder()?.visibility =
                if (columnIndex != 0 && columnIndex != columns - 1) View.VISIBLE else View.GONE
        }

        // Heights are applied first so every view has its final size before the cover and text are
        // bound.
        bindLayoutHeights(holder)
        bindCover(holder, room, position)
        bindModeAndLabel(holder, room)
        bindSingingInfo(holder, room)
        bindRoomName(holder, room)
        bindOnlineInfo(holder, room)
    }

    override fun onViewRecycled(holder: RoomViewHolder) {
        super.onViewRecycled(holder)
        // Stops a pending cover load from writing into a view that is being returned to the pool.
        SubscriptionUtils.unsubscribeArray(holder.getImageSubscription())
    }

    /**
     * Room view holder
     */
    open class RoomViewHolder(itemView: View) : CenterRoomAdapter.RoomViewHolder(itemView) {

        /**
         * Every view is nullable because lookups by id can fail on layouts that leave a view out,
         * and the adapter null-checks each use.
         */
        private val coverView: ImageView?
        private val tagView: KGUITextView?
        private val singingAnim: KGSpectrumAnimView?
        private val songNameView: KGUITextView?
        private val nameView: KGUITextView?
        private val onlineUsersLayout: KtvCenterFunCardOnlineLayout?
        private val onlineCountView: KGUITextView?
        private val waitSongView: KGUITextView?
        private val coverBgView: View?
        private val coverFgView: View?
        private val hotTopLabel: KGUIImageView?
        private val tagContainer: View?
        private val maskView: View?
        private val bottomHolder: View?

        private var imageSubscription: Subscription? = null

        /**
         * All lookups happen once per holder, so binding never searches the view tree again.
         */
        init {
            coverView = ViewUtils.findView(itemView, R.id.ktv_center_oblerex_cover)
            tagView = ViewUtils.findView(itemView, R.id.ktv_center_oblerex_tag_tag)
            singingAnim = ViewUtils.findView(itemView, R.id.ktv_center_oblerex_singing_anim)
            songNameView = ViewUtils.findView(itemView, R.id.ktv_center_oblerex_singing_song_name)
            nameView = ViewUtils.findView(itemView, R.id.ktv_center_oblerex_name)
            onlineUsersLayout = ViewUtils.findView(itemView, R.id.ktv_center_oblerex_online_usr_layout)
            onlineCountView = ViewUtils.findView(itemView, R.id.ktv_center_oblerex_online_person_count)
            waitSongView = ViewUtils.findView(itemView, R.id.ktv_center_oblerex_wait_sing)
            coverBgView = ViewUtils.findView(itemView, R.id.ktv_center_oblerex_cover_bg)
            coverFgView = ViewUtils.findView(itemView, R.id.ktv_center_oblerex_cover_fg1)
            hotTopLabel = ViewUtils.findView(itemView, R.id.ktv_oblerex_card_hot_top_label)
            tagContainer = ViewUtils.findView(itemView, R.id.ktv_centerb_oblerex_item_tag_view)
            maskView = ViewUtils.findView(itemView, R.id.ktv_center_oblerex_mask)
            bottomHolder = ViewUtils.findView(itemView, R.id.ktv_center_oblerex_bottom_holder)
        }

        fun getCoverView(): ImageView? = coverView
        fun getTagView(): KGUITextView? = tagView
        fun getSingingAnim(): KGSpectrumAnimView? = singingAnim
        fun getSongNameView(): KGUITextView? = songNameView
        fun getNameView(): KGUITextView? = nameView
        fun getOnlineUsersLayout(): KtvCenterFunCardOnlineLayout? = onlineUsersLayout
        fun getOnlineCountView(): KGUITextView? = onlineCountView
        fun getWaitSongView(): KGUITextView? = waitSongView
        fun getCoverBg(): View? = coverBgView
        fun getCoverFg(): View? = coverFgView
        fun getHotTopLabel(): KGUIImageView? = hotTopLabel
        fun getTagContainer(): View? = tagContainer
        fun getMaskView(): View? = maskView
        fun getBottomHolder(): View? = bottomHolder
        /**
         * Holds the current cover load; bindCover replaces it and onViewRecycled cancels it.
         */
        fun getImageSubscription(): Subscription? = imageSubscription

        fun setImageSubscription(subscription: Subscription?) {
            imageSubscription = subscription
        }
    }

    companion object
}
