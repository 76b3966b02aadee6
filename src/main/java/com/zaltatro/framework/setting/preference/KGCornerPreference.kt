/*
 * Binds a settings row whose look depends on its preference key, the current skin and attributes
 * read once at construction. Construction reads the icon color, icon resource and tint flag from
 * XML, with -1 meaning "not set". Each onBindView either takes a short path for a fixed set of
 * keys, which strips title drawables and hides the widget frame, or runs the full path. The full
 * path caches the row's views in fields, then applies height, corners, text colors, icon, dividers
 * and trailing icon in order. setSubSummary only stores text, and the next bind shows it.
 */
package com.zaltatro.framework.setting.preference

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import resids.ColorRes
import com.zaltatro.android.R
import com.zaltatro.android.app.player.utils.PlayerUtils
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.userCenter.GuestUserInfoEntity
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.KGTransImageView
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout
import com.zaltatro.uilib.widget.layout.relativelayout.KGUIRelativeLayout
import app.realtime.ConfigManager2
import skin.custom.SkinManager
import skincolor.SkinColorKey
import nightmode.NightModeUtils
import app.splash2.FeeLogoConfigUtils
import app.sword2.SwordFlags
import app.user.CommonEnvManager

class KGCornerPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : Preference(context, attrs, defStyle) {
    private var title: TextView? = null
    private var summary: TextView? = null
    private var subSummaryView: TextView? = null
    private var icon: ImageView? = null
    private var iconDrawable: Drawable? = null
    private var iconColor = -1
    private var lightIconColor = -1
    private var iconResId = -1
    private var needSkin = false
    private var subSummary = ""
    private var trailingIcon: ImageView? = null
    private var accountKey: String? = null;
    private var starIcon: ImageView? = null
    private val context: Context = context
    private var userInfo: GuestUserInfoEntity? = null

    init {
        setWidgetLayoutResource(R.layout.preference_setting_widget_common)
        // Read once at construction, so a later change to the user head URL is not seen by this
        // instance.
        accountKey = CommonEnvManager.getUserHeadUrl()
        val array = context.obtainStyledAttributes(attrs, com.zaltatro.common.R.styleable.KGCornerPreference)
        iconColor = array.getColor(com.zaltatro.common.R.styleable.KGCornerPreference_kgcp_icon_color, -0x1)
        // Starts equal to iconColor and is replaced with a skin color during binding when the skin
        // is not the default one.
        lightIconColor = iconColor
        iconResId = array.getResourceId(com.zaltatro.common.R.styleable.KGCornerPreference_kgcp_icon_drawable, -0x1)
        needSkin = array.getBoolean(com.zaltatro.common.R.styleable.KGCornerPreference_kgcp_icon_need_skin, false)
        // The typed array must be recycled after all reads, so every attribute is read before this
        // call.
        array.recycle()
    }

    private fun refreshSkinIcon() {
        // The trailing icon is shown only when a logo config exists and is not marked hidden;
        // otherwise it is hidden.
        val logo = FeeLogoConfigUtils.getCusUseFeeLogo()
        if (logo != null && !logo.isHidden) {
            trailingIcon?.setImageResource(logo.logoResId)
            PlayerUtils.showViews(trailingIcon)
        } else {
            PlayerUtils.hideViews(trailingIcon)
        }
    }

    private fun updateStarIcon(userInfo: GuestUserInfoEntity?) {
        // Returns early before starIcon is ever bound; a null user hides the star icon.
        if (starIcon == null) {
            return
        }
        if (userInfo == null) {
            starIcon!!.visibility = View.GONE
            return
        }
        val isTmeStar = userInfo.tme_star_status > 0
        val isKugouStar = userInfo.star_status > 0
        val isActor = userInfo.actor_status > 0
        val hasStudentProcess: Boolean = userInfo.studentStatus > 0
        val isPiPi = userInfo.bizStatus > 0
        val isTalent: Boolean = userInfo.isTalent
        val hasTalentIden: Boolean = SwordFlags.isLowBitSet(userInfo.iden)
        val isWinter: Boolean = SwordFlags.isBit7Set(userInfo.iden)
        val talentPic = userInfo.talentPic
    }

    override fun onBindView(view: View) {
        super.onBindView(view)
        // these entries keep their own layout: only strip the title drawables and hide the widget frame
        if (getKey() == "SETTING_LIVE_RECOMMEND_KEY" || getKey() == "SETTING_FREE_MODE_DIALOG_KEY" || getKey() == "SETTING_HOME_TAB_ENTRY_TITLE_KEY" || getKey() == "SETTING_COIN_CENTER_ENTRY_TITLE_SETTING_KEY" || getKey() == "SETTING_TASK_CENTER_KEY" || getKey() == "SETTING_MIN_GAME_KEY" || getKey() == "SETTING_MUSIC_SPIRIT_KEY" || getKey() == "SETTING_EXCELLENT_COMMENT_KEY" || getKey() == "SETTING_SING_CHAT_KEY" || getKey() == "SETTING_BOTTOM_TAB_KEY" || getKey() == "SETTING_LISTEN_AND_PLAY_KEY" || getKey() == "SETTING_CONTINUE_PLAY_KEY") {
            // The config value defaults to 1 when absent, so the live-recommend row is only made
            // non-interactive when the config holds some other value.
            if (getKey() == "SETTING_LIVE_RECOMMEND_KEY" && ConfigManager2.getInstance().getInt(CommonConfigKeys.mainLiveSongBubbleEntry, 1) != 1) {
                val title: TextView? = view.findViewById<TextView>(android.R.id.title)
                title?.setCompoundDrawables(null, null, null, null)
                val container: KGUIRelativeLayout? = view.findViewById(R.ViewIdResources.preference_content_container)
                if (container != null) {
                    container.setEnabled(false)
                    container.setClickable(false)
                    container.setLongClickable(false)
                    if (NightModeUtils.isLightSkin() || NightModeUtils.isDefaultSkin()) {
                        container.background = context.getDrawable(com.zaltatro.common.R.drawable.bg_color_white)
                    }
                    // Runs after the light/default check, so when both conditions hold the
                    // bold-line color replaces the white drawable.
                    if (NightModeUtils.isDarkSkin() || !NightModeUtils.isDefaultSkin()) {
                        container.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE))
                    }
                }
            }
            if (getKey() == "SETTING_HOME_TAB_ENTRY_TITLE_KEY" || getKey() == "SETTING_CONTINUE_PLAY_KEY" || getKey() == "SETTING_COIN_CENTER_ENTRY_TITLE_SETTING_KEY") {
                val title: TextView? = view.findViewById<TextView>(android.R.id.title)
                title?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            // The !! throws if the inflated layout has no widget_frame.
            view.findViewById<View>(android.R.id.widget_frame)!!.setVisibility(View.GONE)
            return
        }
        // Cached in fields so later steps of this bind, and later binds, can reach the views.
        title = view.findViewById(android.R.id.title)
        summary = view.findViewById(android.R.id.summary)
        subSummaryView = view.findViewById<TextView>(R.ViewIdResources.sub_summary)
        icon = view.findViewById(android.R.id.icon)
        if (TextUtils.equals(getKey(), "SETTING_ACCOUNT_KEY")) {
            // Uses the userInfo field; while it is null the star icon is hidden.
            updateStarIcon(userInfo)
            if (icon != null) {
                icon!!.visibility = View.VISIBLE
            }
        }
        val container: View? = view.findViewById(R.ViewIdResources.preference_content_container)
        if ((getKey().equals("SETTING_MESSAGE_KEY") || getKey().equals("SETTING_NETWORK_KEY") || getKey().equals("SETTING_PLAY_DOWNLOAD_KEY") || getKey().equals("SETTING_LYRIC_SETTING_KEY") || getKey().equals("SETTING_FUNCTION_KEY") || getKey().equals("SETTING_TEENAGE_KEY") || getKey().equals("SETTING_APP_LOGO_KEY") || getKey().equals("SETTING_UPDATE_KEY") || getKey().equals("SETTING_ABOUT_KEY") || getKey().equals("STORAGE_MANAGE")) && container != null) {
            // The cast throws ClassCastException unless the container sits inside a FrameLayout.
            val params = container.layoutParams as FrameLayout.LayoutParams
            params.height = SystemUtils.dipToPx(63f)
            container.layoutParams = params
        }
        if (cornerEnabled) {
            if (container is KGUIRelativeLayout) {
                // Clears the uniform corner first so that only the corners picked by cornerType
                // get cornerRadius; containers of other types keep their corners.
                container.setCorner(0f)
                container.setCornerRadius(cornerRadius, cornerType)
            } else if (container is KGUILinearLayout) {
                container.setCorner(0f)
                container.setCornerRadius(cornerRadius, cornerType)
            }
        }
        if (summary != null) {
            // Secondary text color applies to the folder and account rows, or to any row with a
            // non-empty summary; an empty summary gets the hint color.
            if (getKey() == "DOWNLOADED_FOLDER" || getKey() == "SETTING_ACCOUNT_KEY" || !TextUtils.isEmpty(getSummary())) {
                summary!!.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT))
            } else {
                summary!!.setTextColor(getContext().resources.getColor(ColorRes.summaryHint))
            }
        }
        if (title != null) {
            // A logged-out account row has its title in the widget color instead of primary text.
            if (getKey() == "SETTING_ACCOUNT_KEY" && !CommonEnvManager.isLoggedIn()) {
                title!!.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET))
            } else {
                title!!.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
            }
        }
        if (subSummaryView != null) {
            subSummaryView!!.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT))
            // subSummary defaults to an empty string, so the view is cleared unless setSubSummary
            // ran before this bind.
            subSummaryView!!.setText(subSummary)
        }
        // All three attributes must be set; an opaque white color (0xFFFFFFFF, which is -1 as an
        // Int) counts as unset and skips the icon.
        if (iconColor != -0x1 && lightIconColor != -0x1 && iconResId != -0x1) {
            if (!NightModeUtils.isDefaultSkin()) {
                // Stores the widget color at 34% alpha; it is used as the background only on
                // non-default skins.
                lightIconColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.COMMON_WIDGET, 0.34f)
            }
            if (icon != null) {
                icon!!.visibility = View.VISIBLE
                if (icon is KGTransImageView) {
                    (icon as KGTransImageView).setCorner(SystemUtils.dipToPxWith(context, 17f))
                }
                icon!!.scaleType = ImageView.ScaleType.CENTER_INSIDE

                icon!!.setBackgroundColor(if (NightModeUtils.isDefaultSkin()) iconColor else lightIconColor)
                icon!!.setImageResource(iconResId)
            }
        }

        // Applied after the resource above, so a non-null drawable replaces the image set from
        // iconResId.
        if (iconDrawable != null) {
            icon?.setImageDrawable(iconDrawable)
        }
        // Runs last, so when needSkin is set the resource image and the primary-text tint win over
        // iconDrawable.
        if (needSkin && iconResId != -0x1) {
            if (icon != null) {
                icon!!.setImageResource(iconResId)
            }
            icon?.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
            if (icon != null) {
                icon!!.visibility = View.VISIBLE
            }
        }
        val dividerTop: View? = view.findViewById(R.ViewIdResources.divider_top)
        if (showTopDivider) {
            // Hiding below runs after showing, so cornerType 4, or 6 with a positive radius,
            // removes the top divider even when showTopDivider is set.
            PlayerUtils.showViews(dividerTop)
        }
        if (cornerType == 4) {
            PlayerUtils.hideViews(dividerTop)
        } else if (cornerType == 6 && cornerRadius > 0) {
            PlayerUtils.hideViews(dividerTop)
        }
        // Only the app-logo row may show the trailing icon; every other row hides it.
        if (getKey().equals("SETTING_APP_LOGO_KEY")) {
            refreshSkinIcon()
        } else {
            PlayerUtils.hideViews(trailingIcon)
        }
    }

    fun setSubSummary(subSummary: String) {
        // Does not request a rebind; the text shows at the next onBindView.
        this.subSummary = subSummary
    }

}
