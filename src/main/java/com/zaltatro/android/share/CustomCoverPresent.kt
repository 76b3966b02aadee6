/*
 * Holds an empty ICustomCover interface nested inside an internal class.
 */
package com.zaltatro.android.share

internal class CustomCoverPresent {

    interface ICustomCover {
    }
}
