/*
 * Parcelable, so a login action can be passed inside an Intent or Bundle and later started with
 * performLogin.
 */
package com.zaltatro.cmt.api.sub;

import android.os.Parcelable;

public interface ILoginAction extends Parcelable {

    void performLogin();
}
