/*
 * Component factory taking all its behaviour from JanusAndroidComponentFactory, limited to Android
 * P and later.
 */
package com.norratra.cylevel

import android.os.Build
import androidx.annotation.RequiresApi
import com.zaltatro.janus.app.JanusAndroidComponentFactory

@RequiresApi(Build.VERSION_CODES.P)
class MusicAppAndroidComponentFactory : JanusAndroidComponentFactory()
