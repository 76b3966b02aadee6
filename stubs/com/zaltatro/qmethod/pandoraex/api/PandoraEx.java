// Stand-in for the privacy-compliance SDK's entry class (qmethod PandoraEx), which no registry serves: the SDK is never initialized here, so it holds no application context (b() answers null).
package com.zaltatro.qmethod.pandoraex.api;

import android.content.Context;

public class PandoraEx {
    /** The application context the SDK was initialized with; none here. */
    public static Context b() {
        return null;
    }
}
