/*
 * Lets a Fragment host a named list pager, forwarding resume and destroy, and refreshing,
 * switching or releasing it.
 */
package com.zaltatro.ilike.api.sub

import androidx.fragment.app.Fragment

interface IILikePagerApi {
    fun attachFragment(fragment: Fragment?, listName: String?)
    fun onResume()
    fun showList(listName: String?)
    fun onDestroy()
    fun refresh()
    fun release()
}
