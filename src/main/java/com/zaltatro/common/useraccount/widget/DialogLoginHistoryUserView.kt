/*
 * Shows the accounts a user has logged in with before, either as one account card or as a
 * selectable list, and a button that logs in with the chosen account. updateUsers stores the list
 * and picks the single or multi layout by its size. Both layouts call setLoginTv, which sets the
 * button's colour and text and stores the chosen account as a tag on toLoginLayout. The click
 * listener and loginHistoryUserEntity read that tag back. loginGuideFo must be set before
 * updateUsers for it to affect the button text.
 */
package com.zaltatro.common.useraccount.widget

import account.SvipExtInfo
import account.UserAccountInfo
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources.DrawableIds
import app.trace2.VipIconHelper
import app.ui.setGone
import app.ui.setVisible
import com.bumptech.glide.Glide
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.dialog.UserLoginBottomDialog
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.fanxing.util.ClickDebounceUtils
import com.zaltatro.uilib.widget.layout.constraintLayout.KGUIConstraintLayout
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout
import com.zaltatro.uilib.widget.recyclerview.KGUIRecyclerView
import com.zaltatro.uilib.widget.textview.KGUITextView

class DialogLoginHistoryUserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    KGUILinearLayout(context, attrs, defStyle) {

    /**
     * Receives the account stored on toLoginLayout when the login button is tapped, not when a
     * list row is tapped.
     */
    interface OnClickListener {
        fun onUserClick(user: UserAccountInfo)
    }

    private var onClickListener: OnClickListener? = null

    /**
     * This overloads View.setOnClickListener with a different parameter type. Passing null stops
     * button taps from being reported.
     */
    fun setOnClickListener(listener: OnClickListener?) {
        onClickListener = listener
    }
    /**
     * The views this Group controls are set in initViews, so hiding or showing it hides or shows
     * the avatar, name, type and VIP views together.
     */
    private val llSingle by lazy { findViewById<Group>(R.id.login_single_group) }
    private val ivAvatar by lazy { findViewById<ImageView>(R.id.iv_login_avatar) }
    private val ivType by lazy { findViewById<ImageView>(R.id.iv_login_type) }
    /**
     * Bold is applied once, on first access to the view.
     */
    private val tvName by lazy {
        findViewById<TextView>(R.id.tv_login_name).apply {
            this.paint.isFakeBoldText = true
        }
    }
    private val ivVIP by lazy { findViewById<ImageView>(R.id.iv_login_vip) }
    private val tvTips by lazy { findViewById<KGUITextView>(R.id.tv_login_tips) }
    private val tvLogin by lazy { findViewById<TextView>(R.id.tv_login) }
    /**
     * Stays null until setLoginTv has run, which means until updateUsers has received a non-empty
     * list.
     */
    val loginHistoryUserEntity: UserAccountInfo?
        get() {
            return toLoginLayout.getTag(R.id.tag) as? UserAccountInfo
        }

    private val toLoginLayout by lazy { findViewById<KGUIConstraintLayout>(R.id.to_login_layout) }
    private val rvMulti by lazy { findViewById<KGUIRecyclerView>(R.id.rv_login_multi) }
    private val adapter by lazy {
        DialogLoginHistoryUserAdapter(context)
    }


    /**
     * Assigning this directly does not rebind the UI. setLoginTv still reads its size to choose
     * the button text.
     */
    var userList: List<UserAccountInfo> = emptyList()
    /**
     * Compared in setLoginTv against the UserLoginBottomDialog guide tags. It starts empty, so no
     * tag matches until a caller sets it.
     */
    var loginGuideFo: String

    val singleLoginBtnText:String
        get() {
        return tvLogin.text.toString()
    }

    /**
     * The lazy view lookups need the inflated children, so inflation must come before initViews.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_dialog_login_history_user, this)
        initViews()
        loginGuideFo = ""
    }

    private fun initViews() {
        llSingle.setReferencedIds(
            intArrayOf(
                R.id.iv_login_avatar,
                R.id.tv_login_name,
                R.id.iv_login_type,
                R.id.iv_login_vip
            )
        )
        setupRecyclerView()
        tvTips.setBorderColor(
            ColorUtils2.withAlpha(
                Color.WHITE, 0.5f
            )
        )
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        rvMulti.run {
            // With change animations off, a row whose selection changes is redrawn in place
            // without a crossfade.
            if (itemAnimator is DefaultItemAnimator) {
                (itemAnimator as DefaultItemAnimator).also {
                    it.supportsChangeAnimations = false
                }
            }
            this.layoutManager = layoutManager
            addItemDecoration(ListDividerDecoration())
            setHasFixedSize(true)
            adapter = this@DialogLoginHistoryUserView.adapter
            // A row tap only moves the selection and updates the button. onClickListener fires
            // only from the button tap.
            this@DialogLoginHistoryUserView.adapter.setOnItemClickListener(object :
                DialogLoginHistoryUserAdapter.OnItemClickListener {
                override fun onItemClick(user: UserAccountInfo) {
                    setLoginTv(user)
                    this@DialogLoginHistoryUserView.adapter.setSelectedUser(user)
                }

            })
        }
        toLoginLayout.setOnClickListener {
            // Taps that the debounce helper reports as rapid within its 800 window are dropped.
            if (ClickDebounceUtils.isRapidFirst(800)) return@setOnClickListener
            (it.getTag(R.id.tag) as? UserAccountInfo)?.let { userAccountInfo ->
                onClickListener?.onUserClick(userAccountInfo)
            }
        }
    }

    private fun setLoginTv(userAccountInfo: UserAccountInfo) {
        // For a login type not listed below, loginStr stays empty, so the default text is just the
        // suffix.
        var loginStr = ""
        when (userAccountInfo.loginType) {
            "0" -> {
                loginStr = "账号"
            }

            "1" -> {
                loginStr = "立即"
            }

            "2" -> { //微信登录
                loginStr = "微信"
            }

            "3" -> { //腾讯qq登录
                loginStr = "QQ"
            }

            "4" -> { //苹果登录
                loginStr = "苹果"
            }

            "5" -> { //微博登录
                loginStr = "微博"
            }

            "6" -> {
                loginStr = "扫一扫"
            }
        }
        // Only types "2" and "5" have their own colours. Every other type, including "0", "1", "4"
        // and "6", uses login_qq_color.
        val color = when (userAccountInfo.loginType) {
            "2" ->{context.resources.getColor(R.color.login_wechat_color)}
            "5" ->{context.resources.getColor(R.color.login_sina_color)}
            else -> {context.resources.getColor(R.color.login_qq_color)}
        }
        toLoginLayout.setBackgroundColor(color)
        var loginBtnText = ""
        // The guide tags take precedence, and a single-user list counts like a collect tag. For
        // example, with two users, type "2" and an empty loginGuideFo, neither branch matches, so
        // the type-based text set on the next line is kept.
        if (TextUtils.equals(loginGuideFo, UserLoginBottomDialog.guideCollectTagB)
            || TextUtils.equals(loginGuideFo, UserLoginBottomDialog.guideCollectTagA)
            || userList.size == 1) {
            loginBtnText = "立即登录"
        } else if (TextUtils.equals(loginGuideFo, UserLoginBottomDialog.guidePlayTagB) || TextUtils.equals(loginGuideFo, UserLoginBottomDialog.guidePlayTagA)) {
           loginBtnText = "登录"
        }
        tvLogin.text = "${loginStr}登录"

        if (!TextUtils.isEmpty(loginBtnText)) {
                tvLogin.text = loginBtnText
        }
        // The accessibility text always uses the login type, even when the visible text was
        // overridden above.
        toLoginLayout.contentDescription = "使用${loginStr}登录"
        // This tag is the only record of the chosen account, used by both the button click and
        // loginHistoryUserEntity.
        toLoginLayout.setTag(R.id.tag, userAccountInfo)
    }

    private fun bindMultiUsers() {
        // updateUsers never passes an empty list, but this guard also protects against direct
        // calls.
        if (userList.isEmpty()) return

        llSingle.setGone()
        tvTips.setGone()

        rvMulti.setVisible()
        // Only VIP accounts take part in this pass. The first VIP account found is selected, and a
        // later VIP account replaces it only if it is the last-logged-in user. For example, if A
        // and B are both VIP and B is the last user, B is selected. If B is not VIP, A stays
        // selected.
        for (userAccountInfo in userList) {
            val vipAndDrawable: Pair<Int, Drawable?> = VipIconHelper.getVipIconAndDrawable(SvipExtInfo().run {
                this.vipUserType = userAccountInfo.userType
                this.vipUserYType =  userAccountInfo.userYType
                this.svipLevel = userAccountInfo.svipLevel
                this.svipScore = userAccountInfo.svipScore
                this
            })
            val vipResId = vipAndDrawable.first
            if (vipAndDrawable.second != null || vipResId != 0) {
                if (adapter.getSelectedUser() == null) {
                    setLoginTv(userAccountInfo)
                    adapter.setSelectedUser(userAccountInfo)
                } else if (adapter.getSelectedUser() != null && userAccountInfo.user_id == LoginHistoryUserManager.lastUserId) {
                    setLoginTv(userAccountInfo)
                    adapter.setSelectedUser(userAccountInfo)
                }
            }
        }
        // This runs only when no account has a VIP icon.
        if (adapter.getSelectedUser() == null) { //如果没有会员，找到上次的登录用户选中
            for (userAccountInfo in userList) {
                if (userAccountInfo.user_id == LoginHistoryUserManager.lastUserId) {
                    setLoginTv(userAccountInfo)
                    adapter.setSelectedUser(userAccountInfo)
                }
            }
        }
        // The final fallback is the first account in the list, so a non-empty list always ends
        // with a selection.
        if (adapter.getSelectedUser() == null) {
            setLoginTv(userList[0])
            adapter.setSelectedUser(userList[0])
        }
        // The data is set after the selection, so the adapter already knows the selected user when
        // it binds the rows.
        adapter.setData(userList)
    }

    private fun bindSingleUser() {
        if (userList.isEmpty()) return
        val userAccountInfo = userList[0]
        // The avatar is requested at size 150, and the same default image covers both loading and
        // failure.
        Glide.with(context).load(StringUtils2.resizeImageUrl(userAccountInfo.photo, 150))
            .placeholder(R.drawable.kg_quick_login_default_user_avatar)
            .error(R.drawable.kg_quick_login_default_user_avatar)
            .into(ivAvatar)

        // Types "4" and "6" have no branch of their own and fall through to the default icon.
        val typeIconRes = when (userAccountInfo.loginType) {
            "0" -> DrawableIds.loginTypeAccount

            "1" -> DrawableIds.loginTypeDefault

            "2" -> R.drawable.ic_login_type_wechat //微信登录

            "3" -> DrawableIds.loginTypeQQ //腾讯qq登录

            "5" -> DrawableIds.loginTypeWeibo //微博登录

            else -> DrawableIds.loginTypeDefault
        }
        // A resource id of 0 hides the icon instead of setting an empty image.
        if (typeIconRes != 0) {
            ivType.setImageResource(typeIconRes)
            ivType.setVisibility(View.VISIBLE)
        } else {
            ivType.setVisibility(View.GONE)
        }
        tvName.text = userAccountInfo.nickname
        val vipAndDrawable: Pair<Int, Drawable?> = VipIconHelper.getVipIconAndDrawable(SvipExtInfo().run {
            this.vipUserType = userAccountInfo.userType
            this.vipUserYType =  userAccountInfo.userYType
            this.svipLevel = userAccountInfo.svipLevel
            this.svipScore = userAccountInfo.svipScore
            this
        })
        val vipResId = vipAndDrawable.first
        // A drawable from the helper is preferred over its resource id. If it has neither, the VIP
        // badge is hidden.
        if (vipAndDrawable.second != null) {
            ivVIP.setImageDrawable(vipAndDrawable.second)
            ivVIP.setVisibility(View.VISIBLE)
        } else if (vipResId != 0) {
            ivVIP.setImageResource(vipResId)
            ivVIP.setVisibility(View.VISIBLE)
        } else {
            ivVIP.setVisibility(View.GONE)
        }

        // userList has exactly one item here, so setLoginTv always shows the fixed single-user
        // button text.
        setLoginTv(userAccountInfo)


        rvMulti.setGone()
        llSingle.setVisible()
        // The tips label appears only when this account is the last one used to log in.
        if(userAccountInfo.user_id == LoginHistoryUserManager.lastUserId){
            tvTips.setVisible()
        }else{
            tvTips.setGone()
        }

    }

    /**
     * 可由外面直接set 设置当前的user数据并更新ui(在外面直接设置，不需要使用者单独去更新UI)
    */
    fun updateUsers(list: List<UserAccountInfo>) {
        // An empty list is ignored, so the previous list and UI stay as they were.
        if (list.isEmpty()) return
        this.userList = list
        // One account shows the card layout. Two or more show the RecyclerView.
        if (list.size == 1) {
            bindSingleUser()
        } else {
            bindMultiUsers()
        }
    }
}
