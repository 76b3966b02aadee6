/*
 * Builds the settings screen as a pager. On creation it reads login state, feature switches and a
 * locally stored copy of the user's config into fields, then body() lays out a nav bar and a card
 * list whose rows depend on those fields, rebuilt whenever isLogin changes. The remix switch posts
 * both config values to a server endpoint and then either stores the returned config locally or
 * restores the previous values, while the continuous-play switch only writes a local key. The
 * other rows open routes or H5 URLs through bridge modules. Login and logout notifications
 * registered in created() update isLogin and, on login, fetch the config again; pageWillDestroy()
 * removes both registrations.
 */
package app.setting.notify

import base.BoxAttr
import base.Color
import base.PageScope
import bridge.getKKVemusModule
import clock.Clock
import com.zaltatro.jalderel.base.module.NetworkModule
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.CodecModule
import com.tencent.kuikly.core.module.NotifyModule
import coroutines.GlobalScope
import coroutines.launch
import ui.binding.BindValueItem
import directives.vbind
import app.jalderel.events.ClickParams
import images.ImageResources
import json.JsonObject2
import app.bridge.modules.HrBridgeModule
import app.bridge.modules.UserModule
import app.bridge.modules.CylevelModule
import navbar.KGNavBar
import syvitia.SkinNavBar
import syvitia.SkinNavBarAttr
import app.bridge3.HttpMethod
import app.bridge3.NetworkInfo2
import app.pager.BasePager
import pager.getBridgeModule2
import reactive.observable
import app.trace.TraceEvent
import trace.putParam
import trace.reportEvent
import trace.withPageSn
import app.search2.SearchUrls
import app.ui.layout.ContainerView
import views.Image
import views.ImageAttr
import views.ImageView
import app.ui.layout.ItemAttr
import views.Scroller
import views.ScrollerAttr
import views.ScrollerView
import views.Switch
import app.ui.layout.SwitchAttr
import app.ui.layout.SwitchEvent
import app.ui.layout.SwitchView
import views.Text
import app.ui.layout.TextAttr
import views.TextView
import views.View
import views.ViewEvent

class SettingsPage : BasePager() {
    /**
     * Same object as this; used inside JsonObject2 apply blocks and builder lambdas so pager
     * members are reached explicitly rather than through the lambda receiver.
     */
    val page: SettingsPage = this

    /**
     * Both start true and are replaced in created() from the stored config and later by server
     * config; showLikeList has no row of its own but is sent with every save, so the server always
     * receives both values.
     */
    private var showLikeList: Boolean by observable(true)
    private var allowRemix: Boolean by observable(true)

    /**
     * showRecoverPlay is the switch position and showRecoverPlayEntry decides whether the row
     * appears at all; created() overwrites both initial values.
     */
    private var showRecoverPlay: Boolean by observable(false)  // 默认关闭
    private var showRecoverPlayEntry: Boolean by observable(false)
    /**
     * buildSettingsPage binds the list to this value, so any change rebuilds every row and the
     * login button text.
     */
    private var isLogin: Boolean by observable(false)
    /**
     * Plain field, not observable: a new value only shows when the list is built or rebuilt
     * through a change of isLogin.
     */
    private var recoverPlayAvailable = false
    private var startTime = 0L


    /**
     * Handles returned by addNotify in created(); pageWillDestroy() passes them back to
     * removeNotify to drop the matching listeners.
     */
    private lateinit var playStatusEventCallbackRefLogin: String
    private lateinit var playStatusEventCallbackRefLogout: String

    /**
     * Filled from remote config in created(); together with an iOS check it gates the blacklist
     * row, and like recoverPlayAvailable it is only read when the list is built.
     */
    private var globalInChkEnabled = true

    /**
     * 获取平台/应用 ID
     * 从用户模块获取，获取不到则返回空字符串
     */
    private fun getPlatformAppId(): String {
        // Returns the appid field of the user info, or an empty string when the module is absent,
        // there is no user info, or the key is missing.
        val userInfo = getModule<UserModule>("KKUserModule")?.getUserInfo()
        return userInfo?.let { info ->
            info.optString("appid", "")
        } ?: ""
    }


    private fun getClientVersion(): String {
        // 从用户模块获取当前用户的 clientver
        val userInfo = getModule<UserModule>("KKUserModule")?.getUserInfo()
        // Same lookup as getPlatformAppId, for the clientver field.
        return userInfo?.let { info ->
            info.optString("clientver", "")
        } ?: ""
    }

    /**
     * Joins three user fields into a Cookie header value with missing ones left empty, e.g. appid
     * "A", id 42 and token "t" give "appid=A;kugouID=42;token=t", while no user info gives
     * "appid=;kugouID=;token=".
     */
    private fun buildCookie(): String {
        val userData = getModule<UserModule>("KKUserModule")?.getUserInfo()
        val kugouId = userData?.optString("kugouID", "") ?: ""
        val token = userData?.optString("token", "") ?: ""
        val appid = userData?.optString("appid", "") ?: ""
        return "appid=${appid};kugouID=${kugouId};token=${token}"

    }

    /**
     * Falls back to 0 when the module or user info is missing, so requests then carry kugou_id 0.
     */
    private fun getKugouId(): Long {
        val userData = getModule<UserModule>("KKUserModule")?.getUserInfo()
        return userData?.optLong("kugouID", 0L) ?: 0L
    }

    /**
     * 从网络加载设置信息
     */
    private fun loadSettings(){
        // When the network module is missing, the safe call below sends nothing and no callback
        // runs.
        val modules = getModule<NetworkModule>("KKNetworkModule")
        val networkInfo2 = NetworkInfo2(
            url = SearchUrls.getUserConfigGetUrl(this),
            method = HttpMethod.GET,
            params = JsonObject2().apply {
                // Query parameters are serialized to a JSON string; identity_type is always sent
                // as 1.
                put("kugou_id", page.getKugouId())
                put("identity_type", 1)
            }.toString(),
            comm = JsonObject2().apply {
                put("content-type", "application/json")
                put("x-auth-app-id", "YOUR_APP_ID")
                // Built on each call so the header reflects the user at request time.
                put("Cookie", page.buildCookie())
            },
            staticMap = JsonObject2().apply {
                // Tags the request with this pager's pageName.
                put("pageName", pageName)  // 添加页面来源标识

            }
        )


        // Unlike the save path, the handler here changes nothing on failure, so the values read in
        // created() stay in place.
        modules?.requestJsonModule(networkInfo2) { res ->
            this.onSettingsLoaded(res)
        }
    }

    /**
     * 打开关于页面
     */
    private fun openAboutPage() {
        // Opens the common page container on AboutPage with the player bar hidden and a dark
        // status bar; openNotificationSettings below does the same for NotificationSettingPage.
        val module = getKKVemusModule()

        // 构建页面参数对象
        val params = JsonObject2().apply {
            put("pageName", "AboutPage")
            put("hidePlayerBar", true)
            put("statusStyle", "dark")
        }
        module.openPage("kg.jalderel.commonPage", params)
    }

    private fun openNotificationSettings() {
        val module = getKKVemusModule()
        val params = JsonObject2().apply {
            put("pageName", "NotificationSettingPage")  // 目标页面名称
            put("hidePlayerBar", true)                  // 隐藏播放栏
            put("statusStyle", "dark")                    // 深色状态栏
        }
        module.openPage("kg.jalderel.commonPage", params)
    }



    /**
     * 应用远程配置到本地状态
     */
     private fun applyRemoteConfig(parse: JsonObject2) {
        // Only acts when both data and data.configs are objects, otherwise returns silently. The
        // order is: set the fields, persist the raw configs JSON under the same key created()
        // reads on the next visit, then call notifyEvent with the update event name.
        parse.optJSONObject("data")?.let { data ->
            data.optJSONObject("configs")?.let { config ->
                page.showLikeList = config.optBoolean("home_like_list_visibility")
                page.allowRemix = config.optBoolean("allow_secondary_creation")
                saveConfigLocally(config.toString())
                KLog.e("设置页44444","解析${page.showLikeList},${page.allowRemix}")
                notifyEvent("tuned_user_setting_config_updated")
            }
        }
    }

    /**
     * 保存配置到本地存储
     */
    private fun saveConfigLocally(configStr: String) {
        // Stores the config string with null as the third argument; created() later parses it with
        // JsonObject2.
        getModule<HrBridgeModule>("HRBridgeModule")?.putString("user_setting_congfig", configStr, null)
    }

    /**
     * The first two arguments are the values to send and the last two the values to restore on
     * failure. With no network module or no network it shows a toast and reverts at once without
     * sending. Otherwise it POSTs both switches and lets onSettingsLoadedWithFallback decide
     * between applying the response and reverting.
     */
    private fun saveSettings(showLikeList: Boolean, allowRemix: Boolean, oldShowLikeList: Boolean, oldAllowRemix: Boolean) {
        val networkModule = getModule<NetworkModule>("KKNetworkModule")
        if (networkModule != null && networkModule.isNetworkAvailable()) {
            // The endpoint takes integers, e.g. allowRemix true and showLikeList false become
            // allow_secondary_creation 1 and home_like_list_visibility 0.
            val likeSwitch = if(showLikeList) 1 else 0
            val remixSwitch = if(allowRemix) 1 else 0
            val configJson  = JsonObject2().apply {
                put("home_like_list_visibility", likeSwitch)
                put("allow_secondary_creation", remixSwitch)
            }
            // Same headers and pageName tag as loadSettings, but the config is nested under
            // configs next to kugou_id.
            val networkInfo2 = NetworkInfo2(
                url = SearchUrls.getUserConfigSetUrl(this),
                method = HttpMethod.POST,
                params = JsonObject2().apply {
                    put("kugou_id", page.getKugouId())
                    put("configs", configJson)
                }.toString(),
                comm = JsonObject2().apply {
                    put("content-type", "application/json")
                    put("x-auth-app-id", "YOUR_APP_ID")
                    put("Cookie", page.buildCookie())
                },
                httpType = 1,
                staticMap = JsonObject2().apply {
                    put("pageName", pageName)  // 添加页面来源标识

                }
            )

            // The response handler receives the old values so it can restore them on failure.
            networkModule?.requestJsonModule(networkInfo2) { res ->
                this.onSettingsLoadedWithFallback(oldShowLikeList, oldAllowRemix, res)
            }
        } else {
            getBridgeModule2().showToast("网络异常，请稍后重试")
            // 恢复原来的状态
            revertSettings(oldShowLikeList, oldAllowRemix)
        }
    }

    /**
     * Writes the observable fields, so any switch whose isOn reads them shows the restored
     * position again.
     */
    private fun revertSettings(showLikeList: Boolean, allowRemix: Boolean) {
        this.showLikeList = showLikeList
        this.allowRemix = allowRemix
        KLog.e("设置页3333","失败更新回$showLikeList，$allowRemix")
    }

    /**
     * 处理保存设置后的网络响应，失败时恢复原来的状态
     */
    private   fun onSettingsLoadedWithFallback(
        oldShowLikeList: Boolean,
        oldAllowRemix: Boolean,
        parse: JsonObject2?
    ) {
        // A null response means the request produced nothing usable, so the optimistic values are
        // rolled back.
        if(parse == null){
            KLog.e("设置页1", "网络请求返回 null，尝试从本地资源加载")
            revertSettings(oldShowLikeList, oldAllowRemix)
            return
        }
        try {
            KLog.d("设置页1", "收到网络响应，开始解析")
            KLog.d("设置页1", "收到网络响应: $parse")
            val data = parse
            // A missing code defaults to 0 and counts as success; any other value, e.g. code 1,
            // reverts both switches and skips the local save.
            val status = data.optInt("code", 0)
            val errmsg = data.optString("msg", "")
            if (status != 0) {
                KLog.e("设置页1", "接口返回失败: status=$status, errmsg=${errmsg}")
                KLog.e("设置页1", "尝试从本地资源加载")
                revertSettings(oldShowLikeList, oldAllowRemix)
                return
            }

            KLog.d("设置页1", "网络数据状态正常，使用网络数据: $parse")
            // On success, the data.configs in the response overwrites the fields and the stored
            // copy; if that object is absent, the optimistic values stay without being stored.
            applyRemoteConfig(parse)
        } catch (e: Exception) {
            // Any exception while reading or applying the response also restores the previous
            // values.
            revertSettings(oldShowLikeList, oldAllowRemix)
            KLog.e("设置页1", "网络数据解析异常: ${e.message}，尝试从本地资源加载")
            e.printStackTrace()
        }
    }

    /**
     * Same checks as onSettingsLoadedWithFallback, but with no revert: on null, a nonzero code or
     * an exception, it only logs and the current values remain.
     */
    private fun onSettingsLoaded( parse: JsonObject2?) {
        if(parse == null){
            KLog.e("设置页", "网络请求返回 null，尝试从本地资源加载")
            return
        }
        try {
            KLog.d("设置页", "收到网络响应，开始解析")
            KLog.d("设置页", "收到网络响应: $parse")
            val status = parse.optInt("code", 0)
            val errmsg = parse.optString("msg", "")
            if (status != 0) {
                KLog.e("设置页", "接口返回失败: status=$status, errmsg=${errmsg}")
                KLog.e("设置页", "尝试从本地资源加载")
                return
            }
            KLog.d("设置页", "网络数据状态正常，使用网络数据: $parse")
            applyRemoteConfig(parse)
        } catch (e: Exception) {
            KLog.e("设置页", "网络数据解析异常: ${e.message}，尝试从本地资源加载")
            e.printStackTrace()
        }
    }

    /**
     * Root layout: page background, nav bar, then a block that vbind rebuilds whenever
     * getLoginStateAny returns a different value.
     */
    private fun buildSettingsPage(v6: SettingsPage, b1: PageScope<* , *>) {
        b1.attr(::initBackground)
        b1.KGNavBar { initNaviBar(this) }
        // The builder reads plain fields such as recoverPlayAvailable and globalInChkEnabled,
        // which are only picked up again when isLogin changes.
        b1.vbind({ getLoginStateAny(v6) }) { buildSettingsList(v6, this) }
    }

    private fun initBackground(attr: BoxAttr) {
        // Column layout on the page background; the nav bar and the bound list stack vertically.
        attr.backgroundColor(0xFFF1F5F7)
        attr.flexDirectionColumn()

    }

    private fun initNaviBar(p: SkinNavBar) {
        p.attr(::setNavBarAttr)
    }

    private fun setNavBarAttr(q: SkinNavBarAttr) {
        // Nav bar width comes from the pager's page view width, matching the scroller below.
        q.width(q.pagerData.pageViewWidth)
        q.title("设置页")
    }

    // 登录态变化时重建列表
    private  fun getLoginStateAny(v6: SettingsPage): Any = v6.isLogin

    /**
     * The scroller holds both cards; the login/logout View is a sibling placed absolutely over the
     * bottom, so it stays fixed while the list scrolls.
     */
    private fun buildSettingsList(v6: SettingsPage, c: BindValueItem) {
        c.Scroller {
           buildScrollerContent(v6, this)
        }
        // 底部登录/退出按钮
        c.View {
            buildLogoutSection(v6, this)
        }
    }

    /**
     * Two stacked cards: the main settings rows, then a separate card for the about row.
     */
    private fun buildScrollerContent(v6: SettingsPage, scroller: ScrollerView) {
        scroller.attr(::initScroller)

        scroller.View {
            buildSettingsItems(v6, this)
        }
        scroller.View {
            buildAboutSection(v6, this)
        }
    }

    /**
     * flex 1 lets the scroller take the height left under the nav bar.
     */
    private fun initScroller(attr: ScrollerAttr) {
        attr.flex(1f)
        attr.flexDirectionColumn()
        attr.width(attr.pagerData.pageViewWidth)
        // Keeps the last rows clear of the absolute button, which sits 40 from the bottom and is
        // 50 tall, ending 90 from the bottom, inside this 100 margin.
        attr.marginBottom(100f)
        attr.bouncesEnable(false)

    }

    /**
     * Row order and conditions: remix switch and, if recoverPlayAvailable, account binding only
     * when logged in; continuous play whenever showRecoverPlayEntry is set, regardless of login;
     * clear cache always; notification and the iOS-only blacklist row when logged in; report,
     * feedback, privacy, personal info and third party always; teenager mode on Android only;
     * account deletion last when logged in.
     */
    private fun buildSettingsItems(v6: SettingsPage, view: ContainerView) {
        view.attr(::setListItemAttr)
        if(v6.isLogin){
            view.View {
                buildAllowRemixRow(v6, this)
            }
            if(v6.recoverPlayAvailable){

                view.View {
                    buildAccountBindRow(this)
                }
            }

        }
        if(v6.showRecoverPlayEntry){
            view.View {
                buildRecoverPlayRow(v6, this)
            }
        }
        view.View {
            buildClearCacheRow(this)
        }
        if(v6.isLogin){
            view.View {
                buildNotificationRow(v6, this)
            }
            // Both the remote switch and the platform must agree, e.g. Android with the switch on
            // still shows no blacklist row.
            if(v6.globalInChkEnabled && view.getPager().pageData.isIOS){
                view.View {
                    buildBlacklistRow(this)
                }
            }
        }

        view.View {
            buildReportRow(v6, this)
        }
        view.View {
            buildFeedbackRow(v6, this)
        }
        view.View {
            buildPrivacyRow(this)
        }
        view.View {
            buildPersonalInfoRow(v6, this)
        }
        view.View {
            buildThirdPartyRow(this)
        }

        // Platform comes from the pager's pageData, not the user config.
        if (view.getPager().pageData.isAndroid) {
            view.View {
                buildTeenagerRow(this)
            }
        }
        // 账号注销 - 仅登录后显示
        if (v6.isLogin) {
            view.View {
                buildAccountLogoutRow(this)
            }
        }

    }

    /**
     * Card style shared by the settings card and the about card: white, rounded 15, 20 side
     * margins, rows stacked vertically.
     */
    private  fun setListItemAttr(attr: ItemAttr) {
        attr.marginTop(10f)
        attr.marginLeft(20f)
        attr.marginRight(20f)
        attr.backgroundColor(Color.WHITE) // 背景色
        attr.borderRadius(15f) // 圆角
        attr.flexDirectionColumn() // 垂直排列子元素
        attr.padding(top = 10f, bottom = 10f) // 容器内边距
    }

    /**
     * Used by rows ending in the 30-wide more icon; the light variant below differs only in a
     * right padding of 16 instead of 11 and is used by the switch rows.
     */
    private fun setRowAttr(attr: ItemAttr) {
        attr.height(50f)
        attr.flexDirectionRow()
        attr.alignItemsCenter()
        attr.paddingLeft(16f)
        attr.paddingRight(11f)
    }

    private fun setRowAttrLight(attr: ItemAttr) {
        attr.height(50f)
        attr.flexDirectionRow()
        attr.alignItemsCenter()
        attr.paddingLeft(16f)
        attr.paddingRight(16f)
    }

    // 行右侧的“更多”图标
    private fun buildMoreIcon(view: ContainerView) {
        // A 30 by 30 box that centres an image of the same size; every navigation row appends one
        // as its last child.
        view.attr(::setIconAttrSmall)
        view.Image {
            buildMoreIconImage(this)
        }
    }

    private fun setIconAttrSmall(attr: ItemAttr) {
        attr.size(30f, 30f)
        attr.alignItemsCenter()
        attr.justifyContentCenter()
    }

    private fun buildMoreIconImage(view: ImageView) {
        view.attr(::setMoreIconAttr)
    }

    private fun setMoreIconAttr(attr: ImageAttr) {
        attr.size(30f, 30f)
        // The icon image is taken from a cached file path that ImageResources resolves.
        attr.src(ImageResources.getAbsolutelyCacheFile("setting_more.png"))
    }

    /**
     * Label takes the free width through flex 1, pushing the switch to the right edge.
     */
    private fun buildAllowRemixRow(v6: SettingsPage, view: ContainerView) {
        view.attr(::setRowAttrLight)
        view.Text {
            buildAllowRemixText(this)
        }
        view.Switch {
            buildAllowRemixSwitch(v6, this)
        }
    }

    private fun buildAllowRemixText(text: TextView) {
        text.attr(::setAllowRemixTextAttr)

    }

    private fun setAllowRemixTextAttr(attr: TextAttr) {
        attr.text("允许作品被他人再创作")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f) // 占满剩余宽度
    }

    /**
     * attr reads allowRemix for the switch position and event forwards user toggles to
     * onAllowRemixChanged.
     */
    private fun buildAllowRemixSwitch(v6: SettingsPage, view: SwitchView) {
        view.attr {
            setSwitchAttr(v6, this)
        }
        view.event {
            onAllowRemixToggle(v6, this)
        }

    }

    private fun setSwitchAttr(v6: SettingsPage, attr: SwitchAttr) {
        attr.thumbMargin(2f)
        attr.width(50f)
        attr.height(30f)
        attr.borderRadius(15f)
        attr.flexDirectionRow()
        attr.alignItemsCenter()
        // Because isOn reads allowRemix, revertSettings moving the field back also moves the
        // switch back.
        attr.isOn(v6.allowRemix)
        attr.onColor(Color(0xFF070707)) // 开启颜色
        attr.unOnColor(Color(0xFFF1F5F7)) // 关闭颜色
    }

    private fun onAllowRemixToggle(v6: SettingsPage, view: SwitchEvent) {
        view.switchOnChanged { isChecked ->
            onAllowRemixChanged(v6, isChecked)
        }
    }

    // 开关切换逻辑
    private fun onAllowRemixChanged(v6: SettingsPage, isChecked: Boolean) {
        // Optimistic update: the field changes before the request, e.g. switching off from true
        // sends allowRemix false with old value true, and a failed save sets it back to true.
        val oldValue = v6.allowRemix
        v6.allowRemix = isChecked
        KLog.i("设置页222", "switchOnChanged$oldValue---$isChecked")
        // showLikeList is passed as both the new and the old value because this switch never
        // changes it.
        v6.saveSettings(v6.showLikeList, isChecked, v6.showLikeList, oldValue)

    }

    private fun buildAccountBindRow(view: ContainerView) {
        view.attr(::setRowAttr)
        // 点击事件
        view.event {
            buildAccountBindEvent(this)
        }
        view.Text {
            buildAccountBindText(this)
        }
        view.View {
            buildMoreIcon(this)
        }
    }

    private fun buildAccountBindEvent(view: ViewEvent) {
        // 点击账号绑定项事件
        view.click {
            onAccountBindClick(view, it)
        }
    }

    /**
     * Opens the account center route with empty params through the CylevelModule of the event's
     * pager; nothing happens if the module is missing.
     */
    private fun onAccountBindClick(e0: ViewEvent, it: ClickParams) {
        KLog.i("账号绑定","账号绑定")
        val params = JsonObject2()
        val module = e0.getPager().getModule<CylevelModule>("KKCylevelModule")
        module?.openPage("tme.setting.account_center", params)

    }

    private fun  buildAccountBindText(text: TextView) {
        text.attr(::setAccountBindTextAttr)
    }

    private fun setAccountBindTextAttr(attr: TextAttr) {
        attr.text("账号绑定与导入")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)
    }

    /**
     * Continuous-play row; unlike the remix row, its switch never touches the network.
     */
    private fun buildRecoverPlayRow(v6: SettingsPage, view: ContainerView) {
        view.attr(::setRowAttrLight)

        view.Text {
            buildContinuousText(this)
        }
        view.Switch {
            buildContinuousSwitch(v6, this)
        }
    }

    private fun buildContinuousText(text: TextView) {
        text.attr(::setContinuousTextAttr)

    }

    private  fun setContinuousTextAttr(attr: TextAttr) {
        attr.text("切歌续播模式")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)
    }

    private fun buildContinuousSwitch(v6: SettingsPage, view: SwitchView) {
        view.attr {
            setSwitchAttrContinuous(v6, this)
        }
        view.event {
            buildContinuousToggleEvent(v6, this)
        }
    }

    private fun setSwitchAttrContinuous(v6: SettingsPage, attr: SwitchAttr) {
        attr.thumbMargin(2f)
        attr.width(50f)
        attr.height(30f)
        attr.borderRadius(15f)
        attr.flexDirectionRow()
        attr.alignItemsCenter()
        // Position comes from showRecoverPlay, which created() derives from the stored toggle.
        attr.isOn(v6.showRecoverPlay)
        attr.onColor(Color(0xFF070707)) // 开启颜色
        attr.unOnColor(Color(0xFFF1F5F7)) // 关闭颜色
    }

    private fun buildContinuousToggleEvent(v6: SettingsPage, view: SwitchEvent) {

        view.switchOnChanged { isChecked ->
            onRecoverPlayToggle(v6, isChecked)
        }
    }

    /**
     * Local-only setting: no request and no revert path, so the new value counts as soon as the
     * key is written.
     */
    private fun onRecoverPlayToggle(v6: SettingsPage, isChecked: Boolean) {
        // 记录状态变化
        v6.showRecoverPlay = isChecked

        // 保存到本地存储
        val module = v6.getModule<HrBridgeModule>("HRBridgeModule")

        // Stored as "1" or "0"; created() reads this key with a default of "1", so a missing value
        // shows the switch on.
        module?.putString("tme_recover_play_Toggle", if (isChecked) "1" else "0", null)
        KLog.i("设置页", "播放续播开关: $isChecked")

        // 根据状态显示不同Toast
        if (isChecked) {
            // The toast text depends on the new state, and both calls pass 3.0 as the second
            // argument.
            module?.showToast("上下滑切歌时已开启续播模式", 3.0)
        } else {
            module?.showToast("上下滑切歌时歌曲从头开始播放", 3.0)
        }

    }

    private  fun buildClearCacheRow(view: ContainerView) {
        view.attr(::setRowAttr)
        view.event {
            buildClearCacheEvent(this)
        }
        view.Text {
            buildClearCacheText(this)
        }
        // 右侧图标
        view.View {
            buildMoreIcon(this)
        }
    }

    private fun buildClearCacheEvent(view: ViewEvent) {
        // 点击清理缓存事件
        view.click {
            onClearCacheClick(view, it)
        }
    }

    /**
     * Opens the clear-cache route with empty params.
     */
    private fun onClearCacheClick(e0: ViewEvent, it: ClickParams) {
        KLog.i("设置页面","清理缓存")
        val params = JsonObject2()
        val module = e0.getPager().getModule<CylevelModule>("KKCylevelModule")
        module?.openPage("tme.setting.clear_cache", params)
    }

    private fun buildClearCacheText(text: TextView) {
        text.attr(::setClearCacheTextAttr)
    }

    private  fun setClearCacheTextAttr(attr: TextAttr) {
        attr.text("清理缓存")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)

    }

    private  fun buildNotificationRow(v6: SettingsPage, view: ContainerView) {
        view.attr(::setRowAttr)
        view.event {
            buildNotificationEvent(v6, this)
        }
        view.Text {
            buildNotificationText(this)
        }
        // 右侧图标
        view.View {
            buildMoreIcon(this)
        }

    }

    private fun buildNotificationEvent(v6: SettingsPage, view: ViewEvent) {
        // 点击事件
        view.click {
            onNotificationSettingsClick(v6, it)
        }
    }

    /**
     * Ignores the click details and reuses openNotificationSettings.
     */
    private  fun onNotificationSettingsClick(v6: SettingsPage, it: ClickParams) {

        v6.openNotificationSettings()
    }

    private  fun buildNotificationText(text: TextView) {
        text.attr(::setNotificationTextAttr)
    }

    private  fun setNotificationTextAttr(attr: TextAttr) {
        attr.text("通知设置")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)
    }

    private  fun buildBlacklistRow(view: ContainerView) {
        view.attr(::setRowAttr)
        view.event {
            buildBlacklistRowEvent(this)
        }
        view.Text {
            buildBlacklistText(this)
        }
        //更多图标
        view.View {
            buildMoreIcon(this)
        }
    }

    private fun buildBlacklistRowEvent(view: ViewEvent) {
        // 点击事件
        view.click {
            onBlacklistClick(view, it)
        }
    }

    // 跳转黑名单列表页面
    private  fun onBlacklistClick(e0: ViewEvent, it: ClickParams) {
        // Opens the blacklist route with empty params; the row exists only on iOS for logged-in
        // users with the remote switch on.
        KLog.i("黑名单列表","黑名单列表")
        val params = JsonObject2()
        val module = e0.getPager().getModule<CylevelModule>("KKCylevelModule")
        module?.openPage("tme.setting.black_list", params)

    }

    private fun buildBlacklistText(text: TextView) {
        text.attr(::setBlacklistTextAttr)
    }

      private  fun setBlacklistTextAttr(attr: TextAttr) {
        attr.text("黑名单列表")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)
    }

    private fun buildReportRow(v6: SettingsPage, view: ContainerView) {
        view.attr(::setRowAttr)
        view.event {
            buildReportEvent(v6, this)
        }
        view.Text {
            buildReportText(this)
        }
        view.View {
            buildMoreIcon(this)
        }
    }

    private fun buildReportEvent(v6: SettingsPage, view: ViewEvent) {
        view.click {
            onReportCenterClick(v6, view, it)
        }
    }

    // 点击举报中心项，打开举报中心 H5 页面
    private fun onReportCenterClick(v6: SettingsPage, e0: ViewEvent, it: ClickParams) {
        // The URL takes the platform appid and a from-value URL-encoded by KRCodecModule, so it is
        // safe inside the query string; an empty appid still yields plat= with no value.
        KLog.i("设置页面", "举报中心")
        val appid = v6.getPlatformAppId()
        val foSuffix = v6.acquireModule<CodecModule>("KRCodecModule").urlEncode("未音")
        val params = JsonObject2().apply {
            put("title", "举报中心")
            put("url", "https://h5.example/h5/v-d8745ac8/index.html?plat=${appid}&hreffrom=${foSuffix}")
            put("foSuffix", "举报中心")
            put("hidePlayerBar", true)

        }

        // kg.normal_h5 opens the URL under the given title with the player bar hidden; the other
        // H5 rows use the same shape.
        val module = e0.getPager().getModule<CylevelModule>("KKCylevelModule")
        module?.openPage("kg.normal_h5", params)
    }

    private fun buildReportText(text: TextView) {
        text.attr(::setReportTextAttr)

    }

    private fun setReportTextAttr(attr: TextAttr) {
        attr.text("举报中心")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)
    }

    private fun buildFeedbackRow(v6: SettingsPage, view: ContainerView) {
        view.attr(::setRowAttr)
        // 点击事件
        view.event {
            buildFeedbackEvent(v6, this)
        }
        view.Text {
            buildFeedbackText(this)
        }
        view.View {
            buildMoreIcon(this)
        }
    }

    private fun buildFeedbackEvent(v6: SettingsPage, view: ViewEvent) {
        // 点击用户反馈项事件
        view.click {
            onFeedbackClick(v6, view, it)
        }
    }

    private fun onFeedbackClick(v6: SettingsPage, e0: ViewEvent, it: ClickParams) {
        // Same pattern as the report row: the appid goes in as plat and the encoded from-value as
        // fo.
        KLog.i("设置页面","用户反馈")
        val plat = v6.getPlatformAppId()
        val clientver = v6.getClientVersion()
        val foSuffix = v6.acquireModule<CodecModule>("KRCodecModule").urlEncode("未音")
        val params = JsonObject2().apply {
            put("title", "用户反馈")
            put("url", "https://h5.example/apps/newAppFeedback/FeedbackHome/build/index.html?plat=${plat}&fo=${foSuffix}")
            put("foSuffix", "用户反馈")
            put("hidePlayerBar", true)

        }
        val module = e0.getPager().getModule<CylevelModule>("KKCylevelModule")
        module?.openPage("kg.normal_h5", params)
    }

    private fun buildFeedbackText(text: TextView) {
        text.attr(::setFeedbackTextAttr)

    }

    private fun setFeedbackTextAttr(attr: TextAttr) {
        attr.text("用户反馈")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)
    }

    private fun buildPrivacyRow(view: ContainerView) {
        view.attr(::setRowAttr)
        view.event {
            buildPrivacyEvent(this)
        }
        view.Text {
            buildPrivacyText(this)
        }
        view.View {
            buildMoreIcon(this)
        }
    }

    private fun buildPrivacyEvent(view: ViewEvent) {
        // 点击隐私中心项事件
        view.click {
            onPrivacyCenterClick(view, it)
        }
    }

    /**
     * Opens the privacy center route with empty params.
     */
    private fun onPrivacyCenterClick(e0: ViewEvent, it: ClickParams) {
        KLog.i("设置页面","隐私中心")
        val params = JsonObject2()
        val module = e0.getPager().getModule<CylevelModule>("KKCylevelModule")
        module?.openPage("tme.setting.privacy_center", params)
    }

    private fun buildPrivacyText(text: TextView) {
        text.attr(::setPrivacyTextAttr)

    }

    private fun setPrivacyTextAttr(attr: TextAttr) {
        attr.text("隐私中心")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)
    }

    private fun buildPersonalInfoRow(v6: SettingsPage, view: ContainerView) {
        view.attr(::setRowAttr)
        // 点击事件
        view.event {
            buildPersonalInfoEvent(v6, this)
        }
        view.Text {
            buildPersonalInfoText(this)
        }
        view.View {
            buildMoreIcon(this)
        }
    }

    private fun buildPersonalInfoEvent(v6: SettingsPage, view: ViewEvent) {
        view.click {
            onPersonalInfoClick(v6, view, it)
        }
    }

    // 已登录时打开个人信息收集清单，未登录时跳转登录
    private fun onPersonalInfoClick(v6: SettingsPage, e0: ViewEvent, it: ClickParams) {
        // Login is checked at click time, and a logged-out user goes to the login page instead of
        // the list.
        if(v6.isLogin){
            KLog.i("设置页面","个人信息收集清单")

            val params = JsonObject2().apply {
                put("title", "个人信息收集清单")
                put("url", "https://h5.example/list/v-0506d28a/index.html")
                put("foSuffix", "个人信息收集清单")
                put("hidePlayerBar", true)
            }
            val module = e0.getPager().getModule<CylevelModule>("KKCylevelModule")
            module?.openPage("kg.normal_h5", params)
        }else{
            // 跳转登录页
            val module = e0.getPager().getModule<UserModule>("KKUserModule")
            module?.openLoginPage()

        }
    }

    private fun buildPersonalInfoText(text: TextView) {
        text.attr(::setPersonalInfoTextAttr)

    }

    private fun setPersonalInfoTextAttr(attr: TextAttr) {
        attr.text("个人信息收集清单")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)
    }

    private fun buildThirdPartyRow(view: ContainerView) {
        view.attr(::setRowAttr)
        view.event {
            buildThirdPartyEvent(this)
        }
        view.Text {
            buildThirdPartyText(this)
        }
        view.View {
            buildMoreIcon(this)
        }
    }

    private fun buildThirdPartyEvent(view: ViewEvent) {
        // 点击第三方信息共享清单事件
        view.click {
            onThirdPartyInfoClick(view, it)
        }
    }

    private fun onThirdPartyInfoClick(e0: ViewEvent, it: ClickParams) {
        // Fixed URL with no user fields, unlike the report and feedback rows.
        KLog.i("设置页面","第三方信息共享清单")
        val params = JsonObject2().apply {
            put("title", "第三方信息共享清单")
            put("url", "https://activity.example/privacy/v-5257dd80/index.html")
            put("foSuffix", "第三方信息共享清单")
            put("hidePlayerBar", true)
        }
        val module = e0.getPager().getModule<CylevelModule>("KKCylevelModule")

        module?.openPage("kg.normal_h5", params)
    }

    private  fun buildThirdPartyText(text: TextView) {
        text.attr(::setThirdPartyTextAttr)
    }

    private  fun setThirdPartyTextAttr(attr: TextAttr) {
        attr.text("第三方信息共享清单")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)
    }

    private  fun buildTeenagerRow(view: ContainerView) {
        view.attr(::setRowAttr)
        view.event {
            buildTeenagerEvent(this)
        }
        view.Text {
            buildTeenagerText(this)
        }
        // 右侧图标
        view.View {
            buildMoreIcon(this)
        }
    }

    private  fun buildTeenagerEvent(view: ViewEvent) {
        // 点击未成年人模式事件
        view.click {
            onTeenagerModeClick(view, it)
        }
    }

    private  fun onTeenagerModeClick(e0: ViewEvent, it: ClickParams) {
        // Opens the teenager-mode route; the row is built only on Android.
        KLog.i("设置页面","未成年人模式")
        val module = e0.getPager().getModule<CylevelModule>("KKCylevelModule")
        module?.openPage("tme.setting.teenager_mode", JsonObject2())
    }

    private  fun buildTeenagerText(text: TextView) {
        text.attr(::setTeenagerTextAttr)
    }

    private  fun setTeenagerTextAttr(attr: TextAttr) {
        attr.text("未成年人模式")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)
    }

    private  fun buildAccountLogoutRow(view: ContainerView) {
        view.attr(::setRowAttr)
        // 点击事件
        view.event {
            buildAccountLogoutEvent(this)
        }
        view.Text {
            buildAccountLogoutText(this)
        }
        //更多图标
        view.View {
            buildMoreIcon(this)
        }
    }

    private fun buildAccountLogoutEvent(view: ViewEvent) {
        view.click {
            onAccountLogoutClick(view, it)
        }
    }

    // 打开账号注销 H5 页面
    private fun onAccountLogoutClick(e0: ViewEvent, it: ClickParams) {
        // Fixed H5 URL for account deletion; the row is built only for logged-in users.
        KLog.i("设置页面", "账户注销")
        val params = JsonObject2().apply {
            put("title", "账号注销")
            put("url", "https://h5.example/app/v-502b1b25/index.html")
            put("foSuffix", "账号注销")
            put("hidePlayerBar", true)
        }
        val module = e0.getPager().getModule<CylevelModule>("KKCylevelModule")
        module?.openPage("kg.normal_h5", params)
    }

    private  fun buildAccountLogoutText(text: TextView) {
        text.attr(::setAccountLogoutTextAttr)

    }
    private fun setAccountLogoutTextAttr(attr: TextAttr) {
        attr.text("账号注销")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)
    }

    // 关于 Cylevel 区块
    private fun buildAboutSection(v6: SettingsPage, view: ContainerView) {
        // Separate card with the same style as the main list, holding only the about row.
        view.attr(::setListItemAttr)
        view.View {
            buildCylevelAboutRow(v6, this)
        }
    }

    private fun buildCylevelAboutRow(v6: SettingsPage, view: ContainerView) {
        view.attr(::setRowAttr)
        view.event {
            buildAboutEvent(v6, this)
        }
        view.Text {
            buildAboutText(this)
        }
        view.View {
            buildMoreIcon(this)
        }

    }

    private fun buildAboutEvent(v6: SettingsPage, view: ViewEvent) {
        view.click {
            onAboutClick(v6, it)
        }
    }

    private fun onAboutClick(v6: SettingsPage, it: ClickParams) {
        // Delegates to openAboutPage, which uses the common page container rather than an H5
        // route.
        v6.openAboutPage()
    }

    private  fun buildAboutText(text: TextView) {
        text.attr(::setAboutTextAttr)
    }

    private fun setAboutTextAttr(attr: TextAttr) {
        attr.text("关于Vemus")
        attr.fontSize(15f)
        attr.color(Color.BLACK)
        attr.flex(1f)

    }

    /**
     * The bottom button's action and text both follow isLogin, and both are rebuilt with the list.
     */
    private fun buildLogoutSection(v6: SettingsPage, view: ContainerView)
    {
        // 构建底部登录/退出按钮
        view.attr(::setLogoutLayoutAttr)
        view.event {
            buildLoginLogoutEvent(v6, this)
        }

        view.Text {
            // 登录按钮文案（动态切换）
            buildLoginLogoutText(v6, this)
        }
    }

    private fun setLogoutLayoutAttr(attr: ItemAttr) {
        // Absolute positioning fixes the button 40 above the bottom with 20 side insets,
        // independent of scrolling.
        attr.positionAbsolute()
        attr.bottom(40f)
        attr.left(20f)
        attr.right(20f)
        attr.height(50f)
        attr.backgroundColor(Color.WHITE)
        attr.borderRadius(25f)
        attr.alignItemsCenter()
        attr.justifyContentCenter()

    }

    private fun buildLoginLogoutEvent(v6: SettingsPage, view: ViewEvent) {
        view.click {
            // 点击事件处理
            onLoginLogoutClick(v6, view, it)
        }
    }

    /**
     * Neither branch changes isLogin here; the new state arrives through the user_login or
     * user_login_out notification handled by onUserLoggedIn or onUserLoggedOut.
     */
    private fun  onLoginLogoutClick(v6: SettingsPage, e0: ViewEvent, it: ClickParams) {
        if (v6.isLogin) {
            // 执行退出登录
            val module = e0.getPager().getModule<CylevelModule>("KKCylevelModule")
            // Logs out through CylevelModule with a null argument.
            module?.logOutTmeUser(null)
        } else {
            // 跳转登录页
            val module = e0.getPager().getModule<UserModule>("KKUserModule")
            module?.openLoginPage()
        }

    }

    private fun buildLoginLogoutText(v6: SettingsPage, text: TextView) {

        text.attr {
            setLoginTextAttr(v6, this)
        }
    }

    private fun  setLoginTextAttr(v6: SettingsPage, attr: TextAttr) {
        // 动态文案（登录态：退出登录；未登录：立即登录）
        val text = if (v6.isLogin) "退出登录" else "立即登录"
        attr.text(text)
        attr.fontSize(15f)
        attr.color(Color.BLACK)
    }

    // 登录成功后更新登录态并重新加载设置
    private  fun onUserLoggedIn(v6: SettingsPage, m: JsonObject2?) {
        // isLogin is set before loadSettings, so the list is rebuilt with the logged-in rows, and
        // the server config then updates the switches when it arrives.
        GlobalScope.launch {
            v6.page.isLogin = true
            v6.loadSettings()
        }
    }

    // 退出登录后更新登录态
    private  fun onUserLoggedOut(v6: SettingsPage, m: JsonObject2?) {
        // Only flips the login flag; the config fields keep their values, and the logged-in rows
        // disappear on rebuild.
        GlobalScope.launch {
            v6.page.isLogin = false
        }
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // Reports a page_view trace event tagged with the setting_page sn and ffrom=profile.
        reportEvent(TraceEvent("page_view").withPageSn("setting_page").putParam("ffrom", "profile"), this)
    }

    /**
     * Hands the pager and the page scope to buildSettingsPage, which builds the whole tree.
     */
    override fun body(): PageScope<*, *>.() -> Unit = { buildSettingsPage(this@SettingsPage, this) }

    /**
     * Order: read switches and stored config, read login state, register the login and logout
     * listeners, then fetch server config only when logged in.
     */
    override fun created() {
        super.created()
        startTime = Clock.currentTimeMillis()
        // The default "1" enables the blacklist gate; any other stored value disables it.
        page.globalInChkEnabled = getKKVemusModule().getConfigWithDefault("listen.switchparam.global_in_chk", "1") == "1"

        // Whether the account binding row can appear comes from CylevelModule's getSettingAccount.
        page.recoverPlayAvailable = getPager().getModule<CylevelModule>("KKCylevelModule")?.getSettingAccount()!!

        val bridgeModule = getModule<HrBridgeModule>("HRBridgeModule")
        if (bridgeModule != null) {
            // Holds the configs JSON that applyRemoteConfig saved; absent keys default to true,
            // and with no stored string the initial true values stay.
            val storedJson = bridgeModule.getString("user_setting_congfig", null)
            if (storedJson != null) {
                val config = JsonObject2(storedJson)
                page.showLikeList = config.optBoolean("home_like_list_visibility", true)
                page.allowRemix = config.optBoolean("allow_secondary_creation", true)
                KLog.e("设置页","初始化${page.showLikeList},${page.allowRemix}")
            }
        }
        // Same "1" default pattern: the continuous-play row shows unless the remote value is
        // something else.
        page.showRecoverPlayEntry = getKKVemusModule().getConfigWithDefault("listen.switchparam.tme_able_cur_progress", "1") == "1"
        val recoverPlayToggle = getKKVemusModule().mmkvString("tme_recover_play_Toggle", "1")
        // A null result is treated as "1", so only a stored value other than "1", such as "0",
        // turns the switch off.
        page.showRecoverPlay = (recoverPlayToggle ?: "1") == "1"
        KLog.i("设置页", "播放续播配置:${page.showRecoverPlayEntry}, 开关状态:${page.showRecoverPlay}")
        val userInfo = getModule<UserModule>("KKUserModule")?.getUserInfo()
        // The login flag comes from the user info's status field and defaults to false when
        // anything is missing.
        page.isLogin = userInfo?.optBoolean("status", false) ?: false
        // 登录
        playStatusEventCallbackRefLogin = acquireModule<NotifyModule>("KRNotifyModule").addNotify("user_login") { m ->
            onUserLoggedIn(this, m)
        }
        // 退出登录
        playStatusEventCallbackRefLogout = acquireModule<NotifyModule>("KRNotifyModule").addNotify("user_login_out") { m ->
            onUserLoggedOut(this, m)
        }
        // Logged-out users keep the locally stored values, since no request is made for them.
        if(page.isLogin){
            loadSettings()

        }

    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // Removes each listener with the handle stored in created(), so the callbacks no longer
        // reach this pager after destruction.
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("user_login", playStatusEventCallbackRefLogin)

        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("user_login_out", playStatusEventCallbackRefLogout)

    }


}
