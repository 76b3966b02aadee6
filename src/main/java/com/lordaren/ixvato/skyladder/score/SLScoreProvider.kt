/*
 * Supplies a device's overall, CPU and GPU benchmark scores from one ScoreInfo; the getters return
 * null until a load succeeds. loadConfig tries sources in order: a JSON ScoreInfo cached in the
 * key-value database, then a bundled CSV asset matched by model and brand, then a delayed network
 * request. Any source that yields scores writes them back to the database, so later calls usually
 * stop at the first step. The network step also stores an expiry time and runs only once that time
 * has passed.
 */
package com.lordaren.ixvato.skyladder.score

import com.google.gson.Gson
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.Global
import com.lordaren.ixvato.lib.base.db.table.KeyValueTable
import com.lordaren.ixvato.lib.base.util.download.FailCallback
import com.lordaren.ixvato.lib.base.util.download.SimpleDownloader
import com.lordaren.ixvato.lib.base.util.thread.ThreadManager
import com.lordaren.ixvato.skyladder.utils.RequestUtils
import org.json.JSONObject

class SLScoreProvider : ISLScoreProvider {

    companion object {
        private const val TAG = "SkyLadderPlugin"

        private const val KEY_SCORE_CONFIG = "sky_ladder_score_config"
        private const val KEY_SCORE_EXPIRY_TIME = "sky_ladder_score_expiry_time"
        private const val NOT_MATCH_SCORE = -1.0
        private const val SCORE_CONFIG_URL = "https://benchmark-api.example/openapi/external/benchmark/get-device-info/"
        private const val SCORE_LOCAL_FILE_NAME = "SkyLadder_top_500_20240914.csv"
    }

    /**
     * Set by the database, asset or network path; the getters below read it directly.
     */
    private var mScoreInfo: ScoreInfo? = null

    override fun getScore(): Float? {
        return mScoreInfo?.score
    }

    override fun getCPUScore(): Float? {
        return mScoreInfo?.cpuScore
    }

    override fun getGPUScore(): Float? {
        return mScoreInfo?.gpuScore
    }

    /**
     * With onlyFromCache true, only the database is read. The network load is posted only when
     * both the database and the asset fail. It is skipped entirely if there is no default handler.
     */
    override fun loadConfig(onlyFromCache: Boolean, networkUploadDelay: Long) {
        val hadLoaded = loadConfigFromDB()
        if (!hadLoaded && !onlyFromCache) {
            if (!loadConfigFromFile()) {
                ThreadManager.defaultHandler?.postDelayed({
                    try {
                        loadConfigFromNet()
                    } catch (e: Exception) {
                    }
                }, networkUploadDelay)
            }
        }
    }

    private fun loadConfigFromDB(): Boolean {
        // Any result that is not a String counts as no cache.
        val scoreConfig =
            Global.dbHelper?.dbHandler?.search(KeyValueTable(KEY_SCORE_CONFIG)) { "" } as? String
        return scoreConfig?.let {
            processScoreConfig(it)
        } ?: false
    }

    private fun loadConfigFromFile(): Boolean {
        var curModel: String? = null
        var curBrand: String? = null
        Global.app?.let { app ->
            curModel = Global.comInfo.model
            curBrand = Global.comInfo.brand?.replace(" ", "") ?: ""
            IxvaToLog.d(TAG, "SLScoreProvider loadConfigFromFile curModel:$curModel  curBrand:$curBrand")
            if (curBrand.isNullOrEmpty()) {
                return false
            }
            try {
                app.assets.open(SCORE_LOCAL_FILE_NAME).bufferedReader().use {
                    for (line in it.lineSequence()) {
                        val items = line.split(",")
                        // Columns are model, brand, total, CPU and GPU score. Shorter rows are
                        // skipped.
                        if (items.size < 5) {
                            continue
                        }
                        val tempModel = items[0]
                        val tempBrand = items[1].replace(" ", "")
                        if (tempModel.equals(curModel, true) && tempBrand.equals(curBrand, true)) {
                            // A non-numeric score in a matching row throws and lands in the catch
                            // below. That ends the scan with false, so the network path is tried.
                            mScoreInfo = ScoreInfo(items[2].toFloat(), items[3].toFloat(), items[4].toFloat())
                            saveScoreInfoToCache(mScoreInfo)
                            return true
                        }
                    }
                }
            } catch (e: Exception) {
                IxvaToLog.e(TAG, "SLScoreProvider loadConfigFromFile fail:$e")
            }
        }
        return false
    }

    private fun loadConfigFromNet() {
        val expiryTime = loadExpiryTimeFromDB()
        // If nothing is stored, the expiry reads as 0, so the request runs. If a stored expiry is
        // still in the future, no request is made.
        if (expiryTime >= 0 && System.currentTimeMillis() > expiryTime) {
            val params = hashMapOf<String, String>()
            params["device_model"] = Global.comInfo.model
            params["device_firm"] = Global.comInfo.brand ?: ""
            val url =
                SCORE_CONFIG_URL + RequestUtils.getGetRequestParams(
                    params
                )
            SimpleDownloader().downloadToString(url, object : FailCallback {
                override fun onError(errorCode: Int, errorMsg: String, isHttpError: Boolean) {
                    IxvaToLog.e(
                        TAG,
                        "SLScoreProvider request scoreConfig error, errorCode:$errorCode errorMsg:$errorMsg  isHttpError:$isHttpError"
                    )
                }
            }) {
                // An empty body saves nothing, not even an expiry, so the next load retries.
                if (it.isEmpty()) {
                    return@downloadToString
                }
                try {
                    val scoreResponse = JSONObject(it)
                    val dataObj = scoreResponse.optJSONObject("response_data")
                    val max = optScoreValue(dataObj, "total_score")
                    val cpu = optScoreValue(dataObj, "cpu_score")
                    val gpu = optScoreValue(dataObj, "gpu_score")
                    // Scores are replaced only when all three keys are present. The expiry below
                    // is saved either way.
                    if (max != -1.0 && cpu != -1.0 && gpu != -1.0) {
                        mScoreInfo = ScoreInfo(max.toFloat(), cpu.toFloat(), gpu.toFloat())
                        saveScoreInfoToCache(mScoreInfo)
                    }
                    val validTime = dataObj?.optLong("valid_time", 0) ?: 0L
                    // valid_time is in days, so 7 gives 604,800,000 ms. A missing value gives 0,
                    // making the expiry "now", so the next load after this one requests again.
                    val expiryTimeInMilliseconds = validTime * 24 * 60 * 60 * 1000
                    val currentTimeInMilliseconds = System.currentTimeMillis()
                    val finalTimeInMilliseconds = currentTimeInMilliseconds + expiryTimeInMilliseconds
                    saveExpiryTimeToCache(finalTimeInMilliseconds)
                } catch (e: Exception) {
                    IxvaToLog.e(TAG, "SLScoreProvider parse scoreConfig error:$e")
                }

            }
        }
    }


    private fun optScoreValue(dataObj: JSONObject?, key: String): Double {
        return dataObj?.optDouble(key, NOT_MATCH_SCORE) ?: NOT_MATCH_SCORE
    }

    /**
     * An empty or unparsable string returns false, so loadConfig falls through to the asset.
     */
    private fun processScoreConfig(scoreConfig: String): Boolean {
        var hadLoaded = false
        if (scoreConfig.isNotEmpty()) {
            val info = try {
                Gson().fromJson(scoreConfig, ScoreInfo::class.java)
            } catch (e: Exception) {
                null
            }
            if (info != null) {
                mScoreInfo = info
                hadLoaded = true
            }
        }
        return hadLoaded
    }

    private fun loadExpiryTimeFromDB(): Long {
        // A missing or non-numeric stored value yields 0, which loadConfigFromNet treats as
        // already expired.
        var expiryTime = 0L
        val timeStr =
            Global.dbHelper?.dbHandler?.search(KeyValueTable(KEY_SCORE_EXPIRY_TIME)) { "" } as? String
        try {
            timeStr?.toLong()?.let {
                expiryTime = it
            }
        } catch (e: Exception) {
        }
        return expiryTime
    }

    // 单位是毫秒
    private fun saveExpiryTimeToCache(expiryTime: Long) {
        Global.dbHelper?.dbHandler?.update(KeyValueTable(KEY_SCORE_EXPIRY_TIME, expiryTime.toString())) { 0L }
    }

    /**
     * A null argument writes nothing, so the previous cached value stays.
     */
    private fun saveScoreInfoToCache(scoreInfo: ScoreInfo?) {
        scoreInfo?.let {
            Global.dbHelper?.dbHandler?.update(
                KeyValueTable(
                    KEY_SCORE_CONFIG,
                    Gson().toJson(scoreInfo)
                )
            ) { 0L }
        }
    }
}
