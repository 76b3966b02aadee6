/*
 * Copies an image file at a given path into the device media store as a JPEG under one fixed
 * relative path. It tries a CameraInsertRequest task first and, when that task reports failure, an
 * ImageSaveRequest task built with the same fields. Returns true if either task succeeds, and
 * false on failure or any exception.
 */
package app.syvavo.view

import android.content.Context
import mediarequest.CameraInsertRequest
import mediarequest.ImageSaveRequest

object MediaSaver {
    fun saveImage(context: Context, imageAbsolutePath: String): Boolean {
        try {
            // Added and modified dates are epoch seconds, and date taken is the same seconds value
            // cast to Int. The display name is epoch milliseconds plus .jpg, so two saves in the
            // same millisecond get the same name.
            val insertRequestBuilder: CameraInsertRequest.CameraInsertRequestBuilder = CameraInsertRequest.CameraInsertRequestBuilder().setDateAdded(System.currentTimeMillis() / 1000).setDateModified(System.currentTimeMillis() / 1000).setDateTaken((System.currentTimeMillis() / 1000).toInt()).setMimeType("image/jpeg").setRelativePath("/cylevel/img").setSourcePath(imageAbsolutePath).setDisplayName(System.currentTimeMillis().toString() + ".jpg")
            val insertTask = mediasave.MediaSaver.create(context, insertRequestBuilder.build())
            insertTask.execute()

            // fall back to a second save request when the first insert fails
            if (!insertTask.isSuccess()) {
                val fallbackTask = mediasave.MediaSaver.create(
                    context,
                    ImageSaveRequest.ImageSaveRequestBuilder().setDateAdded(System.currentTimeMillis() / 1000)
                        .setDateModified(System.currentTimeMillis() / 1000)
                        .setDateTaken((System.currentTimeMillis() / 1000).toInt())
                        .setMimeType("image/jpeg")
                        .setRelativePath("/cylevel/img")
                        .setSourcePath(imageAbsolutePath)
                        .setDisplayName(System.currentTimeMillis().toString() + ".jpg")
                        .build()
                )
                fallbackTask.execute()
                return fallbackTask.isSuccess()
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
