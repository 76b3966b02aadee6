/*
 * Backs a RecyclerView list of previously logged-in accounts: setData copies the caller's list
 * into the adapter's own users list, setSelectedUser stores one chosen account, and each change
 * rebinds every row. onCreateViewHolder inflates a row and onBindViewHolder passes that row's
 * account plus the current selection to UserViewHolder.bind, which fills the avatar, login-type
 * icon, name, listen duration, a nameplate or VIP badge, and a last-login tip. A row tap hides
 * that row's selection mark and forwards the account to the registered OnItemClickListener;
 * selectedUser is not changed there, so the caller must call setSelectedUser to move the mark.
 * Each method except getItemCount first consults SwordProxy and, when it reports support, returns
 * its result or returns early without running the body.
 */
package com.zaltatro.common.useraccount.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import account.SvipExtInfo
import account.UserAccountInfo
import app.account3.NameplateImageLoader
import app.resources.DrawableIds
import app.trace2.VipIconHelper
import app.ui.dpToPxInt
import ui.visibility.setGone as gone
import ui.visibility.setVisible as visible
import com.bumptech.glide.Glide
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.plate.PlateStatReporter
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.widget.AnimateImageView
import com.zaltatro.common.widget.KGTransImageView
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.textview.KGUITextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class DialogLoginHistoryUserAdapter(private val context: Context) :
    RecyclerView.Adapter<DialogLoginHistoryUserAdapter.UserViewHolder>() {
    /**
     * Adapter-owned copy that setData refills, so later edits to the caller's list do not appear
     * until setData is called again.
     */
    private val users: ArrayList<UserAccountInfo> = ArrayList()
    /**
     * Compared with each row by userId in bind, not by identity; null means no row shows the
     * selected mark.
     */
    private var selectedUser: UserAccountInfo? = null
    private var itemClickListener: OnItemClickListener? = null

    /**
     * Returns the constructor Context unless the proxy supplies one; bind uses it to load
     * nameplate images.
     */
    fun getContext(): Context {
        if (SwordSwitches.switches1 != null) {
            val sproxy = SwordProxy.proxy0Arg(this, 28235115424269L)
            if (sproxy.isSupported) {
                return sproxy.result as Context
            }
        }
        return this.context
    }

    override fun getItemCount(): Int {
        return this.users.size
    }

    /**
     * Position must lie within users; get throws for anything outside 0 until size minus 1.
     */
    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        if (SwordSwitches.switches1 != null) {
            val sproxy = SwordProxy.proxy2Arg(holder, position, this, 28252295293961L)
            if (sproxy.isSupported) {
                return
            }
        }
        val user: UserAccountInfo = this.users.get(position)
        holder.bind(user, position, this.selectedUser)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UserViewHolder {
        if (SwordSwitches.switches1 != null) {
            val sproxy = SwordProxy.proxy2Arg(viewGroup, viewType, this, 28248000326664L)
            if (sproxy.isSupported) {
                return sproxy.result as UserViewHolder
            }
        }
        // attachToRoot is false because RecyclerView attaches row views itself; the parent is
        // passed only so layout params resolve.
        val view = LayoutInflater.from(this.context)
            .inflate(
                R.layout.layout_dialog_login_history_user_item,
                viewGroup,
                false
            )
        return UserViewHolder(view)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        if (SwordSwitches.switches1 != null) {
            val sproxy = SwordProxy.proxy1Arg(listener, this, 28260885228555L)
            if (sproxy.isSupported) {
                return
            }
        }
        this.itemClickListener = listener
    }

    fun getSelectedUser(): UserAccountInfo? {
        if (SwordSwitches.switches1 != null) {
            val sproxy = SwordProxy.proxy0Arg(this, 28239410391566L)
            if (sproxy.isSupported) {
                return sproxy.result as UserAccountInfo?
            }
        }
        return this.selectedUser
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the old selection's mark hides and the new one
     * shows in a single pass.
     */
    fun setSelectedUser(selectedUser: UserAccountInfo?) {
        if (SwordSwitches.switches1 != null) {
            val sproxy = SwordProxy.proxy1Arg(selectedUser, this, 28243705358863L)
            if (sproxy.isSupported) {
                return
            }
        }
        this.selectedUser = selectedUser
        notifyDataSetChanged()
    }

    fun setData(datas: List<UserAccountInfo>?) {
        if (SwordSwitches.switches1 != null) {
            val sproxy = SwordProxy.proxy1Arg(datas, this, 28256590261258L)
            if (sproxy.isSupported) {
                return
            }
        }
        // Same-instance guard: if datas were the adapter's own list, clear would empty it before
        // addAll copied it, leaving no rows.
        if (this.users === datas) {
            return
        }
        this.users.clear()
        // A null list just leaves users empty, so the dialog shows no rows.
        if (datas != null) {
            this.users.addAll(datas)
        }
        notifyDataSetChanged()
    }

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: KGUIImageView
        private val loginTypeView: ImageView
        private val nameView: KGUITextView
        private val vipView: AnimateImageView
        private val tipsView: KGUITextView

        private val selectedView: KGUIImageView
        private val listenCountView: KGUITextView

        init {
            avatarView = itemView.findViewById<KGUIImageView>(R.id.iv_login_avatar)
            loginTypeView = itemView.findViewById<ImageView>(R.id.iv_login_type)
            nameView = itemView.findViewById<KGUITextView>(R.id.tv_login_name)
            nameView.getPaint().setFakeBoldText(true)
            vipView = itemView.findViewById<AnimateImageView>(R.id.iv_login_vip)
            tipsView = itemView.findViewById<KGUITextView>(R.id.tv_login_tips)
            listenCountView = itemView.findViewById<KGUITextView>(R.id.tv_listen_count_time)
            selectedView = itemView.findViewById<KGUIImageView>(R.id.selectedIv)
        }

        /**
         * `object` carries the adapter's selectedUser; anything not a UserAccountInfo, null
         * included, leaves the mark hidden.
         */
        fun bind(data: UserAccountInfo, position: Int, `object`: Any?) {
            if (SwordSwitches.switches1 != null) {
                val sword = data
                val spos = position
                val sproxy = SwordProxy.proxy3Arg(sword, spos, `object`, this, 28089086534155L)
                if (sproxy.isSupported) {
                    return
                }
            }
            // For example, if both this row and the selection have the same userId, the mark
            // shows; different ids hide it, which also clears a mark left on a recycled row.
            if (`object` is UserAccountInfo && data.userId == (`object` as UserAccountInfo).userId) {
                selectedView.visible()
            } else {
                selectedView.gone()
            }
            (vipView as? KGTransImageView)?.setPressedAlpha(1.0f)
            // Requests the photo at size 150 through getImageUrlWithSize; the default avatar
            // drawable is shown while loading and on failure.
            Glide.with(itemView.getContext())
                .load(StringUtils2.getImageUrlWithSize(data.photo, 150))
                .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                .error(R.drawable.kg_quick_login_default_user_avatar)
                .into(this.avatarView)

            // A null loginType becomes an empty string and, like "4" or any unlisted code, falls
            // to else and hides the icon.
            val loginType: String = data.loginType ?: ""
            val loginTypeIcon: Int
            when (loginType) {
                "0" -> loginTypeIcon = DrawableIds.loginTypeIcon0
                "1" -> loginTypeIcon = DrawableIds.loginTypeIcon1
                "2" -> loginTypeIcon = R.drawable.ic_login_type_wechat
                "3" -> loginTypeIcon = DrawableIds.loginTypeIcon3
                "5" -> loginTypeIcon = DrawableIds.loginTypeIcon5
                else -> {
                    // Zero is the no-icon sentinel checked just below.
                    loginTypeIcon = 0
                }
            }

            if (loginTypeIcon != 0) {
                loginTypeView.setImageResource(loginTypeIcon)
                loginTypeView.visibility = View.VISIBLE
            } else {
                loginTypeView.visibility = View.GONE
            }
            nameView.setText(data.nickname)


            // A null gradeInfo or a duration of 0 or less yields the fallback label; a duration of
            // 30 puts 30 into the minutes text.
            this.listenCountView.text = data.gradeInfo?.let {
                return@let if (it.duration > 0) {
                    "听歌${it.duration}分钟"
                } else {
                    "未听歌"
                }
            } ?: "未听歌"
            listenCountView.visibility = View.VISIBLE

            // The nameplate and the VIP badge share vipView, so exactly one of these branches
            // decides what it shows.
            if (NameplateImageLoader.isNameplateEnabled() && NameplateImageLoader.hasNameplateUrl(data)) {
                vipView.visibility = View.VISIBLE
                NameplateImageLoader.loadNameplate(
                    data,
                    Glide.with(this@DialogLoginHistoryUserAdapter.getContext()),
                    vipView
                )
                // Status 1 gives 202904 only when vipType is 6 and hasFlag16 is false, otherwise
                // 202905; status 2 gives 202904; any other status gives 202906. The report runs on
                // every bind, so each rebind, such as after setSelectedUser, reports again.
                val vipState = when (data.vipStatus) {
                    1 -> if (data.vipType == 6 && !VipPrivilegeChecker.hasFlag16(data.userType)) 202904 else 202905
                    2 -> 202904
                    else -> 202906
                }
                PlateStatReporter.report(
                    315113,
                    vipState,
                    data.nameplateId,
                    data.userId
                )
            } else {
                // Clears any nameplate first, since a recycled row could still hold another user's
                // nameplate.
                NameplateImageLoader.clearNameplate(vipView, true)
                val svipInfo = SvipExtInfo().apply {
                    vipUserType = data.userType
                    vipUserYType = data.userYType
                    svipLevel = data.svipLevel
                    svipScore = data.svipScore
                }
                // A null icon id is treated as 0; a returned drawable takes priority over the
                // resource id, and with neither the badge is hidden.
                val vipResult = VipIconHelper.getVipIconAndDrawable(svipInfo)
                val vipIconResId = vipResult.first ?: 0
                val vipDrawable = vipResult.second
                when {
                    vipDrawable != null -> {
                        vipView.setImageDrawable(vipDrawable)
                        vipView.visibility = View.VISIBLE
                    }

                    vipIconResId != 0 -> {
                        vipView.setImageResource(vipIconResId)
                        vipView.visibility = View.VISIBLE
                    }

                    else -> vipView.visibility = View.GONE
                }
            }

            // INVISIBLE rather than GONE keeps the tip's space in the layout, so rows line up
            // whether or not the tip shows.
            if (data.userId == LoginHistoryUserManager.getLastUserId()) {
                tipsView.visibility = View.VISIBLE
            } else {
                tipsView.visibility = View.INVISIBLE
            }

            // The listener is set again on every bind so the click sends this row's current
            // account, not the one a recycled view showed earlier.
            itemView.setOnClickListener { view: View? ->
                if (SwordSwitches.switches1 != null) {
                    val sproxy = SwordProxy.proxy4Arg(
                        this@UserViewHolder,
                        this@DialogLoginHistoryUserAdapter,
                        data,
                        view,
                        null,
                        28093381501452L
                    )
                    if (sproxy.isSupported) {
                        return@setOnClickListener
                    }
                }
                // Hides only this row's mark, with no notify; other rows keep their marks until
                // setSelectedUser rebinds them.
                selectedView.gone()
                if (this@DialogLoginHistoryUserAdapter.itemClickListener != null) {
                    this@DialogLoginHistoryUserAdapter.itemClickListener!!.onItemClick(
                        data
                    )
                }
            }
            // Runs after both branches have settled vipView's visibility; a shown badge gets a 5dp
            // gap before the tip, otherwise the gap is 0.
            if (vipView.visibility == View.VISIBLE) {
                ViewUtils.setLeftMargin(tipsView, dpToPxInt(5))
            } else {
                ViewUtils.setLeftMargin(tipsView, 0)
            }
        }
    }

    /**
     * Receives the tapped account; the adapter calls it only when a listener has been registered.
     */
    interface OnItemClickListener {
        fun onItemClick(user: UserAccountInfo)
    }
}
