/*
 * Binds recently logged-in accounts to recycler rows showing avatar, login-type icon, nickname, a
 * listening-time label, a nameplate or VIP badge, a most-recent-login tip, and either a login
 * button or delete and migrate buttons. The adapter holds the edit-mode and migrate-assets flags,
 * which its inner view holder reads during every bind, so a change shows only on rows bound
 * afterwards. OneClickLoginAb.hasSimCard chooses the row layout at creation and also decides
 * whether binding applies skin colors to the login button border and the row background. Taps
 * reach the single OnItemClickListener through the holder's private handlers, and row taps are
 * ignored in edit mode. Most methods first offer the call to SwordProxy when
 * SwordSwitches.switches1 is set, returning early or returning the proxy's result if it reports
 * support.
 */
package com.zaltatro.common.useraccount.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import account.SvipExtInfo
import account.UserAccountInfo
import app.account3.NameplateImageLoader
import app.elder.ElderModeUtils
import app.resources.DrawableIds
import app.trace2.VipIconHelper
import kotlin.Pair
import com.bumptech.glide.Glide
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.app.OneClickLoginAb
import com.zaltatro.common.useraccount.plate.PlateStatReporter
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter
import com.zaltatro.common.widget.AnimateImageView
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.uilib.widget.textview.KGUITextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import skincolor.SkinColorKey
import nightmode.NightModeUtils
import skin.custom.SkinManager

/**
 * 最近登录用户列表适配器
 */
class LoginHistoryUserAdapter(context: Context) : AbstractKGRecyclerAdapter<UserAccountInfo>() {

    /**
     * Used to inflate rows and, through getContext, as the Glide context for nameplate loads.
     */
    private val context: Context = context
    private var itemClickListener: OnItemClickListener? = null
    /**
     * When true, rows show delete and possibly migrate buttons instead of login, and plain row
     * taps are ignored.
     */
    private var isEditMode = false
    /**
     * Has effect only in edit mode, where it shows the migrate button and hides the listening-time
     * label.
     */
    private var showMigrateAssets = false

    fun getContext(): Context {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 27333172278795L)
            if (result.isSupported) {
                return result.result as Context
            }
        }
        return context
    }

    /**
     * The holder reads the flag through this getter rather than the field, so a proxy result here
     * also changes what rows show.
     */
    fun getShowMigrateAssets(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 27337467246092L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return showMigrateAssets
    }

    /**
     * Only rows bound after this call reflect the new mode; nothing here rebinds existing rows.
     */
    fun setEditMode(editMode: Boolean) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(editMode, this, 27363237050378L).isSupported) {
            return
        }
        this.isEditMode = editMode
    }

    fun setShowMigrateAssets(showMigrateAssets: Boolean) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showMigrateAssets, this, 27341762213389L).isSupported) {
            return
        }
        this.showMigrateAssets = showMigrateAssets
    }

    /**
     * Keeps one listener, replacing any earlier one; passing null silences all three row actions.
     */
    fun setItemClickListener(listener: OnItemClickListener?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 27358942083081L).isSupported) {
            return
        }
        this.itemClickListener = listener
    }

    override fun onBindDataViewHolder(holder: KGRecyclerView.ViewHolder<*>?, position: Int) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(holder, position, this, 27350352147983L).isSupported) {
            return
        }
        // Holders of other types from the base adapter are left untouched; position indexes
        // getItems directly, so it must lie within the item list.
        if (holder is LoginHistoryViewHolder) {
            val user = getItems()[position]
            (holder as LoginHistoryViewHolder).refresh(user, position)
            // Elder mode is checked on every bind and, when on, enlarges text across the whole row
            // view.
            if (ElderModeUtils.isElderModeEnabled()) {
                ElderModeUtils.applyLargeText((holder as LoginHistoryViewHolder).itemView)
            }
        }
    }

    override fun onCreateDataViewHolder(viewGroup: ViewGroup?, type: Int): KGRecyclerView.ViewHolder<*> {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy2Arg(viewGroup, type, this, 27346057180686L)
            if (result.isSupported) {
                return result.result as KGRecyclerView.ViewHolder<*>
            }
        }
        // The choice is made per holder, and refresh and updateItemStyle skip skin coloring under
        // the same flag, so the two layouts stay matched with their styling.
        val layoutId = if (OneClickLoginAb.hasSimCard) {
            R.layout.layout_login_history_user_item_not_change_skin
        } else {
            R.layout.layout_login_history_user_item
        }
        // Inflated against the parent for layout params but not attached, leaving attachment to
        // the recycler.
        val view: View = LayoutInflater.from(context).inflate(layoutId, viewGroup, false)
        return LoginHistoryViewHolder(view)
    }

    /**
     * Callbacks for the three row actions; onItemClick is never delivered while the adapter is in
     * edit mode.
     */
    interface OnItemClickListener {
        fun onItemClick(user: UserAccountInfo)
        fun onDeleteClick(user: UserAccountInfo)
        fun onMigrateClick(user: UserAccountInfo)
    }

    /**
     * Inner so it can read the adapter's edit-mode flag, migrate flag and listener during bind and
     * clicks.
     */
    inner class LoginHistoryViewHolder(itemView: View) : KGRecyclerView.ViewHolder<UserAccountInfo>(itemView) {

        private val rootLayout: View
        private val avatarView: ImageView
        private val loginTypeView: ImageView
        private val nameView: TextView
        private val vipIconView: AnimateImageView
        private val tipsView: TextView
        private val loginButton: KGUITextView
        private val deleteButton: TextView
        private val listenCountView: TextView
        private val migrateAssetsView: TextView

        /**
         * Each id must exist in whichever of the two row layouts was inflated.
         */
        init {
            rootLayout = itemView.findViewById(R.id.cl_login_root)
            avatarView = itemView.findViewById(R.id.iv_login_avatar)
            loginTypeView = itemView.findViewById(R.id.iv_login_type)
            nameView = itemView.findViewById(R.id.tv_login_name)
            vipIconView = itemView.findViewById(R.id.iv_login_vip)
            tipsView = itemView.findViewById(R.id.tv_login_tips)
            loginButton = itemView.findViewById(R.id.tv_login)
            deleteButton = itemView.findViewById(R.id.tv_delete)
            listenCountView = itemView.findViewById(R.id.tv_listen_count_time)
            migrateAssetsView = itemView.findViewById(R.id.tv_migrate_assets)
        }

        /**
         * Sets both visible and hidden states for every part of the row and re-attaches click
         * listeners capturing the current data, so a recycled holder keeps nothing from its
         * previous user.
         */
        override fun refresh(data: UserAccountInfo, position: Int) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(data, position, this, 27513560907789L).isSupported) {
                return
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("tmp_debug_0113", "LoginHistoryUserAdapter  refresh  00  data.photo:" + data.photo)
            }
            vipIconView?.setPressedAlpha(1.0f)

            // 设置头像
            val photoUrl = StringUtils2.getSizedImageUrl(data.photo, 150)
            // Placeholder and error both use the default avatar, so a slow or failed load never
            // leaves another user's photo showing.
            Glide.with(itemView.getContext())
                    .load(photoUrl)
                    .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                    .error(R.drawable.kg_quick_login_default_user_avatar)
                    .into(avatarView)

            // 设置登录类型图标
            var loginTypeResId = 0
            val type: String? = data.loginType
            // Codes not listed, such as "4", "7" or a null type, fall through to the phone icon,
            // the same as "1".
            when (type) {
                "0" -> loginTypeResId = R.drawable.ic_login_type_account
                "1" -> loginTypeResId = R.drawable.ic_login_type_phone
                "2" -> loginTypeResId = R.drawable.ic_login_type_wechat
                "3" -> loginTypeResId = R.drawable.ic_login_type_qq
                "5" -> loginTypeResId = R.drawable.ic_login_type_weibo
                else -> loginTypeResId = R.drawable.ic_login_type_phone
            }
            if (loginTypeResId != 0) {
                loginTypeView.setImageResource(loginTypeResId)
                loginTypeView.setVisibility(View.VISIBLE)
            } else {
                loginTypeView.setVisibility(View.GONE)
            }

            // 设置昵称
            nameView.setText(data.nickname)

            // 设置听歌时长
            var listenCountText = ""
            val gradeInfo = data.gradeInfo
            // Without grade info the label stays empty; with duration 42 the text joins the
            // prefix, 42 and the suffix, while 0 or less gives the fixed alternative text.
            if (gradeInfo != null) {
                val duration = gradeInfo.duration
                if (duration > 0) {
                    listenCountText = "\u542c\u6b4c" + duration + "\u5206\u949f"
                } else {
                    listenCountText = "\u672a\u542c\u6b4c"
                }
            }
            listenCountView.setText(listenCountText)
            // 编辑模式下，如果开启了迁移资产功能，则隐藏听歌时长
            listenCountView.setVisibility(
                    if (isEditMode && getShowMigrateAssets()) View.GONE else View.VISIBLE)

            // Records whether the nameplate took over vipIconView, so the VIP badge logic below
            // runs only when it did not.
            val plateHandledByNameplate: Boolean
            if (NameplateImageLoader.isNameplateEnabled() && NameplateImageLoader.hasNameplateUrl(data)) {
                vipIconView.setVisibility(View.VISIBLE)
                NameplateImageLoader.loadNameplate(
                        data, Glide.with(this@LoginHistoryUserAdapter.getContext()), vipIconView)
                plateHandledByNameplate = true
                // 上报铭牌统计
                val statType = when (data.vipStatus) {
                    // With vipStatus 1, vipType 6 and hasFlag16(userType) false the code is
                    // 202904, and with any other vipType or with the flag set it is 202905; status
                    // 2 always gives 202904, any other status 202906.
                    1 -> if (data.vipType == 6 && !VipPrivilegeChecker.hasFlag16(data.userType)) 202904 else 202905
                    2 -> 202904
                    else -> 202906
                }
                PlateStatReporter.report(
                        315113,
                        statType, data.nameplateId, data.userId);
            } else {
                // Clears any nameplate left on this recycled view before the VIP badge logic
                // reuses it.
                NameplateImageLoader.clearNameplate(vipIconView, true)
                plateHandledByNameplate = false
            }

            if (!plateHandledByNameplate) {
                // The badge is derived from user type, user Y type, SVIP level and score; a
                // special drawable wins over a plain resource id, and when neither is present the
                // view is hidden.
                val svipExtInfo = SvipExtInfo()
                svipExtInfo.setVipUserType(data.userType)
                svipExtInfo.setVipUserYType(data.userYType)
                svipExtInfo.setSvipLevel(data.svipLevel)
                svipExtInfo.setSvipScore(data.svipScore)
                val result: Pair<Int?, Drawable?> = VipIconHelper.getVipIconAndDrawable(svipExtInfo)
                // A null id becomes 0, meaning no plain icon resource.
                val vipIconResId: Int = result.first ?: 0
                val vipSpecialDrawable: Drawable? = result.second
                if (vipSpecialDrawable != null) {
                    vipIconView.setImageDrawable(vipSpecialDrawable)
                    vipIconView.setVisibility(View.VISIBLE)
                } else if (vipIconResId != 0) {
                    vipIconView.setImageResource(vipIconResId)
                    vipIconView.setVisibility(View.VISIBLE)
                } else {
                    vipIconView.setVisibility(View.GONE)
                }
            }

            // 设置最近登录提示
            val lastUserId = LoginHistoryUserManager.getLastUserId()
            val userId = data.userId
            // The tip appears only on the row whose userId equals the last user id from
            // LoginHistoryUserManager, and never in elder mode.
            if (userId == lastUserId && !ElderModeUtils.isElderModeEnabled()) {
                tipsView.setVisibility(View.VISIBLE)
            } else {
                tipsView.setVisibility(View.GONE)
            }

            // 点击事件
            itemView.setOnClickListener { v ->
                onItemClick(data, v)
            }

            // The border follows the skin only without a SIM card, matching the layout choice made
            // in onCreateDataViewHolder.
            if (!OneClickLoginAb.hasSimCard) {
                // 登录按钮描边色
                val themeColor: Int = SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET)
                loginButton.setBorderColor(themeColor)
            }

            // 删除按钮点击事件
            deleteButton.setOnClickListener { v ->
                onDeleteClick(data, v)
            }

            // 根据编辑模式显示/隐藏按钮
            if (isEditMode) {
                // The migrate click listener is attached only when that button is made visible.
                loginButton.setVisibility(View.GONE)
                deleteButton.setVisibility(View.VISIBLE)
                // 编辑模式下，如果开启了迁移资产功能，则显示迁移资产按钮
                if (getShowMigrateAssets()) {
                    migrateAssetsView.setVisibility(View.VISIBLE)
                    migrateAssetsView.setOnClickListener { v -> onMigrateClick(data, v) }
                } else {
                    migrateAssetsView.setVisibility(View.GONE)
                }
            } else {
                loginButton.setVisibility(View.VISIBLE)
                deleteButton.setVisibility(View.GONE)
                // Outside edit mode the migrate button stays hidden whatever the migrate flag
                // says.
                migrateAssetsView.setVisibility(View.GONE)
            }

            // Runs last because tintMigrateIcon checks migrateAssetsView's visibility, which the
            // block above has just set.
            updateItemStyle()
        }

        private fun onItemClick(user: UserAccountInfo, view: View?) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(this@LoginHistoryUserAdapter, user, view, null, 27522150842383L).isSupported) {
                return
            }
            // In edit mode only the delete and migrate buttons act; a null listener also makes the
            // tap do nothing.
            if (isEditMode) return
            itemClickListener?.onItemClick(user)
        }

        private fun onDeleteClick(user: UserAccountInfo, view: View?) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(this@LoginHistoryUserAdapter, user, view, null, 27526445810184L).isSupported) {
                return
            }
            // No edit-mode check here, since the delete button is visible only in edit mode.
            itemClickListener?.onDeleteClick(user)
        }

        private fun onMigrateClick(user: UserAccountInfo, view: View?) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(this@LoginHistoryUserAdapter, user, view, null, 27530740777481L).isSupported) {
                return
            }
            // Like delete, this button is reachable only in edit mode with migrate assets enabled.
            itemClickListener?.onMigrateClick(user)
        }

        /**
         * Has no proxy check of its own. Without a SIM card the row background is recomputed on
         * every call from night mode or the skin's BOLD_LINE color; with one, the layout's own
         * background stays.
         */
        fun updateItemStyle() {
            if (!OneClickLoginAb.hasSimCard) {
                // 设置Item背景色
                val backgroundColor: Int = if (NightModeUtils.isNightMode()) {
                    // 暗黑模式下背景为白色
                    Color.WHITE
                } else {
                    SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE)
                }
                rootLayout.setBackgroundColor(backgroundColor)
            }
            // 设置迁移资产按钮图标颜色
            tintMigrateIcon()
        }

        /**
         * 设置迁移资产按钮图标颜色
         */
        private fun tintMigrateIcon() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 27517855875086L).isSupported) {
                return
            }
            // Hidden buttons are not tinted, so the tint is applied only on binds where the button
            // is shown.
            if (migrateAssetsView.getVisibility() == View.VISIBLE) {
                val drawables: Array<Drawable?> = migrateAssetsView.getCompoundDrawables()
                for (drawable in drawables) {
                    if (drawable != null) {
                        val themeColor: Int = Color.parseColor("#00A9FF")
                        val colorFilter: android.graphics.ColorFilter = PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN)
                        // mutate gives this drawable its own state, so the filter does not spread
                        // to other views sharing the same resource; SRC_IN recolors the icon while
                        // keeping its shape and alpha.
                        drawable.mutate().setColorFilter(colorFilter)
                    }
                }
            }
        }
    }
}
