/*
 * A MainFragment that also exposes an integer pageIndex.
 */
package com.zaltatro.android.app

interface MainFragmentPage : MainFragment {
    val pageIndex: Int
}
