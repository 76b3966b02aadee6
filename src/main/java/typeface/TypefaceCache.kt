package typeface

import android.content.Context
import android.graphics.Typeface

/**
 * The typefaces of the bottom tab texts by index: 4 (a selected tab) is bold, 3 (unselected) and
 * the others the regular face. One instance a process, made on first use.
 */
class TypefaceCache private constructor() {

    fun getTypeface(index: Int): Typeface {
        return if (index == 4) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    companion object {
        @Volatile
        private var instance: TypefaceCache? = null

        @JvmStatic
        fun getInstance(context: Context): TypefaceCache {
            return instance ?: synchronized(this) {
                instance ?: TypefaceCache().also { instance = it }
            }
        }
    }
}
