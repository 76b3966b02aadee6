package com.zaltatro.ktv.delegate;

import android.app.Activity;
import android.content.Context;

/**
 * Module entry points: initModule needs only a Context, while openModule needs an Activity and a
 * module name.
 */
public interface AbsKtvModule2 {

    /**打开Ktv的某个具体模块*/
    void openModule(Activity activity, String moduleName);

    /**初始化模块*/
    void initModule(Context context);

    /** Opens the band room (KtvCenterCardJumpUtil's band card), source naming the entry. */
    void openBandRoom(Activity activity, String source);


}
