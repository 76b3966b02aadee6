/*
 * Collects the outcome of one resource load as a Gson-serializable record: path, elapsed time,
 * cache flag, version info, status, error code and message, and a ShiplyResLoadConfig. Most
 * setters return this so calls can be chained. The status is kept as a ResStatus ordinal and
 * turned back into a name by ResStatusMapper in toString.
 */
package app.jalderel.res

import app.jalderel.status.ResStatus
import com.google.gson.annotations.SerializedName
import com.tencent.rdelivery.reshub.api.IRes
import com.tencent.rdelivery.reshub.api.IResLoadError
import com.lordaren.jalderel.common.knative.jalderel.data.ShiplyResLoadConfig

class ResLoadResult {

    @SerializedName("file_path")
    private var path = ""

    @SerializedName("cost")
    private var cost = 0L

    @SerializedName("file_cached")
    private var cached = false

    @SerializedName("file_extra")
    private var extra: JalderelVersionInfo? = null

    @SerializedName("status")
    private var status = 0

    @SerializedName("code")
    private var code = 0

    @SerializedName("msg")
    private var message = ""

    @SerializedName("shiply")
    private var shiplyConfig: ShiplyResLoadConfig? = null

    override fun toString(): String {
        return "{" +
                "\'path\': \'$path, " +
                "\'cost\': \'$cost, " +
                "\'cached\': \'$cached, " +
                "\'extra\': \'$extra, " +
                "\'status\': \'${ResStatusMapper.fromValue(status)}, " +
                "\'code\': \'$code, " +
                "\'msg\': \'${message}, " +
                "\'shiply\': \'${shiplyConfig}" +
                "}"
    }

    /**
     * Calling it with no argument or with null marks the result as cached.
     */
    fun setCached(enable: Boolean? = null): ResLoadResult {
        cached = enable ?: true
        return this
    }

    /**
     * Cost is the time in milliseconds since beginAt. For example, a beginAt 250 ms earlier gives
     * 250, and a null beginAt gives 0.
     */
    fun recordCost(beginAt: Long?): ResLoadResult {
        val diff = System.currentTimeMillis()
        cost = if (beginAt != null) (diff - beginAt) else 0
        return this
    }

    /**
     * A null error gives code -1 and an empty message.
     */
    fun setLoadError(error: IResLoadError?): ResLoadResult {
        code = error?.code() ?: -1
        message = error?.message() ?: ""
        return this
    }

    fun setExtra(info: JalderelVersionInfo?) {
        extra = info
    }

    fun setPath(p: String) {
        path = p
    }

    fun setShiplyConfig(c: ShiplyResLoadConfig?) {
        shiplyConfig = c
    }

    /**
     * Stores the ordinal, so reordering the ResStatus constants changes what stored values mean;
     * null stores 0.
     */
    fun setStatus(s: ResStatus?): ResLoadResult {
        status = s?.ordinal ?: 0
        return this
    }

    companion object {

        @JvmStatic
        fun ofPath(path: String): ResLoadResult {
            return ResLoadResult().apply {
                setPath(path)
            }
        }

        @JvmStatic
        fun fromRes(res: IRes?): ResLoadResult {
            val info = JalderelVersionInfo.fromRes(res)
            val param = res?.a()
            // Takes the load start from IRes.a(); null or non-numeric text gives 0.
            val loadStart = if (param != null) param.toLongOrNull() ?: 0L else 0L
            return ResLoadResult().apply {
                setExtra(info)
                setShiplyConfig(
                    ShiplyResLoadConfig(res?.getResType(), res?.b(), loadStart)
                )
            }
        }
    }
}
