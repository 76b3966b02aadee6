/*
 * Glide request listener that recovers from a failed image load by starting a second request for
 * the same url into a fresh target built from the item's image params.
 */
package app.jaltetia

import asset.picker.AssetItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.drawable.GlideDrawable

/**
 * When the first image load fails, marks the item as failed and loads the url again
 * with the placeholder and the optional error image.
 */
class ImageLoadListener(
    private val item: AssetItem,
    private val adapter: ItemAdapter,
    private val url: String,
    private val placeholderResId: Int,
    private val errorResId: Int?,
    private val params: ItemAdapter.ImageParams
) : RequestListener<String, GlideDrawable> {

    override fun onException(
        exception: Exception?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Records the failure on the item before the retry starts.
        item.setLoadFailed(true)
        val request = Glide.with(adapter.context).load(url).placeholder(placeholderResId)
        errorResId?.let { request.error(it) }
        // The retry carries no listener, so a second failure does not come back here.
        request.into(ItemAdapter.ImageParams.createTarget(params))
        // Returning true tells Glide the failure is handled, so the original target gets no
        // failure callback.
        return true
    }

    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide put the image into the target as usual.
        return false
    }
}
