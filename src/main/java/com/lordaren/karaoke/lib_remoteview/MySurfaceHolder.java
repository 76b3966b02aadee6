package com.lordaren.karaoke.lib_remoteview;

import android.app.Activity;
import android.view.Surface;

/**
 * The host activity and outer surface of the most recently attached remote view wrapper.
 */
public class MySurfaceHolder {
    public static Activity activity;
    public static Surface surface;
}
