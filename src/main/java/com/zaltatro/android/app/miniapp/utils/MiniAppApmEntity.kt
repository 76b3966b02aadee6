/*
 * Holds one mini app's load measurements (timestamps, download and WebView timings, flags and a
 * failure reason), which MiniAppApmRecorder reads when it reports a failed load. Every getter,
 * public setter and method except toString first offers the call to SwordProxy when
 * SwordSwitches.switches1 is set. When the proxy marks its result as supported, that result is
 * returned or the normal body is skipped. startTime, endTime, url and miniAppVersion have private
 * setters, so only the record and set methods change them, and the timestamps come from
 * System.currentTimeMillis(). Call pageStartTime() before pageFinishTime() so that
 * getWebLoadTime() measures the span between them.
 */
package com.zaltatro.android.app.miniapp.utils

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class MiniAppApmEntity(pid: String, fo: String) : INoProguard {
    /**
     * Read-only; the getter returns the constructor value unless the proxy supplies another
     * string, and the recorder reports it under "tab".
     */
    val pid: String = pid
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46965468081166L)
                if (result.isSupported) return result.result as String
            }
            return field
        }

    /**
     * Kept exactly as passed to the constructor and reported under "state_2".
     */
    val fo: String = fo
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46969763048463L)
                if (result.isSupported) return result.result as String
            }
            return field
        }

    /**
     * Written only by startRecordTime(), so it stays 0 until that method runs.
     */
    var startTime = 0L
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46974058016264L)
                if (result.isSupported) return result.result as Long
            }
            return field
        }
        private set

    var endTime = 0L
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46978352983561L)
                if (result.isSupported) return result.result as Long
            }
            return field
        }
        private set

    /**
     * Reported under "realtime4".
     */
    var downloadTime = 0L
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46982647950858L)
                if (result.isSupported) return result.result as Long
            }
            return field
        }
        set(value) {
            // When the proxy handles the write, the stored value is left unchanged.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 47055662395915L).isSupported) return
            // Negative inputs are clamped to 0, so -120 is stored as 0 while 350 is kept as 350.
            field = value.coerceAtLeast(0L)
        }

    /**
     * Changed only through setMiniAppUrl, which consults the proxy before writing; reported under
     * "state_1".
     */
    var url = ""
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46986942918155L)
                if (result.isSupported) return result.result as String
            }
            return field
        }
        private set

    var streamId = ""
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46991237885452L)
                if (result.isSupported) return result.result as String
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 47064252330509L).isSupported) return
            field = value
        }

    var miniAppVersion = ""
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46995532852749L)
                if (result.isSupported) return result.result as String
            }
            return field
        }
        private set

    /**
     * These two stamps bypass the proxy entirely; the page methods set them and getWebLoadTime()
     * reads them.
     */
    private var pageStartTime: Long = 0L

    private var pageFinishTime: Long = 0L

    /**
     * Stays 0 unless the recorder writes a positive failure reason before reporting it under "fs".
     */
    var reason: Int = 0
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46999827820046L)
                if (result.isSupported) return result.result as Int
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 47004122787343L).isSupported) return
            field = value
        }

    /**
     * Starts at -1 and is reported as "realtime1", so -1 appears in the report whenever nothing
     * sets it.
     */
    var webViewInitTime = -1L
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 47008417755144L)
                if (result.isSupported) return result.result as Long
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 47085727167498L).isSupported) return
            field = value
        }

    /**
     * The recorder reports a failed entry only when this is true; otherwise the entry is dropped
     * silently.
     */
    var enableRecord = false
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 47012712722441L)
                if (result.isSupported) return result.result as Boolean
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 47017007689738L).isSupported) return
            field = value
        }

    var isForceUpdate = false
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 47021302657035L)
                if (result.isSupported) return result.result as Boolean
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 47025597624332L).isSupported) return
            field = value
        }

    var isLocalExists = false
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 47029892591629L)
                if (result.isSupported) return result.result as Boolean
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 47034187558926L).isSupported) return
            field = value
        }

    var isForeGround = false
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 47038482526223L)
                if (result.isSupported) return result.result as Boolean
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 47042777494024L).isSupported) return
            field = value
        }

    fun setMiniAppUrl(url: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 47059957363212L).isSupported) return
        this.url = url
    }

    fun setAppVersion(miniAppVersion: String) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(miniAppVersion, this, 47068547297806L).isSupported) return
        this.miniAppVersion = miniAppVersion
    }

    /**
     * A second call overwrites the earlier stamp; the same holds for the other record methods.
     */
    fun startRecordTime() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 47047072461321L).isSupported) return
        startTime = System.currentTimeMillis()
    }

    fun endRecordTime() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 47051367428618L).isSupported) return
        endTime = System.currentTimeMillis()
    }


    fun pageStartTime() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 47072842265103L).isSupported) return
        pageStartTime = System.currentTimeMillis()
    }

    fun pageFinishTime() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 47077137232904L).isSupported) return
        pageFinishTime = System.currentTimeMillis()
    }

    /**
     * With fix=false and no finish stamp, the result is 0 - pageStartTime, which is 0 only if
     * neither stamp was set. With fix=true, a start of 1000 and no finish, a call at 1800 stamps
     * the finish and returns 800.
     */
    fun getWebLoadTime(fix: Boolean = false): Long {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(fix, this, 47081432200201L)
            if (result.isSupported) return result.result as Long
        }
        if (fix) {
            // This goes through pageFinishTime(), so if the proxy handles that call the finish
            // stamp can stay 0.
            if (pageFinishTime == 0L) {
                pageFinishTime()
            }
        }
        return pageFinishTime - pageStartTime
    }

    /**
     * Used by the recorder's debug log; it prints the private page stamps as raw fields.
     */
    override fun toString(): String {
        return "MiniAppApmEntity(pid='$pid', fo='$fo', startTime=$startTime, endTime=$endTime, downloadTime=$downloadTime, url='$url', pageStartTime=$pageStartTime, pageFinishTime=$pageFinishTime, reason=$reason, webViewInitTime=$webViewInitTime, enableRecord=$enableRecord, isForceUpdate=$isForceUpdate, isLocalExists=$isLocalExists, isForeGround=$isForeGround)"
    }
}
