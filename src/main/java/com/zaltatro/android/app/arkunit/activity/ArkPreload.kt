/*
 * Implements IArkActivity.Preload around a MediaActivity and declares an empty Opportunity
 * interface.
 */
package com.zaltatro.android.app.arkunit.activity

import com.zaltatro.android.app.MediaActivity
import com.zaltatro.lantador.IArkActivity

class ArkPreload(
    private val activity: MediaActivity,
) : IArkActivity.Preload {
    interface Opportunity
}
