package com.zaltatro.android.app.boot.process

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.zaltatro.android.app.MediaActivity

/**
 * While a MediaActivity is alive, a newly created MediaActivity is replaced by [Civet],
 * which passes its intent to MediaActivity.startUp and finishes.
 */
class MakeSureOneArkActivity : (ClassLoader, String) -> Any? {
    override fun invoke(cl: ClassLoader, className: String): Any? {
        return if (className == MediaActivity::class.java.name) {
            // Null leaves the choice to other hooks or the normal creation path.
            if (MediaActivity.currentAlive() == null) {
                null
            } else {
                Civet()
            }
        } else {
            null
        }
    }

    class Civet : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            Log.d("LantaDor", "Civet.onCreate()!!")
            // Hands the launching intent to the live instance, then finishes so Civet does not
            // stay on the back stack.
            MediaActivity.startUp(null, intent)
            finish()
        }
    }
}
