/*
 * Holds only an empty nested Presenter interface and no methods.
 */
package com.zaltatro.ktv.android.chat;

public interface IChatKtvIntimateRoomPendantDelegate {

    interface Presenter {
    }

}
