/*
 * Single-method callback that receives the View that was clicked.
 */
package com.zaltatro.framework.staticclass;

import android.view.View;

public interface StaticOnClickListener$StaticOnClickListenerInterface {
    void onClick(View v);
}
