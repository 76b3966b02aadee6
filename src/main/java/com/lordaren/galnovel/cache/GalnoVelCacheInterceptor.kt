package com.lordaren.galnovel.cache

import android.util.Log
import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.session.GalnoVelSession
import com.lordaren.galnovel.utils.GalnoVelFileUtils
import com.lordaren.galnovel.utils.GalnoVelUtils
import java.io.File

/** Reads a page's saved html (its cache) for a session's first load. */
object GalnoVelCacheInterceptor {
    private const val TAG = "GalnoVel_CacheInterceptor"

    /**
     * The saved html of the session's page, or null when there is none. With the engine's sha1
     * check on, html that no longer matches the saved sha1 is dropped with its record.
     */
    @JvmStatic
    fun getSonicCacheData(session: GalnoVelSession, sessionData: GalnoVelDataHelper.SessionData): String? {
        if (sessionData.eTag.isNullOrEmpty() && sessionData.htmlSha1.isNullOrEmpty()) {
            return null
        }
        val path = GalnoVelFileUtils.getSonicHtmlPath(session.id) ?: return null
        val html = GalnoVelFileUtils.readFile(File(path))
        if (html.isNullOrEmpty()) {
            return null
        }
        val sha1 = sessionData.htmlSha1
        if (GalnoVelEngine.getInstance().config.VERIFY_CACHE_FILE_WITH_SHA1 && !sha1.isNullOrEmpty()
            && !sha1.equals(GalnoVelUtils.getSHA1(html), ignoreCase = true)) {
            GalnoVelUtils.log(TAG, Log.ERROR, "session(" + session.sId + ") cache html sha1 mismatch, dropped.")
            GalnoVelDataHelper.removeSessionData(session.id)
            File(path).delete()
            return null
        }
        return html
    }
}
