/*
 * Presenter for uploading a new avatar bitmap: it writes the bitmap to a JPEG file off the main
 * thread, uploads it, then reports the result to a weakly held view on the main thread. attachView
 * sets up the view reference and the subscription tracker, so it must run before uploadAvatar or
 * release. A successful upload also posts AvatarAuditSubmittedEvent on the default EventBus.
 */
package app.vipinfo

import android.graphics.Bitmap
import android.text.TextUtils
import account.AccountResult
import app.userinfo.AvatarAuditSubmittedEvent
import com.zaltatro.android.useraccount.ModifyAvatarAndNameContract.ModifyAvatarAndNamePresenter
import com.zaltatro.android.useraccount.ModifyAvatarAndNameContract.ModifyAvatarAndNameView
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.protocol.UserImageUploader
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.ImageUtil
import com.zaltatro.common.utils.TakingUserImageUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import subscription.SubscriptionTracker

class ModifyAvatarPresenter2 (private val source: Int) : ModifyAvatarAndNamePresenter {

    /**
     * Held weakly so a pending upload does not keep the view alive; every use re-reads it and
     * stops quietly once it has been cleared.
     */
    private var viewRef: WeakReference<ModifyAvatarAndNameView>? = null
    private val isSourceOne = source == 1
    /**
     * Created only in attachView and dereferenced with !!, so uploadAvatar and release depend on
     * attachView having run.
     */
    private var subscriptionManager: SubscriptionTracker? = null

    override fun attachView(view: ModifyAvatarAndNameView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 53871775596046L).isSupported) {
            return
        }
        viewRef = WeakReference(view)
        subscriptionManager = SubscriptionTracker.create()
    }

    override fun uploadAvatar(bitmap: Bitmap) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bitmap, this, 53863185661452L).isSupported) {
            return
        }
        val view = viewRef!!.get() ?: return
        view.showLoadingDialog()
        // The file write and upload run on the io scheduler; the result is handled on the main
        // thread, where the view may be touched.
        subscriptionManager!!.add(Observable.just(bitmap).subscribeOn(Schedulers.io()).map {uploadBitmap(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The view may have been released while the upload was running, and then the
                // result is dropped.
                val view = viewRef!!.get() ?: return@map null
                view.dismissLoadingDialog()
                // A server message is shown when present; otherwise the generic network error
                // string is shown.
                if (it.success) {
                    view.showMessage("您的修改申请已提交，请耐心等待审核~")
                    EventBus.getDefault().post(AvatarAuditSubmittedEvent())
                } else if (!TextUtils.isEmpty(it.message)) {
                    view.showMessage(it.message)
                } else {
                    view.showMessage(R.string.net_error)
                }
            }
            .subscribe())
    }

    override fun release() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 53876070563343L).isSupported) {
            return
        }
        // Cancels any upload still in flight, so no result reaches the view afterwards.
        subscriptionManager!!.unsubscribeAll()
    }

    companion object {
        /**
         * Overwrites the shared upload image path with the bitmap as JPEG, then passes the
         * processed file to the musician avatar update call.
         */
        private fun uploadBitmap(bitmap: Bitmap?): AccountResult {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy1Arg(bitmap, null, 53880365531144L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as AccountResult
                }
            }
            val photoPath = TakingUserImageUtil.uploadImagePath
            FileUtil.prepareFile(photoPath)
            ImageUtil.saveBitmap(bitmap, photoPath, Bitmap.CompressFormat.JPEG)
            val uploader = UserImageUploader()
            return uploader.updateMusicianAvatar(uploader.processImageFile(""))
        }
    }

}
