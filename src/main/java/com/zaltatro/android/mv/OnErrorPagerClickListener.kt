/*
 * Declares a listener interface that has no methods.
 */
package com.zaltatro.android.mv

interface OnErrorPagerClickListener {
}
