package com.zaltatro.wbcloudfacelive;

import android.app.Activity;

/**
 * Module interface of the live face check: starts a check from the H5 page's data (the page
 * bridge handler, the plugin proxy and the module's service each implement it).
 */
public interface IWbNortaTiaLive {
    void startDetect(Activity activity, String dataFromH5);
}
