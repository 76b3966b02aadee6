/*
 * Shows a list of saved accounts in the account-switch dialog's RecyclerView and sends each row's
 * button taps to one listener. The adapter keeps a few mutable settings: row background, edit
 * mode, whether the migrate button shows, and the listener. UserViewHolder.refresh reads these
 * settings each time it binds a row. onCreateDataViewHolder inflates a row and
 * onBindDataViewHolder passes the item at that position to refresh. refresh sets the avatar, name,
 * login-type icon, nameplate or badge, remark and the visible buttons. The buttons depend on
 * whether the row's userId matches the current user and whether edit mode is on.
 */
package com.zaltatro.common.useraccount.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.delegate.SwitchUserDelegate
import com.zaltatro.common.useraccount.plate.PlateStatReporter
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter
import com.zaltatro.common.widget.AnimateImageView
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.uilib.widget.textview.KGUITextView
import account.SvipExtInfo
import account.UserAccountInfo
import app.account3.NameplateImageLoader
import app.user.CommonEnvManager
import app.resources.DrawableIds
import app.trace2.VipIconHelper
import skincolor.SkinColorKey
import skin.custom.SkinManager

/**
 * 账号切换弹窗 RecyclerView 适配器
 * 负责展示和管理用户账号列表
 */
class SwitchUserDialogAdapter(
    /**
     * 宿主上下文
     */
    private val hostContext: Context,
    /**
     * 弹窗来源
     */
    private val source: String
) : AbstractKGRecyclerAdapter<UserAccountInfo>() {

    /**
     * 背景色
     */
    private var backgroundColor = 0

    /**
     * 是否为编辑模式
     */
    private var editMode = false

    /**
     * 项目点击监听器
     */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * 是否在编辑模式下展示迁移资产按钮
     */
    private var showMigrateAssets = false

    /**
     * 设置背景色
     * @param color 背景色值
     */
    fun setBackgroundColor(color: Int) {
        // Only refresh reads this color, so rows already on screen keep the old background until
        // they are bound again.
        backgroundColor = color
    }

    fun getHostContext(): Context = hostContext

    /**
     * 设置编辑模式
     * @param editMode 是否为编辑模式
     */
    fun setEditMode(editMode: Boolean) {
        // Like the other flags, this is read only during binding, so rows change only after they
        // are bound again.
        this.editMode = editMode
    }

    /**
     * 设置项目点击监听器
     * @param listener 点击监听器
     */
    fun setItemClickListener(listener: OnItemClickListener?) {
        // The click lambdas read this field when a tap happens, not when the row is bound, so a
        // new listener applies to rows already on screen.
        this.itemClickListener = listener
    }

    /**
     * Together with editMode, this decides whether the migrate button shows, whether the remark is
     * hidden, and whether the current user's row is dimmed.
     */
    fun setShowMigrateAssets(show: Boolean) {
        showMigrateAssets = show
    }

    /**
     * The view is inflated against the parent for its layout params but not attached, because the
     * RecyclerView attaches it itself.
     */
    override fun onCreateDataViewHolder(parent: ViewGroup?, viewType: Int): KGRecyclerView.ViewHolder<*> {
        val view = LayoutInflater.from(hostContext)
            .inflate(R.layout.dialog_switch_user_item, parent, false)
        return UserViewHolder(view)
    }

    /**
     * Other holder types are skipped, and position indexes getItems() directly.
     */
    override fun onBindDataViewHolder(vh: KGRecyclerView.ViewHolder<*>?, position: Int) {
        if (vh is UserViewHolder) {
            vh.refresh(getItems()[position], position)
        }
    }

    /**
     * 项目点击监听器接口
     */
    interface OnItemClickListener {
        /**
         * 登录按钮点击回调
         * @param user 用户账号信息
         */
        fun onLoginClick(user: UserAccountInfo) {}

        /**
         * 删除按钮点击回调
         * @param user 用户账号信息
         */
        fun onDeleteClick(user: UserAccountInfo)

        /**
         * 一键迁移按钮点击回调
         * @param user 用户账号信息
         */
        fun onMigrateClick(user: UserAccountInfo) {}
    }

    /**
     * 用户账号项的 ViewHolder 实现类
     */
    inner class UserViewHolder(itemView: View) : KGRecyclerView.ViewHolder<UserAccountInfo>(itemView) {
        /**
         * Each view is looked up once per holder and reused, so refresh sets every visibility on
         * every path; a recycled row would otherwise keep the previous account's state.
         */
        private val avatarView: ImageView = itemView.findViewById(R.id.iv_login_avatar)
        private val loginTypeView: ImageView = itemView.findViewById(R.id.iv_login_type)
        private val nameView: TextView = itemView.findViewById(R.id.tv_login_name)
        private val vipView: AnimateImageView = itemView.findViewById(R.id.iv_login_vip)
        private val remarkView: TextView = itemView.findViewById(R.id.tv_login_remark)
        private val currentTagView: TextView = itemView.findViewById(R.id.tv_current)
        private val loginButton: KGUITextView = itemView.findViewById(R.id.tv_login)
        private val deleteButton: TextView = itemView.findViewById(R.id.tv_delete)
        private val migrateButton: TextView = itemView.findViewById(R.id.tv_migrate_assets)

        /** VIP 图标尺寸（16dp） */
        private val vipIconSize = SystemUtils.dipToPx(16f)

        /**
         * 展示一键迁移按钮并绑定点击事件
         */
        private fun showMigrateButton(data: UserAccountInfo) {
            // This runs on every bind that shows the button, so the click handler always carries
            // the current row's account.
            migrateButton.visibility = View.VISIBLE
            tintMigrateIcon()
            migrateButton.setOnClickListener { v ->
                itemClickListener?.onMigrateClick(data)
            }
        }

        /**
         * 设置迁移按钮图标颜色为 #00A9FF
         */
        private fun tintMigrateIcon() {
            // compoundDrawables holds four slots, one per side, and empty slots are null, so only
            // drawables that exist get tinted.
            val drawables = migrateButton.compoundDrawables
            for (drawable in drawables) {
                if (drawable != null) {
                    val color = Color.parseColor("#00A9FF")
                    val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                    // mutate() gives this drawable its own state, so the SRC_IN filter does not
                    // recolor other views that share the same drawable resource.
                    drawable.mutate().colorFilter = colorFilter
                }
            }
        }

        /**
         * refresh clears the VIP view's pressed alpha, then sets the background, avatar, name,
         * login icon, VIP area, remark, click handlers, button visibility and finally alpha.
         */
        override fun refresh(data: UserAccountInfo, position: Int) {
            // 取消 VIP 图标按压时的透明度变化
            vipView.let { view -> view.setPressedAlpha(1f) }
            itemView.setBackgroundColor(backgroundColor)

            // 设置用户头像
            val photoUrl = StringUtils2.formatUrl(data.photo, 150)
            // The raw nickname is shown while the photo URL goes through StringUtils2.formatUrl
            // with 150.
            val name: String = data.nickname
            // The same default avatar is used while loading and when loading fails, so a recycled
            // row never keeps the previous photo.
            Glide.with(itemView.context)
                .load(photoUrl)
                .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                .error(R.drawable.kg_quick_login_default_user_avatar)
                .into(avatarView)

            nameView.setText(name)

            // 设置登录方式图标
            val iconRes = when (data.loginType) {
                "0" -> DrawableIds.loginTypeIcon0
                "1" -> DrawableIds.loginTypeIcon1
                "2" -> R.drawable.ic_login_type_wechat
                "3" -> DrawableIds.loginTypeIcon3
                "5" -> DrawableIds.loginTypeIcon5
                else -> DrawableIds.loginTypeIcon1
            }
            // A zero id means there is no icon, so the view is hidden instead of keeping an old
            // image.
            if (iconRes != 0) {
                loginTypeView.setImageResource(iconRes)
                loginTypeView.visibility = View.VISIBLE
            } else {
                loginTypeView.visibility = View.GONE
            }

            // 重置VIP view的布局参数与matrix
            vipView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            // Width, height and the image matrix are reset before either branch runs, so both
            // nameplate and badge start from the same 16dp-tall wrap-content state.
            vipView.layoutParams.height = vipIconSize
            NameplateImageLoader.resetImageMatrix(vipView)

            // 设置VIP图标（优先使用新版铭牌，否则回退到 Badge）
            if (!checkLiveSource()) {
                // 会员信息/铭牌仅在非直播来源展示
                if (NameplateImageLoader.isNameplateEnabled() && NameplateImageLoader.hasNameplateUrl(data)) {
                    // The nameplate path is taken only when the feature is enabled and the account
                    // has a nameplate URL; otherwise the badge path runs.
                    vipView.visibility = View.VISIBLE
                    NameplateImageLoader.loadNameplate(
                        data,
                        Glide.with(hostContext),
                        vipView
                    )

                    // The second value depends on vipStatus: 2 gives 202904. 1 gives 202904 only
                    // when vipType is 6 and hasFlag16 is false, otherwise 202905. Any other status
                    // gives 202906. For example, status 1, vipType 6 and hasFlag16 true gives
                    // 202905.
                    PlateStatReporter.report(
                        315113,
                        when (data.vipStatus) {
                            2 -> 202904
                            1 -> if (data.vipType == 6 && !VipPrivilegeChecker.hasFlag16(data.userType)) 202904 else 202905
                            else -> 202906
                        },
                        data.nameplateId,
                        data.userId
                    )
                } else {
                    // The nameplate is cleared first so the badge does not draw over content left
                    // by an earlier nameplate bind.
                    NameplateImageLoader.clearNameplate(vipView, true)
                    val svipInfo = SvipExtInfo().apply {
                        // 旧版Badge：使用 UserAccountInfo 内嵌的 vip/svip 字段
                        vipUserType = data.userType
                        vipUserYType = data.userYType
                        svipLevel = data.svipLevel
                        svipScore = data.svipScore
                    }
                    // A ready drawable takes priority over the resource id, and the view is hidden
                    // only when neither is available.
                    val (resId, drawable) = VipIconHelper.getVipIconAndDrawable(svipInfo)
                    if (drawable != null) {
                        vipView.setImageDrawable(drawable)
                        vipView.visibility = View.VISIBLE
                    } else if (resId != 0) {
                        vipView.setImageResource(resId ?: 0)
                        vipView.visibility = View.VISIBLE
                    } else {
                        vipView.visibility = View.GONE
                    }
                }

                // 设置备注信息
                val remarkText = if (data.gradeInfo == null) "" else if (data.gradeInfo!!.duration > 0) "听歌${data.gradeInfo!!.duration}分钟" else "未听歌"
                // A null gradeInfo gives an empty remark. A duration of 12 gives "听歌12分钟", and a
                // duration of zero or less gives "未听歌".
                remarkView.text = remarkText

                // 编辑模式且展示迁移资产按钮时隐藏备注文字
                remarkView.visibility = if (editMode && showMigrateAssets) View.GONE else View.VISIBLE
            }
            // A tap does nothing when no listener is set.
            loginButton.setOnClickListener { v ->
                if (itemClickListener != null) {
                    itemClickListener?.onLoginClick(data)
                }
            }

            // The border color is read from the current skin on every bind, so rebound rows follow
            // a skin change.
            loginButton.setBorderColor(SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET))
            deleteButton.setOnClickListener { v ->
                if (itemClickListener != null) {
                    itemClickListener!!.onDeleteClick(data)
                }
            }

            // 判断是否为当前登录用户
            val isCurrentUser = data.userId == CommonEnvManager.getUserId()
            // The current account never shows login or delete, and shows migrate only when editing
            // with migration on.
            if (isCurrentUser) {
                currentTagView.visibility = View.VISIBLE
                loginButton.visibility = View.GONE
                deleteButton.visibility = View.GONE

                if (showMigrateAssets && editMode) {
                    // 当前账号编辑态且展示迁移：展示一键迁移按钮
                    showMigrateButton(data)
                } else {
                    migrateButton.visibility = View.GONE
                }
            } else {
                // In edit mode, other accounts show delete plus, if enabled, migrate.
                if (editMode) {
                    currentTagView.visibility = View.GONE
                    loginButton.visibility = View.GONE
                    deleteButton.visibility = View.VISIBLE

                    if (showMigrateAssets) {
                        showMigrateButton(data)
                    } else {
                        migrateButton.visibility = View.GONE
                    }
                } else {
                    // Outside edit mode only the login button shows.
                    currentTagView.visibility = View.GONE
                    loginButton.visibility = View.VISIBLE
                    deleteButton.visibility = View.GONE
                    migrateButton.visibility = View.GONE
                }
            }


            // 设置Item透明度
            if (isCurrentUser && editMode && !showMigrateAssets) {
                // Only the current account is dimmed, in edit mode without migration. Every other
                // case resets alpha to 1 so recycled rows do not stay faded.
                itemView.alpha = 0.3f
            } else {
                itemView.alpha = 1f
            }
        }
    }

    /**
     * 检查是否为直播来源
     * @return true 为直播来源，false 为其他来源
     */
    private fun checkLiveSource(): Boolean {
        // Matches the source string exactly against the LIVE scene value; when it matches, refresh
        // skips the VIP and remark updates.
        return source == SwitchUserDelegate.SwitchScene.LIVE.value
    }
}
