/*
 * Builds a music group-photo page: it loads a list of template photos through the MattingProcessor
 * view model, shows the selected one in the content layout beside a QR code, and lets the user
 * swap in their own cut-out photo or save the composed card for sharing. A picked image goes
 * through the gallery (request 100), then the crop screen (request 13), then viewModel.cutPhoto,
 * and the cut result arrives through the cutResult LiveData. Saving captures flPhotoContent,
 * writes a JPEG on an IO thread and opens ShareImgCardActivity with the fragment arguments. State
 * shared across these paths is currentPhoto, cutResult, scale and the in-flight subscription;
 * layoutPhotoContent must run before bindMusicParams because it sets scale.
 */
package com.zaltatro.android.share.ixneza.fragment

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.musicgroup.photo.IxneZaAdapter
import app.musicgroup.photo.IxneZaItemDecoration
import app.result.Failure
import result.Loading
import app.result.Result2
import app.result.Success
import app.realtime.ConfigManager2
import app.picker.ChooserItem
import app.picker.PickerFactory
import app.stats.EasyTraceReporter
import app.share.apm.LyricPosterConfig2
import app.image2.BitmapUtils
import model.CutResult
import app.model.MusicParam
import app.user.CommonEnvManager
import app.context2.AppState
import app.util.empty.ImmersiveWindowHelper
import calrovio.ShareChannelTracker
import rm.MattingProcessor
import cutengine.CutEngine
import resids.ColorRes2
import resids.StringRes2
import exception.CutErrorException
import display.DensityUtils
import com.zaltatro.android.R as AppR
import com.zaltatro.android.app.FragmentContainerActivity
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.imagecrop.CropImage
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.android.share.ShareTrackHelper
import com.zaltatro.android.share.countersign.entity.ShareBottomTitleEntity
import com.zaltatro.android.share.ixneza.activity.ShareImgCardActivity
import com.zaltatro.android.share.ixneza.intf.IIxneZaClick
import com.zaltatro.android.share.ixneza.manager.UserGuidePrefs
import com.zaltatro.android.share.ixneza.manager.bean.IxneZa
import com.zaltatro.android.share.ixneza.view.IxneZaContentLayout
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.permission.KGCommonRational
import com.zaltatro.common.permission.KGPermission
import com.zaltatro.common.utils.NavigationBarUtils
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TakingUserImageUtil
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.KGLoadFailureCommonView1
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.common.widget.base.NavigationBarCompat
import com.zaltatro.fanxing.pro.base.JsonUtils2
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout
import java.io.File
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 音乐合照主页Fragment，展示背景照、剪影和二维码，提供换照和保存分享等操作
 */
@PageInfoAnnotation(id = 279775878)
class IxneZaMainFragment : DelegateFragment(), IIxneZaClick {

    /** 已上报曝光的照片ID集合 */
    private val shownPhotoIds = hashSetOf<Int>()

    /** 合照内容布局 */
    private val contentLayout by lazy {
        // Like the other lazy view fields, the lookup runs on first access, which happens from
        // onActivityCreated onward, after onCreateView has inflated the layout.
        findViewById(AppR.ViewIdResources.music_group_photo_content) as IxneZaContentLayout
    }

    /** 二维码图片 */
    private val qrCodeImage by lazy {
        findViewById(AppR.ViewIdResources.iv_qr_code) as ImageView
    }

    /** 缩放内容容器 */
    private val scaleContent by lazy {
        findViewById(AppR.ViewIdResources.fl_scale_content)
    }

    /** 照片内容容器 */
    private val flPhotoContent by lazy {
        findViewById(AppR.ViewIdResources.fl_photo_content)
    }

    /** 二维码容器 */
    private val qrCodeContainer by lazy {
        findViewById(AppR.ViewIdResources.fl_qr_code)
    }

    /** 关闭二维码按钮 */
    private val closeQrButton by lazy {
        findViewById(AppR.ViewIdResources.iv_close_qr_code)
    }

    /** 引导层 */
    private val userGuide by lazy {
        findViewById(AppR.ViewIdResources.fl_user_guide)
    }

    /** 引导提示文字 */
    private val guideTip by lazy {
        findViewById(AppR.ViewIdResources.tv_guide_tip)
    }

    /** 引导层“我知道了”按钮 */
    private val knowButton by lazy {
        findViewById(AppR.ViewIdResources.tv_i_know)
    }

    /** 换照布局 */
    private val changePhotoLayout by lazy {
        findViewById(AppR.ViewIdResources.ll_change_photo)
    }

    /** 换照图标 */
    private val changePhotoIcon by lazy {
        findViewById(AppR.ViewIdResources.iv_change_photo)
    }

    /** 换照文字 */
    private val changePhotoText by lazy {
        findViewById(AppR.ViewIdResources.tv_change_photo)
    }

    /** 加载中指示器 */
    private val loadingBar by lazy {
        findViewById(AppR.ViewIdResources.loading_bar)
    }

    /** 加载失败刷新栏 */
    private val refreshBar by lazy {
        findViewById(AppR.ViewIdResources.refresh_bar) as KGLoadFailureCommonView1
    }

    /** 内容区域 */
    private val contentFrame by lazy {
        findViewById(AppR.ViewIdResources.fl_content)
    }

    /** 保存分享按钮 */
    private val okButton by lazy {
        findViewById(AppR.ViewIdResources.ok_btn)
    }

    /** 照片列表 RecyclerView */
    private val recyclerView by lazy {
        findViewById(AppR.ViewIdResources.rv_music_grouo_photos) as RecyclerView
    }

    /** 照片列表适配器 */
    private val photoAdapter = IxneZaAdapter(this)

    /** 缩放比例，默认为 1.0f */
    private var scale = 1f

    /** 当前选中的照片 */
    private var currentPhoto: IxneZa? = null

    /** 抠图处理ViewModel */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MattingProcessor::class.java)
    }

    /** 保存/分享的 Rx 订阅 */
    private var subscription: Subscription? = null

    /** 最近一次抠图结果（用于换照时复用） */
    private var cutResult: CutResult? = null

    /**
     * The keys written by buildArgs are the ones this fragment reads back, and the whole bundle is
     * later copied into the share screen's parameters with IMG_PATH added.
     */
    companion object {

        /**
         * 构建 Fragment 参数
         *
         * @return Bundle 参数
         */
        fun buildArgs(
            shortPath: String,
            songName: String,
            singerName: String,
            albumUrl: String,
            mixid: Long,
            hashValue: String,
            dura: Long,
            scid: Long
        ): Bundle = Bundle().apply {
            putString("SHORT_PATH", shortPath)
            putString("SONG_NAME", songName)
            putString("SINGER_NAME", singerName)
            putString("ALBUM_URL", albumUrl)
            putLong("MIX_SONG_ID", mixid)
            putString("HASH_VALUE", hashValue)
            putLong("DURATION", dura)
            putLong("S_CID", scid)
        }
    }

    /**
     * Views are wired in initViews before initData registers the observers and starts loading, so
     * the first Loading, Success or Failure result finds every panel and listener ready.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        enableTitleDelegate()
        initDelegates()
        initViews()
        initData()
        ShareTrackHelper.reportPageView(
            "音乐合照",
            arguments?.getString("SONG_NAME", ""),
            arguments?.getLong("MIX_SONG_ID", 0L) ?: 0L
        )
    }

    /**
     * Unsubscribing stops a pending save from opening the share screen after the page is gone; the
     * cut engine is shut down only when CutEngine.isNormalVip() is true.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscription?.unsubscribe()
        contentLayout.recycleBitmaps()
        if (CutEngine.isNormalVip()) {
            CutEngine.shutdownCutNow()
        }
    }

    private fun initViews() {
        setupTitle()
        initRecyclerView()
        setupCutControls()
        loadCoverImage()
        bindClickListeners()
        // Must come before bindMusicParams so the MusicParam built there carries the freshly
        // computed scale.
        layoutPhotoContent()
        bindMusicParams()
        // The same config flag also gates the user guide in setupCutControls, so when upload
        // sharing is off, neither the change-photo entry nor the guide is shown.
        if (!LyricPosterConfig2.isUploadShareEnabled()) {
            changePhotoLayout?.visibility = View.GONE
        }
        refreshBar.setOnClickListener {
            // A retry only triggers the load; its result comes back through the photos observer
            // registered in initData.
            viewModel.loadGroupPhotos(activity!!.applicationContext)
        }
    }

    private fun initData() {
        // The non-null assertions assume the view model never posts null into either LiveData.
        viewModel.photos.observe(this) { result ->
            handleLoadStatus(result!!)
        }
        viewModel.cutResult.observe(this) { result ->
            handleCutStatus(result!!)
        }
        viewModel.loadGroupPhotos(activity!!.applicationContext)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        recyclerView.adapter = photoAdapter
        // Keeps up to 20 recycled holders of view type 0 for the horizontal photo list.
        recyclerView.recycledViewPool.setMaxRecycledViews(0, 20)
        recyclerView.addItemDecoration(IxneZaItemDecoration(context!!))
    }

    private fun bindMusicParams() {
        contentLayout.setMusicParams(buildMusicParams())
    }

    private fun layoutPhotoContent() {

        // On fold screens and pad layouts the navigation bar height plus a margin is also
        // reserved: 40 dp more when the bar height is 0, otherwise 20 dp more.
        var extra = 0
        if (SystemUtils.isFoldScreen() || ScreenLayoutHelper.isPadLayout()) {
            val navHeight = NavigationBarUtils.getNavigationBarHeight(AppState.getContext())
            extra = navHeight + DensityUtils.dipToPxInt(context, if (navHeight == 0) 40 else 20)
        }

        // Available height is the screen height minus 287 dp of fixed chrome (180 + 16 + 91) minus
        // the extra; available width is the screen width minus 35 dp on each side.
        val screenHeight = NavigationBarUtils.getScreenHeight(context) -
                DensityUtils.dipToPx(context, 180f + 16f + 91f) -
                extra

        val screenWidth = NavigationBarUtils.getScreenWidth(context) -
                DensityUtils.dipToPx(context, 35f * 2)

        val width: Int
        val height: Int

        // 按 29:46 的比例在可用区域内取最大尺寸
        if (screenWidth / 29f > screenHeight / 46f) {

            height = screenHeight

            width = screenHeight * 29 / 46

            scale = height.toFloat() / DensityUtils.dipToPx(context, 460f)

        } else {

            width = screenWidth

            height = screenWidth * 46 / 29

            scale = width.toFloat() / DensityUtils.dipToPx(context, 290f)
        }

        val layoutParams = scaleContent.layoutParams
        // The scale container is 40 dp taller than the 29:46 card itself.
        layoutParams.height = height + DensityUtils.dipToPx(context, 40f)
        layoutParams.width = width
        scaleContent.layoutParams = layoutParams

        // When the card is narrower than 198 dp, the guide tip is narrowed to the card width minus
        // 10 dp.
        if (DensityUtils.dipToPx(context, 198f) > width) {
            guideTip.layoutParams.width = width - DensityUtils.dipToPx(context, 10f)
        }
    }

    private fun setupTitle() {

        titleDelegate.setTitleBarColor(SystemUtils.getColorById(R.color.translucent_background))
        // The title comes from a remote config JSON; a missing config, a failed parse or an empty
        // ixneZaTitle all fall back to the literal default title.
        val entity = JsonUtils2.parseObject(
            ConfigManager2.getInstance().getConfig(KGConfigKeys.shareBottomTitle),
            ShareBottomTitleEntity::class.java
        )
        val ixneZaTitle: String =
            if (entity != null && !TextUtils.isEmpty(entity.ixneZaTitle))
                entity.ixneZaTitle
            else ""

        titleDelegate.setTitleText(if (TextUtils.isEmpty(ixneZaTitle)) "音乐合照" else ixneZaTitle)
        titleDelegate.setTitleTextColor(SystemUtils.getColorById(ColorRes2.titleColor))
        titleDelegate.setTitleBold(true)
        titleDelegate.setBackIconRes(R.drawable.ic_1stnavigator_back)
        titleDelegate.setBackIconColor(SystemUtils.getColorById(ColorRes2.titleColor))
        titleDelegate.setDividerVisibility(0)
        // Closes the whole host activity when it is a FragmentContainerActivity, otherwise only
        // this fragment.
        titleDelegate.setOnBackClickListener {
            if (activity is FragmentContainerActivity) activity?.finish() else finish()
        }
        // setupTitle runs again on configuration change, and setOnClickListener replaces the
        // earlier listener rather than adding a second one.
        okButton.setOnClickListener {
            saveAndShare()
        }
    }

    /**
     * Sends a selection event for one photo id together with the S_CID and HASH_VALUE arguments;
     * missing arguments become 0 and an empty string.
     */
    private fun reportPhotoExposure(photo: IxneZa) {
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(EasyTraceKeys2.groupPhotoSelect)
                .setScidAlbumid((arguments?.getLong("S_CID") ?: 0L).toString())
                .setSh(arguments?.getString("HASH_VALUE") ?: "")
                .setIvar1(photo.id.toString())
        )
    }

    /**
     * Reports the ids of visible items that have not yet been reported, so each photo id is sent
     * at most once per fragment instance. Example: visible ids 3, 5 and 7 with 5 already in
     * shownPhotoIds sends "3,7".
     */
    private fun reportVisiblePhotos() {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        // If either edge position has no attached view, as before layout, nothing is reported on
        // this pass.
        val firstVisible = layoutManager.findViewByPosition(
            layoutManager.findFirstVisibleItemPosition()
        ) ?: return

        val lastVisible = layoutManager.findViewByPosition(
            layoutManager.findLastVisibleItemPosition()
        ) ?: return

        val firstIndex = recyclerView.getChildAdapterPosition(firstVisible)
        val lastIndex = recyclerView.getChildAdapterPosition(lastVisible)
        val visibleIds = StringBuilder()

        for (i in firstIndex..lastIndex) {
            val item = photoAdapter.getItem(i) ?: continue
            if (item.id in shownPhotoIds) continue
            shownPhotoIds.add(item.id)
            visibleIds.append(item.id).append(",")
        }

        // Nothing new is visible, so no event is sent.
        if (visibleIds.isEmpty()) return

        // Drops the trailing comma left by the loop.
        visibleIds.deleteCharAt(visibleIds.length - 1)

        EasyTraceReporter.reportDefault(
            WidgetTraceTask(EasyTraceKeys2.groupPhotoExposure)
                .setScidAlbumid((arguments?.getLong("S_CID") ?: 0L).toString())
                .setSh(arguments?.getString("HASH_VALUE") ?: "")
                .setIvar1("$visibleIds")
        )
    }

    override fun hasPlayingBar(): Boolean = false

    override fun getStatusBarActionType(): Int = 2

    override fun getNavigationBarActionType(): Int = 2

    override fun canSlide(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // -1 is Activity.RESULT_OK; cancelled or empty results are ignored.
        if (resultCode != -1 || data == null) return

        when (requestCode) {
            // 100 is the request code used by openGallery, and 13 is the one used by
            // startCropActivity.
            100 -> startCropActivity(data.data)

            13 -> handleIntentResult(data)
        }
    }

    /**
     * 处理裁剪页返回的结果Intent
     *
     * @param data 包含图片URI或路径的Intent
     */
    private fun handleIntentResult(data: Intent) {

        // Users for whom CutEngine.isNormalVip() is false need network to cut; without it the crop
        // result is silently dropped.
        if (!CutEngine.isNormalVip() && !NetworkUtils.isNetworkAvailable(context)) {
            return
        }

        val url = data.action

        val inlineData: String?
        val inputPath: Uri?

        when {
            // The crop result comes in two shapes: action "inline-data" with a file path in the
            // "data" extra, or an action that is itself the image URI string.
            !TextUtils.isEmpty(url) && "inline-data" == url -> {
                inlineData = data.getStringExtra("data") ?: return
                inputPath = Uri.fromFile(File(inlineData))
            }

            else -> inputPath = Uri.parse(url)

        }

        viewModel.cutPhoto(context!!.applicationContext, inputPath!!)
    }

    /**
     * Every load state starts from all four panels hidden, so only the panels for the current
     * state end up visible.
     */
    private fun hideAllPanels() {
        refreshBar.visibility = View.GONE
        loadingBar.visibility = View.GONE
        contentFrame.visibility = View.GONE
        okButton.visibility = View.GONE
    }

    private fun handleLoadStatus(status: Result2) {
        hideAllPanels()

        when (status) {
            is Success<*> -> {
                contentFrame.visibility = View.VISIBLE
                okButton.visibility = View.VISIBLE
                val photos = status.data as List<IxneZa>
                // An empty photo list closes the page instead of showing an empty card.
                if (photos.isEmpty()) {
                    finish()
                    return
                }
                currentPhoto = photos[0]
                photoAdapter.setSelectedId(currentPhoto!!.id)
                photoAdapter.setData(photos)
                contentLayout.loadTemplateAndPhotos(
                    currentPhoto!!.bg,
                    currentPhoto!!.avatar,
                    currentPhoto!!.toTemplateParam()
                )
                // The 500 ms delay gives the list time to lay out its items, so
                // reportVisiblePhotos can find the visible children.
                recyclerView.postDelayed({
                    reportVisiblePhotos()
                    reportPhotoExposure(currentPhoto!!)
                }, 500)
                // Each time scrolling comes to rest, photos newly scrolled into view are reported;
                // the shownPhotoIds check keeps repeats out.
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int,
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            reportVisiblePhotos()
                        }
                    }
                })
            }

            is Failure -> {
                refreshBar.visibility = View.VISIBLE
            }

            is Loading -> {
                loadingBar.visibility = View.VISIBLE
            }
        }
    }

    private fun handleCutStatus(status: Result2) {
        when (status) {

            is Success<*> -> {
                dismissProgressDialog()
                cutResult = status.data as CutResult
                // The layout keeps the cut result, then loads the returned background, avatar and
                // cut image path into the card.
                contentLayout.setLastCutResult(cutResult)
                contentLayout.loadPhotos(cutResult!!.bgUrl, cutResult!!.avatarUrl, cutResult!!.cutPath)
            }

            is Failure -> {
                dismissProgressDialog()
                val ce = status.error
                // Shows the detail text of a CutErrorException when present, otherwise the generic
                // retry string.
                var errMsg = (ce as? CutErrorException)?.detail
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = getString(AppR.string.kg_share_music_group_photo_retry)
                }
                ToastUtil.show(context, errMsg)
            }

            is Loading -> {
                // While cutting, the back key dismisses the dialog and cancels the cut; the key
                // listener returns true, so it consumes every key sent to the dialog.
                showProgressDialog(
                    getString(AppR.string.kg_share_music_group_photo_loading),
                    false
                ) { _, keyCode, _ ->

                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        dismissProgressDialog()

                        viewModel.cancelCut()

                    }

                    return@showProgressDialog true
                }
            }
        }
    }

    /**
     * Missing arguments become empty strings or 0; DURATION is stored as a Long and truncated to
     * Int here.
     */
    private fun buildMusicParams(): MusicParam {
        return MusicParam(
            arguments?.getString("SONG_NAME") ?: "",
            arguments?.getString("SINGER_NAME") ?: "",
            (arguments?.getLong("DURATION") ?: 0L).toInt(),
            arguments?.getString("ALBUM_URL") ?: "",
            scale
        )
    }

    private fun setupCutControls() {

        knowButton.setOnClickListener {
            resetCutMode()
        }

        // The guide shows only while the stored preference still asks for it and upload sharing is
        // enabled; meanwhile the change-photo entry is dimmed to 0.3 and disabled.
        if (UserGuidePrefs.isShowUserGuide() &&
            LyricPosterConfig2.isUploadShareEnabled()
        ) {
            userGuide.visibility = View.VISIBLE

            changePhotoIcon.alpha = 0.3f
            changePhotoText.alpha = 0.3f
            changePhotoLayout.isEnabled = false
        } else {
            userGuide.visibility = View.GONE
        }

    }

    /**
     * The early return makes repeated calls harmless, so the preference is written once and later
     * calls from photo selection or saving do nothing.
     */
    private fun resetCutMode() {
        if (userGuide.visibility == View.GONE) return

        userGuide.visibility = View.GONE

        changePhotoIcon.alpha = 1f
        changePhotoText.alpha = 1f
        changePhotoLayout.isEnabled = true

        UserGuidePrefs.setShowUserGuide(false)
    }

    private fun loadCoverImage() {
        // A non-empty SHORT_PATH is turned into a QR bitmap by the view model; on failure the QR
        // container is hidden, and an empty path leaves the container as laid out.
        arguments?.getString("SHORT_PATH", "")?.let {
            if (it.isNotEmpty()) {
                viewModel.loadQrCode(
                    context!!.applicationContext,
                    it,
                    102,
                    { bitmap ->
                        qrCodeImage.setImageDrawable(BitmapDrawable(bitmap))
                    }, {
                        qrCodeContainer.visibility = View.GONE
                    }
                )
            }
        }
        // Whether the QR container is still visible is later reported with the save event.
        closeQrButton.setOnClickListener {
            qrCodeContainer.visibility = View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posted with a 300 ms delay on the content view; the lambda repeats the initViews sizing
        // chain so scale, MusicParam and the current template follow the new screen size.
        findViewById(AppR.ViewIdResources.music_group_photo_content)?.postDelayed({
            setupTitle()
            layoutPhotoContent()
            bindMusicParams()
            currentPhoto?.toTemplateParam()?.let {
                contentLayout.setTemplate(it)
            }
        }, 300)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(AppR.layout.kg_music_group_photo_main_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a translucent navigation bar, the root view gets bottom padding equal to the bar
        // height.
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            ImmersiveWindowHelper.setLightStatusBarForActivity(
                activity,
                2
            )
            ViewUtils.setPaddingBottom(view, NavigationBarCompat.getNavigationBarHeight())
        }
    }

    override fun onPhotoSelected(data: IxneZa) {
        // Tapping the photo that is already selected does nothing; without network the tap is
        // ignored too.
        if (currentPhoto != null && data.id == currentPhoto!!.id) {
            return
        }
        if (!NetworkUtils.isNetworkAvailable(context)) return

        reportPhotoExposure(data)

        if (userGuide.visibility == View.VISIBLE) {
            resetCutMode()
        }

        currentPhoto = data
        photoAdapter.setSelectedId(currentPhoto!!.id)
        // With a cut result present, only the template changes and the user's photo stays;
        // otherwise the template's own background and avatar are loaded.
        if (cutResult != null) {
            contentLayout.setTemplate(data.toTemplateParam())
        } else {
            contentLayout.loadTemplateAndPhotos(data.bg, data.avatar, data.toTemplateParam())
        }
    }

    /**
     * 检查登录和存储权限后打开图片选择
     */
    fun requestStoragePermission() {
        // Gates apply in order: network for non-normal-VIP users, the guide still showing, then
        // login, and finally the storage permission; only a grant reaches openGallery, and a
        // denial does nothing.
        if (!CutEngine.isNormalVip() && !NetworkUtils.isNetworkAvailable(context)) {
            return
        }

        if (userGuide.visibility == View.VISIBLE) {
            return
        }

        if (!CommonEnvManager.isLoggedIn()) {
            (activity ?: return).startActivity(
                KGSystemUtil.createLoginIntent(
                    this,
                    "音乐合照"
                )
            )
            return
        }

        KGPermission.with(this)
            .runtime()
            .permission(*TakingUserImageUtil.STORAGE_PERMISSIONS)
            .rationale(
                KGCommonRational.Builder(getActivity())
                    .setTitleResId(StringRes2.storagePermissionTitle)
                    .setContentResId(R.string.tt_message_for_requiring_storage_permission)
                    .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                    .setBusinessCodeAndCallback(
                        true,
                        "7a081eae-cf83-11eb-bd3c-5c80b6429856",
                        null
                    )
                    .build()
            )
            .onGranted { _, _ ->
                openGallery()
            }
            .onDenied { }
            .start()
    }

    private fun openGallery() {
        // The chosen image returns to onActivityResult under request code 100.
        PickerFactory.forFragment(this@IxneZaMainFragment).choose(
            ChooserItem.ofImage()
        ).build().startForResult(100)
    }

    private fun startCropActivity(inputUri: Uri?) {

        if (inputUri == null) return

        val intent = TakingUserImageUtil.createCropIntent(
            AppState.getContext(),
            CropImage::class.java
        )

        // The crop box is 320 x 510 dp, used as both aspect ratio and output size; at density 3
        // that is 960 x 1530 px.
        val width = DensityUtils.dipToPx(context, 320f)
        val height = DensityUtils.dipToPx(context, 510f)

        intent.putExtra("moduleId", 1)
        intent.putExtra("aspectX", width)
        intent.putExtra("aspectY", height)
        intent.putExtra("outputX", width)
        intent.putExtra("outputY", height)
        intent.data = inputUri

        startActivityForResult(intent, 13)
    }

    private fun saveAndShare() {

        resetCutMode()
        // The size flag is "1" for a card scaled up, "2" for scaled down, "0" when unchanged; the
        // second card's value overrides the first when both are scaled, and move is "1" if either
        // card moved.
        val evleLioId = arguments?.getLong("MIX_SONG_ID")?.toString() ?: "0"
        var size = "0"
        var move = "0"
        val card1: View? = contentLayout.editableFrontView.getmView()
        if (card1 != null) {
            if (contentLayout.editableFrontView.isMoved()) {
                move = "1"
            }
            if (card1.scaleX > 1) {
                size = "1"
            } else if (card1.scaleX < 1) {
                size = "2"
            }
        }
        val card2: View? = contentLayout.curOperateCard.getmView()
        if (card2 != null) {
            if (contentLayout.curOperateCard.isMoved()) {
                move = "1"
            }

            if (card2.scaleX > 1) {
                size = "1"
            } else if (card2.scaleX < 1) {
                size = "2"
            }
        }

        // The first value is "2" when the latest cut state is a Success and "1" otherwise; the
        // statistics are sent before the login check, so logged-out taps are counted too.
        ShareChannelTracker.reportGroupPhotoSave(
            if (viewModel.cutResult.value is Success<*>) "2" else "1",
            currentPhoto?.id?.toString() ?: "0",
            evleLioId,
            if (qrCodeContainer.visibility == View.VISIBLE) "1" else "2",
            size,
            move,
        )

        if (!CommonEnvManager.isLoggedIn()) {
            val prepareIntent =
                (activity ?: return)
            prepareIntent.startActivity(
                KGSystemUtil.createLoginIntent(
                    this,
                    "音乐合照"
                )
            )
            return
        }

        if (subscription != null) {
            return
        }

        val activity = context ?: return
        // The timestamp gives every save its own file under the app's external files directory.
        val file = File(
            activity.getExternalFilesDir(null),
            "target_" + System.currentTimeMillis() + ".jpg"
        )

        val operationView = contentLayout.curOperateCard
        val borderAvatar = operationView.findViewById<KGUIFrameLayout>(AppR.ViewIdResources.fl_peanut_container)
        val iconOperation = operationView.findViewById<View>(AppR.ViewIdResources.iv_operator)
        val iconFront = operationView.findViewById<View>(AppR.ViewIdResources.iv_front)

        val editableView = contentLayout.editableFrontView
        // Editing controls, the QR close button and avatar borders are hidden only around the
        // synchronous capture, so the image shows the bare card.
        editableView.operationView.visibility = View.GONE
        val edAvatar = editableView.findViewById<KGUIFrameLayout>(AppR.ViewIdResources.fl_avatar_container)
        // 截图前隐藏操作按钮和边框
        closeQrButton.visibility = View.GONE
        iconOperation.visibility = View.GONE
        iconFront.visibility = View.GONE
        borderAvatar.setBorderWidth(0)
        edAvatar.setBorderWidth(0)
        val screenshot = BitmapUtils.captureView(flPhotoContent)
        closeQrButton.visibility = View.VISIBLE

        // Restore is conditional: editable controls return only when the card can still be edited,
        // and the operator icons and border only when there is no current photo or its modelType
        // is not 1.
        if (editableView.isCanEdit()) {
            editableView.operationView.visibility = View.VISIBLE
            edAvatar.setBorderWidth(DensityUtils.dipToPx(activity, 1.5f))
        }
        if (currentPhoto == null || currentPhoto?.modelType != 1) {
            iconOperation.visibility = View.VISIBLE
            iconFront.visibility = View.VISIBLE
            borderAvatar.setBorderWidth(DensityUtils.dipToPx(activity, 1.5f))
        }
        // The JPEG is written on an IO thread and the path comes back on the main thread; onNext
        // opens the share screen only if the file exists.
        subscription = Observable.just(screenshot)
            .observeOn(Schedulers.io())
            .map { bitmap ->
                BitmapUtils.saveJpeg(screenshot, file)
                file.path
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : rx.d_2<String> {
                override fun onNext(s: String?) {
                    if (!file.exists()) {
                        return
                    }
                    val param = Bundle()
                    arguments?.let {
                        param.putAll(it)
                    }
                    param.putString("IMG_PATH", s)
                    ShareImgCardActivity.start(activity, param)
                }

                override fun onCompleted() {
                    // Clearing the field on completion or error lets the next save go ahead.
                    this@IxneZaMainFragment.subscription = null
                }

                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    this@IxneZaMainFragment.subscription = null
                }
            })
    }

    private fun bindClickListeners() {
        // The change-photo entry goes through the network, guide, login and permission gates
        // before opening the gallery.
        changePhotoLayout.setOnClickListener {
            requestStoragePermission()
        }
    }
}
