package payment

import app.realtime.ConfigManager2
import com.zaltatro.common.config.ConfigKey

/**
 * Payment-side server config for the lanlelix (limited free listen) recommend intercept.
 * Switches answer off while the config holds no value; an empty picture url lets callers use
 * their built-in image.
 */
object PaymentFeeConfig {
    private val MUSIC_RECOMMEND_ENABLE = ConfigKey("listen.lanlelix.music_recommend_enable")
    private val INTERCEPT_ENABLE = ConfigKey("listen.lanlelix.recommend_intercept_enable")
    private val RECOMMEND_PIC_URL = ConfigKey("listen.lanlelix.recommend_pic_url")
    private val RECOMMEND_PIC_URL_ALT = ConfigKey("listen.lanlelix.recommend_pic_url2")

    @JvmStatic
    fun isMusicRecommendEnabled(): Boolean = ConfigManager2.getInstance().getBoolean(MUSIC_RECOMMEND_ENABLE, false)

    @JvmStatic
    fun isInterceptEligible(): Boolean = ConfigManager2.getInstance().getBoolean(INTERCEPT_ENABLE, false)

    @JvmStatic
    fun getRecommendPicUrl(): String? = ConfigManager2.getInstance().getString(RECOMMEND_PIC_URL)

    @JvmStatic
    fun getRecommendPicUrlAlt(): String? = ConfigManager2.getInstance().getString(RECOMMEND_PIC_URL_ALT)
}
