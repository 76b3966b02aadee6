/*
 * Wraps the one-click login SDK so that a login token obtained for a phone number is reused for a
 * configured time instead of being requested again. loginAuth first fetches phone info.
 * resolveToken then runs on an IO thread and either answers from phoneCache or calls
 * requestLoginToken. Concurrent callers are serialized by lock, wait on requestDone while
 * requesting is true, and recheck the cache after waking. Results reach the listener as JSON built
 * by buildResult, and getPhoneInfo and getNetworkType pass straight through.
 */
package mobilelogin

import android.content.Context
import android.os.SystemClock
import app.realtime.ConfigManager2
import app.context2.AppState
import com.cmic.sso.sdk.auth.AuthnHelper
import com.cmic.sso.sdk.auth.TokenListener
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.useraccount.app.presenter.IAuthnHelper
import com.zaltatro.common.utils.ErrorReporter
import com.zaltatro.common.utils.ThreadUtils2
import java.util.concurrent.locks.ReentrantLock
import app.logging.Logger2
import org.json.JSONObject
import rx.Observable
import rx.schedulers.Schedulers

internal class CachingAuthnHelper : IAuthnHelper {

    /**
     * True from the start of a token request until its callback's finally block; it is set and
     * cleared while lock is held and serves as the wait condition.
     */
    @Volatile
    private var requesting = false
    /**
     * Read once, when the helper is built; the default is 600 seconds.
     */
    private val cacheTimeoutSeconds =
        ConfigManager2.getInstance().getInt(CommonConfigKeys.LOGIN_ONE_CLICK_TOKEN_CACHE, 10 * 60)
    /**
     * Maps a phone number to the token and the elapsedRealtime in ms when it was stored; entries
     * are written only inside the lock and are never removed, only outlived.
     */
    private val phoneCache = mutableMapOf<String, Pair<String, Long>>()
    private val lock = ReentrantLock()
    /**
     * Signalled with signalAll when a request finishes, waking every caller blocked in
     * resolveToken.
     */
    private val requestDone = lock.newCondition()

    override fun getPhoneInfo(appKey: String, appSecret: String, listener: TokenListener) {
        AuthnHelper.getInstance(AppState.getContext()).getPhoneInfo(appKey, appSecret, listener)
    }

    /**
     * Phone info supplies the phone number used as the cache key. The rest runs on an io
     * scheduler; an error that escapes resolveToken is only logged, and the listener is not
     * called.
     */
    override fun loginAuth(appKey: String, appSecret: String, listener: TokenListener) {
        AuthnHelper.getInstance(AppState.getContext()).getPhoneInfo(appKey, appSecret) { json ->
            Observable.fromCallable {
                resolveToken(json, appKey, appSecret, listener)
            }.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, { e ->
                    Logger2.errorWithThrowable(TAG, e, "la error")
                })
        }
    }

    private fun resolveToken(
        dataArr: JSONObject,
        appKey: String,
        appSecret: String,
        listener: TokenListener
    ) {
        ErrorReporter.flush()

        // Called with lock held and requesting false. The SDK callback takes the lock itself,
        // which ReentrantLock allows even if the callback runs on the calling thread.
        fun requestLoginToken(phoneNumber: String) {
            requesting = true
            AuthnHelper.getInstance(AppState.getContext())
                .loginAuth(appKey, appSecret) { json ->
                    try {
                        lock.lock()
                        val resultCode = json.optString("resultCode")
                        // Only this result code counts as success; the token is cached and then
                        // reported back.
                        if ("103000" == resultCode) {
                            val loginToken = json.optString("token")
                            // elapsedRealtime is monotonic, so expiry is unaffected by wall-clock
                            // changes.
                            phoneCache[phoneNumber] = Pair(loginToken, SystemClock.elapsedRealtime())
                            ThreadUtils2.runOnIoThread {
                                listener.onGetTokenComplete(
                                    buildResult(
                                        "103000",
                                        phoneNumber,
                                        loginToken
                                    )
                                )
                            }
                        } else {
                            Logger2.error(TAG, "2nd, request err. ${Thread.currentThread()}")
                            // Nothing is cached on failure, and code "101" is reported with the
                            // SDK's desc, so the next call requests again.
                            val desc = json.optString("desc")
                            ThreadUtils2.runOnIoThread {
                                listener.onGetTokenComplete(
                                    buildResult(
                                        "101",
                                        phoneNumber,
                                        "",
                                        errDesc = desc
                                    )
                                )
                            }
                        }
                        Logger2.info(TAG, "2nd, request done. ${Thread.currentThread()}")
                    } catch (e: Exception) {
                        Logger2.errorWithThrowable(TAG, e, "la2 err. ${Thread.currentThread()}")
                    } finally {
                        // Runs even if handling throws, so waiters are woken and do not block on a
                        // stale flag.
                        requesting = false
                        requestDone.signalAll()
                        lock.unlock()
                    }
                }
        }

        val resultCode = dataArr.optString("resultCode")
        if ("103000" == resultCode) {
            val phoneNumber = dataArr.optString("securityphone")
            // This first check runs without the lock and gives a fast path when a fresh token
            // exists.
            val cacheExpired = isCacheExpired(phoneNumber)
            try {
                if (cacheExpired) {
                    Logger2.info(
                        TAG,
                        "1st no cache, await? because requesting:%b, ${Thread.currentThread()}",
                        requesting
                    )
                    lock.lock()
                    // await releases the lock while waiting, and the loop rechecks the flag after
                    // each wakeup.
                    while (requesting) {
                        requestDone.await()
                    }

                    // Second check after waiting. For example, calls A and B arrive for one
                    // number: A requests, B waits, A caches and signals, and B finds a fresh entry
                    // and skips its own request. If A failed, B requests instead.
                    if (isCacheExpired(phoneNumber)) {
                        Logger2.info(TAG, "2nd no cache, start request. ${Thread.currentThread()}")
                        requestLoginToken(phoneNumber)
                    } else {
                        Logger2.info(TAG, "2nd has cache. ${Thread.currentThread()}")
                        // isCacheExpired returns true for a missing key, so a non-expired answer
                        // means the entry exists.
                        val token = phoneCache[phoneNumber]!!.first
                        ThreadUtils2.runOnIoThread {
                            listener.onGetTokenComplete(
                                buildResult(
                                    "103000",
                                    phoneNumber,
                                    token
                                )
                            )
                        }
                    }
                } else {
                    Logger2.info(TAG, "1st has cache, ${Thread.currentThread()}")
                    val token = phoneCache[phoneNumber]!!.first
                    ThreadUtils2.runOnIoThread {
                        listener.onGetTokenComplete(
                            buildResult(
                                "103000",
                                phoneNumber,
                                token
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                Logger2.errorWithThrowable(TAG, e, "la err. ${Thread.currentThread()}")
            } finally {
                // Unlocks only when the lock was taken above, keyed on the same cacheExpired
                // value.
                if (cacheExpired) lock.unlock()
            }
        } else {
            // Without a phone number there is no cache key, so code "102" is reported with an
            // empty phone and token.
            Logger2.warn(
                TAG,
                "get phone number failed. resultCode:${resultCode}. ${Thread.currentThread()}"
            )
            ThreadUtils2.runOnIoThread {
                listener.onGetTokenComplete(
                    buildResult(
                        "102",
                        "",
                        "",
                        errDesc = "get phone number failed"
                    )
                )
            }
        }
    }

    private fun isCacheExpired(phoneNumber: String): Boolean {
        val tokenPair = phoneCache[phoneNumber] ?: return true
        // Example: with a 600 s timeout and an entry stored at 1,000,000 ms, the entry expires
        // once elapsedRealtime exceeds 1,600,000.
        return SystemClock.elapsedRealtime() > tokenPair.second + (cacheTimeoutSeconds * 1000)
    }

    override fun getNetworkType(context: Context): JSONObject {
        return AuthnHelper.getInstance(AppState.getContext()).getNetworkType(context)
    }

    private fun buildResult(
        resultCode: String,
        phoneNumber: String,
        token: String,
        authType: String = "0",
        authTypeDes: String = "未知",
        errDesc: String? = null
    ): JSONObject {
        val data = JSONObject()
        data.put("resultCode", resultCode)
        data.put("securityphone", phoneNumber)
        data.put("token", token)
        data.put("authType", authType)
        data.put("authTypeDes", authTypeDes)
        // putOpt skips a null errDesc, so results without an error carry no desc key.
        data.putOpt("desc", errDesc)
        return data
    }

    companion object {

        private const val TAG = "OneClickCache"
    }
}
