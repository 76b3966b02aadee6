/*
 * Holds the string action names, such as click and expose, as compile-time constants for report
 * calls.
 */
package com.norratra.ad.integration.stat

import com.norratra.ad.annotation.Keep2

@Keep2
public object TMEAction {
    public const val ACTION_CLICK = "click"
    public const val ACTION_EXPOSE = "expose"
    public const val ACTION_REWARD = "reward"
    public const val ACTION_UNUSUAL = "unusual"
    public const val ACTION_APP_START = "app_start"
}
