/*
 * Builds the data for a song certificate share by combining two sources: the certificate entity
 * from SongCertificateProtocol, and a QR code made from a short link for the H5 URL.
 * requestShareCertificate zips both Observables, and buildShareResult loads the certificate cover
 * through Glide. The result is one SongShareInfo holding the link, the QR bitmap, the entity and
 * the cover. Work runs on the io scheduler, and results arrive on the main thread, where they go
 * to certificateData or errorData. An AtomicBoolean stops a second request from starting while one
 * is in flight.
 */
package app.share.certificate

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account3.SubscriptionUtils
import app.context2.AppState
import kotlin.Pair
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zaltatro.android.share.releasesong.SongCertificateEntity
import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.framework.share.common.ShareUtils
import com.zaltatro.framework.share.protocol.ShareSongLinkProtocol
import com.bumptech.glide.load.DecodeFormat
import java.util.concurrent.atomic.AtomicBoolean
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * 歌曲分享证书ViewModel
 * 提供单个接口：
 * 1. 通过短链接生成二维码
 * 2. 请求证书数据
 *
 * Java 调用示例:
 * ```java
 * ShareCertificateViewModel viewModel = new ViewModelProvider(this).get(ShareCertificateViewModel.class);
 *
 * // 监听返回的数据
 * viewModel.getCertificateData().observe(this, songShareInfo -> {
 *     if (songShareInfo != null) {
 *         // 处理数据
 *     }
 * });
 *
 * // 监听返回的错误信息
 * viewModel.getErrorData().observe(this, throwable -> {
 *     if (throwable != null) {
 *         // 处理错误
 *     }
 * });
 *
 * // 请求数据
 * viewModel.requestShareCertificate("evleLioId", "h5Url", defaultWidth, defaultHeight);
 * ```
 */
class ShareCertificateViewModel : ViewModel() {
    /**
     * compareAndSet raises this flag at the start of a request, and both the success and error
     * callbacks clear it. While it is set, further calls to requestShareCertificate return at
     * once.
     */
    private val generating = AtomicBoolean(false)

    /** 证书状态数据 */
    private val certificateData = MutableLiveData<SongShareInfo>()

    /** 错误信号数据 */
    private val errorData = MutableLiveData<Throwable>()

    /**
     * Holds the subscription of the latest request, so cancelRequest can unsubscribe it.
     */
    private var subscription: Subscription? = null

    /**
     * 生成二维码映射器
     * 将短链接转换为二维码图片
     */
    class LinkQrCodeMapper : Func1<String, Pair<String, Bitmap?>?> {
        override fun call(linkUrl: String?): Pair<String, Bitmap?>? {
            // A null or empty link maps to a null pair, which buildShareResult turns into a null
            // title and a null cover.
            if (linkUrl.isNullOrEmpty()) {
                return null
            }
            val resId = ColorUtils2.parseColorOrZero("#785224")
            val qrCodeBitmap = ShareUtils.generateQRCodeBitmap(linkUrl, resId, 0, true)
            // The link travels with its bitmap, so the short link becomes the title and the QR
            // image becomes the cover.
            return Pair<String, Bitmap?>(linkUrl, qrCodeBitmap)
        }

    }

    /**
     * 获取证书数据
     * @return LiveData<SongShareInfo> 证书分享信息
     */
    fun getCertificateData(): LiveData<SongShareInfo> = certificateData

    /**
     * 获取错误数据
     * @return LiveData<Throwable> 错误信息
     */
    fun getErrorData(): LiveData<Throwable> = errorData

    /**
     * 取消所有未完成的请求
     */
    fun cancelRequest() {
        SubscriptionUtils.unsubscribeArray(subscription)
    }

    /**
     * 通过短链接生成二维码
     * @param h5 原始链接
     * @param evleLioId 歌曲的 evleLioId
     * @return Observable<Pair<String?, Bitmap?>?> 可观察序列，成功时返回短链接和二维码图片，失败时返回null
     */
    fun createQrCodeObservable(
        h5: String,
        evleLioId: Long
    ): Observable<Pair<String, Bitmap?>?> {
        // Nothing runs until something subscribes. The short-link fetch is then a blocking call on
        // the subscribing thread, which is the io scheduler when requestShareCertificate uses
        // this.
        return Observable.just(h5)
            .map<String?> { s -> fetchShareLink(h5, evleLioId = evleLioId, s) }
            .map(LinkQrCodeMapper())
    }

    private fun fetchShareLink(h5: String, evleLioId: Long, s: String?): String? {
        // 生成短链
        val safeLink = ShareSongLinkProtocol().fetchShareLinkByUrl(h5, evleLioId)?.shortPath
        // A null protocol result or a missing shortPath both return null.
        return safeLink
    }

    /**
     * 构建最终的分享数据
     */
    private fun buildShareResult(
        cert: SongShareInfo,
        defaultWidth: Int,
        defaultHeight: Int,
        response: SongCertificateEntity?,
        pair: Pair<String?, Bitmap?>?,
    ): SongShareInfo {
        var mShareImage: Bitmap? = null
        var realWidth = defaultWidth
        var realHeight = defaultHeight

        // 证书封面地址
        val defaultCoverUrl = response?.coverUrl

        // Glide's get() blocks until the cover is decoded, so this must stay off the main thread,
        // and a load failure throws into the zip's error callback. A size of 0 or less becomes
        // Int.MIN_VALUE, Glide's original-size marker, so defaultWidth 0 loads the cover at its
        // own width.
        if (!defaultCoverUrl.isNullOrEmpty()) {
            mShareImage = Glide
                .with(AppState.getContext())
                .load(defaultCoverUrl)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(
                    if (realWidth <= 0) Int.MIN_VALUE else realWidth,
                    if (realHeight <= 0) Int.MIN_VALUE else realHeight
                )
                .get()
        }
        // The SongShareInfo created in requestShareCertificate is filled in place and then
        // returned.
        cert.apply {
            title = pair?.first
            cover = pair?.second
            certificate = response
            shareImage = mShareImage
        }
        return cert
    }

    /**
     * 统一请求入口
     * 1. 校验参数
     * 2. 获取证书数据和二维码信息
     * 3. 组合数据并分发到对应的 LiveData
     * @param evleLioId 歌曲的 evleLioId
     * @param h5 H5链接
     * @param defaultWidth 默认封面宽度
     * @param defaultHeight 默认封面高度
     */
    fun requestShareCertificate(
        evleLioId: String,
        h5: String,
        defaultWidth: Int,
        defaultHeight: Int
    ) {
        // An empty h5 ends the call without posting anything to either LiveData.
        if (h5.isEmpty()) return

        // 防止重复请求
        if (!generating.compareAndSet(false, true)) {
            return
        }
        val cert = SongShareInfo()
        // 获取证书数据流
        val sSongCertificate = SongCertificateProtocol.fetchSongCertificate(
            evleLioId = evleLioId,
        )
        // 获取二维码信息流
        val longLinkUrl = h5
        val linkQrCodeObservable = createQrCodeObservable(
            h5 = longLinkUrl,
            evleLioId = StringUtils2.parseLong(evleLioId, 0L)
        )

        // zip emits once both sources have produced a value. An error from either source skips
        // buildShareResult and goes to the error callback.
        val observable: Observable<SongShareInfo> = Observable.zip(
            sSongCertificate,
            linkQrCodeObservable
        ) { entity, qrCodeInfo ->
            buildShareResult(cert, defaultWidth, defaultHeight, entity, qrCodeInfo)
        }
        // Because of observeOn(mainThread), both callbacks can assign LiveData.value directly.
        subscription = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                certificateData.value = data
                generating.set(false)
            }, { e ->
                DebugLog.logErrorPair(
                    "ShareReleaseCertificate",
                    "generateDefaultQRCode error:${e.message}"
                )
                errorData.value = e
                generating.set(false)
            })

    }

}
