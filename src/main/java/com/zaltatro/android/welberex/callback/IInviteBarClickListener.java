/*
 * Declares a click callback that receives the clicked view and returns any object.
 */
package com.zaltatro.android.welberex.callback;

import android.view.View;

public interface IInviteBarClickListener {

    Object onClick(View view);
}
