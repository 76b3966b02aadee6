package com.zaltatro.framework.valrenix.h5dailog;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.framework.unifydialog.DialogInfoBean;

/**
 * Navigation callbacks of an H5 fee dialog (its buttons, the pages it jumps to, a refresh, the end of
 * its activity). Every callback has an empty default, so a caller implements only the ones it
 * handles (the fee pages pass bare implementations; AdVipJumpUtils counts closes and finishes on
 * the user-task-list jump).
 */
public interface INavigationH5DailogInterface {

    default void onOkDialog(DialogInfoBean dialogInfo, H5CallBackInfo callBackInfo) {
    }

    default void onCloseDialog(DialogInfoBean dialogInfo, H5CallBackInfo callBackInfo) {
    }

    default void beforeJumpPage(int tag, Bundle bundle) {
    }

    default void beforeJumpH5Page(int tag, Bundle bundle) {
    }

    default void onRefreshPage(Intent intent) {
    }

    default void onFinishedActivity(Bundle bundle) {
    }

    /** Before the dialog opens a client page (url, the H5 callback info, the client task asked, its OpenClientTask type). */
    default void beforeJumpPage(String url, H5CallBackInfo h5CallBackInfo, OpenClientTask openClientTask, int openClientType) {
    }
}
