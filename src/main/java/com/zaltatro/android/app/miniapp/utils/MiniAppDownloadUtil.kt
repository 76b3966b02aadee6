/*
 * Declares an empty IDownloadCallback marker interface inside MiniAppDownloadUtil, with nothing to
 * implement.
 */
package com.zaltatro.android.app.miniapp.utils

object MiniAppDownloadUtil {
    interface IDownloadCallback
}
