/*
 * Callbacks a hosting screen implements to show or hide a progress dialog, set the title, show a
 * toast and dismiss a tip.
 */
package com.zaltatro.common.userinfo.thirdreg;

public interface ICommHostListener {
    void dismissProgressDialog();

    void setTile(String title);

    void showProgressDialog();

    void showToast(CharSequence text);

    void dismissTip();
}
