/*
 * Shows a dialog that offers a one-tap login with a remembered account, showing its avatar,
 * nickname and login-type icon. The constructor sizes the window and then builds the views. The
 * login button checks network and net mode before it hands the user to onLoginClick and reports
 * the login type. Every close path runs through dismiss, which clears the pending user in
 * LoginHistoryUserManager unless login was chosen. A lifecycle observer on the host fragment is
 * added while the dialog is attached to the window, so the dialog closes when the fragment pauses.
 */
package app.login.dialog

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.stats.EasyTraceReporter
import app.user.CommonEnvManager
import app.resources.DrawableIds
import com.bumptech.glide.Glide
import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.dialog.control.ControlDialog
import com.zaltatro.common.useraccount.delegate.SwitchUserDelegate.SwitchScene
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.statistics.easytrace.Function2Part1
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import account.UserAccountInfo
import nightmode.NightModeUtils

/**
 * 账号迁移引导弹窗
 */
class AccountMigrateDialog(
    private val fragment: AbsFrameworkFragment,
    private val user: UserAccountInfo,
    private val source: String,
    private val onLoginClick: (UserAccountInfo) -> Unit
) : ControlDialog(fragment.getContext()!!, R.style.PopDialogTheme) {

    /**
     * View references stay null until findViews runs after setContentView, so every use goes
     * through a safe call.
     */
    private var contentLayout: ViewGroup? = null
    private var avatarView: ImageView? = null
    private var loginTypeIcon: ImageView? = null
    private var nameView: TextView? = null
    private var loginButton: TextView? = null
    private var closeButton: ImageView? = null
    /**
     * Set only on the login path, just before dismiss, so dismiss keeps the pending user for the
     * login that follows.
     */
    private var loginClicked = false

    /**
     * Closes the dialog whenever the host fragment reaches ON_PAUSE; dismiss then clears the
     * pending user, since no login was clicked.
     */
    private val lifecycleObserver = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
        if (event == Lifecycle.Event.ON_PAUSE) {
            dismiss()
        }
    }

    private val isLiveSource: Boolean
        get() = source == SwitchScene.LIVE.value

    /**
     * setupWindow runs before setupViews, so the window attributes are set before the content is
     * inflated.
     */
    init {
        setupWindow()
        setupViews()
    }

    private fun setupWindow() {
        // With no window there is nothing to size, so the dialog keeps its theme defaults.
        val window = window ?: return
        window.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    /**
     * Must run after setContentView; earlier, every lookup returns null.
     */
    private fun findViews() {
        contentLayout = findViewById(R.id.ll_content)
        avatarView = findViewById(R.id.iv_login_avatar)
        loginTypeIcon = findViewById(R.id.iv_login_type)
        nameView = findViewById(R.id.tv_login_name)
        loginButton = findViewById(R.id.tv_login)
        closeButton = findViewById(R.id.iv_close)
    }

    private fun setupViews() {
        val view = View.inflate(context, R.layout.dialog_account_migrate_assets, null)
        setContentView(view)
        findViews()

        // The photo URL goes through resizeImageUrl with 150 before loading; the default avatar
        // covers both loading and failure.
        val avatarUrl = StringUtils2.resizeImageUrl(user.photo, 150)
        val name = user.nickname

        isLiveSource
        Glide.with(context).load(avatarUrl)
            .placeholder(R.drawable.kg_quick_login_default_user_avatar)
            .error(R.drawable.kg_quick_login_default_user_avatar)
            .into(avatarView)

        // Login-type codes map to icons. Any other code, "4" included, falls back to the phone
        // icon.
        val iconRes = when (user.loginType) {
            "0" -> DrawableIds.ic_login_type_account
            "1" -> DrawableIds.ic_login_type_phone
            "2" -> R.drawable.ic_login_type_wechat
            "3" -> DrawableIds.ic_login_type_qq
            "5" -> DrawableIds.ic_login_type_weibo
            else -> DrawableIds.ic_login_type_phone
        }

        // A resource id of 0 hides the icon instead of setting an empty image.
        if (iconRes != 0) {
            loginTypeIcon?.setImageResource(iconRes)
            loginTypeIcon?.visibility = View.VISIBLE
        } else {
            loginTypeIcon?.visibility = View.GONE
        }

        nameView?.text = name

        loginButton?.setOnClickListener {
            // Without network, a toast is shown and the dialog stays open, so the user can retry.
            if (!DeviceInfoUtils.isNetworkAvailable(fragment.getContext())) {
                ToastUtil.showToast(fragment.getContext(), R.string.comm_no_network)
                return@setOnClickListener
            }
            // If the net-mode check fails, the dialog closes with loginClicked still false, so the
            // pending user is cleared before the net-mode dialog appears.
            if (CommonEnvManager.checkNetMode()) {
                loginClicked = true
                performLogin()
                dismiss()
            } else {
                dismiss()
                SystemUtils.showNetModeDialog(fragment.getContext())
            }
        }

        closeButton?.setOnClickListener {
            dismiss()
        }

        // Only in night mode is the content background replaced with the solid night color;
        // otherwise the layout's own background stays.
        if (NightModeUtils.isNightMode()) {
            val nightColor = NightModeUtils.getSolidBackgroundColor()
            contentLayout?.setBackgroundColor(nightColor)
        }
    }

    /**
     * Runs the caller's login callback first, then reports which login type was used.
     */
    private fun performLogin() {
        onLoginClick(user)
        reportLoginType()
    }

    private fun reportLoginType() {
        // Turns the code into a Chinese label for the trace. "4" has a label here but no icon
        // above, and unknown codes become the "unknown" label.
        val loginTypeText = when (user.loginType) {
            "1" -> "手机"
            "2" -> "微信"
            "3" -> "QQ"
            "5" -> "微博"
            "0" -> "账号"
            "4" -> "苹果"
            else -> "未知"
        }
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(Function2Part1.ACCOUNT_MIGRATE_LOGIN_CLICK).setSvar1(loginTypeText)
        )
    }

    override fun dismiss() {
        super.dismiss()
        // Close button, fragment pause and the net-mode path all reach this with loginClicked
        // false, so each of them clears the pending user.
        if (!loginClicked) {
            LoginHistoryUserManager.setPendingUser(null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The observer is tied to attachment, so a dialog that is never shown never listens to the
        // fragment.
        fragment.getLifecycle().addObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        fragment.getLifecycle().removeObserver(lifecycleObserver)
    }
}
