/*
 * Open, empty FragmentActivity subclass that ad screens can extend.
 */
package com.norratra.ad.integration.activity

import androidx.fragment.app.FragmentActivity
import com.norratra.ad.annotation.Keep2

@Keep2
open class TMEAdActivity : FragmentActivity()
