/*
 * Shows a release certificate for one song, loads its data, and lets the user save the rendered
 * certificate as an image or share it through a channel. Callers enter through the companion
 * functions, which check login and pack the share link and id into arguments that onCreate reads
 * back. onViewCreated binds views, then initData asks ShareCertificateViewModel for data, and its
 * LiveData results switch the page between loading, failure and content states. A tap on a channel
 * item captures certificateLayout as a bitmap on an io thread and writes it as a JPEG. On the main
 * thread the file then goes either to the media saver or to ShareUtils, while the saving flag
 * keeps one capture running at a time until a result arrives or the view is destroyed.
 */
package com.zaltatro.android.share.releasesong

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account3.SubscriptionUtils
import app.context2.AppState
import app.lbook.DateUtils2
import app.realtime.ConfigManager2
import app.syvavo.view.MediaSaver
import app.share.apm.LyricPosterConfig2
import app.share.certificate.ShareCertificateViewModel
import app.share.certificate.SongShareInfo
import app.user.CommonEnvManager
import com.bumptech.glide.Glide
import com.zaltatro.android.app.player.utils.PlayerUtils
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.permission.GrantAction
import com.zaltatro.common.permission.KGCommonRational
import com.zaltatro.common.permission.KGPermission
import com.zaltatro.common.permission.Permission
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.share.ui.ShareItem
import com.zaltatro.common.share.ui.ShareItemAdapter
import com.zaltatro.common.utils.BitmapUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.ImageUtil
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.PathFile
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.common.widget.KGLoadFailureCommonView1
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.share.common.ShareUtils
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter
import com.zaltatro.ktv.ums.util.CommonUtil
import resids.ColorRes2
import resids.StringRes2
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import share.ui2.ShareItemAdapter2
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 发行证书分享
 *
 */
@PageInfoAnnotation(id = 106825574)
class ShareCertificateFragment : DelegateFragment(), ShareItemAdapter.OnContainerClickListener {
    /**
     * Entry points that validate input and open the page through TopFragmentProvider; the two
     * argument keys are the ones onCreate reads back.
     */
    companion object {

        private const val KEY_H5 = "key_h5"
        private const val KEY_ID = "key_id"

        @JvmStatic
        fun launchForEvleLio(evleLioId: String?, singerUserId: String?) {
            // Without a login only a toast is shown and nothing opens.
            if (!CommonEnvManager.isLoggedIn()) {
                ToastUtil.show(AppState.getContext(), com.zaltatro.common.R.string.tt_please_login)
                return
            }
            // An empty id is rejected before any config lookup; the warning is written only when
            // debug logging is on.
            if (TextUtils.isEmpty(evleLioId)) {
                if (DebugLog.isLogEnabled) {
                    DebugLog.logWarning("cert_share", "ShareCertificateFragment#startFragment 参数错误：$evleLioId, $singerUserId")
                }
                return
            }
            // A non-empty remote config value replaces the built-in template. The template takes
            // three %s values: evleLioId, the singer user id as a Long, and "certificate".
            val key = ConfigKey("listen.share.certificate.link")
            val config = ConfigManager2.getInstance().getConfig(key)
            // A missing or non-numeric singer id becomes 0, e.g. "abc" gives 0 through the toLong
            // default, so the userid slot always gets a number.
            val h5 = LyricPosterConfig2.formatText(
                if (!TextUtils.isEmpty(config)) config else "https://share.music.example/qmxsongshare/home?album_audio_id=%s&userid=%s&hreffrom=%s",
                evleLioId,
                if (TextUtils.isEmpty(singerUserId)) 0L else StringUtils2.toLong(singerUserId!!, 0L),
                "certificate"
            )
            openCertificatePage(h5, evleLioId)
        }

        /**
         * Opens the page only when both the link and the id are non-empty; otherwise it returns
         * silently.
         */
        @JvmStatic
        fun openCertificatePage(h5: String?, evleLioId: String?) {
            // Repeats the login check because this entry can be called directly, without going
            // through launchForEvleLio.
            if (!CommonEnvManager.isLoggedIn()) {
                ToastUtil.show(AppState.getContext(), com.zaltatro.common.R.string.tt_please_login)
                return
            }
            if (TextUtils.isEmpty(h5) || TextUtils.isEmpty(evleLioId)) {
                return
            }
            val data = Bundle()
            data.putString(KEY_H5, h5)
            data.putString(KEY_ID, evleLioId)
            TopFragmentProvider.openFragment(ShareCertificateFragment::class.java, data)
        }
    }

    /**
     * Channel entries shown in the horizontal list; the position the adapter reports on a click
     * indexes into this list.
     */
    private val shareItems = ArrayList<ShareItem>(5)

    /**
     * Created by initData only while null and reused on retry, so its observers are registered
     * once.
     */
    private var viewModel: ShareCertificateViewModel? = null
    /**
     * Last loaded result, kept so doShare can read the title; it is stored even when incomplete or
     * null.
     */
    private var certificateData: SongShareInfo? = null
    /**
     * Both subscriptions are unsubscribed in onDestroyView; the save path stores into
     * dataSubscription and the share path into saveSubscription.
     */
    private var dataSubscription: Subscription? = null
    private var saveSubscription: Subscription? = null
    /**
     * Type of the last chosen item, read by onShareFinished once the asynchronous capture
     * completes.
     */
    private var shareType = 0

    private var loadingBar: KG11CommLoadingView? = null
    private var refreshBar: KGLoadFailureCommonView1? = null

    private var certificateLayout: View? = null
    private var releaseNumView: TextView? = null
    private var releaseDateView: TextView? = null
    private var coverView: ImageView? = null
    private var songNameView: TextView? = null
    private var artistNameView: TextView? = null
    private var aiCommentView: TextView? = null
    private var qrCodeView: ImageView? = null

    private var shareItemList: RecyclerView? = null
    private var stateLayout: View? = null

    /**
     * Filled from arguments in onCreate; stays empty when no arguments were passed.
     */
    private var evleLioId = ""
    private var h5Url = ""
    /**
     * True while a capture and write is in flight; set when saving or sharing starts and cleared
     * by onSaveFinished, onShareFinished or onDestroyView.
     */
    private val saving = AtomicBoolean(false)
    override fun hasFakeNavigationBar(): Boolean {
        return false
    }

    override fun hasPlayingBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            h5Url = arguments.getString(KEY_H5, "")
            evleLioId = arguments.getString(KEY_ID, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.zaltatro.android.R.layout.fragment_share_certificate, container, false)
    }

    /**
     * Stops pending work tied to this view and clears the flag so a recreated view can save or
     * share again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel?.cancelRequest()
        SubscriptionUtils.unsubscribeArray(dataSubscription, saveSubscription)
        saving.set(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound before initData, which reads coverView's size and toggles the state
        // views.
        bindViews(view)
        initData()
    }

    /**
     * A usable shareImage bitmap is shown as the cover; if it is null or recycled the cover is
     * loaded from coverUrl with a placeholder color, and nothing loads when that url is empty.
     * entity.cover goes to the QR code view even when certificate is null.
     */
    private fun bindCertificate(entity: SongShareInfo?) {
        if (entity == null) return
        val data = entity.certificate
        if (data != null) {
            releaseNumView?.text = "NO. ${data.certificateNo}"
            releaseDateView?.text = data.publishTime
            val image = entity.shareImage
            if (image == null || image.isRecycled) {
                val url = data.coverUrl
                if (url.isNotEmpty()) {
                    Glide.with(activity!!).load(url).placeholder(ColorRes2.defaultCoverColor).into(coverView!!)
                }
            } else {
                coverView?.setImageBitmap(image)
            }
            songNameView?.text = data.songName
            artistNameView?.text = data.singerName
            aiCommentView?.text = data.aiComment
        }
        setQRCoderBitmap(entity.cover)
    }

    /**
     * Looks up views, styles the failure and loading views, and sets up the channel list;
     * buildShareItems runs before the adapter is created because the adapter is handed the same
     * list.
     */
    private fun bindViews(view: View) {
        stateLayout = view.findViewById(com.zaltatro.android.R.ViewIdResources.view_state_layout)
        refreshBar = view.findViewById(com.zaltatro.android.R.ViewIdResources.refresh_bar)
        refreshBar?.let {
            it.setOnClickListener { v -> onRetryClick(v) }
        }
        refreshBar?.loadFailureImgV?.setImageResource(R.drawable.tt_load_failure_img_light)
        // Falls back to -0x1 when no activity is attached.
        refreshBar?.setTextColor(activity?.resources?.getColor(R.color.white_50alpha) ?: -0x1)
        loadingBar = view.findViewById(com.zaltatro.android.R.ViewIdResources.loading_bar)
        loadingBar?.setLightMode(true)

        certificateLayout = view.findViewById(com.zaltatro.android.R.ViewIdResources.release_certificate_layout)
        qrCodeView = view.findViewById(com.zaltatro.android.R.ViewIdResources.iv_qrcode)

        shareItemList = view.findViewById(com.zaltatro.android.R.ViewIdResources.kg_share_item_list_view)
        shareItemList?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        buildShareItems()
        val adapter: MultiItemTypeAdapter<ShareItem> = ShareItemAdapter2(
            requireContext(),
            com.zaltatro.android.R.layout.share_image_card_channle_item,
            shareItems,
            true
        )
        shareItemList?.setAdapter(adapter)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<ShareItem> {
            override fun onItemClick(v: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Taps inside the isFastClick(800) window are dropped so one tap cannot start two
                // captures.
                if (CommonUtil.isFastClick(800)) {
                    return
                }
                this@ShareCertificateFragment.OnContainerClick(position)
            }

            override fun onItemLongClick(v: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }

        })
        view.findViewById<View>(com.zaltatro.android.R.ViewIdResources.iv_share_close)?.setOnClickListener { v: View ->
            onCloseClick(v)
        }

        releaseNumView = view.findViewById(com.zaltatro.android.R.ViewIdResources.tv_release_num)
        releaseDateView = view.findViewById(com.zaltatro.android.R.ViewIdResources.tv_release_date)

        coverView = view.findViewById(com.zaltatro.android.R.ViewIdResources.iv_song_cover)
        songNameView = view.findViewById(com.zaltatro.android.R.ViewIdResources.tv_song_name)
        artistNameView = view.findViewById(com.zaltatro.android.R.ViewIdResources.tv_artist_name)
        aiCommentView = view.findViewById(com.zaltatro.android.R.ViewIdResources.tv_ai_comment_content)


    }

    /**
     * Retry does nothing while offline or on a repeated tap, and otherwise reruns the whole load
     * through initData.
     */
    private fun onRetryClick(v: View) {
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            return
        }
        if (CommonUtil.isFastClick(800)) {
            return
        }
        initData()
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    /**
     * Below API 33 (TIRAMISU) saving first asks for the storage permission group; from 33 on it
     * proceeds directly.
     */
    private fun needsLegacyStorage(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
    }

    /**
     * combineLatest over two single-item observables emits once, pairing the captured bitmap with
     * a time-stamped path; a failed write yields an empty path, which onSaveFinished reports as
     * failure.
     */
    private fun saveCertificateImage() {
        if (saving.get()) return
        saving.set(true)
        val captureCertificateBitmap: Observable<Bitmap?> = captureCertificateBitmap()
        val targetPath: Observable<String?> = Observable.just(sharePath)
        val observable = Observable.combineLatest(
            captureCertificateBitmap, targetPath
        ) { bitmap, path ->
            if (!ImageUtil.saveBitmap(
                    bitmap,
                    path,
                    Bitmap.CompressFormat.JPEG,
                    90
                )
            ) "" else path
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // After onSaveFinished has passed the file to MediaSaver, the written file is removed if
        // it still exists.
        dataSubscription = observable.subscribe({ savePath ->
            onSaveFinished(savePath!!)
            if (FileUtil.isFileExist(savePath)) {
                FileUtil.deleteFile(PathFile(savePath))
            }
        }) { throwable ->
            onSaveFinished("")
            throwable.printStackTrace()
        }
    }

    /**
     * Same capture and write as saving, but to the fixed temp file, which each share overwrites;
     * the result goes to onShareFinished.
     */
    private fun shareCertificateImage() {
        if (saving.get()) return
        saving.set(true)
        val captureCertificateBitmap: Observable<Bitmap?> = captureCertificateBitmap()
        val targetPath: Observable<String?> = Observable.just(tempImagePath)
        val observable: Observable<String?> =
            Observable.combineLatest(captureCertificateBitmap, targetPath) { bitmap, path ->
                if (!ImageUtil.saveBitmap(
                        bitmap,
                        path,
                        Bitmap.CompressFormat.JPEG,
                        90
                    )
                ) "" else path
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        saveSubscription = observable.subscribe({ fPath -> onShareFinished(fPath!!) }) { throwable ->
            onShareFinished("")
            throwable.printStackTrace()
        }
    }

    /**
     * captureView is read when this is called, so certificateLayout must already be bound; the
     * bitmap is made inside map, on the io thread chosen by subscribeOn.
     */
    private fun captureCertificateBitmap(): Observable<Bitmap?> {
        return Observable.just(captureView).map { view -> toBitmap(view) }
    }

    private fun toBitmap(view: View?): Bitmap? {
        return BitmapUtils.captureView(view)
    }

    /**
     * Built from GlobalEnv.getPath with a trailing separator, so file names are appended directly.
     */
    private fun getCertificateDir(): String {
        return GlobalEnv.getPath("cylevel/.releaseCertificate") + File.separator
    }

    private val tempImagePath: String
        get() = getCertificateDir() + "release_certificate_tmp.jpg"

    /**
     * The current time in the name gives each save its own file: release_certificate, then the
     * millisecond value, then .jpg.
     */
    private val sharePath: String
        get() = getCertificateDir() + "release_certificate" + DateUtils2.currentTimeMillis() + ".jpg"

    private val captureView: View?
        get() {
            return certificateLayout
        }


    /**
     * An empty path means the write failed; otherwise the MediaSaver result picks the success or
     * failure toast. Either way the saving flag is cleared last.
     */
    private fun onSaveFinished(path: String) {
        if (DebugLog.isLogEnabled) DebugLog.logDebugPair("ShareReleaseCertificate", "onSaveViewFinish: $path")
        if (!TextUtils.isEmpty(path)) {
            if (MediaSaver.saveImage(requireContext().applicationContext, path)) {
                ToastUtil.showSuccessToast(
                    requireContext(),
                    getString(R.string.player_singer_photo_saved)
                )
            } else {
                ToastUtil.showFailToast(requireContext(), "保存图片失败")
            }
        } else {
            ToastUtil.showFailToast(requireContext(), "保存图片失败")
        }
        saving.set(false)
    }

    /**
     * Shares with the type stored by onShareItemChosen; an empty path shows a failure toast
     * instead.
     */
    private fun onShareFinished(fPath: String) {
        if (DebugLog.isLogEnabled) DebugLog.logDebugPair("ShareReleaseCertificate", "onShareViewFinish: $fPath")
        if (!TextUtils.isEmpty(fPath)) {
            doShare(shareType, fPath)
        } else {
            ToastUtil.showFailToast(requireContext(), "分享失败")
        }
        saving.set(false)
    }

    /**
     * Shows loading, registers the observers against viewLifecycleOwner on the first call, and
     * requests data with the id, link and the cover view's current width and height.
     */
    private fun initData() {
        showLoading()
        if (viewModel == null) {
            val model = ShareCertificateViewModel()
            model.getCertificateData().observe(viewLifecycleOwner) { info: SongShareInfo? -> onCertificateLoaded(info) }
            model.getErrorData().observe(viewLifecycleOwner) { e: Throwable -> onLoadError(e) }
            viewModel = model
        }
        viewModel?.requestShareCertificate(evleLioId, h5Url, ViewUtils.getViewWidth(coverView), ViewUtils.getViewHeight(coverView))
    }

    /**
     * Skips sharing silently when no data is loaded or its title is empty.
     */
    private fun doShare(shareType: Int, fPath: String) {
        val data = certificateData
        if (data == null || TextUtils.isEmpty(data.title)) {
            return
        }
        ShareUtils.shareReleaseCertificateImage(shareType, requireActivity(), createInitiator(), data.title, fPath)
    }

    private fun createInitiator(): Initiator {
        return Initiator.fromEvent(getPageKey())
    }

    /**
     * Content is shown only when info, its title, cover and certificate are all present; any gap
     * shows the retry view instead.
     */
    private fun onCertificateLoaded(info: SongShareInfo?) {
        certificateData = info
        val shareTitle: String? = info?.title
        if (info == null ||
            shareTitle.isNullOrEmpty() ||
            info.cover == null ||
            info.certificate == null
        ) {
            showRefreshBar()
        } else {
            showContent()
            bindCertificate(info)
        }
    }

    /**
     * Only a CodedProtocolException supplies its message; any other error, or one whose message is
     * null, shows the default retry text.
     */
    private fun onLoadError(e: Throwable) {
        var errorMsg: String? = null
        if (e is CodedProtocolException) {
            errorMsg = e.message
        }
        if (errorMsg == null) {
            errorMsg = "加载失败，轻触屏幕重试"
        }
        refreshBar?.setText(errorMsg)
        showRefreshBar()
    }

    /**
     * Each item carries an icon, a label and a type; type 6 is the save entry and any other type
     * is passed to ShareUtils as the channel.
     */
    private fun buildShareItems() {
        shareItems.add(
            ShareItem(
                R.drawable.ic_sharepopup_downloadblue, "保存", 6
            )
        )
        shareItems.add(
            ShareItem(
                R.drawable.ic_sharepopup_wechat, "微信好友", 1
            )
        )
        shareItems.add(
            ShareItem(
                R.drawable.ic_sharepopup_moment, "朋友圈", 0
            )
        )
        shareItems.add(
            ShareItem(
                R.drawable.ic_sharepopup_qq, "QQ好友", 3
            )
        )
        shareItems.add(
            ShareItem(
                R.drawable.ic_sharepopup_qzone, "QQ空间", 4
            )
        )
    }

    /**
     * Positions outside the list are ignored. Only the save item below API 33 waits for
     * permission: a grant calls onShareItemChosen with the same position, and a denial ends in
     * StoragePermissionDenyAction.
     */
    override fun OnContainerClick(position: Int) {
        val shareItem = shareItems.getOrNull(position) ?: return
        if (6 == shareItem.type) {
            if (needsLegacyStorage()) {
                requestStoragePermission(object : GrantAction<List<String>> {
                    override fun onTokenAction(token: String, data: List<String>) {
                        onShareItemChosen(position)
                    }
                })
            } else {
                onShareItemChosen(position)
            }
        } else {
            onShareItemChosen(position)
        }
    }

    /**
     * Records the chosen type before starting, since the asynchronous share result reads shareType
     * later.
     */
    private fun onShareItemChosen(position: Int) {
        val shareItem = shareItems.getOrNull(position) ?: return
        shareType = shareItem.type
        // 类型 6 为保存到本地，其余为分享渠道
        if (shareType == 6) {
            saveCertificateImage()
        } else {
            shareCertificateImage()
        }
    }

    /**
     * Null or recycled bitmaps are ignored, leaving the QR view as it was.
     */
    private fun setQRCoderBitmap(bitmap: Bitmap?) {
        if (bitmap == null || bitmap.isRecycled) return
        qrCodeView?.setImageBitmap(bitmap)
    }

    /**
     * Each of the three state helpers shows one of content, loading or failure and hides the
     * others; stateLayout hosts the loading and failure views.
     */
    private fun showContent() {
        PlayerUtils.showViews(certificateLayout, shareItemList)
        PlayerUtils.hideViews(stateLayout, refreshBar, loadingBar)
    }

    private fun showLoading() {
        PlayerUtils.hideViews(refreshBar, certificateLayout, shareItemList)
        PlayerUtils.showViews(stateLayout, loadingBar)
    }

    /**
     * Uses setViewsInvisible rather than hideViews for the loading view and the content.
     */
    private fun showRefreshBar() {
        PlayerUtils.setViewsInvisible(loadingBar, certificateLayout, shareItemList)
        PlayerUtils.showViews(stateLayout, refreshBar)
    }

    /**
     * Requests the storage group behind a rationale dialog; grantAction runs on grant and
     * StoragePermissionDenyAction on denial.
     */
    private fun requestStoragePermission(grantAction: GrantAction<List<String>>) {
        KGPermission.with(requireContext())
            .runtime()
            .permission(Permission.Group.STORAGE)
            .rationale(
                KGCommonRational.Builder(requireActivity())
                    .setTitleResId(StringRes2.storagePermissionTitle)
                    .setContentResId(com.zaltatro.common.R.string.tt_message_for_requiring_storage_permission)
                    .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                    .build()
            )
            .onGranted(grantAction)
            .onDenied(StoragePermissionDenyAction())
            .start()
    }
}
