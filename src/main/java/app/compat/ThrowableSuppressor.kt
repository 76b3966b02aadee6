package app.compat

import android.os.Build

open class ThrowableSuppressor : exception.ThrowableSuppressor() {

    // An unknown SDK level counts as new enough.
    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        return sdkInt == null || sdkInt >= version
    }

    override fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed exists only from KitKat, so older levels go to the base class;
        // an unreadable SDK level takes the direct call.
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressedSafely(cause, exception)
        }
    }

    // Reads Build.VERSION.SDK_INT by reflection; null when it is missing or not positive.
    private object SdkVersion {
        @JvmField
        val sdkInt = runCatching {
            val field = Class.forName("android.os.Build\$VERSION").getField("SDK_INT")
            field.get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }

}
