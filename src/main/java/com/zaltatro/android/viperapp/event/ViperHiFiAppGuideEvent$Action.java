/*
 * Source-retained annotation holding the int codes for the guide event's action: switch or
 * download.
 */
package com.zaltatro.android.viperapp.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ViperHiFiAppGuideEvent$Action {
    //App switch
    int SWITCH = 0;
    int DOWNLOAD = 1;
}
