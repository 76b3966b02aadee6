/*
 * A FrameLayout that shows saved login accounts, either as a single card when exactly one account
 * is shown outside edit mode, or as a RecyclerView list driven by LoginHistoryUserAdapter. The
 * init block inflates one of two layouts and then wires the list and the other-account row. The
 * child views are looked up lazily, so they resolve only after that inflation. setUsers stores the
 * accounts and picks a mode, setEditMode re-renders from the stored list, and every click from the
 * card, list rows and other-account row is forwarded to the one OnClickListener held here.
 */
package com.zaltatro.common.useraccount.widget

import account.SvipExtInfo
import account.UserAccountInfo
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources.DrawableIds
import app.trace2.VipIconHelper
import com.bumptech.glide.Glide
import com.zaltatro.common.R
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.useraccount.adapter.LoginHistoryUserAdapter
import com.zaltatro.common.useraccount.app.OneClickLoginAb
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.widget.recyclerview.KGRecyclerView

class LoginHistoryUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each lookup runs on first access, which happens only after the init block has inflated the
     * layout into this view.
     */
    private val llSingle by lazy { findViewById<LinearLayout>(R.id.ll_login_single) }
    private val ivAvatar by lazy { findViewById<ImageView>(R.id.iv_login_avatar) }
    private val ivType by lazy { findViewById<ImageView>(R.id.iv_login_type) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_login_name) }
    private val ivVip by lazy { findViewById<ImageView>(R.id.iv_login_vip) }
    private val tvTips by lazy { findViewById<TextView>(R.id.tv_login_tips) }
    private val tvLogin by lazy { findViewById<TextView>(R.id.tv_login) }
    private val rvMulti by lazy { findViewById<KGRecyclerView>(R.id.rv_login_multi) }
    private val llOther by lazy { findViewById<LinearLayout>(R.id.ll_login_other) }

    /**
     * When true, the list is shown even for a single account.
     */
    private var editMode = false
    private var onClickListener: OnClickListener? = null
    /**
     * Holds the last non-empty list given to setUsers, and stays empty until that call.
     */
    private var users: List<UserAccountInfo> = emptyList()
    /**
     * Created on first use, which is setupRecyclerView during construction.
     */
    private val adapter: LoginHistoryUserAdapter by lazy { LoginHistoryUserAdapter(context) }

    /**
     * Renders users[0] into the card and does nothing if no users are stored yet.
     */
    private fun showSingleAccount() {
        if (users.isEmpty()) return
        val user = users[0]
        // Requests the photo through StringUtils2 with size 150, and shows the default avatar
        // while loading and on failure.
        Glide.with(context)
            .load(StringUtils2.getResizedImageUrl(user.photo, 150))
            .placeholder(R.drawable.kg_quick_login_default_user_avatar)
            .error(R.drawable.kg_quick_login_default_user_avatar)
            .into(ivAvatar)
        // Code "4" and unknown codes fall back to the phone icon.
        @DrawableRes val typeRes = when (user.loginType) {
            "0" -> R.drawable.ic_login_type_account
            "1" -> R.drawable.ic_login_type_phone
            "2" -> R.drawable.ic_login_type_wechat
            "3" -> R.drawable.ic_login_type_qq
            "5" -> R.drawable.ic_login_type_weibo
            else -> R.drawable.ic_login_type_phone
        }
        if (typeRes != 0) {
            ivType.setImageResource(typeRes)
            ivType.visibility = View.VISIBLE
        } else {
            ivType.visibility = View.GONE
        }
        tvName.text = user.nickname
        // Copies the user's VIP fields into an SvipExtInfo so VipIconHelper can choose the badge.
        val svipInfo = SvipExtInfo().apply {
            vipUserType = user.userType
            vipUserYType = user.userYType
            svipLevel = user.svipLevel
            svipScore = user.svipScore
        }
        val (vipIconRes, vipIconDrawable) = VipIconHelper.getVipIconAndDrawable(svipInfo)
        // A ready drawable wins over a resource id, and a null or zero id hides the badge.
        if (vipIconDrawable != null) {
            ivVip.setImageDrawable(vipIconDrawable)
            ivVip.visibility = View.VISIBLE
        } else if (vipIconRes != null && vipIconRes != 0) {
            ivVip.setImageResource(vipIconRes)
            ivVip.visibility = View.VISIBLE
        } else {
            ivVip.visibility = View.GONE
        }
        // Unlike the icon mapping, "4" has its own label here. For example, "2" gives
        // "上次通过微信登录该账号", while an unknown code gives the text without a method name.
        val loginType = when(user.loginType) {
            "0" -> "密码"
            "1" -> "手机"
            "2" -> "微信"
            "3" -> "QQ"
            "4" -> "苹果"
            "5" -> "微博"
            else -> ""
        }
        if (loginType.isNotEmpty()) {
            tvTips.text = "上次通过${loginType}登录该账号"
        } else {
            tvTips.text = "上次通过登录该账号"
        }
        // Password accounts ("0") get a plain "登录" label, and all others use the configurable
        // loginBtnText.
        if (user.loginType == "0") {
            tvLogin.text = "登录"
        } else {
            tvLogin.text = loginBtnText
        }
        // The listener is read at click time, so one set after rendering still receives the click.
        tvLogin.setOnClickListener { onClickListener?.onLoginClick(user) }
        rvMulti.visibility = View.GONE
        llSingle.visibility = View.VISIBLE
    }

    /**
     * Relays the adapter's row callbacks to onClickListener, and events are dropped while it is
     * null.
     */
    private fun setupRecyclerView() {
        rvMulti.layoutManager = LinearLayoutManager(context)
        rvMulti.setHasFixedSize(true)
        rvMulti.adapter = adapter
        rvMulti.overScrollMode = View.OVER_SCROLL_NEVER
        adapter.setItemClickListener(object : LoginHistoryUserAdapter.OnItemClickListener {
            override fun onItemClick(user: UserAccountInfo) {
                onClickListener?.onLoginClick(user)
            }

            override fun onDeleteClick(user: UserAccountInfo) {
                onClickListener?.onDeleteClick(user)
            }

            override fun onMigrateClick(user: UserAccountInfo) {
                onClickListener?.onMigrateClick(user)
            }

        })
    }

    /**
     * Runs once, from the init block, after the layout is inflated.
     */
    private fun init() {
        setupRecyclerView()
        llOther.setOnClickListener {
            onClickListener?.onOtherAccountClick()
        }
    }

    /**
     * Exposes the other-account row so callers can adjust it directly.
     */
    val otherAccountLayout: LinearLayout
        get() = llOther

    /**
     * Passes edit mode before the data, then refreshes the whole list, and does nothing while no
     * users are stored.
     */
    private fun showMultiAccounts() {
        if (users.isEmpty()) return
        adapter.setEditMode(editMode)
        adapter.setData(users)
        adapter.notifyDataSetChanged()
        llSingle.visibility = View.GONE
        rvMulti.visibility = View.VISIBLE
    }


    /**
     * 更新用户数据
     */
    fun setUsers(users: List<UserAccountInfo>) {
        // An empty list is ignored, so the previous accounts and mode stay on screen.
        if (users.isEmpty()) return
        this.users = users
        // For example, one account outside edit mode shows the card, while two accounts, or edit
        // mode, show the list.
        if (users.size == 1 && !editMode) {
            showSingleAccount()
        } else {
            showMultiAccounts()
        }
    }

    /**
     * 设置页面编辑模式
     */
    fun setEditMode(edit: Boolean) {
        // Entering edit mode always switches to the list and hides the other-account row while
        // keeping its space. Leaving edit mode with one stored user returns to the card.
        this.editMode = edit
        if (editMode) {
            showMultiAccounts()
            llOther.visibility = View.INVISIBLE
        } else {
            if (users.size == 1) {
                showSingleAccount()
            } else {
                showMultiAccounts()
            }
            llOther.visibility = View.VISIBLE
        }
    }

    /**
     * 设置是否需要用户资产迁移
     */
    fun setNeedShowMigrate(need: Boolean) {
        // Only the adapter uses this flag, because the single card has no migrate action.
        adapter.setShowMigrateAssets(need)
    }

    /**
     * 设置用户点击事件
     */
    fun setOnClickListener(listener: OnClickListener?) {
        // This overloads View.setOnClickListener with the nested interface type, so a
        // View.OnClickListener still goes to the View version.
        this.onClickListener = listener
    }

    interface OnClickListener {
        /**
         * user 点击用户登录
         */
        fun onLoginClick(user: UserAccountInfo)

        /**
         * user 点击删除
         */
        fun onDeleteClick(user: UserAccountInfo)

        /**
         * user 点击迁移资产
         */
        fun onMigrateClick(user: UserAccountInfo)

        /**
         * 点击其他账号登录
         */
        fun onOtherAccountClick()
    }

    init {
        // Both layouts must contain every id the lazy lookups use.
        @LayoutRes val layoutRes = if (OneClickLoginAb.hasSimCard) {
            R.layout.layout_login_history_user_not_change_skin
        } else {
            R.layout.layout_login_history_user
        }
        LayoutInflater.from(context)
            .inflate(layoutRes, this)
        // Must follow inflation, because setupRecyclerView touches the lazily found views.
        init()
    }

    /**
     * The config is read on every access, so a changed value applies the next time the card
     * renders.
     */
    private val loginBtnText: String
        get() {
            val config = SwitchConfig.getInstance().getConfig("listen.common.otherparam.login_btn_text")
            return if (config.isNullOrEmpty()) "一键登录" else config
        }

}
