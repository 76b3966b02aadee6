// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// IDynamicCallback: the result callback of a dynamic (script-rendered) ad view.
package com.qq.e.comm.pi;

import org.json.JSONObject;

public interface IDynamicCallback {
    void onResult(JSONObject result);
}
