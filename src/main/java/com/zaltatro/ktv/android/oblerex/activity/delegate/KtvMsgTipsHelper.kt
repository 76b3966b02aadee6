/*
 * Holds only an empty nested IView marker interface and no behaviour.
 */
package com.zaltatro.ktv.android.oblerex.activity.delegate

class KtvMsgTipsHelper {

    interface IView
}
