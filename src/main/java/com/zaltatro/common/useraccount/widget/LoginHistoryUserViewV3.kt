/*
 * Shows the first account of a login-history list as a quick-login card, with its avatar,
 * login-type icon, nickname and a login button, and reports clicks to a host-supplied
 * OnClickListener. The host calls setUsers, which stores the list and calls bindFirstUser to fill
 * the views inflated in the constructor. Child views and the adapter are found or built lazily on
 * first access, after inflation. Nearly every method first asks SwordProxy whether to handle the
 * call: when SwordSwitches.switches1 is non-null and the proxy result isSupported, the method
 * returns that result or does nothing, and the local body is skipped.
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
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker
import com.zaltatro.common.R
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.useraccount.adapter.LoginHistoryUserAdapter
import com.zaltatro.common.useraccount.plate.PlateStatReporter
import com.zaltatro.common.utils.StringUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import icons.LoginTypeIcons
import kotlin.lazy
import app.account3.NameplateImageLoader

class LoginHistoryUserViewV3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Callback contract for the card; only onLogin and onSwitchAccount are invoked from this
     * class, and the host must implement every member except onSwitchAccount.
     */
    interface OnClickListener {
        fun onLogin(user: UserAccountInfo)
        fun onUserSelected(user: UserAccountInfo)
        /**
         * The default body only consults SwordProxy and then does nothing, so hosts that want the
         * switch-account click must override it.
         */
        fun onSwitchAccount(users: List<UserAccountInfo>) {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(
                    this,
                    users,
                    null,
                    28273770130446L
                ).isSupported
            ) {
            }
        }
        fun onMigrateClick()
    }

    /**
     * Null until setOnClickListener is called; clicks before then are silently dropped by the ?.
     * calls in the click handlers.
     */
    private var listener: OnClickListener? = null
    private var editMode: Boolean = false
    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so each of these lazies must be first read
     * from one thread; lookup happens on first read, which is always after the constructor has
     * inflated the layout.
     */
    private val ivAvatar: Lazy<ImageView> = lazy(LazyThreadSafetyMode.NONE) { findAvatarView(this) }

    private val ivType: Lazy<ImageView> = lazy(LazyThreadSafetyMode.NONE) { findTypeView(this) }

    private val tvName: Lazy<TextView> = lazy(LazyThreadSafetyMode.NONE) { findNameView(this) }

    private val swAccountTv: Lazy<ImageView> = lazy(LazyThreadSafetyMode.NONE) { findSwitchAccountView(this) }

    private val tvLogin: Lazy<TextView> = lazy(LazyThreadSafetyMode.NONE) { findLoginTextView(this) }

    /**
     * Holds the last non-empty list from setUsers; stays empty until then, so a switch-account
     * click before that passes an empty list.
     */
    private var userList: List<UserAccountInfo> = emptyList()
    /**
     * Built with this view's context on first read of adapter; only setNeedShowMigrate reads it
     * here.
     */
    private val adapterDelegate: Lazy<LoginHistoryUserAdapter> = lazy(LazyThreadSafetyMode.NONE) {
        createAdapter(this)
    }
    private val adapter: LoginHistoryUserAdapter get() {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 27792733786126L)
            if (result.isSupported) {
                return result.result as LoginHistoryUserAdapter
            }
        }
        return adapterDelegate.value
    }

    init {
        // Inflation must come before init(), because init() reads switchAccountView, whose lazy
        // findViewById would otherwise search an empty layout.
        LayoutInflater.from(context).inflate(R.layout.tt_login_history_layout, this)
        init()
    }

    private fun prefetchState() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 27801323721224L).isSupported) {
        }
    }

    private fun setupSwitchAccountClick() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 27797028753423L).isSupported) {
            // The handler is passed this view so it can read listener and userList at click time
            // rather than at setup time.
            switchAccountView.setOnClickListener(View.OnClickListener { view -> handleSwitchAccountClick(this, view) })
        }
    }

    private fun init() {
        setupSwitchAccountClick()
        prefetchState()
    }

    private fun findAvatarView(v: LoginHistoryUserViewV3): ImageView {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(v, null, 27831388492303L)
            if (result.isSupported) {
                return result.result as ImageView
            }
        }
        return v.findViewById<ImageView>(R.id.iv_login_avatar)
    }

    private fun findTypeView(v: LoginHistoryUserViewV3): ImageView {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(v, null, 27835683460104L)
            if (result.isSupported) {
                return result.result as ImageView
            }
        }
        return v.findViewById<ImageView>(R.id.iv_login_type)
    }

    private fun findSwitchAccountView(v: LoginHistoryUserViewV3): ImageView {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(v, null, 27844273394698L)
            if (result.isSupported) {
                return result.result as ImageView
            }
        }
        return v.findViewById<ImageView>(R.id.login_switch_account)
    }

    private fun findLoginTextView(v: LoginHistoryUserViewV3): TextView {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(v, null, 27848568361995L)
            if (result.isSupported) {
                return result.result as TextView
            }
        }
        return v.findViewById<TextView>(R.id.tt_login_quick_tv)
    }

    private fun findNameView(v: LoginHistoryUserViewV3): TextView {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(v, null, 27839978427401L)
            if (result.isSupported) {
                return result.result as TextView
            }
        }
        return v.findViewById<TextView>(R.id.tv_login_name)
    }

    private fun createAdapter(v: LoginHistoryUserViewV3): LoginHistoryUserAdapter {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(v, null, 27852863329292L)
            if (result.isSupported) {
                return result.result as LoginHistoryUserAdapter
            }
        }
        // Only the context is passed, so creating the adapter does not depend on the bound users.
        return LoginHistoryUserAdapter(v.getContext())
    }

    /**
     * Binds userList[0] only; later entries are used only as the argument to onSwitchAccount.
     * Called again on every setUsers and setEditMode, so each call overwrites the avatar, texts
     * and login click handler.
     */
    private fun bindFirstUser() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 27822798557709L).isSupported) {
            if (userList.isEmpty()) {
                return
            }
            val user = userList.get(0)
            // The placeholder and the error fallback are the same default avatar drawable, so a
            // missing or failing photo URL still shows an avatar.
            Glide.with(this.getContext()).load(StringUtils2.resizeImageUrl(user.photo, 150)).placeholder(R.drawable.kg_quick_login_default_user_avatar).error(R.drawable.kg_quick_login_default_user_avatar).into(avatarView)
            val loginType = user.loginType
            // Maps login type "2" to a local drawable and "1", "3", "8", "9" to LoginTypeIcons;
            // any other string, such as "5", falls back to ICON_DEFAULT.
            val iconResId = when (loginType) {
                "1" -> LoginTypeIcons.ICON_DEFAULT
                "2" -> R.drawable.ic_login_type_wechat
                "3" -> LoginTypeIcons.ICON_TYPE_3
                "8" -> LoginTypeIcons.ICON_TYPE_8
                "9" -> LoginTypeIcons.ICON_TYPE_9
                else -> LoginTypeIcons.ICON_DEFAULT
            }
            // A resource id of 0 hides the type icon with GONE, so it takes no layout space.
            if (iconResId != 0) {
                typeView.setImageResource(iconResId)
                typeView.setVisibility(View.VISIBLE)
            } else {
                typeView.setVisibility(View.GONE)
            }
            nameView.setText(user.nickname)
            // Chooses the event id from the VIP fields. For example, vipStatus 1 with vipType 6
            // and no flag from hasFlag16 keeps 202904; vipStatus 1 with vipType 3 gives 202905;
            // vipStatus 2 keeps 202904; vipStatus 0 gives 202906.
            if (NameplateImageLoader.isNameplateEnabled() && NameplateImageLoader.hasNameplateUrl(user)) {
                // Nameplate exposure event depends on the user's VIP state
                val vipStatus = user.vipStatus
                var statEvent = 202904
                if (vipStatus != 1) {
                    if (vipStatus != 2) {
                        statEvent = 202906
                    }
                } else if (user.vipType != 6 || VipPrivilegeChecker.hasFlag16(user.userType)) {
                    statEvent = 202905
                }
                PlateStatReporter.report(315113, statEvent, user.nameplateId, user.userId)
            } else {
                val svipExtInfo = SvipExtInfo()
                svipExtInfo.setVipUserType(user.userType)
                svipExtInfo.setVipUserYType(user.userYType)
                svipExtInfo.setSvipLevel(user.svipLevel)
                svipExtInfo.setSvipScore(user.svipScore)
            }
            val loginType2 = user.loginType
            when (loginType2) {
                "0", "1", "2", "3", "4", "5", "9" -> {
                }
            }
            loginTextView.setText(loginBtnText)
            // The lambda captures this user, so a later rebind replaces it and the button always
            // logs in the currently shown first user.
            loginTextView.setOnClickListener(View.OnClickListener { view -> handleLoginClick(this, user, view) })
        }
    }

    /**
     * Each view getter lets the proxy supply the view first and otherwise returns the lazily found
     * child.
     */
    private val avatarView: ImageView
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 27771258949641L)
                if (result.isSupported) {
                    return result.result as ImageView
                }
            }
            return ivAvatar.value
        }


    private val typeView: ImageView
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 27775553916938L)
                if (result.isSupported) {
                    return result.result as ImageView
                }
            }
            return ivType.value
        }

    private val nameView: TextView
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 27779848884235L)
                if (result.isSupported) {
                    return result.result as TextView
                }
            }
            return tvName.value
        }


    private val loginTextView: TextView
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 27788438818829L)
                if (result.isSupported) {
                    return result.result as TextView
                }
            }
            return tvLogin.value
        }

    private val switchAccountView: ImageView
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 27784143851532L)
                if (result.isSupported) {
                    return result.result as ImageView
                }
            }
            return swAccountTv.value
        }

    private fun handleSwitchAccountClick(v: LoginHistoryUserViewV3, view: View) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(
                v,
                view,
                null,
                27857158296589L
            ).isSupported
        ) {
            val listener: OnClickListener? = v.listener
            // Passes the whole stored list, not only the displayed first user.
            listener?.onSwitchAccount(v.userList)
        }
    }

    private fun handleLoginClick(v: LoginHistoryUserViewV3, user: UserAccountInfo, view: View) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(
                v,
                user,
                view,
                null,
                27861453263886L
            ).isSupported
        ) {
            val listener: OnClickListener? = v.listener
            listener?.onLogin(user)
        }
    }

    /**
     * Read again on every bind, so a changed config value appears on the next setUsers or
     * setEditMode call.
     */
    private val loginBtnText: String
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 27827093525006L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            val configText = SwitchConfig.getInstance().getString("listen.common.otherparam.login_btn_text")
            // A missing or empty config value falls back to the built-in default label.
            return if (configText == null || configText.isEmpty()) "一键登录" else configText
        }

    /**
     * Public entry point for data; an empty list returns early, keeping the previous list and the
     * views as they were.
     */
    fun setUsers(list: List<UserAccountInfo>) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(
                list,
                this,
                27805618688521L
            ).isSupported
        ) {
            if (list.isEmpty()) {
                return
            }
            userList = list
            bindFirstUser()
        }
    }

    /**
     * Stores the flag and rebinds the first user in either case.
     */
    fun setEditMode(editMode: Boolean) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(editMode, this, 27814208623115L).isSupported) {
            this.editMode = editMode
            if (editMode) {
                bindFirstUser()
            } else {
                bindFirstUser()
            }
        }
    }

    /**
     * Forwards the flag to the adapter, creating the adapter on first use.
     */
    fun setNeedShowMigrate(needShowMigrate: Boolean) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(
                needShowMigrate,
                this,
                27809913655818L
            ).isSupported
        ) {
            val adapter: LoginHistoryUserAdapter = this.adapter
            adapter.setShowMigrateAssets(needShowMigrate)
        }
    }

    /**
     * Overloads View.setOnClickListener with this class's callback type; it only stores the
     * callback and does not make the whole card clickable.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(
                onClickListener,
                this,
                27818503590412L
            ).isSupported
        ) {
            listener = onClickListener
        }
    }
}
