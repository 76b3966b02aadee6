/*
 * Complete set of host callbacks for registration screens, joining the common and check-mobile
 * callbacks. KGThirdRegBaseDelegate implements it and forwards each call.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.view.View;

import androidx.annotation.NonNull;

public interface IRegHostListener extends ICommHostListener, IRecHostCheckMobileListener {
    void hideSoftInput();

    void showErrorTipWithOffset(View anchor, String text, @NonNull int xOff);

    int getBusinessId();

    void showImageCodeDialog();

    void showTipWithMargin(View anchor, String text, @NonNull int leftMargin);
}
