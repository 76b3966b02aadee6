/*
 * Lists the accounts that have logged in before, plus an optional trailing row for adding an
 * account. The item count, the view type and the binding all use the same test, showAddItem and
 * the last position, to find the add row, so the three must stay in step. Both view types inflate
 * the same layout and holder, and refresh reshapes that holder for each row. setEditMode switches
 * between two modes: in selection mode a row tap picks a user and the add row is shown; in edit
 * mode the add row is hidden, each row shows a delete icon and row taps do nothing. User actions
 * reach the caller through OnItemClickListener.
 */
package com.zaltatro.common.useraccount.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter
import com.zaltatro.common.widget.AnimateImageView
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.uilib.widget.layout.relativelayout.KGUIRelativeLayout
import account.SvipExtInfo
import account.UserAccountInfo
import app.account3.NameplateImageLoader
import app.elder.ElderModeUtils
import app.resources.DrawableIds
import app.trace2.VipIconHelper
import com.zaltatro.common.useraccount.plate.PlateStatReporter

class LoginHistoryUserAdapterV3(val context: Context) :
    AbstractKGRecyclerAdapter<UserAccountInfo>() {

    /**
     * View type values returned by getDataItemViewType; onCreateDataViewHolder ignores the type
     * and builds the same holder for both.
     */
    private val addViewType = 1
    private val normalViewType = 0
    interface OnItemClickListener {
        fun onUserSelected(user: UserAccountInfo)
        fun onUserDeleted(user: UserAccountInfo)
        fun onAddAccountClicked()
    }

    private var itemClickListener: OnItemClickListener? = null
    /**
     * Read at click time by the row listener as well as at bind time, so changing it takes effect
     * on taps even before rows are rebound.
     */
    private var editMode = false
    /**
     * Always the opposite of editMode once setEditMode has run; it is true before the first call.
     */
    private var showAddItem = true
    /**
     * Placeholder passed to refresh for the add row; its fields are never read on that path.
     */
    private var addItem = UserAccountInfo()

    /**
     * Counts real users only, unlike getDataCount, which also counts the add row.
     */
    fun getUserCount(): Int = items.size

    fun isEditMode() = editMode

    /**
     * The adapter is not notified here, so the caller has to refresh the list before the changed
     * row count and the delete icons appear.
     */
    fun setEditMode(editMode:Boolean){
        this.editMode = editMode
        showAddItem = !editMode
    }

    fun setOnItemClickListener3(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * With 3 users in selection mode this returns 4, and position 3 is the add row; in edit mode
     * it returns 3.
     */
    override fun getDataCount(): Int {
        return if (showAddItem) {
            super.getDataCount() + 1
        } else {
            super.getDataCount()
        }
    }

    override fun getDataItemViewType(position: Int): Int {
        return if (showAddItem && position == getDataCount() - 1) {
            addViewType
        } else {
            normalViewType
        }
    }

    override fun onBindDataViewHolder(holder: KGRecyclerView.ViewHolder<*>?, position: Int) {

        if (holder is LoginHistoryViewHolder) {
            // The add row is checked first because its position is one past the end of getItems(),
            // so indexing it would be out of range.
            if (showAddItem && position == getDataCount() - 1) {
                holder.refresh(addItem, position)
            } else {
                holder.refresh(getItems()[position], position)
                // Large text is applied only to user rows, never to the add row.
                if (ElderModeUtils.isElderModeEnabled()) {
                    ElderModeUtils.applyLargeText(holder.itemView)
                }
            }
        }
    }

    override fun onCreateDataViewHolder(viewGroup: ViewGroup?, type: Int): KGRecyclerView.ViewHolder<*> {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_login_history_user_item_v3, viewGroup, false)
        return LoginHistoryViewHolder(view)
    }

    inner class LoginHistoryViewHolder(itemView: View) :
        KGRecyclerView.ViewHolder<UserAccountInfo>(itemView) {

        private val rootLayout = itemView.findViewById<View>(R.id.cl_login_root)

        private val avatarImage = itemView.findViewById<ImageView>(R.id.iv_login_avatar)

        private val loginTypeicon = itemView.findViewById<ImageView>(R.id.iv_login_type)

        private val nameText = itemView.findViewById<TextView>(R.id.tv_login_name)

        private val vipicon = itemView.findViewById<AnimateImageView>(R.id.iv_login_vip)

        private val tipsLayout = itemView.findViewById<KGUIRelativeLayout>(R.id.tv_login_tips)

        private val deletetxet = itemView.findViewById<ImageView>(R.id.tt_login_history_del_iv)

        private val checkBoxFrame = itemView.findViewById<CheckBox>(R.id.fl_check)
        private val checkIcon = itemView.findViewById<ImageView>(R.id.iv_check)

        private fun resetState() {
            // No layout state to reset.
        }

        /**
         * Views are recycled between user rows and the add row, so each branch sets the visibility
         * and listeners it relies on.
         */
        override fun refresh(data: UserAccountInfo, position: Int) {
            if (DebugLog.logEnabled) {
                DebugLog.logDebugPair(
                    "cwf_debug_0113",
                    "LoginHistoryUserAdapter  refresh  00  data.photo:" + data.photo
                )
            }
            if (showAddItem && position == getDataCount() - 1) {
                nameText.text = "添加账号"
                avatarImage.setBackgroundColor(-1)
                ViewUtils.setGone(
                    tipsLayout,
                    checkBoxFrame,
                    checkIcon
                )
                // Replaces any select listener left on this recycled view by a user row.
                itemView.setOnClickListener {
                    itemClickListener?.onAddAccountClicked()
                }
                updateLayout()
                ViewUtils.setLayoutGravity(loginTypeicon, Gravity.CENTER)
                ViewUtils.setRightMargin(loginTypeicon, 0)
                ViewUtils.setSize(loginTypeicon, SystemUtils.dipToPx(13f), SystemUtils.dipToPx(13f))
                loginTypeicon.setImageResource(R.drawable.ic_login_add_account)
                loginTypeicon.visibility = View.VISIBLE
            } else {
                vipicon?.setPressedAlpha(1.0f)

                // Asks for a 150-size version of the photo URL, and shows the default avatar both
                // while loading and on failure.
                Glide.with(itemView.context)
                    .load(
                        StringUtils2.resizeImageUrl(
                            data.photo,
                            150
                        )
                    )
                    .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                    .error(R.drawable.kg_quick_login_default_user_avatar)
                    .into(avatarImage)

                // Maps the login type string to a small badge: for example "2" gives the wechat
                // icon, "9" the app icon, and any unknown or null type falls back to the phone
                // icon.
                val iconResId = when (data.loginType) {
                    "1" -> R.drawable.ic_login_type_phone
                    "3" -> R.drawable.ic_login_type_qq
                    "8" -> R.drawable.ic_login_type_qqmusic
                    "2" -> R.drawable.ic_login_type_wechat
                    "9" -> R.drawable.ic_login_type_app
                    else -> R.drawable.ic_login_type_phone
                }
                if (iconResId != 0) {
                    loginTypeicon.setImageResource(iconResId)
                    loginTypeicon.visibility = View.VISIBLE
                } else {
                    loginTypeicon.visibility = View.GONE
                }

                nameText.text = data.nickname

                // A nameplate, when enabled and present, takes the place of the VIP icon in the
                // same view.
                if (NameplateImageLoader.isNameplateEnabled() && NameplateImageLoader.hasNameplateUrl(data)) {
                    vipicon.visibility = View.VISIBLE
                    NameplateImageLoader.loadNameplate(
                        data,
                        Glide.with(context),
                        vipicon
                    )
                    // The event code depends on vipStatus: with status 1, vipType 6 and
                    // hasFlag16(userType) false, it gives 202904; status 1 with any other vipType
                    // gives 202905; any status other than 1 or 2 gives 202906.
                    val e = when (data.vipStatus) {
                        2 -> 202904
                        1 -> if (data.vipType == 6 && !VipPrivilegeChecker.hasFlag16(data.userType)) {
                            202904
                        } else {
                            202905
                        }
                        else -> 202906
                    }
                    PlateStatReporter.report(
                        315113,
                        e,
                        data.nameplateId,
                        data.userId
                    )
                } else {
                    // Clears any nameplate left from a previous binding before the plain VIP icon
                    // is shown in the same view.
                    NameplateImageLoader.clearNameplate(vipicon, true)
                    // Copies the four SVIP fields into an SvipExtInfo so that VipIconHelper can
                    // pick the icon.
                    val svipInfo = SvipExtInfo()
                    svipInfo.vipUserType = data.userType
                    svipInfo.vipUserYType = data.userYType
                    svipInfo.svipLevel = data.svipLevel
                    svipInfo.svipScore = data.svipScore
                    val pair = VipIconHelper.getVipIconAndDrawable(svipInfo)
                    // A drawable from the helper wins over a resource id; if there is neither, the
                    // icon is hidden.
                    val iconRes = pair.first ?: 0
                    val iconDrawable = pair.second
                    if (iconDrawable != null) {
                        vipicon.setImageDrawable(iconDrawable)
                        vipicon.visibility = View.VISIBLE
                    } else if (iconRes != 0) {
                        vipicon.setImageResource(iconRes)
                        vipicon.visibility = View.VISIBLE
                    } else {
                        vipicon.visibility = View.GONE
                    }
                }
                // The listener captures this row's data and is rebound on every refresh, so a
                // reused holder reports the user it currently shows.
                itemView.setOnClickListener {
                    if (isEditMode()) {
                        return@setOnClickListener
                    }
                    itemClickListener?.onUserSelected(data)
                }

                // Bound in both modes; the icon is visible and tappable only in edit mode.
                deletetxet.setOnClickListener {
                    itemClickListener?.onUserDeleted(data)
                }

                // Edit mode shows only the delete icon; selection mode hides it and may show a
                // check mark.
                if (isEditMode()) {
                    deletetxet.visibility = View.VISIBLE
                    checkBoxFrame.visibility = View.GONE
                    checkIcon.visibility = View.GONE
                    tipsLayout.visibility = View.GONE
                } else {
                    deletetxet.visibility = View.GONE
                    checkBoxFrame.visibility = View.VISIBLE
                    checkBoxFrame.isClickable = false
                    checkIcon.isClickable = false

                    // The check mark marks the last logged-in user, but it is not shown in elder
                    // mode.
                    if (data.userId == LoginHistoryUserManager.getLastUserId()&& !ElderModeUtils.isElderModeEnabled()) {
                        checkIcon.visibility = View.VISIBLE
                        checkIcon.setImageResource(R.drawable.ic_login_history_checked)

                    } else {
                        checkIcon.visibility = View.GONE
                    }

                    tipsLayout.visibility = View.GONE
                    checkBoxFrame.visibility = View.GONE
                }
                updateLayout()
            }
        }

        fun updateLayout() {
            resetState()
        }
    }
}
