/*
 * Declares an empty RoomBgHelper interface that holds an empty nested CallBack interface.
 */
package com.zaltatro.ktv.android.oblerex.outroom

interface RoomBgHelper {

    interface CallBack
}
