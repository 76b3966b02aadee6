package com.zaltatro.android.app.abtest.response;

import com.zaltatro.android.app.abtest.TmeABTestEntity;

/**
 * One AB experiment's handler: TmeABTestManager collects the implementations through the
 * "Module_Name_TmeABTest" plugin controller, and calls onResponse with the cached params of
 * getAbKey(), or onResetDefault() when the experiment did not hit.
 */
public interface TmeABTestResponse {
    String getAbKey();

    void onResponse(TmeABTestEntity.AbTestParams value);

    void onResetDefault();
}
